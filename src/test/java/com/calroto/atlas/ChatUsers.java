package com.calroto.atlas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Signs users in to one fresh chat app of the stand-in, the way the app's provider answers the challenge. */
final class ChatUsers {
    private final Application app;
    private final String appId = "layer:///apps/test/" + UUID.randomUUID();

    ChatUsers(Application app) {
        this.app = app;
    }

    LayerClient signIn(final String userId, boolean pushDevice) {
        LayerClient client = LayerClient.newInstance(app, appId, new LayerClient.Options().useFirebaseCloudMessaging(pushDevice));
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onAuthenticationChallenge(LayerClient c, String nonce) {
                c.answerAuthenticationChallenge(token(userId, nonce));
            }

            @Override
            public void onAuthenticated(LayerClient c, String id) {
                c.connect();
            }

            @Override
            public void onDeauthenticated(LayerClient c) {
            }

            @Override
            public void onAuthenticationError(LayerClient c, LayerException e) {
                throw new AssertionError(e);
            }
        });
        client.authenticate();
        idle();
        idle();
        return client;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String token(String userId, String nonce) {
        String claims = "{\"iss\":\"provider\",\"prn\":\"" + userId + "\",\"nce\":\"" + nonce + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }
}
