/*
 * Defines the client's own error enum, each constant carrying a fixed numeric code, and three
 * static mappers that turn error enums from the auth, policy and server layers into it. Each
 * mapper is a plain switch with no shared state. An input a mapper does not list yields null
 * rather than an exception, though fromAuthError and fromPolicyError throw on a null argument.
 * Inputs from different sources can collapse onto one constant: the auth, policy and server
 * unspecified errors all become UNSPECIFIED_ERROR (1).
 */
package com.calroto.client.model;

import com.calroto.compound.ServerErrorCode;
import com.calroto.client.protocol.policy.PolicyErrorCode;

/**
 * Numeric codes are assigned by hand, not by ordinal, and they leave gaps. EVENT_NOT_FOUND has
 * ordinal 4 but code 10, so anything that stores or sends the value must use getCode rather than
 * ordinal().
 */
public enum ErrorCode {

    /**
     * Codes 1 to 4 are the general failures, and they are the only ones fromPolicyError can
     * return.
     */
    UNSPECIFIED_ERROR(1),
    REQUEST_TIMEOUT(2),
    INTERNAL_SERVER_ERROR(3),
    SERVICE_UNAVAILABLE(4),

    /**
     * Codes 10 to 26: VERSION_INCORRECT and VERSION_REQUIRED in this block are not produced by any
     * mapper here.
     */
    EVENT_NOT_FOUND(10),
    MEMBER_ID_REQUIRED(11),
    MEMBER_NOT_FOUND(12),
    STREAM_DELETED(13),
    STREAM_NOT_FOUND(14),
    STREAM_SEQ_CONTENTION(15),
    TARGET_SEQ_REQUIRED(16),
    UNAUTHORIZED(17),
    USER_NOT_FOUND(18),
    VERSION_INCORRECT(19),
    VERSION_REQUIRED(20),
    EVENT_DELETED(21),
    CONFLICT(22),
    INVALID_CONTENT(23),
    CONTENT_NOT_FOUND(24),
    CLIENT_ID_REQUIRED(25),
    USER_BLOCKED(26),

    /**
     * Codes 100 to 130: NONCE_LIMIT (124) is the one constant in this block that fromServerError
     * never yields.
     */
    APP_ID_MALFORMED(100),
    APP_NOT_FOUND(101),
    DEVICE_ID_MALFORMED(102),
    DEVICE_NOT_FOUND(103),
    EIT_CLAIM_NOT_FOUND(104),
    EIT_CLAIM_WRONG_TYPE(105),
    EIT_EXPIRED(106),
    EIT_HEADER_PARAM_NOT_FOUND(107),
    EIT_HEADER_PARAM_WRONG_TYPE(108),
    EIT_HEADER_PARAM_WRONG_VALUE(109),
    EIT_KEY_DELETED(110),
    EIT_KEY_DISABLED(111),
    EIT_KEY_MALFORMED(112),
    EIT_KEY_NOT_FOUND(113),
    EIT_MALFORMED_BASE64URL(114),
    EIT_MALFORMED_JSON(115),
    EIT_NONCE_NOT_FOUND(116),
    EIT_NOT_BEFORE(117),
    EIT_PROVIDER_NOT_BOUND_TO_APP(118),
    EIT_PROVIDER_NOT_FOUND(119),
    EIT_SIGNATURE_VERIFICATION_FAILED(120),
    EIT_USER_BLACKLISTED(121),
    EIT_WRONG_JWS_PART_COUNT(122),
    HTTP_HEADER_NOT_FOUND(123),
    NONCE_LIMIT(124),
    SESSION_NOT_FOUND(125),
    DEVICE_ID_REQUIRED(126),
    HTTP_HEADER_MALFORMED(127),
    APP_DELETED(128),
    APP_DISABLED(129),
    APP_SUSPENDED(130),

    //AuthError specific
    IDENTITY_DOES_NOT_EXIST(131),
    ENTITY_ALREADY_EXISTS(132),
    REQUIRED_FIELD_EMPTY(133),
    MISSING_ACCEPT_HEADER(134),
    UNABLE_TO_DESERIALIZE_BODY(135),
    /**
     * The lone semicolon ends the constant list, so a constant can be appended above it without
     * editing the preceding line's comma.
     */
    ;

