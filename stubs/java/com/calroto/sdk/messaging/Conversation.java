// Stand-in for the chat client core's conversation (the core is not served).
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.query.Queryable;

import java.util.HashSet;
import java.util.Set;

/** One client's view of a conversation kept by the chat service. */
public class Conversation extends LayerObject {
    public enum Property implements Queryable {PARTICIPANTS, HAS_UNREAD_MESSAGES, CREATED_AT, LAST_MESSAGE_SENT_AT}

    final ChatService.Session session;
    final ChatService.ConversationData data;

    Conversation(ChatService.Session session, ChatService.ConversationData data) {
        this.session = session;
        this.data = data;
    }

    @Override
    public Type getType() {
        return Type.CONVERSATION;
    }

    @Override
    public Uri getId() {
        return data.id;
    }

    /** A new set on every call: changing it does not change the conversation. */
    public Set<Identity> getParticipants() {
        return new HashSet<>(session.service.participants(data));
    }

    public void addParticipantsByIds(Set<String> userIds) {
        session.service.addParticipants(session, data, userIds);
    }

    /** A copy of the metadata. */
    public Metadata getMetadata() {
        return session.service.metadata(data);
    }

    /** Merges the given values into the metadata, or replaces it when merge is false. */
    public void putMetadata(Metadata metadata, boolean merge) {
        session.service.putMetadata(session, data, metadata, merge, null, null);
    }

    public void putMetadataAtKeyPath(String keyPath, String value) {
        session.service.putMetadata(session, data, null, true, keyPath, value);
    }

    public Message getLastMessage() {
        return session.service.lastMessage(session, data);
    }

    public void send(Message message) {
        session.service.send(session, data, message.data);
    }

    public void send(LayerTypingIndicatorListener.TypingIndicator indicator) {
        session.service.sendTyping(session, data, indicator);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Conversation && ((Conversation) o).data == data;
    }

    @Override
    public int hashCode() {
        return data.id.hashCode();
    }

    @Override
    public String toString() {
        return data.id.toString();
    }
}
