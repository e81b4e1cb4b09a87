/*
 * Thrift enum of the error codes a LayerError carries, each constant bound to the integer written
 * on the wire. getCode and getValue return the same number, and fromCode maps an integer back to
 * its constant.
 */
package com.calroto.protocol.error;

import org.apache.thrift.TEnum;

/**
 * Error codes carried by {@link LayerError}.
 */
public enum ErrorCode implements TEnum {

    AT_UNSPECIFIED_ERROR(1)
    ,
    AT_IDENTITY_DOES_NOT_EXIST(2)
    ,
    AT_ENTITY_ALREADY_EXISTS(3)
    ,
    AT_REQUIRED_FIELD_EMPTY(4)
    ,
    AT_MISSING_ACCEPT_HEADER(5)
    ,
    AT_UNABLE_TO_DESERIALIZE_BODY(6)
    ,
    AT_SERVICE_UNAVAILABLE(7)
    ;

    /**
     * The wire integer; it is written by both LayerError schemes and read back through fromCode.
     */
    private final int value;

    private ErrorCode(int value) {
        this.value = value;
    }
    public int getCode(){
        return this.value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Finds the constant for the given integer code.
     * @return null if the code is not known.
     */
    public static ErrorCode fromCode(int value) {
        // Example: 4 gives AT_REQUIRED_FIELD_EMPTY, while 0 or 8 gives null; LayerError's standard
        // read then fails validation because a null code counts as unset.
        switch(value) {
            case 1:
                return AT_UNSPECIFIED_ERROR;
            case 2:
                return AT_IDENTITY_DOES_NOT_EXIST;
            case 3:
                return AT_ENTITY_ALREADY_EXISTS;
            case 4:
                return AT_REQUIRED_FIELD_EMPTY;
            case 5:
                return AT_MISSING_ACCEPT_HEADER;
            case 6:
                return AT_UNABLE_TO_DESERIALIZE_BODY;
            case 7:
                return AT_SERVICE_UNAVAILABLE;
            default:
                return null;
        }
    }

}