    /**
     * Set once by the constructor and never changed afterwards; read through getCode.
     */
    private int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Only the seven listed auth error values map. Any other value gives null, so callers must
     * handle a null result. A null argument throws NullPointerException at the switch. Of the
     * mappers here, only this one yields codes 131–135.
     */
    public static ErrorCode fromAuthError(com.calroto.protocol.error.ErrorCode errorCode) {
        ErrorCode code;

        switch (errorCode) {
            case AT_UNSPECIFIED_ERROR:
                code = UNSPECIFIED_ERROR;
                break;

            case AT_IDENTITY_DOES_NOT_EXIST:
                code = IDENTITY_DOES_NOT_EXIST;
                break;

            case AT_ENTITY_ALREADY_EXISTS:
                code = ENTITY_ALREADY_EXISTS;
                break;

            case AT_REQUIRED_FIELD_EMPTY:
                code = REQUIRED_FIELD_EMPTY;
                break;

            case AT_MISSING_ACCEPT_HEADER:
                code = MISSING_ACCEPT_HEADER;
                break;

            case AT_UNABLE_TO_DESERIALIZE_BODY:
                code = UNABLE_TO_DESERIALIZE_BODY;
                break;

            case AT_SERVICE_UNAVAILABLE:
                code = SERVICE_UNAVAILABLE;
                break;

            default:
                code = null;
        }

        return code;
    }

    /**
     * Only the four general policy errors map, to codes 1 to 4, and any other value gives null. As
     * with fromAuthError, a null argument throws NullPointerException, because switching on a null
     * enum reference does.
     */
    public static ErrorCode fromPolicyError(PolicyErrorCode errorCode) {
        ErrorCode code;

        switch (errorCode) {
            case POLICY_UNSPECIFIED_ERROR:
                code = UNSPECIFIED_ERROR;
                break;

            case POLICY_REQUEST_TIMEOUT:
                code = REQUEST_TIMEOUT;
                break;

            case POLICY_INTERNAL_SERVER_ERROR:
                code = INTERNAL_SERVER_ERROR;
                break;

            case POLICY_SERVICE_UNAVAILABLE:
                code = SERVICE_UNAVAILABLE;
                break;

            default:
                code = null;
        }

        return code;
    }

