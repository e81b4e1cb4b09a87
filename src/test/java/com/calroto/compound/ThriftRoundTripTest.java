/*
 * Checks that the Thrift structs survive a write and a read under both the compact and the tuple
 * protocols, and that a struct missing its required field is refused on write. roundTrip
 * serializes a struct to bytes and reads them into a fresh instance; equals then compares the
 * fields.
 */
package com.calroto.compound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calroto.protocol.error.ErrorCode;
import com.calroto.protocol.error.LayerError;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThriftRoundTripTest {

    /**
     * out must be a new, empty instance; the bytes written from in are read into it, and out is
     * returned.
     */
    private static <T extends TBase> T roundTrip(TProtocolFactory factory, TBase in, T out) throws TException {
        new TDeserializer(factory).deserialize(out, new TSerializer(factory).serialize(in));
        return out;
    }

    @Test
    public void structsSurviveWriteAndReadInBothSchemes() throws TException {
        CompoundStream stream = new CompoundStream();
        stream.stream = new MessagePart();
        stream.stream.mimeType = "text/plain";
        stream.stream.body = ByteBuffer.wrap("hello".getBytes(StandardCharsets.UTF_8));
        stream.mutations = new HashSet<>();
        Extra read = new Extra();
        read.name = "read";
        read.value = "true";
        stream.mutations.add(read);
        LayerError error = new LayerError();
        error.code = ErrorCode.AT_IDENTITY_DOES_NOT_EXIST;
        error.message = "no such user";

        // The same two checks run under both protocols, so a struct must round-trip in each
        // encoding.
        for (TProtocolFactory factory : new TProtocolFactory[]{new TCompactProtocol.Factory(), new TTupleProtocol.Factory()}) {
            assertEquals(stream, roundTrip(factory, stream, new CompoundStream()));
            assertEquals(error, roundTrip(factory, error, new LayerError()));
        }
    }

    @Test
    public void aStructWithoutItsRequiredFieldIsNotWritten() throws TException {
        LayerError error = new LayerError();
        // With the required code cleared, the serializer must throw TException; reaching fail()
        // means the struct was written anyway.
        error.code = null;
        try {
            new TSerializer(new TCompactProtocol.Factory()).serialize(error);
            fail("written without error_code");
        } catch (TException expected) {
        }
    }
}
