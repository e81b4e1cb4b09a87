// Stand-in for the chat client core's client (the core is not served). Every client of the
// process talks to the same in-memory chat service (messaging.ChatService) of its app id, so a
// second client authenticated as another user is that user's side of the conversations.
package com.calroto.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.ChatService;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A chat client: authenticates a user by the nonce challenge and an identity token, connects,
 * and creates, queries and changes that user's conversations and messages.
 */
public class LayerClient {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    private final ChatService.Session session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object> authenticationListeners = new CopyOnWriteArrayList<>();
    private final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private long autoDownloadSizeThreshold;

    private LayerClient(Context context, String appId, Options options) {
        session = ChatService.forApp(appId).openSession(this, context, options.firebaseCloudMessaging);
    }

    /**
     * Called once from Application.onCreate. The service keeps every message part in memory, so
     * there is no background sync or download for the application to drive, and the sync and
     * download settings below have nothing to hold back.
     */
    public static void applicationCreated(Application app) {
    }

    public static LayerClient newInstance(Context context, String appId, Options options) {
        if (appId == null || !appId.startsWith("layer:///apps/")) throw new IllegalArgumentException("Bad app id " + appId);
        return new LayerClient(context, appId, options == null ? new Options() : options);
    }

    public void setAutoDownloadSizeThreshold(long bytes) {
        autoDownloadSizeThreshold = bytes;
    }

    public LayerClient registerConnectionListener(LayerConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
        return this;
    }

    /** Listeners marked BackgroundThread.Weak are held weakly. */
    public LayerClient registerAuthenticationListener(LayerAuthenticationListener listener) {
        for (Object held : authenticationListeners) {
            if (unwrap(held) == listener) return this;
        }
        authenticationListeners.add(listener instanceof LayerAuthenticationListener.BackgroundThread.Weak
                ? new WeakReference<>(listener) : listener);
        return this;
    }

    public LayerClient registerEventListener(LayerChangeEventListener listener) {
        session.addEventListener(listener);
        return this;
    }

    public LayerClient unregisterEventListener(LayerChangeEventListener listener) {
        session.removeEventListener(listener);
        return this;
    }

    public LayerClient registerTypingIndicator(LayerTypingIndicatorListener listener) {
        session.addTypingListener(listener);
        return this;
    }

    public LayerClient unregisterTypingIndicator(LayerTypingIndicatorListener listener) {
        session.removeTypingListener(listener);
        return this;
    }

    public boolean isAuthenticated() {
        return session.getUserId() != null;
    }

    /** Challenges the authentication listeners with a new nonce, unless already authenticated. */
    public void authenticate() {
        if (isAuthenticated()) return;
        final String nonce = session.newNonce();
        notifyAuthentication(new AuthenticationCall() {
            @Override
            public void call(LayerAuthenticationListener listener) {
                listener.onAuthenticationChallenge(LayerClient.this, nonce);
            }
        });
    }

    /** Answers the last challenge with an identity token for its nonce. */
    public void answerAuthenticationChallenge(String identityToken) {
        try {
            final String userId = session.authenticate(identityToken);
            notifyAuthentication(new AuthenticationCall() {
                @Override
                public void call(LayerAuthenticationListener listener) {
                    listener.onAuthenticated(LayerClient.this, userId);
                }
            });
        } catch (final LayerException e) {
            notifyAuthentication(new AuthenticationCall() {
                @Override
                public void call(LayerAuthenticationListener listener) {
                    listener.onAuthenticationError(LayerClient.this, e);
                }
            });
        }
    }

    public void deauthenticate() {
        if (!isAuthenticated()) return;
        session.deauthenticate();
        notifyAuthentication(new AuthenticationCall() {
            @Override
            public void call(LayerAuthenticationListener listener) {
                listener.onDeauthenticated(LayerClient.this);
            }
        });
    }

    public void connect() {
        if (session.isConnected()) return;
        session.setConnected(true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LayerConnectionListener listener : connectionListeners) listener.onConnectionConnected(LayerClient.this);
            }
        });
    }

    public Identity getAuthenticatedUser() {
        return session.getUser();
    }

    /** Null when there is no such conversation of the authenticated user. */
    public Conversation getConversation(Uri id) {
        return session.getConversation(id);
    }

    /**
     * A conversation of the authenticated user and the given users. A distinct one that exists
     * already is not made twice: the LayerConversationException carries it.
     */
    public Conversation newConversationWithUserIds(ConversationOptions options, String... userIds) {
        return session.newConversation(options, userIds);
    }

    public <T> List<T> executeQuery(Query<T> query, Query.ResultType resultType) {
        return session.executeQuery(query, resultType);
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return session.newMessagePart(mimeType, data);
    }

    public Message newMessage(MessageOptions options, MessagePart... parts) {
        return session.newMessage(options, parts);
    }

    /** A message part by its id, or null. */
    public MessagePart getMessagePart(Uri id) {
        return session.getMessagePart(id);
    }

    private interface AuthenticationCall {
        void call(LayerAuthenticationListener listener);
    }

    private static Object unwrap(Object held) {
        return held instanceof WeakReference ? ((WeakReference<?>) held).get() : held;
    }

    private void notifyAuthentication(final AuthenticationCall call) {
        List<Object> gone = new ArrayList<>();
        for (Object held : authenticationListeners) {
            final LayerAuthenticationListener listener = (LayerAuthenticationListener) unwrap(held);
            if (listener == null) {
                gone.add(held);
                continue;
            }
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    call.call(listener);
                }
            };
            if (listener instanceof LayerAuthenticationListener.BackgroundThread) {
                background.execute(run);
            } else {
                mainHandler.post(run);
            }
        }
        authenticationListeners.removeAll(gone);
    }

    /** Client settings. */
    public static class Options {
        public enum HistoricSyncPolicy {ALL_MESSAGES, FROM_LAST_MESSAGE, FROM_EARLIEST_UNREAD_MESSAGE}

        HistoricSyncPolicy historicSyncPolicy = HistoricSyncPolicy.FROM_LAST_MESSAGE;
        final List<String> autoDownloadMimeTypes = new ArrayList<>();
        boolean firebaseCloudMessaging;

        public Options historicSyncPolicy(HistoricSyncPolicy policy) {
            historicSyncPolicy = policy;
            return this;
        }

        public Options autoDownloadMimeTypes(Collection<String> mimeTypes) {
            autoDownloadMimeTypes.clear();
            autoDownloadMimeTypes.addAll(mimeTypes);
            return this;
        }

        /** Makes this client's device receive the pushes of its user's conversations. */
        public Options useFirebaseCloudMessaging(boolean use) {
            firebaseCloudMessaging = use;
            return this;
        }
    }
}
