/*
 * Thrift struct for a server error: a required ErrorCode (field 1, sent as i32) and an optional
 * message (field 2, string). read and write pick a serializer by the protocol's scheme class. The
 * standard scheme writes tagged fields and skips unknown ones, and the tuple scheme writes the
 * code, then a one-bit presence mask, then the message. A field counts as set exactly when it is
 * non-null, and isSet, equality, ordering and toString all rely on that. Java serialization goes
 * through the same code using the compact protocol.
 */
package com.calroto.protocol.error;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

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
public  class LayerError implements TBase, Serializable, Cloneable, Comparable {
    /**
     * Field ids 1 and 2 and type bytes 8 and 11 must agree with _Fields and with the cases checked
     * in ErrorStandardScheme.read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Error");

    /**
     * Each descriptor is written only when its field is non-null, so error_message never appears
     * for an error without a message.
     */
    private static final TField CODE_FIELD_DESC = new TField("error_code", (byte)8, (short)1);
    private static final TField MESSAGE_FIELD_DESC = new TField("error_message", (byte)11, (short)2);

    /**
     * Filled once in the static block. read() and write() look up the protocol's getScheme() result
     * here, and an unregistered key gives null and a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; the constructor and clear give AT_UNSPECIFIED_ERROR, so a new struct
     * passes validate without any assignment.
     */
    public  ErrorCode code;
    public  String message;

    /** The fields of this struct, indexed by field name. */
    public  enum _Fields implements TFieldIdEnum {
        ERROR_CODE((short)1, "error_code"),
        ERROR_MESSAGE((short)2, "error_message");

