// Stand-in for the chat client core's conversation conflict (the core is not served).
package com.calroto.sdk.exceptions;

import com.calroto.sdk.messaging.Conversation;

/** Thrown when a distinct conversation with the same participants already exists. */
public class LayerConversationException extends LayerException {
    private final Conversation conversation;

    public LayerConversationException(String message, Conversation conversation) {
        super(message);
        this.conversation = conversation;
    }

    /** The existing distinct conversation. */
    public Conversation getConversation() {
        return conversation;
    }
}
