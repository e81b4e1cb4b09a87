/*
 * Converts UUIDs to and from text and 16-byte arrays; toBytes and fromBytes share the same
 * big-endian layout, most significant half first, so the two round-trip.
 */
package com.calroto.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UuidUtils {

    public static UUID parseUuid(String string) {
        // UUID.fromString throws IllegalArgumentException for malformed text.
        return UUID.fromString(string);
    }


    public static UUID fromBytes(byte[] bytes) {

        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        ((Buffer) byteBuffer).position(0);
        // Needs at least 16 bytes or getLong throws BufferUnderflowException; any bytes past the
        // sixteenth are ignored.
        return new UUID(byteBuffer.getLong(), byteBuffer.getLong());
    }

    public static byte[] toBytes(UUID uuid) {
        byte [] result = new byte[16];
        ByteBuffer bb = ByteBuffer.wrap(result);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        ((Buffer) bb).position(0);
        return bb.array();
    }
}
