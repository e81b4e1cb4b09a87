package com.calroto.protocol.error;

/**
 * Details that come with an error reply.
 */
public class ErrorInfo {

    public ErrorInfo(ErrorInfo other) {
    }
}
