/*
 * Holds the context, client and target conversation that subclasses send with. init and
 * setConversation must run before send can deliver anything. send hands the message to the
 * conversation, or logs and returns false when none is set.
 */
package com.calroto.atlas.messagetypes;

import android.content.Context;

import com.calroto.atlas.util.Log;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

/**
 * Sends messages of one kind into the conversation it is set to.
 */
public abstract class MessageSender {
    private Context context;
    private LayerClient layerClient;
    private Conversation conversation;

    public void init(Context context, LayerClient layerClient) {
        this.context = context;
        this.layerClient = layerClient;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    protected Context getContext() {
        return context;
    }

    protected LayerClient getLayerClient() {
        return layerClient;
    }

    protected Conversation getConversation() {
        return conversation;
    }

    /** Sends the message into the conversation; false when no conversation is set. */
    protected boolean send(Message message) {
        Conversation target = getConversation();
        // Without a conversation the message is dropped, not queued, and the caller only sees
        // false.
        if (target == null) {
            if (Log.isLoggable(android.util.Log.ERROR)) Log.e("No conversation to send to");
            return false;
        }
        target.send(message);
        return true;
    }
}
