package com.calroto.protocol.error;

import b.a.a.b.h;
import b.a.a.b.i;
import b.a.a.b.k;
import b.a.a.b.m;
import b.a.a.b.n;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Error struct with a required code and an optional message.
 */
@SuppressWarnings("all")
public  class LayerError implements b.a.a.c_2, Serializable, Cloneable, Comparable {
    /**
     * Field ids 1 and 2 and type bytes 8 and 11 must agree with _Fields and with the cases checked
     * in ErrorStandardScheme.b.
     */
    private static final m STRUCT_DESC = new m("Error");

    private static final b.a.a.b.d_2 CODE_FIELD_DESC = new b.a.a.b.d_2("error_code", (byte)8, (short)1);
    private static final b.a.a.b.d_2 MESSAGE_FIELD_DESC = new b.a.a.b.d_2("error_message", (byte)11, (short)2);

    /**
     * Filled once in the static block. a() and b() look up the protocol's B() result here, and an
     * unregistered key gives null and a NullPointerException.
     */
    private static final Map<Class<? extends b.a.a.c.a_2>, b.a.a.c.b_2> SCHEMES = new HashMap<Class<? extends b.a.a.c.a_2>, b.a.a.c.b_2>();

    public  ErrorCode code;
    public  String message;

    /** The fields of this struct, indexed by field name. */
    public  enum _Fields {
        ERROR_CODE((short)1, "error_code"),
        ERROR_MESSAGE((short)2, "error_message");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short _thriftId;
        private final String _fieldName;


        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    private _Fields optionals[] = {_Fields.ERROR_MESSAGE};
    public  final static Map<_Fields, b.a.a.a.b_2> FIELD_METADATA;
    static {
        SCHEMES.put(b.a.a.c.c_2.class, new ErrorStandardSchemeFactory());
        SCHEMES.put(b.a.a.c.d_2.class, new ErrorTupleSchemeFactory());

        Map<_Fields, b.a.a.a.b_2> tmpMap = new EnumMap<_Fields, b.a.a.a.b_2>(_Fields.class);
        tmpMap.put(_Fields.ERROR_CODE, new b.a.a.a.b_2("error_code", (byte)1,
                new b.a.a.a.a_2((byte)16, ErrorCode.class)));
        tmpMap.put(_Fields.ERROR_MESSAGE, new b.a.a.a.b_2("error_message", (byte)2,
                new b.a.a.a.c_2((byte)11)));
        FIELD_METADATA = Collections.unmodifiableMap(tmpMap);
        b.a.a.a.b_2.a(LayerError.class, FIELD_METADATA);
    }

    /**
     * Starts with AT_UNSPECIFIED_ERROR so a fresh instance passes validate.
     */
    public LayerError() {
        this.code = ErrorCode.AT_UNSPECIFIED_ERROR;

    }

    public ErrorCode getCode() {
        return this.code;
    }

    /** Returns true if field code is set (has been assigned a value) and false otherwise */
    public boolean isSetCode() {
        return this.code != null;
    }

    /**
     * Only false has an effect, clearing the field. true keeps the current value, so a null from
     * fromCode stays unset.
     */
    public void setCodeSet(boolean value) {
        if (!value) {
            this.code = null;
        }
    }

    public String getMessage() {
        return this.message;
    }

    /** Returns true if field message is set (has been assigned a value) and false otherwise */
    public boolean isSetMessage() {
        return this.message != null;
    }

    public void setMessageSet(boolean value) {
        if (!value) {
            this.message = null;
        }
    }

    @Override
    public void a(h iprot) throws b.a.a.g {
        SCHEMES.get(iprot.B()).b().b(iprot, this);
    }

    @Override
    public void b(h oprot) throws b.a.a.g {
        SCHEMES.get(oprot.B()).b().a(oprot, this);
    }

    /**
     * error_code is always printed, while error_message appears only when set.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("Error(");

        sb.append("error_code:");
        if (this.code == null) {
            sb.append("null");
        } else {
            sb.append(this.code);
        }
        if (isSetMessage()) {
            sb.append(", ");
            sb.append("error_message:");
            if (this.message == null) {
                sb.append("null");
            } else {
                sb.append(this.message);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only code is required; message may be absent.
     */
    public void validate() throws i {
        // check for required fields
        if (code == null) {
            throw new i("Required field 'error_code' was not present! Struct: " + toString());
        }
    }

