/*
 * Checked exception that carries a retry category, an HTTP status and an optional error code along
 * with the usual message and cause; every shorter constructor delegates to the five-argument one
 * with a null error code.
 */
package com.calroto.client.model;

public class LayerException2 extends Exception {
    final RetryStrategy category;
    final HttpStatus reason;
    final ErrorCode details;


    public LayerException2(RetryStrategy category, HttpStatus reason, ErrorCode details, String message, Throwable cause) {
        super(message, cause);
        this.category = category;
        this.reason = reason;
        this.details = details;
    }

    public LayerException2(RetryStrategy category, HttpStatus reason, String message) {
        this(category, reason, null, message, null);
    }

    public LayerException2(RetryStrategy category, HttpStatus reason, String message, Throwable cause) {
        this(category, reason, null, message, cause);
    }

    public LayerException2(RetryStrategy category, HttpStatus reason, Throwable cause) {
        // Uses the status's text as the message, so reason must be non-null here.
        this(category, reason, null, reason.toString(), cause);
    }

    public RetryStrategy getCategory() {
        return category;
    }

    public HttpStatus getReason() {
        return reason;
    }

    /**
     * Null unless the five-argument constructor was given a code.
     */
    public ErrorCode getDetails() {
        return details;
    }
}
