/*
 * Thrift struct for one message part, with a MIME type string and a binary body held as a
 * ByteBuffer, using the same two encodings as Extra. read and write pick a scheme by the
 * protocol's scheme class. The standard scheme writes tagged fields ended by a stop marker; the
 * tuple scheme writes the fields in a fixed order with a presence bit for the body. For both
 * fields, null means unset. PayloadMetadata copies mimeType and turns the body into a byte array.
 */
package com.calroto.compound;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * One part of a message on the wire: its MIME type (required) and its content bytes (optional).
 */
@SuppressWarnings("all")
public class MessagePart implements TBase, Serializable, Cloneable, Comparable {

    private static final TStruct STRUCT_DESC = new TStruct("MessagePart");
    /**
     * Both fields use type byte 11, because Thrift binary shares the string wire type; ids 1 and 2
     * must stay in step with the other end.
     */
    private static final TField MIME_TYPE_FIELD_DESC = new TField("mime_type", (byte) 11, (short) 1);
    private static final TField BODY_FIELD_DESC = new TField("body", (byte) 11, (short) 2);

    /**
     * Holds only the standard and tuple schemes, filled in the static block; read and write index
     * it by the protocol's scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String mimeType;
    /**
     * A ByteBuffer's position and limit decide which bytes count, so equals, hashCode and
     * compareTo below see only the remaining bytes.
     */
    public ByteBuffer body;

    public enum _Fields implements TFieldIdEnum {
        MIME_TYPE((short) 1, "mime_type"),
        BODY((short) 2, "body");

        private final short thriftId;
        private final String fieldName;

        _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return thriftId;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    public static final Map<_Fields, FieldMetaData> FIELD_METADATA;

    static {
        SCHEMES.put(StandardScheme.class, new MessagePartStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new MessagePartTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.MIME_TYPE, new FieldMetaData("mime_type", (byte) 1, new FieldValueMetaData((byte) 11)));
        // The true flag marks body as binary rather than text; requirement bytes 1 and 2 line up
        // with validate and with the presence bit in both schemes.
        tmpMap.put(_Fields.BODY, new FieldMetaData("body", (byte) 2, new FieldValueMetaData((byte) 11, true)));
        FIELD_METADATA = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(MessagePart.class, FIELD_METADATA);
    }

    public MessagePart() {
    }

    public boolean isSetMimeType() {
        return this.mimeType != null;
    }

    public boolean isSetBody() {
        return this.body != null;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // A fresh scheme object is made for each call, chosen by the protocol's scheme class.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public _Fields fieldForId(int fieldId) {
        switch (fieldId) {
            case 1:
                return _Fields.MIME_TYPE;
            case 2:
                return _Fields.BODY;
            default:
                // An unknown id gives null rather than an error.
                return null;
        }
    }

    public boolean isSet(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case MIME_TYPE:
                return isSetMimeType();
            case BODY:
                return isSetBody();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case MIME_TYPE:
                return this.mimeType;
            case BODY:
                return this.body;
        }
        throw new IllegalStateException();
    }

    /**
     * Passing null clears the field; a body that is not a ByteBuffer fails the cast.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case MIME_TYPE:
                this.mimeType = (String) value;
                break;
            case BODY:
                this.body = (ByteBuffer) value;
                break;
        }
    }

    public MessagePart deepCopy() {
        MessagePart copy = new MessagePart();
        copy.mimeType = this.mimeType;
        // copyBinary copies the body's bytes, so the copy shares no buffer with this part, unlike
        // a plain field copy.
        copy.body = this.body == null ? null : TBaseHelper.copyBinary(this.body);
        return copy;
    }

    public void clear() {
        this.mimeType = null;
        this.body = null;
    }

    /**
     * A part must name its MIME type. This runs after every read and before every write.
     */
    public void validate() {
        if (this.mimeType == null) {
            throw new IllegalStateException("Required field 'mime_type' was not present! Struct: " + toString());
        }
    }