    /**
     * Unlike the other two mappers, this one checks for a null argument and returns null instead
     * of throwing.
     */
    public static ErrorCode fromServerError(ServerErrorCode errorCode) {

        ErrorCode result = null;

        if (errorCode != null) {

            // Case labels name ServerErrorCode constants, while the assignments name this enum's
            // constants of the same spelling, so each label maps to its namesake. The switch has
            // no default, so any constant not listed leaves result null.
            switch (errorCode) {

                case UNSPECIFIED_ERROR:
                    result = UNSPECIFIED_ERROR;
                    break;

                case REQUEST_TIMEOUT:
                    result = REQUEST_TIMEOUT;
                    break;

                case INTERNAL_SERVER_ERROR:
                    result = INTERNAL_SERVER_ERROR;
                    break;

                case SERVICE_UNAVAILABLE:
                    result = SERVICE_UNAVAILABLE;
                    break;

                case EVENT_NOT_FOUND:
                    result = EVENT_NOT_FOUND;
                    break;

                case MEMBER_ID_REQUIRED:
                    result = MEMBER_ID_REQUIRED;
                    break;

                case MEMBER_NOT_FOUND:
                    result = MEMBER_NOT_FOUND;
                    break;

                case STREAM_DELETED:
                    result = STREAM_DELETED;
                    break;

                case STREAM_NOT_FOUND:
                    result = STREAM_NOT_FOUND;
                    break;

                case STREAM_SEQ_CONTENTION:
                    result = STREAM_SEQ_CONTENTION;
                    break;

                case TARGET_SEQ_REQUIRED:
                    result = TARGET_SEQ_REQUIRED;
                    break;

                case UNAUTHORIZED:
                    result = UNAUTHORIZED;
                    break;

                case USER_NOT_FOUND:
                    result = USER_NOT_FOUND;
                    break;

                case EVENT_DELETED:
                    result = EVENT_DELETED;
                    break;

                case CONFLICT:
                    result = CONFLICT;
                    break;

                case USER_BLOCKED:
                    result = USER_BLOCKED;
                    break;

                // The EIT block that follows maps all nineteen constants, codes 104 to 122, one to
                // one.
                case APP_ID_MALFORMED:
                    result = APP_ID_MALFORMED;
                    break;

                case APP_NOT_FOUND:
                    result = APP_NOT_FOUND;
                    break;

                case DEVICE_ID_MALFORMED:
                    result = DEVICE_ID_MALFORMED;
                    break;

                case DEVICE_NOT_FOUND:
                    result = DEVICE_NOT_FOUND;
                    break;

                case EIT_CLAIM_NOT_FOUND:
                    result = EIT_CLAIM_NOT_FOUND;
                    break;

                case EIT_CLAIM_WRONG_TYPE:
                    result = EIT_CLAIM_WRONG_TYPE;
                    break;

                case EIT_EXPIRED:
                    result = EIT_EXPIRED;
                    break;

                case EIT_HEADER_PARAM_NOT_FOUND:
                    result = EIT_HEADER_PARAM_NOT_FOUND;
                    break;

                case EIT_HEADER_PARAM_WRONG_TYPE:
                    result = EIT_HEADER_PARAM_WRONG_TYPE;
                    break;

                case EIT_HEADER_PARAM_WRONG_VALUE:
                    result = EIT_HEADER_PARAM_WRONG_VALUE;
                    break;

                case EIT_KEY_DELETED:
                    result = EIT_KEY_DELETED;
                    break;

                case EIT_KEY_DISABLED:
                    result = EIT_KEY_DISABLED;
                    break;

                case EIT_KEY_MALFORMED:
                    result = EIT_KEY_MALFORMED;
                    break;

                case EIT_KEY_NOT_FOUND:
                    result = EIT_KEY_NOT_FOUND;
                    break;

                case EIT_MALFORMED_BASE64URL:
                    result = EIT_MALFORMED_BASE64URL;
                    break;

                case EIT_MALFORMED_JSON:
                    result = EIT_MALFORMED_JSON;
                    break;

                case EIT_NONCE_NOT_FOUND:
                    result = EIT_NONCE_NOT_FOUND;
                    break;

                case EIT_NOT_BEFORE:
                    result = EIT_NOT_BEFORE;
                    break;

                case EIT_PROVIDER_NOT_BOUND_TO_APP:
                    result = EIT_PROVIDER_NOT_BOUND_TO_APP;
                    break;

                case EIT_PROVIDER_NOT_FOUND:
                    result = EIT_PROVIDER_NOT_FOUND;
                    break;

                case EIT_SIGNATURE_VERIFICATION_FAILED:
                    result = EIT_SIGNATURE_VERIFICATION_FAILED;
                    break;

                case EIT_USER_BLACKLISTED:
                    result = EIT_USER_BLACKLISTED;
                    break;

                case EIT_WRONG_JWS_PART_COUNT:
                    result = EIT_WRONG_JWS_PART_COUNT;
                    break;

                case HTTP_HEADER_NOT_FOUND:
                    result = HTTP_HEADER_NOT_FOUND;
                    break;

                case SESSION_NOT_FOUND:
                    result = SESSION_NOT_FOUND;
                    break;

                case DEVICE_ID_REQUIRED:
                    result = DEVICE_ID_REQUIRED;
                    break;

                case HTTP_HEADER_MALFORMED:
                    result = HTTP_HEADER_MALFORMED;
                    break;

                case APP_DELETED:
                    result = APP_DELETED;
                    break;

                case APP_DISABLED:
                    result = APP_DISABLED;
                    break;

                case APP_SUSPENDED:
                    result = APP_SUSPENDED;
                    break;

                // These three are listed out of numeric order, which has no effect because each
                // case breaks.
                case CLIENT_ID_REQUIRED:
                    result = CLIENT_ID_REQUIRED;
                    break;

                case CONTENT_NOT_FOUND:
                    result = CONTENT_NOT_FOUND;
                    break;

                case INVALID_CONTENT:
                    result = INVALID_CONTENT;
                    break;

                // no own code here; reported as CLIENT_ID_REQUIRED
                case CLIENT_ID_MALFORMED:
                    result = CLIENT_ID_REQUIRED;
                    break;
            }

        }

        // Null for a null input or an unlisted constant. This method never returns
        // VERSION_INCORRECT, VERSION_REQUIRED, NONCE_LIMIT or codes 131 to 135, since no case
        // produces them.
        return result;
    }

    /**
     * Returns the hand-assigned number, for example 19 for VERSION_INCORRECT, not the constant's
     * position in the enum.
     */
    public int getCode() {
        return code;
    }

}