        /**
         * Holds each _Fields constant under its wire name, e.g. "error_code" maps to ERROR_CODE.
         */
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

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    private _Fields optionals[] = {_Fields.ERROR_MESSAGE};
    public  final static Map<_Fields, FieldMetaData> FIELD_METADATA;
    static {
        // Both scheme factories must be registered before any read or write; the keys are the
        // classes TProtocol.getScheme returns.
        SCHEMES.put(StandardScheme.class, new ErrorStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new ErrorTupleSchemeFactory());

        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 1 marks error_code required and 2 marks error_message optional; enum
        // type 16 records that the code travels as an integer mapped to ErrorCode.
        tmpMap.put(_Fields.ERROR_CODE, new FieldMetaData("error_code", (byte)1,
                new EnumMetaData((byte)16, ErrorCode.class)));
        tmpMap.put(_Fields.ERROR_MESSAGE, new FieldMetaData("error_message", (byte)2,
                new FieldValueMetaData((byte)11)));
        FIELD_METADATA = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift's metadata lookup by class finds this struct's
        // fields.
        FieldMetaData.addStructMetaDataMap(LayerError.class, FIELD_METADATA);
    }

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
     * Only false has an effect, clearing the code; true leaves whatever the caller already
     * assigned, which is why the readers assign code first.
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
    public void read(TProtocol iprot) throws TException {
        // A TTupleProtocol reports TupleScheme and so uses ErrorTupleScheme; protocols keeping
        // Thrift's default report StandardScheme and use the tagged form.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Maps wire ids back to fields and gives null for any other id, e.g. 3.
     */
    public _Fields fieldForId(int fieldId) {
        switch (fieldId) {
            case 1:
                return _Fields.ERROR_CODE;
            case 2:
                return _Fields.ERROR_MESSAGE;
            default:
                return null;
        }
    }

    public boolean isSet(TFieldIdEnum field) {
        // The cast fails for a TFieldIdEnum from another struct; the trailing exception covers
        // constants not handled in the switch.
        switch ((_Fields) field) {
            case ERROR_CODE:
                return isSetCode();
            case ERROR_MESSAGE:
                return isSetMessage();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case ERROR_CODE:
                return getCode();
            case ERROR_MESSAGE:
                return getMessage();
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field, since being set is a null check; a value of the wrong type
     * throws ClassCastException.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case ERROR_CODE:
                this.code = (ErrorCode) value;
                break;
            case ERROR_MESSAGE:
                this.message = (String) value;
                break;
        }
    }

    /**
     * Copies the two references; enum constants and Strings are immutable, so sharing them still
     * gives an independent copy.
     */
    public LayerError deepCopy() {
        LayerError copy = new LayerError();
        copy.code = this.code;
        copy.message = this.message;
        return copy;
    }

    /**
     * Back to a fresh instance: code AT_UNSPECIFIED_ERROR, no message.
     */
    public void clear() {
        this.code = ErrorCode.AT_UNSPECIFIED_ERROR;
        this.message = null;
    }

    /**
     * The code is always printed, with null shown as "null", and the message part appears only
     * when set. Example: code AT_ENTITY_ALREADY_EXISTS with message "dup" gives
     * "Error(error_code:AT_ENTITY_ALREADY_EXISTS, error_message:dup)".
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

    public void validate() throws TProtocolException {
        // check for required fields
        if (code == null) {
            // Called at the end of the standard read and at the start of the standard write, so a
            // missing code fails after the input is consumed but before any output is produced.
            throw new TProtocolException("Required field 'error_code' was not present! Struct: " + toString());
        }
    }

    /**
     * Java serialization writes the struct in Thrift compact form over the object stream;
     * TException is wrapped in IOException because that is what this hook may throw.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Java deserialization does not run this class's constructor, so code starts null here; a
     * stream without error_code then fails validate instead of defaulting to AT_UNSPECIFIED_ERROR.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private static class ErrorStandardSchemeFactory implements SchemeFactory {
        @Override
        public ErrorStandardScheme getScheme() {
            return new ErrorStandardScheme();
        }
    }

    private static class ErrorStandardScheme extends StandardScheme<LayerError> {

        @Override
        public void read(TProtocol iprot, LayerError struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // ERROR_CODE
                        if (schemeField.type == 8) {
                            struct.code = ErrorCode.fromCode(iprot.readI32());
                            struct.setCodeSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // ERROR_MESSAGE
                        if (schemeField.type == 11) {
                            struct.message = iprot.readString();
                            struct.setMessageSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, LayerError struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.code != null) {
                oprot.writeFieldBegin(CODE_FIELD_DESC);
                oprot.writeI32(struct.code.getCode());
                oprot.writeFieldEnd();
            }
            if (struct.message != null) {
                if (struct.isSetMessage()) {
                    oprot.writeFieldBegin(MESSAGE_FIELD_DESC);
                    oprot.writeString(struct.message);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class ErrorTupleSchemeFactory implements SchemeFactory {
        @Override
        public ErrorTupleScheme getScheme() {
            return new ErrorTupleScheme();
        }
    }

    private static class ErrorTupleScheme extends TupleScheme<LayerError> {

        @Override
        public void write(TProtocol prot, LayerError struct) throws TException {
            // The code goes first with no presence bit because it is required, so it must be
            // non-null; a one-bit mask then says whether a message follows. Example: with a
            // message, bit 0 is set and the string comes after the mask.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI32(struct.code.getCode());
            BitSet optionals = new BitSet();
            if (struct.isSetMessage()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetMessage()) {
                oprot.writeString(struct.message);
            }
        }

        @Override
        public void read(TProtocol prot, LayerError struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.code = ErrorCode.fromCode(iprot.readI32());
            struct.setCodeSet(true);
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.message = iprot.readString();
                struct.setMessageSet(true);
            }
        }
    }

    /**
     * Two fields match when both are unset or when both are set and equal; a field set on one side
     * only makes the structs unequal.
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

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders first by class name, then field by field puts unset before set, then compares values:
     * codes by the enum's declaration order and messages lexicographically. Example: a struct with
     * a code compares greater than one without.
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
            lastComparison = TBaseHelper.compareTo(this.code, other.code);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMessage()).compareTo(other.isSetMessage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMessage()) {
            lastComparison = TBaseHelper.compareTo(this.message, other.message);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public int compareTo(Object other) {
        // Casts the argument, so a non-LayerError throws ClassCastException.
        return compareFields((LayerError) other);
    }
}