    /**
     * Java serialization goes through this struct's own writer and reader, with their exceptions
     * wrapped in IOException. The constructor does not run on deserialization, so code starts null
     * on that path.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            b(new b.a.a.b.c_2(new b.a.a.d.a_2(out)));
        } catch (b.a.a.g te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            a(new b.a.a.b.c_2(new b.a.a.d.a_2(in)));
        } catch (b.a.a.g te) {
            throw new IOException(te);
        }
    }

    private static class ErrorStandardSchemeFactory implements b.a.a.c.b_2 {
        @Override
        public ErrorStandardScheme b() {
            return new ErrorStandardScheme();
        }
    }

    private static class ErrorStandardScheme extends b.a.a.c.c_2<LayerError> {

        /**
         * Reads fields until one with type 0, skipping unknown ids and fields whose type byte does
         * not match. Fields are not cleared first. On a constructed instance, a stream without
         * field 1 keeps AT_UNSPECIFIED_ERROR, while an unknown code becomes null and fails the
         * closing validate.
         */
        @Override
        public void b(h iprot, LayerError struct) throws b.a.a.g {
            b.a.a.b.d_2 schemeField;
            iprot.g();
            while (true) {
                schemeField = iprot.i();
                if (schemeField.b == 0) {
                    break;
                }
                switch (schemeField.c) {
                    case 1: // ERROR_CODE
                        if (schemeField.b == 8) {
                            struct.code = ErrorCode.fromCode(iprot.t());
                            struct.setCodeSet(true);
                        } else {
                            k.a(iprot, schemeField.b);
                        }
                        break;
                    case 2: // ERROR_MESSAGE
                        if (schemeField.b == 11) {
                            struct.message = iprot.w();
                            struct.setMessageSet(true);
                        } else {
                            k.a(iprot, schemeField.b);
                        }
                        break;
                    default:
                        k.a(iprot, schemeField.b);
                }
                iprot.j();
            }
            iprot.h();

            struct.validate();
        }

        /**
         * validate runs before any output, so a missing code throws without writing a partial
         * struct.
         */
        @Override
        public void a(h oprot, LayerError struct) throws b.a.a.g {
            struct.validate();

            oprot.a(STRUCT_DESC);
            if (struct.code != null) {
                oprot.a(CODE_FIELD_DESC);
                oprot.a(struct.code.getCode());
                oprot.b();
            }
            // A null message is omitted, never written as empty.
            if (struct.message != null) {
                if (struct.isSetMessage()) {
                    oprot.a(MESSAGE_FIELD_DESC);
                    oprot.a(struct.message);
                    oprot.b();
                }
            }
            oprot.c();
            oprot.a();
        }

    }

    private static class ErrorTupleSchemeFactory implements b.a.a.c.b_2 {
        @Override
        public ErrorTupleScheme b() {
            return new ErrorTupleScheme();
        }
    }

    private static class ErrorTupleScheme extends b.a.a.c.d_2<LayerError> {

        /**
         * The layout is the code, then a one-bit set marking whether a message is present, then
         * the message; the reader below must consume in this order. There is no validate here, so
         * a null code throws NullPointerException.
         */
        @Override
        public void a(h prot, LayerError struct) throws b.a.a.g {
            n oprot = (n) prot;
            oprot.a(struct.code.getCode());
            BitSet optionals = new BitSet();
            if (struct.isSetMessage()) {
                optionals.set(0);
            }
            oprot.a(optionals, 1);
            if (struct.isSetMessage()) {
                oprot.a(struct.message);
            }
        }

        /**
         * There is no validate here, so an unknown code is stored as null without error.
         */
        @Override
        public void b(h prot, LayerError struct) throws b.a.a.g {
            n iprot = (n) prot;
            struct.code = ErrorCode.fromCode(iprot.t());
            struct.setCodeSet(true);
            BitSet incoming = iprot.b(1);
            if (incoming.get(0)) {
                struct.message = iprot.w();
                struct.setMessageSet(true);
            }
        }
    }

    /**
     * A field absent on both sides counts as equal; absent on only one side does not.
     */
    public boolean isEqualTo(LayerError that) {
        if (that == null) return false;

        boolean this_present_code = true && this.isSetCode();
        boolean that_present_code = true && that.isSetCode();
        if (this_present_code || that_present_code) {
            if (!(this_present_code && that_present_code)) return false;
            if (!this.code.equals(that.code)) return false;
        }

        boolean this_present_message = true && this.isSetMessage();
        boolean that_present_message = true && that.isSetMessage();
        if (this_present_message || that_present_message) {
            if (!(this_present_message && that_present_message)) return false;
            if (!this.message.equals(that.message)) return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object that) {
        return that != null && that instanceof LayerError ? isEqualTo((LayerError) that) : false;
    }

    /**
     * A constant hash is consistent with equals for every pair, but it puts all instances in one
     * bucket of a hashed collection.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Different classes order by class name. Then, field by field in the order code, message,
     * unset sorts before set (false before true), and set values are compared.
     */
    public int compareFields(LayerError other) {
        int lastComparison = 0;

        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        lastComparison = Boolean.valueOf(isSetCode()).compareTo(other.isSetCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCode()) {
            lastComparison = b.a.a.d_2.a(this.code, other.code);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMessage()).compareTo(other.isSetMessage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMessage()) {
            lastComparison = b.a.a.d_2.a(this.message, other.message);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * A non-LayerError argument throws ClassCastException, and a null one throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Object other) {
        return compareFields((LayerError) other);
    }
}
