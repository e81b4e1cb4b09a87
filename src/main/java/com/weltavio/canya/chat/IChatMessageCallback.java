package com.weltavio.canya.chat;

/**
 * MessageListActivity implements this and only logs the participant count.
 */
public interface IChatMessageCallback {

    /**
     * Notifies when a new message is been send or received
     *
     * @param message can be new or unread
     */
    void notifyChatNewMessage(com.calroto.sdk.messaging.Message message);
}
