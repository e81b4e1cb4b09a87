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

public class CompoundStream implements b.a.a.c_2, Serializable, Cloneable, Comparable {
    public static final java.util.Map<Field2, b.a.a.a.b_2> METADATA_MAP;
    private static final b.a.a.b.m STRUCT_DESC = new b.a.a.b.m("CompoundStream");
    private static final b.a.a.b.d_2 STREAM_FIELD_DESC = new b.a.a.b.d_2("stream", (byte) 12, (short) 1);
    private static final b.a.a.b.d_2 MUTATIONS_FIELD_DESC = new b.a.a.b.d_2("mutations", (byte) 14, (short) 2);
    private static final Map<Class<? extends b.a.a.c.a_2>, b.a.a.c.b_2> SCHEMES = new HashMap();
    public MessagePart stream;
    public Set<Extra> mutations;
    private Field2[] FIELD_ORDER = new Field2[]{Field2.STREAM, Field2.MUTATIONS};

    static {
        // Both schemes are registered once, when the class loads. a and b look up the scheme for
        // each call, so the wire format follows the protocol passed in.
        SCHEMES.put(b.a.a.c.c_2.class, new CompoundStreamStandardSchemeFactory());
        SCHEMES.put(b.a.a.c.d_2.class, new CompoundStreamTupleSchemeFactory());
        Map metadata = new EnumMap(Field2.class);
        metadata.put(Field2.STREAM, new b.a.a.a.b_2("stream", (byte) 2, new b.a.a.a.g((byte) 12, MessagePart.class)));
        metadata.put(Field2.MUTATIONS, new b.a.a.a.b_2("mutations", (byte) 2, new b.a.a.a.f((byte) 14, new b.a.a.a.g((byte) 12, Extra.class))));
        METADATA_MAP = Collections.unmodifiableMap(metadata);
        b.a.a.a.b_2.a(CompoundStream.class, METADATA_MAP);
    }

