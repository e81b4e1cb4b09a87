/*
 * Holds a Thrift struct with two optional fields: a MessagePart under wire id 1 and a set of Extra
 * structs under wire id 2. A field counts as present only when it is non-null, and equality,
 * ordering, copying, printing and both wire schemes all test presence that way. read and write
 * pick a scheme from SCHEMES by the protocol's scheme class, so the same struct can go out field
 * by field with tagged headers or as a compact tuple. Java serialization goes through the same
 * path over a TCompactProtocol. Field2 ties wire ids and names to the generic accessors.
 */
package com.calroto.compound;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class CompoundStream implements TBase, Serializable, Cloneable, Comparable {
    /**
     * Keyed by Field2 and made unmodifiable in the static block. It is also registered with
     * FieldMetaData so generic Thrift code can look up this class's fields.
     */
    public static final java.util.Map<Field2, FieldMetaData> METADATA_MAP;
    private static final TStruct STRUCT_DESC = new TStruct("CompoundStream");
    /**
     * Type byte 12 is a Thrift struct and 14 a set. The ids 1 and 2 here are the ids the standard
     * reader matches on.
     */
    private static final TField STREAM_FIELD_DESC = new TField("stream", (byte) 12, (short) 1);
    private static final TField MUTATIONS_FIELD_DESC = new TField("mutations", (byte) 14, (short) 2);
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap();
    public MessagePart stream;
    public Set<Extra> mutations;
    private Field2[] FIELD_ORDER = new Field2[]{Field2.STREAM, Field2.MUTATIONS};

    static {
        // Both schemes are registered once, when the class loads. read and write look up the scheme
        // for each call, so the wire format follows the protocol passed in.
        SCHEMES.put(StandardScheme.class, new CompoundStreamStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new CompoundStreamTupleSchemeFactory());
        Map metadata = new EnumMap(Field2.class);
        // Requirement byte 2 marks the field optional, which fits validate never insisting on
        // either field.
        metadata.put(Field2.STREAM, new FieldMetaData("stream", (byte) 2, new StructMetaData((byte) 12, MessagePart.class)));
        metadata.put(Field2.MUTATIONS, new FieldMetaData("mutations", (byte) 2, new SetMetaData((byte) 14, new StructMetaData((byte) 12, Extra.class))));
        METADATA_MAP = Collections.unmodifiableMap(metadata);
        // Registration happens when the class loads, so the metadata is in place before any
        // instance is used.
        FieldMetaData.addStructMetaDataMap(CompoundStream.class, METADATA_MAP);
    }

    public CompoundStream() {
    }

    /**
     * Java deserialization fills this fresh instance from a compact-protocol stream. That protocol
     * resolves to the standard scheme in SCHEMES. A TException is wrapped in IOException because
     * readObject may only throw IOException here.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Must use the same protocol as readObject, or bytes written by one could not be read back by
     * the other.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    // Reads this struct with the scheme that matches the protocol.
    @Override
    public void read(TProtocol protocol) throws TException {
        // A protocol whose protocol.getScheme() key is neither registered scheme class gets null
        // from SCHEMES, and the chained call then throws NullPointerException.
        SCHEMES.get(protocol.getScheme()).getScheme().read(protocol, this);
    }

    /**
     * There is no separate presence flag. Passing true changes nothing, and the readers call it
     * with true only after assigning the field. Passing false clears the value.
     */
    public void setStream(boolean isSet) {
        if (!isSet) {
            this.stream = null;
        }

    }

    public boolean isSetStream() {
        return this.stream != null;
    }

    /**
     * Two absent fields match, but an absent field never matches a present one. For example, an
     * empty but non-null mutations set against a null one gives false, because an empty set still
     * counts as present. Streams are compared with deepEquals, and the sets with Set.equals, which
     * relies on Extra's own equals and hashCode.
     */
    public boolean deepEquals(CompoundStream other) {
        if (other == null) {
            return false;
        } else {
            boolean thisPresent = this.isSetStream();
            boolean otherPresent = other.isSetStream();
            if (!thisPresent && !otherPresent || thisPresent && otherPresent && this.stream.deepEquals(other.stream)) {
                thisPresent = this.isSetMutations();
                otherPresent = other.isSetMutations();
                if (!thisPresent && !otherPresent) {
                    return true;
                } else {
                    return thisPresent && otherPresent && this.mutations.equals(other.mutations);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Orders by class name first, then by stream presence, stream value, mutations presence and
     * mutations value, stopping at the first nonzero step. Absent sorts before present: a struct
     * without a stream against one with a stream gives Boolean.FALSE.compareTo(TRUE), which is -1.
     * A null other throws NullPointerException at getClass.
     */
    public int compareWith(CompoundStream other) {
        int result;
        if (!this.getClass().equals(other.getClass())) {
            result = this.getClass().getName().compareTo(other.getClass().getName());
            if (result != 0) {
                return result;
            } else {
                return 0;
            }
        } else {
            // Values are compared only when both sides have the field, which this equal-presence
            // check guarantees on the next step.
            result = Boolean.valueOf(this.isSetStream()).compareTo(other.isSetStream());
            if (result != 0) {
                return result;
            } else {
                if (this.isSetStream()) {
                    result = TBaseHelper.compareTo(this.stream, other.stream);
                    if (result != 0) {
                        return result;
                    }
                }

                result = Boolean.valueOf(this.isSetMutations()).compareTo(other.isSetMutations());
                if (result != 0) {
                    return result;
                } else {
                    if (this.isSetMutations()) {
                        result = TBaseHelper.compareTo(this.mutations, other.mutations);
                        if (result != 0) {
                            return result;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    // Writes this struct with the scheme that matches the protocol.
    @Override
    public void write(TProtocol protocol) throws TException {
        SCHEMES.get(protocol.getScheme()).getScheme().write(protocol, this);
    }

    /**
     * Maps a wire id to its field. An unknown id returns null rather than throwing.
     */
    public Field2 fieldForId(int fieldId) {
        switch (fieldId) {
            case 1:
                return Field2.STREAM;
            case 2:
                return Field2.MUTATIONS;
            default:
                return null;
        }
    }

    /**
     * A null field throws NullPointerException when the switch reads the enum.
     */
    public boolean isSet(TFieldIdEnum field) {
        switch ((Field2) field) {
            case STREAM:
                return this.isSetStream();
            case MUTATIONS:
                return this.isSetMutations();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((Field2) field) {
            case STREAM:
                return this.stream;
            case MUTATIONS:
                return this.mutations;
        }
        throw new IllegalStateException();
    }

    /**
     * The casts are unchecked, so a value of the wrong type fails with ClassCastException on the
     * spot. A null value clears the field, since presence means non-null.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((Field2) field) {
            case STREAM:
                this.stream = (MessagePart) value;
                break;
            case MUTATIONS:
                this.mutations = (Set<Extra>) value;
                break;
        }
    }

    /**
     * The stream and every mutation are copied, so the copy shares no struct with this one.
     */
    public CompoundStream deepCopy() {
        // Fields left null in this struct stay null in the copy, so presence carries over
        // unchanged.
        CompoundStream copy = new CompoundStream();
        if (this.stream != null) {
            copy.stream = this.stream.deepCopy();
        }
        if (this.mutations != null) {
            // A new HashSet is built and filled with element copies. Changes to the copy's set or
            // its elements do not reach this struct.
            copy.mutations = new HashSet<Extra>();
            for (Extra element : this.mutations) {
                copy.mutations.add(element.deepCopy());
            }
        }
        return copy;
    }

    /**
     * Both fields end up unset. A later write then emits only the stop marker, or an all-zero bit
     * set in tuple form.
     */
    public void clear() {
        this.stream = null;
        this.mutations = null;
    }

    public void setMutations(boolean isSet) {
        if (!isSet) {
            this.mutations = null;
        }

    }

    public boolean isSetMutations() {
        return this.mutations != null;
    }

    /**
     * Only the stream is checked, by delegating to its own validate. The mutation elements are not
     * visited, and an absent field is accepted.
     */
    public void validate() {
        if (this.stream != null) {
            this.stream.validate();
        }

    }

    @Override
    public int compareTo(Object other) {
        return this.compareWith((CompoundStream) other);
    }

    @Override
    public boolean equals(Object other) {
        // A null or foreign object is unequal without being cast. Otherwise the check goes to
        // deepEquals.
        return other != null && other instanceof CompoundStream ? this.deepEquals((CompoundStream) other) : false;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with equals whatever the field values
        // are.
        return 0;
    }

    @Override
    public String toString() {
        // Unset fields are left out. The separator is added only when the stream was printed
        // first, so a struct with only mutations prints as CompoundStream(mutations:...).
        StringBuilder builder = new StringBuilder("CompoundStream(");
        boolean first = true;
        if (this.isSetStream()) {
            builder.append("stream:");
            if (this.stream == null) {
                builder.append("null");
            } else {
                builder.append(this.stream);
            }

            first = false;
        }

        if (this.isSetMutations()) {
            if (!first) {
                builder.append(", ");
            }

            builder.append("mutations:");
            if (this.mutations == null) {
                builder.append("null");
            } else {
                builder.append(this.mutations);
            }
        }

        builder.append(")");
        return builder.toString();
    }

    /**
     * Binds each field to its wire id and name. Those ids must match the ones in the field
     * descriptors and in fieldForId.
     */
    public static enum Field2 implements TFieldIdEnum {
        STREAM((short) 1, "stream"),
        MUTATIONS((short) 2, "mutations");
        private static final Map<String, Field2> BY_NAME = new HashMap();

        static {
            // Enum static blocks run after all constants are built, so each name is ready when
            // BY_NAME is filled.
            Iterator iterator = EnumSet.allOf(Field2.class).iterator();

            while (iterator.hasNext()) {
                Field2 field = (Field2) iterator.next();
                BY_NAME.put(field.getFieldName(), field);
            }

        }

        private final short thriftId;
        private final String fieldName;

        private Field2(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this.thriftId;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    private static class CompoundStreamStandardScheme extends StandardScheme {
        private CompoundStreamStandardScheme() {
        }

        /**
         * Reads field headers until the stop marker, type 0, then validates the finished struct. A
         * known id arriving with an unexpected type, or any unknown id, is skipped. The stream
         * then stays aligned and such fields are ignored.
         */
        public void read(TProtocol protocol, CompoundStream struct) throws TException {
            protocol.readStructBegin();

            while (true) {
                TField field = protocol.readFieldBegin();
                if (field.type == 0) {
                    protocol.readStructEnd();
                    struct.validate();
                    return;
                }

                TSet setHeader;
                switch (field.id) {
                    case 1:
                        if (field.type == 12) {
                            struct.stream = new MessagePart();
                            struct.stream.read(protocol);
                            struct.setStream(true);
                        } else {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    case 2:
                        if (field.type == 14) {
                            setHeader = protocol.readSetBegin();
                            // The capacity is twice the declared size to keep the default load
                            // factor from forcing a resize. A size of 3 gives capacity 6. A
                            // negative size from corrupt input makes the HashSet constructor throw
                            // IllegalArgumentException.
                            struct.mutations = new HashSet(2 * setHeader.size);

                            for (int i = 0; i < setHeader.size; ++i) {
                                Extra element = new Extra();
                                element.read(protocol);
                                // Elements equal under Extra's equals collapse into one, so the
                                // set can end up smaller than the header size.
                                struct.mutations.add(element);
                            }

                            protocol.readSetEnd();
                            struct.setMutations(true);
                        } else {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(protocol, field.type);
                }

                protocol.readFieldEnd();
            }
        }

        /**
         * Validates before writing anything. Present fields then go out in id order, absent ones
         * are omitted entirely, and the stop marker closes the struct.
         */
        public void write(TProtocol protocol, CompoundStream struct) throws TException {
            struct.validate();
            protocol.writeStructBegin(CompoundStream.STRUCT_DESC);
            if (struct.stream != null && struct.isSetStream()) {
                protocol.writeFieldBegin(CompoundStream.STREAM_FIELD_DESC);
                struct.stream.write(protocol);
                protocol.writeFieldEnd();
            }

            if (struct.mutations != null && struct.isSetMutations()) {
                protocol.writeFieldBegin(CompoundStream.MUTATIONS_FIELD_DESC);
                // The header records struct elements, type 12, and the set's size at this moment.
                protocol.writeSetBegin(new TSet((byte) 12, struct.mutations.size()));

                for (Extra element : struct.mutations) {
                    element.write(protocol);
                }

                protocol.writeSetEnd();
                protocol.writeFieldEnd();
            }

            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        /**
         * These generic overloads cast and forward to the typed methods, which the scheme lookup
         * in read and write reaches through IScheme.
         */
        @Override
        public void write(TProtocol protocol, TBase struct) throws TException {
            this.write(protocol, (CompoundStream) struct);
        }

        @Override
        public void read(TProtocol protocol, TBase struct) throws TException {
            this.read(protocol, (CompoundStream) struct);
        }
    }

    private static class CompoundStreamStandardSchemeFactory implements SchemeFactory {
        private CompoundStreamStandardSchemeFactory() {
        }

        /**
         * Each read or write asks for a scheme, so a new stateless scheme object is built per
         * call.
         */
        public CompoundStream.CompoundStreamStandardScheme getStandardScheme() {
            return new CompoundStream.CompoundStreamStandardScheme();
        }

        @Override
        public IScheme getScheme() {
            return this.getStandardScheme();
        }
    }

    private static class CompoundStreamTupleScheme extends TupleScheme<CompoundStream> {
        private CompoundStreamTupleScheme() {
        }

        // Writes the struct as a bit set of present fields followed by their values.
        @Override
        public void write(TProtocol protocol, CompoundStream struct) throws TException {
            // Only a TTupleProtocol works here. Any other protocol throws ClassCastException.
            TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
            // Bit 0 stands for the stream and bit 1 for the mutations. The reader depends on this
            // exact order and on the width of 2 bits.
            BitSet present = new BitSet();
            if (struct.isSetStream()) {
                present.set(0);
            }

            if (struct.isSetMutations()) {
                present.set(1);
            }

            tupleProtocol.writeBitSet(present, 2);
            if (struct.isSetStream()) {
                struct.stream.write(tupleProtocol);
            }

            if (struct.isSetMutations()) {
                // Only the count is written, with no element type. The reader has to know that the
                // elements are Extra structs.
                tupleProtocol.writeI32(struct.mutations.size());
                Iterator iterator = struct.mutations.iterator();

                while (iterator.hasNext()) {
                    Extra element = (Extra) iterator.next();
                    element.write(tupleProtocol);
                }
            }

        }

        // Reads the bit set of present fields, then the values of those fields.
        @Override
        public void read(TProtocol protocol, CompoundStream struct) throws TException {
            TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
            // Reading 2 bits mirrors the writer. A different width or bit order would misalign
            // every field that follows.
            BitSet present = tupleProtocol.readBitSet(2);
            if (present.get(0)) {
                struct.stream = new MessagePart();
                struct.stream.read(tupleProtocol);
                struct.setStream(true);
            }

            if (present.get(1)) {
                // The element type is fixed at 12 here because the tuple form carries no type
                // byte. Only the count comes from the stream.
                TSet setHeader = new TSet((byte) 12, tupleProtocol.readI32());
                struct.mutations = new HashSet(2 * setHeader.size);

                for (int i = 0; i < setHeader.size; ++i) {
                    Extra element = new Extra();
                    element.read(tupleProtocol);
                    struct.mutations.add(element);
                }

                struct.setMutations(true);
            }

        }
    }

    private static class CompoundStreamTupleSchemeFactory implements SchemeFactory {
        private CompoundStreamTupleSchemeFactory() {
        }

        /**
         * As with the standard factory, a new tuple scheme is built for each call.
         */
        public CompoundStream.CompoundStreamTupleScheme getTupleScheme() {
            return new CompoundStream.CompoundStreamTupleScheme();
        }

        @Override
        public IScheme getScheme() {
            return this.getTupleScheme();
        }
    }
}
