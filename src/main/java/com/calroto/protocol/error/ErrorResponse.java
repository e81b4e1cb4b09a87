package com.calroto.protocol.error;

/**
 * An error reply: the error and its details.
 */
public class ErrorResponse {

    public LayerError error;
    public ErrorInfo errorInfo;

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