    public CompoundStream() {
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            // Java serialization goes through the struct's own encoding. Encoding failures are
            // wrapped in IOException because readObject and writeObject may only throw that.
            this.a(new b.a.a.b.c_2(new b.a.a.d.a_2(in)));
        } catch (b.a.a.g e) {
            throw new IOException(e);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.b(new b.a.a.b.c_2(new b.a.a.d.a_2(out)));
        } catch (b.a.a.g e) {
            throw new IOException(e);
        }
    }

    // Reads this struct with the scheme that matches the protocol.
    @Override
    public void a(b.a.a.b.h protocol) throws b.a.a.g {
        // A protocol whose protocol.B() key is neither registered scheme class gets null from
        // SCHEMES, and the chained call then throws NullPointerException.
        SCHEMES.get(protocol.B()).b().b(protocol, this);
    }

    /**
     * Presence is tracked only by a non-null field. Passing true changes nothing, and false clears
     * the value.
     */
    public void setStream(boolean isSet) {
        if (!isSet) {
            this.stream = null;
        }

    }

    public boolean isSetStream() {
        return this.stream != null;
    }

    public boolean deepEquals(CompoundStream other) {
        if (other == null) {
            return false;
        } else {
            boolean thisPresent = this.isSetStream();
            boolean otherPresent = other.isSetStream();
            // A field matches when both sides leave it unset, or both set it to equal values.
            // Stream is checked before mutations.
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
     * Other must be non-null, since other.getClass() is called first.
     */
    public int compareWith(CompoundStream other) {
        int result;
        // Instances of different classes order by class name. Two distinct classes with the same
        // name compare as 0.
        if (!this.getClass().equals(other.getClass())) {
            result = this.getClass().getName().compareTo(other.getClass().getName());
            if (result != 0) {
                return result;
            } else {
                return 0;
            }
        } else {
            // Boolean false sorts before true, so an instance with stream unset orders before one
            // with it set. Values are compared only when both have it set.
            result = Boolean.valueOf(this.isSetStream()).compareTo(other.isSetStream());
            if (result != 0) {
                return result;
            } else {
                if (this.isSetStream()) {
                    result = b.a.a.d_2.a(this.stream, other.stream);
                    if (result != 0) {
                        return result;
                    }
                }

                result = Boolean.valueOf(this.isSetMutations()).compareTo(other.isSetMutations());
                if (result != 0) {
                    return result;
                } else {
                    if (this.isSetMutations()) {
                        result = b.a.a.d_2.a(this.mutations, other.mutations);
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
    public void b(b.a.a.b.h protocol) throws b.a.a.g {
        SCHEMES.get(protocol.B()).b().a(protocol, this);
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
     * Only stream is checked. Mutations elements are not validated here.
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
        return other != null && other instanceof CompoundStream ? this.deepEquals((CompoundStream) other) : false;
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals whatever fields are set.
        return 0;
    }

    @Override
    public String toString() {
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

    public static enum Field2 {
        STREAM((short) 1, "stream"),
        MUTATIONS((short) 2, "mutations");
        /**
         * Names are unique per constant, so each maps to exactly one Field2.
         */
        private static final Map<String, Field2> BY_NAME = new HashMap();

        static {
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

        public String getFieldName() {
            return this.fieldName;
        }
    }

    private static class CompoundStreamStandardScheme extends b.a.a.c.c_2 {
        private CompoundStreamStandardScheme() {
        }

        public void read(b.a.a.b.h protocol, CompoundStream struct) throws b.a.a.g {
            protocol.g();

            while (true) {
                b.a.a.b.d_2 field = protocol.i();
                // A type byte of 0 ends the loop. Validation runs only once every field has been
                // read.
                if (field.b == 0) {
                    protocol.h();
                    struct.validate();
                    return;
                }

                b.a.a.b.l setHeader;
                switch (field.c) {
                    case 1:
                        // The id and type must both match STREAM_FIELD_DESC (1, 12). Otherwise the
                        // value is skipped rather than misread.
                        if (field.b == 12) {
                            struct.stream = new MessagePart();
                            struct.stream.a(protocol);
                            struct.setStream(true);
                        } else {
                            b.a.a.b.k.a(protocol, field.b);
                        }
                        break;
                    case 2:
                        if (field.b == 14) {
                            setHeader = protocol.o();
                            // Doubling the count keeps the set under the 0.75 load factor without
                            // rehashing, e.g. 5 elements give capacity 10. A count above
                            // Integer.MAX_VALUE / 2 or below 0 makes the argument negative, and
                            // HashSet throws IllegalArgumentException.
                            struct.mutations = new HashSet(2 * setHeader.b);

                            for (int i = 0; i < setHeader.b; ++i) {
                                Extra element = new Extra();
                                element.a(protocol);
                                // Equal elements collapse, so the set can end up smaller than the
                                // count that was read.
                                struct.mutations.add(element);
                            }

                            protocol.p();
                            struct.setMutations(true);
                        } else {
                            b.a.a.b.k.a(protocol, field.b);
                        }
                        break;
                    // Unknown field ids are skipped, so data carrying newer fields still reads.
                    default:
                        b.a.a.b.k.a(protocol, field.b);
                }

                protocol.j();
            }
        }

        public void write(b.a.a.b.h protocol, CompoundStream struct) throws b.a.a.g {
            struct.validate();
            protocol.a(CompoundStream.STRUCT_DESC);
            // Unset fields are left out of the output entirely, not written as empty.
            if (struct.stream != null && struct.isSetStream()) {
                protocol.a(CompoundStream.STREAM_FIELD_DESC);
                struct.stream.b(protocol);
                protocol.b();
            }

            if (struct.mutations != null && struct.isSetMutations()) {
                protocol.a(CompoundStream.MUTATIONS_FIELD_DESC);
                // The element type byte 12 matches the element type recorded for mutations in
                // METADATA_MAP.
                protocol.a(new b.a.a.b.l((byte) 12, struct.mutations.size()));

                for (Extra element : struct.mutations) {
                    element.b(protocol);
                }

                protocol.f();
                protocol.b();
            }

            protocol.c();
            protocol.a();
        }

        @Override
        public void a(b.a.a.b.h protocol, b.a.a.c_2 struct) throws b.a.a.g {
            this.write(protocol, (CompoundStream) struct);
        }

        @Override
        public void b(b.a.a.b.h protocol, b.a.a.c_2 struct) throws b.a.a.g {
            this.read(protocol, (CompoundStream) struct);
        }
    }

    private static class CompoundStreamStandardSchemeFactory implements b.a.a.c.b_2 {
        private CompoundStreamStandardSchemeFactory() {
        }

        public CompoundStream.CompoundStreamStandardScheme getStandardScheme() {
            return new CompoundStream.CompoundStreamStandardScheme();
        }

        @Override
        public b.a.a.c.a_2 b() {
            return this.getStandardScheme();
        }
    }

    private static class CompoundStreamTupleScheme extends b.a.a.c.d_2<CompoundStream> {
        private CompoundStreamTupleScheme() {
        }

        // Writes the struct as a bit set of present fields followed by their values.
        @Override
        public void a(b.a.a.b.h protocol, CompoundStream struct) throws b.a.a.g {
            // Only a b.a.a.b.n protocol works here. Any other protocol throws ClassCastException.
            b.a.a.b.n tupleProtocol = (b.a.a.b.n) protocol;
            BitSet present = new BitSet();
            // Bit 0 is stream and bit 1 is mutations. The reader relies on the same bit positions
            // and the same value order.
            if (struct.isSetStream()) {
                present.set(0);
            }

            if (struct.isSetMutations()) {
                present.set(1);
            }

            tupleProtocol.a(present, 2);
            if (struct.isSetStream()) {
                struct.stream.b(tupleProtocol);
            }

            if (struct.isSetMutations()) {
                tupleProtocol.a(struct.mutations.size());
                Iterator iterator = struct.mutations.iterator();

                while (iterator.hasNext()) {
                    Extra element = (Extra) iterator.next();
                    element.b(tupleProtocol);
                }
            }

        }

        // Reads the bit set of present fields, then the values of those fields.
        @Override
        public void b(b.a.a.b.h protocol, CompoundStream struct) throws b.a.a.g {
            b.a.a.b.n tupleProtocol = (b.a.a.b.n) protocol;
            // The width of 2 must match the width the writer used.
            BitSet present = tupleProtocol.b(2);
            if (present.get(0)) {
                struct.stream = new MessagePart();
                struct.stream.a(tupleProtocol);
                struct.setStream(true);
            }

            if (present.get(1)) {
                // The wire format carries only the count. The element type byte is fixed to 12,
                // matching the writer.
                b.a.a.b.l setHeader = new b.a.a.b.l((byte) 12, tupleProtocol.t());
                struct.mutations = new HashSet(2 * setHeader.b);

                for (int i = 0; i < setHeader.b; ++i) {
                    Extra element = new Extra();
                    element.a(tupleProtocol);
                    struct.mutations.add(element);
                }

                struct.setMutations(true);
            }

        }
    }

    private static class CompoundStreamTupleSchemeFactory implements b.a.a.c.b_2 {
        private CompoundStreamTupleSchemeFactory() {
        }

        public CompoundStream.CompoundStreamTupleScheme getTupleScheme() {
            return new CompoundStream.CompoundStreamTupleScheme();
        }

        @Override
        public b.a.a.c.a_2 b() {
            return this.getTupleScheme();
        }
    }
}
