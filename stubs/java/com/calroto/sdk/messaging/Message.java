// Stand-in for the chat client core's message (the core is not served).
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.query.Queryable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One client's view of a message: its parts, sender, and each participant's read state. */
public class Message extends LayerObject {
    public enum RecipientStatus {PENDING, SENT, DELIVERED, READ}

    public enum Property implements Queryable {CONVERSATION, POSITION}

    final ChatService.Session session;
    final ChatService.MessageData data;

    Message(ChatService.Session session, ChatService.MessageData data) {
        this.session = session;
        this.data = data;
    }

    @Override
    public Type getType() {
        return Type.MESSAGE;
    }

    /** Null until the message is sent. */
    @Override
    public Uri getId() {
        return data.id;
    }

    /** Null until the message is sent. */
    public Conversation getConversation() {
        return data.conversation == null ? null : session.service.conversationView(session, data.conversation);
    }

    public List<MessagePart> getMessageParts() {
        return Collections.unmodifiableList(data.parts);
    }

    public Identity getSender() {
        return session.service.identity(data.senderId);
    }

    public Map<Identity, RecipientStatus> getRecipientStatus() {
        return session.service.recipientStatus(data);
    }

    /** Marks the message read by the authenticated user. */
    public void markAsRead() {
        session.service.markAsRead(session, data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Message && ((Message) o).data == data;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(data);
    }
}
