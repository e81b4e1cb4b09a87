// Stand-in for the chat service the chat client core talks to (neither is served): one in-memory
// store per app id, shared by every LayerClient of the process, with the service's platform API
// (what an app's own server changes directly) and the identity providers the apps set up with it.
package com.calroto.sdk.messaging;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.exceptions.LayerConversationException;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.SortDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * The chat service: users' identities, conversations with participants and metadata, messages
 * with parts and read states. Each change is announced to the clients of the participants it
 * concerns; each sent message's push payload is handed to the other participants' push devices
 * as a {@code com.calroto.sdk.PUSH} broadcast.
 */
public final class ChatService {
    /** Action of the push broadcast. */
    public static final String PUSH_ACTION = "com.calroto.sdk.PUSH";

    /**
     * The service's parts that callers outside the chat clients reach, registered in the
     * process's platform MBean server (so that a caller in another class loader of the process,
     * such as the stand-in server, reaches them with JDK types only), each under
     * {@code com.calroto.sdk:type=<type>,app=<the app's uuid, quoted>}:
     * type=ChatService is this service's {@link PlatformApi}; type=IdentityProvider is registered
     * by the app's identity provider (its server) with one operation
     * {@code String verify(String identityToken)}, which gives the token's claims (JSON) when the
     * provider signed it and it has not expired, else null: the provider's key as the app set it
     * up with the chat service.
     */
    public static final String DOMAIN = "com.calroto.sdk";

    /** The platform API: what the app's own server changes directly, without a chat client. */
    public interface PlatformApi {
        /**
         * Adds the users to the conversation layer:///conversations/&lt;conversationUuid&gt;.
         * False when there is no such conversation; refused (IllegalStateException) when the
         * conversation is distinct and another distinct one has those participants.
         */
        boolean addParticipants(String conversationUuid, String[] userIds);

        /** Sets a user's display name and avatar; null leaves one as it is. */
        void setIdentity(String userId, String displayName, String avatarUrl);
    }

    private static final Map<String, ChatService> services = new HashMap<>();

    /** The app's uuid: the last part of its id (layer:///apps/&lt;stage&gt;/&lt;uuid&gt;). */
    private final String appUuid;
    private final Map<String, Identity> identities = new HashMap<>();
    private final Map<String, ConversationData> conversations = new LinkedHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long clock;

    public static synchronized ChatService forApp(String appId) {
        ChatService service = services.get(appId);
        if (service == null) {
            service = new ChatService(appId.substring(appId.lastIndexOf('/') + 1));
            services.put(appId, service);
            service.registerPlatformApi();
        }
        return service;
    }

    private ChatService(String appUuid) {
        this.appUuid = appUuid;
    }

