package com.calroto.atlas;

/**
 * Told by the message composer after it sent a text message.
 */
public interface MessageSentListener {
    void messageSend();
}
