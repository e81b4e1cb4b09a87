package com.weltavio.canya.chat;

/**
 * Unlike IChatMessageCallback, only the message id is passed.
 */
public interface IMessageCallback {

    /**
     * Notifies when a new message is been received
     *
     * @param messageId can be new or unread
     */
    void notifyNewMessage(String messageId);
}