    private static ObjectName name(String type, String appUuid) {
        try {
            return new ObjectName(DOMAIN + ":type=" + type + ",app=" + ObjectName.quote(appUuid));
        } catch (JMException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Registers this service's platform API, in place of one an earlier class loader registered. */
    private void registerPlatformApi() {
        PlatformApi api = new PlatformApi() {
            @Override
            public boolean addParticipants(String conversationUuid, String[] userIds) {
                ConversationData data;
                synchronized (ChatService.this) {
                    data = conversations.get("layer:///conversations/" + conversationUuid);
                }
                if (data == null) return false;
                if (ChatService.this.addParticipants(data, java.util.Arrays.asList(userIds)) != null) {
                    throw new IllegalStateException("A distinct conversation with these participants exists");
                }
                return true;
            }

            @Override
            public void setIdentity(String userId, String displayName, String avatarUrl) {
                Identity identity = identity(userId);
                if (displayName != null) identity.displayName = displayName;
                if (avatarUrl != null) identity.avatarImageUrl = avatarUrl;
            }
        };
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = name("ChatService", appUuid);
        try {
            if (server.isRegistered(name)) server.unregisterMBean(name);
            server.registerMBean(new StandardMBean(api, PlatformApi.class), name);
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    public Session openSession(LayerClient client, Context context, boolean pushDevice) {
        Session session = new Session(this, client, context.getApplicationContext(), pushDevice);
        sessions.add(session);
        return session;
    }

    /** The one identity object of a user id. */
    public synchronized Identity identity(String userId) {
        if (userId == null) return null;
        Identity identity = identities.get(userId);
        if (identity == null) {
            identity = new Identity(userId);
            identities.put(userId, identity);
        }
        return identity;
    }

    private synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    // ---- conversations -------------------------------------------------------------------------

    static final class ConversationData {
        final Uri id = Uri.parse("layer:///conversations/" + UUID.randomUUID());
        final boolean distinct;
        final long createdAt;
        final Set<String> participants = new LinkedHashSet<>();
        Metadata metadata = new Metadata();
        final List<MessageData> messages = new ArrayList<>();

        ConversationData(boolean distinct, long createdAt) {
            this.distinct = distinct;
            this.createdAt = createdAt;
        }
    }

    static final class MessageData {
        final String senderId;
        final List<MessagePart> parts;
        final PushNotificationPayload push;
        Uri id;
        ConversationData conversation;
        long position;
        long sentAt;
        final Map<String, Message.RecipientStatus> status = new LinkedHashMap<>();

        MessageData(String senderId, List<MessagePart> parts, PushNotificationPayload push) {
            this.senderId = senderId;
            this.parts = parts;
            this.push = push;
        }
    }

    synchronized Set<Identity> participants(ConversationData data) {
        Set<Identity> result = new LinkedHashSet<>();
        for (String userId : data.participants) result.add(identity(userId));
        return result;
    }

    synchronized Metadata metadata(ConversationData data) {
        return data.metadata.copy();
    }

    private ConversationData distinctWith(Set<String> participants, ConversationData except) {
        for (ConversationData c : conversations.values()) {
            if (c != except && c.distinct && c.participants.equals(participants)) return c;
        }
        return null;
    }

    Conversation newConversation(Session session, ConversationOptions options, String... userIds) {
        String me = session.requireUser();
        Set<String> participants = new LinkedHashSet<>();
        participants.add(me);
        Collections.addAll(participants, userIds);
        ConversationData data;
        synchronized (this) {
            if (options.distinct) {
                ConversationData existing = distinctWith(participants, null);
                if (existing != null) {
                    throw new LayerConversationException("A distinct conversation with these participants exists",
                            conversationView(session, existing));
                }
            }
            data = new ConversationData(options.distinct, now());
            data.participants.addAll(participants);
            conversations.put(data.id.toString(), data);
        }
        announceConversation(data, LayerChange.Type.INSERT, null, null, null);
        return conversationView(session, data);
    }

    Conversation conversation(Session session, Uri id) {
        String me = session.requireUser();
        ConversationData data;
        synchronized (this) {
            data = id == null ? null : conversations.get(id.toString());
            if (data == null || !data.participants.contains(me)) return null;
        }
        return conversationView(session, data);
    }

    void addParticipants(Session session, ConversationData data, Set<String> userIds) {
        session.requireUser();
        ConversationData existing = addParticipants(data, userIds);
        if (existing != null) {
            throw new LayerConversationException("A distinct conversation with these participants exists",
                    conversationView(session, existing));
        }
    }

    /**
     * Adds the users to the conversation, or, when it is distinct and another distinct one has
     * the participants it would have, gives that one and changes nothing.
     */
    private ConversationData addParticipants(ConversationData data, Collection<String> userIds) {
        Set<Identity> before;
        synchronized (this) {
            Set<String> after = new LinkedHashSet<>(data.participants);
            after.addAll(userIds);
            if (after.equals(data.participants)) return null;
            if (data.distinct) {
                ConversationData existing = distinctWith(after, data);
                if (existing != null) return existing;
            }
            before = participants(data);
            data.participants.addAll(userIds);
        }
        announceConversation(data, LayerChange.Type.UPDATE, "participants", before, participants(data));
        return null;
    }

    void putMetadata(Session session, ConversationData data, Metadata values, boolean merge, String keyPath, String value) {
        session.requireUser();
        Metadata before;
        Metadata after;
        synchronized (this) {
            before = data.metadata.copy();
            if (keyPath != null) {
                data.metadata.putAtKeyPath(keyPath, value);
            } else if (merge) {
                data.metadata.merge(values);
            } else {
                data.metadata = values.copy();
            }
            after = data.metadata.copy();
        }
        if (!after.equals(before)) announceConversation(data, LayerChange.Type.UPDATE, "metadata", before, after);
    }

    Message lastMessage(Session session, ConversationData data) {
        MessageData last;
        synchronized (this) {
            last = data.messages.isEmpty() ? null : data.messages.get(data.messages.size() - 1);
        }
        return last == null ? null : messageView(session, last);
    }

    // ---- messages ------------------------------------------------------------------------------

    MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePart(mimeType, data);
    }

    Message newMessage(Session session, MessageOptions options, MessagePart... parts) {
        String me = session.requireUser();
        List<MessagePart> list = new ArrayList<>();
        Collections.addAll(list, parts);
        MessageData data = new MessageData(me, list, options == null ? null : options.pushPayload);
        return messageView(session, data);
    }

    void send(Session session, ConversationData conversation, MessageData message) {
        String me = session.requireUser();
        Message before;
        synchronized (this) {
            if (message.conversation != null) throw new LayerException("The message was sent already");
            if (!me.equals(message.senderId) || !conversation.participants.contains(me)) {
                throw new LayerException("Only a participant can send its own message");
            }
            before = lastMessage(session, conversation);
            message.id = Uri.parse("layer:///messages/" + UUID.randomUUID());
            for (int i = 0; i < message.parts.size(); i++) {
                message.parts.get(i).id = Uri.parse(message.id + "/parts/" + i);
            }
            message.conversation = conversation;
            message.position = conversation.messages.size();
            message.sentAt = now();
            for (String userId : conversation.participants) {
                message.status.put(userId, userId.equals(me) ? Message.RecipientStatus.READ
                        : connected(userId) ? Message.RecipientStatus.DELIVERED : Message.RecipientStatus.SENT);
            }
            conversation.messages.add(message);
        }
        for (Session s : participantSessions(conversation)) {
            List<LayerChange> changes = new ArrayList<>();
            Message view = messageView(s, message);
            changes.add(new LayerChange(LayerChange.Type.INSERT, view, null, null, null));
            Conversation conversationView = conversationView(s, conversation);
            Message old = before == null ? null : messageView(s, before.data);
            changes.add(new LayerChange(LayerChange.Type.UPDATE, conversationView, "lastMessage", old, view));
            s.dispatch(changes);
        }
        if (message.push != null) push(conversation, message);
    }

    private void push(ConversationData conversation, MessageData message) {
        for (Session s : sessions) {
            if (!s.pushDevice || s.userId == null || s.userId.equals(message.senderId)
                    || !conversation.participants.contains(s.userId)) continue;
            Bundle extras = new Bundle();
            message.push.toExtras(extras);
            extras.putParcelable("layer-conversation-id", conversation.id);
            extras.putParcelable("layer-message-id", message.id);
            Intent intent = new Intent(PUSH_ACTION).setPackage(s.context.getPackageName()).putExtras(extras);
            s.context.sendBroadcast(intent);
        }
    }

    private synchronized boolean connected(String userId) {
        for (Session s : sessions) {
            if (userId.equals(s.userId) && s.connected) return true;
        }
        return false;
    }

    synchronized Map<Identity, Message.RecipientStatus> recipientStatus(MessageData data) {
        Map<Identity, Message.RecipientStatus> result = new HashMap<>();
        for (Map.Entry<String, Message.RecipientStatus> e : data.status.entrySet()) {
            result.put(identity(e.getKey()), e.getValue());
        }
        return result;
    }

    void markAsRead(Session session, MessageData data) {
        String me = session.requireUser();
        Map<Identity, Message.RecipientStatus> before;
        synchronized (this) {
            if (data.conversation == null || data.status.get(me) == Message.RecipientStatus.READ
                    || !data.status.containsKey(me)) return;
            before = recipientStatus(data);
            data.status.put(me, Message.RecipientStatus.READ);
        }
        Map<Identity, Message.RecipientStatus> after = recipientStatus(data);
        for (Session s : participantSessions(data.conversation)) {
            s.dispatch(Collections.singletonList(
                    new LayerChange(LayerChange.Type.UPDATE, messageView(s, data), "recipientStatus", before, after)));
        }
    }

    void sendTyping(Session session, ConversationData conversation, final LayerTypingIndicatorListener.TypingIndicator indicator) {
        final Identity me = identity(session.requireUser());
        for (final Session s : participantSessions(conversation)) {
            if (me.getUserId().equals(s.userId)) continue;
            final Conversation view = conversationView(s, conversation);
            for (final LayerTypingIndicatorListener listener : s.typingListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTypingIndicator(s.client, view, me, indicator);
                    }
                });
            }
        }
    }

