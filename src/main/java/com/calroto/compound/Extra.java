/*
 * Thrift struct for one name/value change that can be read and written in two encodings. read and
 * write look up the protocol's scheme class in SCHEMES and pass the work to a fresh scheme object.
 * The standard scheme writes tagged fields ended by a stop marker; the tuple scheme writes the
 * fields in a fixed order with a presence bit. For both public fields, null means unset, and
 * isSet, deepEquals, hashCode, compareTo and toString all rely on that. SyncItem copies name and
 * value from it.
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
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * One change carried with a stream on the wire: the name of what it sets (required) and its value
 * (optional).
 */
@SuppressWarnings("all")
public class Extra implements TBase, Serializable, Cloneable, Comparable {

    private static final TStruct STRUCT_DESC = new TStruct("Extra");
    /**
     * Type byte 11 is Thrift's string type and the short is the field id; ids 1 and 2 are how the
     * other end recognises name and value, so they must not change.
     */
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short) 1);
    private static final TField VALUE_FIELD_DESC = new TField("value", (byte) 11, (short) 2);

    /**
     * Only the standard and tuple schemes are registered, in the static block below; read and
     * write index this map with the protocol's scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public, and written directly by the scheme classes; null marks a field as unset.
     */
    public String name;
    public String value;

    public enum _Fields implements TFieldIdEnum {
        NAME((short) 1, "name"),
        VALUE((short) 2, "value");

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
        SCHEMES.put(StandardScheme.class, new ExtraStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new ExtraTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 1 marks name as required and byte 2 marks value as optional, which
        // matches validate and the optional handling in both schemes.
        tmpMap.put(_Fields.NAME, new FieldMetaData("name", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.VALUE, new FieldMetaData("value", (byte) 2, new FieldValueMetaData((byte) 11)));
        FIELD_METADATA = Collections.unmodifiableMap(tmpMap);
        // Registers the field table in Thrift's global struct metadata map under this class.
        FieldMetaData.addStructMetaDataMap(Extra.class, FIELD_METADATA);
    }

    public Extra() {
    }

    public boolean isSetName() {
        return this.name != null;
    }

    public boolean isSetValue() {
        return this.value != null;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Each call gets a new scheme object from the factory; the scheme classes keep no fields,
        // so nothing carries over between calls.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * An unknown id gives null rather than an error.
     */
    public _Fields fieldForId(int fieldId) {
        switch (fieldId) {
            case 1:
                return _Fields.NAME;
            case 2:
                return _Fields.VALUE;
            default:
                return null;
        }
    }

    public boolean isSet(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case NAME:
                return isSetName();
            case VALUE:
                return isSetValue();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case NAME:
                return this.name;
            case VALUE:
                return this.value;
        }
        throw new IllegalStateException();
    }

    /**
     * Passing null clears the field, since being set means being non-null.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case NAME:
                this.name = (String) value;
                break;
            case VALUE:
                this.value = (String) value;
                break;
        }
    }

    public Extra deepCopy() {
        Extra copy = new Extra();
        // Strings are immutable, so sharing them makes this copy as independent as a deep one.
        copy.name = this.name;
        copy.value = this.value;
        return copy;
    }

    public void clear() {
        this.name = null;
        this.value = null;
    }

    /**
     * A change must name what it sets. This runs after every read and before every write.
     */
    public void validate() {
        if (this.name == null) {
            throw new IllegalStateException("Required field 'name' was not present! Struct: " + toString());
        }
    }

    /**
     * A field absent on both sides counts as equal; absent on only one side does not.
     */
    public boolean deepEquals(Extra that) {
        if (that == null) {
            return false;
        }
        // For example, names null and null pass, "a" and "a" pass, and "a" against null fails;
        // value follows the same rule.
        if (this.isSetName() || that.isSetName()) {
            if (!(this.isSetName() && that.isSetName() && this.name.equals(that.name))) {
                return false;
            }
        }
        if (this.isSetValue() || that.isSetValue()) {
            if (!(this.isSetValue() && that.isSetValue() && this.value.equals(that.value))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof Extra && deepEquals((Extra) that);
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so the hash agrees with deepEquals, where two unset fields
        // count as equal.
        int result = name == null ? 0 : name.hashCode();
        return 31 * result + (value == null ? 0 : value.hashCode());
    }

    /**
     * Field by field, unset before set, then the values.
     */
    @Override
    public int compareTo(Object o) {
        Extra other = (Extra) o;
        // Boolean false orders before true, so an Extra without a name sorts first; for example,
        // unset against set gives -1.
        int result = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
        if (result != 0) {
            return result;
        }
        if (isSetName()) {
            result = TBaseHelper.compareTo(this.name, other.name);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetValue()).compareTo(other.isSetValue());
        if (result != 0) {
            return result;
        }
        return isSetValue() ? TBaseHelper.compareTo(this.value, other.value) : 0;
    }

    @Override
    public String toString() {
        // The name is always printed, as null when missing, while the value appears only when it
        // is set.
        StringBuilder sb = new StringBuilder("Extra(name:");
        sb.append(this.name);
        if (isSetValue()) {
            sb.append(", value:").append(this.value);
        }
        return sb.append(")").toString();
    }

    private static class ExtraStandardSchemeFactory implements SchemeFactory {
        @Override
        public ExtraStandardScheme getScheme() {
            return new ExtraStandardScheme();
        }
    }

    private static class ExtraStandardScheme extends StandardScheme<Extra> {

        @Override
        public void read(TProtocol iprot, Extra struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                // Type 0 is the stop marker written by writeFieldStop, and it ends the field list.
                if (field.type == 0) {
                    break;
                }
                switch (field.id) {
                    case 1:
                        // A field with a known id but an unexpected type is skipped, and the
                        // previous value stays in place.
                        if (field.type == 11) {
                            struct.name = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 2:
                        if (field.type == 11) {
                            struct.value = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped, so data that carries extra fields can still be
                        // read.
                        TProtocolUtil.skip(iprot, field.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // A missing name shows up here as an IllegalStateException, not a TException, after
            // the whole struct has been consumed.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, Extra struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(NAME_FIELD_DESC);
            oprot.writeString(struct.name);
            oprot.writeFieldEnd();
            // An unset value is left out entirely, so a reader sees it as absent rather than as
            // empty.
            if (struct.isSetValue()) {
                oprot.writeFieldBegin(VALUE_FIELD_DESC);
                oprot.writeString(struct.value);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ExtraTupleSchemeFactory implements SchemeFactory {
        @Override
        public ExtraTupleScheme getScheme() {
            return new ExtraTupleScheme();
        }
    }

    /**
     * The name, then a one-bit set marking whether a value follows, then the value.
     */
    private static class ExtraTupleScheme extends TupleScheme<Extra> {

        @Override
        public void write(TProtocol prot, Extra struct) throws TException {
            // Requires a TTupleProtocol; the cast fails for any other protocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // No field ids or stop marker are written, so reader and writer must agree on this
            // exact order.
            oprot.writeString(struct.name);
            BitSet optionals = new BitSet();
            if (struct.isSetValue()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetValue()) {
                oprot.writeString(struct.value);
            }
        }

        @Override
        public void read(TProtocol prot, Extra struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The name is read without a check because the writer always writes it; the next bit
            // says whether a value string follows.
            struct.name = iprot.readString();
            if (iprot.readBitSet(1).get(0)) {
                struct.value = iprot.readString();
            }
        }
    }
}
