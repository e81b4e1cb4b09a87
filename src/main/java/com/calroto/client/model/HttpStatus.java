/*
 * Maps HTTP status codes onto constants, and also covers transport and parsing failures that have
 * no status of their own. Each constant carries a result category telling callers whether the
 * result is a success, recoverable on the client or server side, or unrecoverable.
 * CONNECTION_ERROR, MISMATCH_ERROR, SSL_PINNING_ERROR, INVALID_RESPONSE and PROTOCOL_ERROR are
 * never returned by fromStatusCode.
 */
package com.calroto.client.model;

public enum HttpStatus {
    OK(ResultCategory.SUCCESS),
    CREATED(ResultCategory.SUCCESS),
    NO_CONTENT(ResultCategory.SUCCESS),
    PARTIAL(ResultCategory.SUCCESS),
    UNEXPECTED_2xx(ResultCategory.SUCCESS),

    ENHANCE_YOUR_CALM(ResultCategory.RECOVERABLE_CLIENT),
    CONNECTION_ERROR(ResultCategory.RECOVERABLE_CLIENT),
    MISMATCH_ERROR(ResultCategory.RECOVERABLE_CLIENT),

    SERVER_ERROR(ResultCategory.RECOVERABLE_SERVER),
    UNEXPECTED_5xx(ResultCategory.RECOVERABLE_SERVER),
    SERVICE_UNAVAILABLE(ResultCategory.RECOVERABLE_SERVER),

    UNEXPECTED_1xx(ResultCategory.UNRECOVERABLE_UNSPECIFIED),
    UNEXPECTED_3xx(ResultCategory.UNRECOVERABLE_UNSPECIFIED),
    INVALID_REQUEST(ResultCategory.UNRECOVERABLE_SPECIFIED),
    UNAUTHORIZED(ResultCategory.UNRECOVERABLE_SPECIFIED),
    FORBIDDEN(ResultCategory.UNRECOVERABLE_SPECIFIED),
    NOT_FOUND(ResultCategory.UNRECOVERABLE_SPECIFIED),
    CONFLICT(ResultCategory.UNRECOVERABLE_SPECIFIED),
    UNEXPECTED_4xx(ResultCategory.UNRECOVERABLE_UNSPECIFIED),
    SSL_PINNING_ERROR(ResultCategory.UNRECOVERABLE_UNSPECIFIED),
    UNKNOWN(ResultCategory.UNRECOVERABLE_UNSPECIFIED),

    INVALID_RESPONSE(ResultCategory.UNRECOVERABLE_SPECIFIED),
    PROTOCOL_ERROR(ResultCategory.UNRECOVERABLE_SPECIFIED);

    public enum ResultCategory {
        SUCCESS, RECOVERABLE_CLIENT, RECOVERABLE_SERVER, UNRECOVERABLE_SPECIFIED, UNRECOVERABLE_UNSPECIFIED
    }

    /**
     * Package-private and set once per constant. Several constants share a category; for example,
     * both 500 and 503 map to RECOVERABLE_SERVER.
     */
    ResultCategory category;

    HttpStatus(ResultCategory category) {
        this.category = category;
    }

    public static HttpStatus fromStatusCode(int statusCode) {
        switch (statusCode) {
            case 200:
                return OK;

            case 201:
                return CREATED;

            case 204:
                return NO_CONTENT;

            case 206:
                return PARTIAL;

            case 400:
                return INVALID_REQUEST;

            case 401:
                return UNAUTHORIZED;

            case 403:
                return FORBIDDEN;

            case 404:
                return NOT_FOUND;

            case 409:
                return CONFLICT;

            // 420 is the only 4xx code treated as recoverable; unnamed 4xx codes become
            // UNEXPECTED_4xx.
            case 420:
                return ENHANCE_YOUR_CALM;

            case 500:
                return SERVER_ERROR;

            case 503:
                return SERVICE_UNAVAILABLE;

            // Codes without a case fall into the bucket for their hundred: 302 gives
            // UNEXPECTED_3xx, and 502 gives UNEXPECTED_5xx because only 500 and 503 are named.
            default:
                // Anything below 100, including negative values, and anything from 600 up is
                // UNKNOWN.
                if (statusCode < 100) {
                    return UNKNOWN;
                } else if (statusCode < 200) {
                    return UNEXPECTED_1xx;
                } else if (statusCode < 300) {
                    return UNEXPECTED_2xx;
                } else if (statusCode < 400) {
                    return UNEXPECTED_3xx;
                } else if (statusCode < 500) {
                    return UNEXPECTED_4xx;
                } else if (statusCode < 600) {
                    return UNEXPECTED_5xx;
                } else {
                    return UNKNOWN;
                }
        }
    }
}