    // ---- queries -------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    <T> List<T> executeQuery(Session session, Query<T> query, Query.ResultType resultType) {
        // A client not (yet) authenticated has no conversations of its own: the query finds none.
        String me = session.getUserId();
        if (me == null) return new ArrayList<>();
        List<Object> found = new ArrayList<>();
        synchronized (this) {
            for (ConversationData c : conversations.values()) {
                if (!c.participants.contains(me)) continue;
                if (query.getQueryClass() == Conversation.class) {
                    found.add(c);
                } else if (query.getQueryClass() == Message.class) {
                    found.addAll(c.messages);
                }
            }
            Predicate predicate = query.getPredicate();
            if (predicate != null) {
                List<Object> matching = new ArrayList<>();
                for (Object o : found) {
                    boolean equal = matches(me, o, predicate.getProperty(), predicate.getValue());
                    if (equal == (predicate.getOperator() == Predicate.Operator.EQUAL_TO)) matching.add(o);
                }
                found = matching;
            }
            final SortDescriptor sort = query.getSortDescriptor();
            if (sort != null) {
                final String user = me;
                Collections.sort(found, new Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        int order = Long.compare(sortKey(user, a, sort.getProperty()), sortKey(user, b, sort.getProperty()));
                        return sort.getOrder() == SortDescriptor.Order.DESCENDING ? -order : order;
                    }
                });
            }
        }
        List<Object> result = new ArrayList<>();
        for (Object o : found) {
            Object view = o instanceof ConversationData ? conversationView(session, (ConversationData) o)
                    : messageView(session, (MessageData) o);
            result.add(resultType == Query.ResultType.IDENTIFIERS ? ((LayerObject) view).getId() : view);
        }
        return (List<T>) result;
    }

    private boolean matches(String me, Object o, Queryable property, Object value) {
        if (property == Conversation.Property.PARTICIPANTS) {
            Set<String> participants = ((ConversationData) o).participants;
            if (value instanceof Collection) {
                Set<String> wanted = new LinkedHashSet<>();
                for (Object v : (Collection<?>) value) wanted.add(userId(v));
                return participants.equals(wanted);
            }
            return participants.contains(userId(value));
        }
        if (property == Conversation.Property.HAS_UNREAD_MESSAGES) {
            return Boolean.valueOf(hasUnread(me, (ConversationData) o)).equals(value);
        }
        if (property == Message.Property.CONVERSATION) {
            return value instanceof Conversation && ((MessageData) o).conversation == ((Conversation) value).data;
        }
        long expected = value instanceof java.util.Date ? ((java.util.Date) value).getTime() : ((Number) value).longValue();
        return sortKey(me, o, property) == expected;
    }

    private static String userId(Object value) {
        return value instanceof Identity ? ((Identity) value).getUserId() : String.valueOf(value);
    }

    private static boolean hasUnread(String me, ConversationData c) {
        for (MessageData m : c.messages) {
            if (m.status.containsKey(me) && m.status.get(me) != Message.RecipientStatus.READ) return true;
        }
        return false;
    }

    private static long sortKey(String me, Object o, Queryable property) {
        if (property == Conversation.Property.CREATED_AT) return ((ConversationData) o).createdAt;
        if (property == Conversation.Property.LAST_MESSAGE_SENT_AT) {
            ConversationData c = (ConversationData) o;
            return c.messages.isEmpty() ? c.createdAt : c.messages.get(c.messages.size() - 1).sentAt;
        }
        if (property == Conversation.Property.HAS_UNREAD_MESSAGES) return hasUnread(me, (ConversationData) o) ? 1 : 0;
        if (property == Message.Property.POSITION) return ((MessageData) o).position;
        throw new LayerException("Cannot sort by " + property);
    }

    // ---- views and change events ---------------------------------------------------------------

    Conversation conversationView(Session session, ConversationData data) {
        synchronized (session.conversations) {
            Conversation view = session.conversations.get(data);
            if (view == null) {
                view = new Conversation(session, data);
                session.conversations.put(data, view);
            }
            return view;
        }
    }

    Message messageView(Session session, MessageData data) {
        synchronized (session.messages) {
            Message view = session.messages.get(data);
            if (view == null) {
                view = new Message(session, data);
                session.messages.put(data, view);
            }
            return view;
        }
    }

    private List<Session> participantSessions(ConversationData conversation) {
        List<Session> result = new ArrayList<>();
        synchronized (this) {
            for (Session s : sessions) {
                if (s.userId != null && conversation.participants.contains(s.userId)) result.add(s);
            }
        }
        return result;
    }

    private void announceConversation(ConversationData data, LayerChange.Type type, String attribute, Object before, Object after) {
        for (Session s : participantSessions(data)) {
            s.dispatch(Collections.singletonList(new LayerChange(type, conversationView(s, data), attribute, before, after)));
        }
    }

    // ---- authentication ------------------------------------------------------------------------

    /**
     * Checks an identity token (a JWT: header.claims.signature, base64url) with the app's
     * identity provider (its signature and expiry, see {@link #DOMAIN}) and against the nonce
     * this session was challenged with, and gives its claims: the user id ("prn") and the
     * identity's "display_name" and "avatar_url" when it sets them.
     */
    private JSONObject verifyIdentityToken(String token, String nonce) {
        if (token == null || nonce == null) throw new LayerException("No authentication challenge to answer");
        if (token.split("\\.").length != 3) throw new LayerException("Malformed identity token");
        Object verified;
        try {
            verified = ManagementFactory.getPlatformMBeanServer().invoke(name("IdentityProvider", appUuid), "verify",
                    new Object[]{token}, new String[]{String.class.getName()});
        } catch (InstanceNotFoundException e) {
            throw new LayerException("No identity provider is set up for this app");
        } catch (MBeanException e) {
            throw new LayerException("The identity provider could not check the token: " + e.getTargetException());
        } catch (JMException e) {
            throw new LayerException("The identity provider could not check the token: " + e);
        }
        if (verified == null) throw new LayerException("Identity token not signed by the app's identity provider, or expired");
        try {
            JSONObject claims = new JSONObject((String) verified);
            if (!nonce.equals(claims.optString("nce"))) throw new LayerException("Identity token nonce mismatch");
            if (claims.has("exp") && claims.getLong("exp") * 1000 < System.currentTimeMillis()) {
                throw new LayerException("Identity token expired");
            }
            if (claims.optString("prn").isEmpty()) throw new LayerException("Identity token names no user");
            return claims;
        } catch (JSONException | ClassCastException e) {
            throw new LayerException("Malformed identity token");
        }
    }

    /** One client's connection to the service: its user, listeners and views. */
    public static final class Session {
        final ChatService service;
        final LayerClient client;
        final Context context;
        final boolean pushDevice;
        volatile String userId;
        volatile String nonce;
        volatile boolean connected;
        final List<LayerChangeEventListener> eventListeners = new CopyOnWriteArrayList<>();
        final List<LayerTypingIndicatorListener> typingListeners = new CopyOnWriteArrayList<>();
        final Map<ConversationData, Conversation> conversations = new HashMap<>();
        final Map<MessageData, Message> messages = new HashMap<>();

        Session(ChatService service, LayerClient client, Context context, boolean pushDevice) {
            this.service = service;
            this.client = client;
            this.context = context;
            this.pushDevice = pushDevice;
        }

        String requireUser() {
            String user = userId;
            if (user == null) throw new LayerException("Not authenticated");
            return user;
        }

        void dispatch(final List<LayerChange> changes) {
            service.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LayerChangeEvent event = new LayerChangeEvent(changes);
                    for (LayerChangeEventListener listener : eventListeners) listener.onChangeEvent(event);
                }
            });
        }

        public String getUserId() {
            return userId;
        }

        public Identity getUser() {
            return service.identity(userId);
        }

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        /** Starts authentication: the nonce the client must get an identity token for. */
        public String newNonce() {
            nonce = UUID.randomUUID().toString();
            return nonce;
        }

        /** Verifies the identity token and makes its user the authenticated one; gives the user id. */
        public String authenticate(String identityToken) {
            JSONObject claims = service.verifyIdentityToken(identityToken, nonce);
            String user = claims.optString("prn");
            Identity identity = service.identity(user);
            if (claims.has("display_name")) identity.displayName = claims.optString("display_name");
            if (claims.has("avatar_url")) identity.avatarImageUrl = claims.optString("avatar_url");
            nonce = null;
            userId = user;
            return user;
        }

        public void deauthenticate() {
            userId = null;
            nonce = null;
            synchronized (conversations) {
                conversations.clear();
            }
            synchronized (messages) {
                messages.clear();
            }
        }

        public void addEventListener(LayerChangeEventListener listener) {
            if (!eventListeners.contains(listener)) eventListeners.add(listener);
        }

        public void removeEventListener(LayerChangeEventListener listener) {
            eventListeners.remove(listener);
        }

        public void addTypingListener(LayerTypingIndicatorListener listener) {
            if (!typingListeners.contains(listener)) typingListeners.add(listener);
        }

        public void removeTypingListener(LayerTypingIndicatorListener listener) {
            typingListeners.remove(listener);
        }

        public Conversation getConversation(Uri id) {
            return service.conversation(this, id);
        }

        public Conversation newConversation(ConversationOptions options, String... userIds) {
            return service.newConversation(this, options, userIds);
        }

        public <T> List<T> executeQuery(Query<T> query, Query.ResultType resultType) {
            return service.executeQuery(this, query, resultType);
        }

        public MessagePart newMessagePart(String mimeType, byte[] data) {
            return service.newMessagePart(mimeType, data);
        }

        public Message newMessage(MessageOptions options, MessagePart... parts) {
            return service.newMessage(this, options, parts);
        }

        /** The part with this id in a conversation of the authenticated user, or null. */
        public MessagePart getMessagePart(Uri id) {
            String me = requireUser();
            synchronized (service) {
                for (ConversationData c : service.conversations.values()) {
                    if (!c.participants.contains(me)) continue;
                    for (MessageData m : c.messages) {
                        for (MessagePart p : m.parts) {
                            if (id.equals(p.id)) return p;
                        }
                    }
                }
            }
            return null;
        }
    }
}