    /**
     * A field absent on both sides counts as equal; absent on only one side does not.
     */
    public boolean deepEquals(MessagePart that) {
        if (that == null) {
            return false;
        }
        // For example, two parts typed "image/png" whose bodies are both null are equal, while one
        // null body against one set body is not.
        if (this.isSetMimeType() || that.isSetMimeType()) {
            if (!(this.isSetMimeType() && that.isSetMimeType() && this.mimeType.equals(that.mimeType))) {
                return false;
            }
        }
        if (this.isSetBody() || that.isSetBody()) {
            if (!(this.isSetBody() && that.isSetBody() && this.body.equals(that.body))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof MessagePart && deepEquals((MessagePart) that);
    }

    @Override
    public int hashCode() {
        int result = mimeType == null ? 0 : mimeType.hashCode();
        // Null fields contribute 0, matching deepEquals, where two unset fields count as equal.
        return 31 * result + (body == null ? 0 : body.hashCode());
    }

    /**
     * Field by field, unset before set, then the values.
     */
    @Override
    public int compareTo(Object o) {
        MessagePart other = (MessagePart) o;
        // Boolean false orders before true, so a part without a MIME type sorts first; for
        // example, unset against set gives -1.
        int result = Boolean.valueOf(isSetMimeType()).compareTo(other.isSetMimeType());
        if (result != 0) {
            return result;
        }
        if (isSetMimeType()) {
            result = TBaseHelper.compareTo(this.mimeType, other.mimeType);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetBody()).compareTo(other.isSetBody());
        if (result != 0) {
            return result;
        }
        // ByteBuffer is Comparable, so set bodies compare by their remaining bytes.
        return isSetBody() ? TBaseHelper.compareTo((Comparable) this.body, (Comparable) other.body) : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MessagePart(mime_type:");
        sb.append(this.mimeType);
        if (isSetBody()) {
            sb.append(", body:");
            // The body is appended through TBaseHelper as hex byte values rather than as text.
            TBaseHelper.toString(this.body, sb);
        }
        return sb.append(")").toString();
    }

    private static class MessagePartStandardSchemeFactory implements SchemeFactory {
        @Override
        public MessagePartStandardScheme getScheme() {
            return new MessagePartStandardScheme();
        }
    }

    private static class MessagePartStandardScheme extends StandardScheme<MessagePart> {

        @Override
        public void read(TProtocol iprot, MessagePart struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                // Type 0 is the stop marker that writeFieldStop emits.
                if (field.type == 0) {
                    break;
                }
                switch (field.id) {
                    case 1:
                        if (field.type == 11) {
                            struct.mimeType = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 2:
                        // A body with another type is skipped, and whatever body was already there
                        // is kept.
                        if (field.type == 11) {
                            struct.body = iprot.readBinary();
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped, so parts that carry extra fields can still be
                        // read.
                        TProtocolUtil.skip(iprot, field.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // A missing MIME type throws IllegalStateException here, after the whole struct has
            // been read.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, MessagePart struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(MIME_TYPE_FIELD_DESC);
            oprot.writeString(struct.mimeType);
            oprot.writeFieldEnd();
            // An unset body is omitted, so readers see it as absent, not as zero bytes.
            if (struct.isSetBody()) {
                oprot.writeFieldBegin(BODY_FIELD_DESC);
                oprot.writeBinary(struct.body);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class MessagePartTupleSchemeFactory implements SchemeFactory {
        @Override
        public MessagePartTupleScheme getScheme() {
            return new MessagePartTupleScheme();
        }
    }

    /**
     * The MIME type, then a one-bit set marking whether a body follows, then the body.
     */
    private static class MessagePartTupleScheme extends TupleScheme<MessagePart> {

        @Override
        public void write(TProtocol prot, MessagePart struct) throws TException {
            // Requires a TTupleProtocol; any other protocol fails the cast.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // This encoding has no field ids or stop marker, so both sides must use this exact
            // order.
            oprot.writeString(struct.mimeType);
            BitSet optionals = new BitSet();
            if (struct.isSetBody()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetBody()) {
                oprot.writeBinary(struct.body);
            }
        }

        @Override
        public void read(TProtocol prot, MessagePart struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.mimeType = iprot.readString();
            // A one-bit set tells whether a body follows; when the bit is clear, body keeps
            // whatever value it already had.
            if (iprot.readBitSet(1).get(0)) {
                struct.body = iprot.readBinary();
            }
        }
    }
}
