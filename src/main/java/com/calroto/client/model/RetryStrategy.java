/*
 * Chooses how a failed request may be retried, based on its error code and whether the client is
 * certified.
 */
package com.calroto.client.model;

public enum RetryStrategy {
    RETRYABLE_RECERTIFIABLE,
    RETRYABLE_CHALLENGE,
    RETRYABLE_RIGHT_NOW,
    RETRYABLE_LATER,
    UNRECOVERABLE;

    public static RetryStrategy forErrorCode(ErrorCode errorCode, boolean isCertified) {
        // A certified client gets RETRYABLE_CHALLENGE before the switch runs, so errorCode may be
        // null then; otherwise a null errorCode throws NullPointerException.
        if (isCertified) return RETRYABLE_CHALLENGE;

        switch (errorCode) {
            case APP_NOT_FOUND:
            case APP_DELETED:
            case APP_DISABLED:
            case APP_ID_MALFORMED:
            case APP_SUSPENDED:
            case UNAUTHORIZED:
            case HTTP_HEADER_NOT_FOUND:
            case NONCE_LIMIT:
            case HTTP_HEADER_MALFORMED:
            case USER_NOT_FOUND:
                return UNRECOVERABLE;

            case DEVICE_NOT_FOUND:
            case DEVICE_ID_REQUIRED:
            case DEVICE_ID_MALFORMED:
            case EIT_NONCE_NOT_FOUND:
            case EIT_NOT_BEFORE:
            case EIT_EXPIRED:
                return RETRYABLE_RECERTIFIABLE;

            case SERVICE_UNAVAILABLE:
            case STREAM_SEQ_CONTENTION:
            case INTERNAL_SERVER_ERROR:
            case REQUEST_TIMEOUT:
                return RETRYABLE_RIGHT_NOW;

            // Unlisted codes, for example CONFLICT, are UNRECOVERABLE; this method never returns
            // RETRYABLE_LATER.
            default:
                return UNRECOVERABLE;
        }
    }
}
