// Stand-in for the chat client core's conversation options (the core is not served).
package com.calroto.sdk.messaging;

/** Options of a new conversation. */
public class ConversationOptions {
    boolean distinct = true;

    /** A distinct conversation is the only distinct one between its participants. */
    public ConversationOptions distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }
}
