/*
 * Gives each test a chat app of its own and signs users in to it with HMAC-signed, JWT-shaped
 * identity tokens. The constructor registers a verifier for this app in the platform MBean server,
 * named after a random uuid. signIn then builds a LayerClient for the matching appId, answers its
 * authentication challenge with token() and drains the main looper before returning the client.
 * token() and the verifier share one random key and sign(), so a token made here passes
 * verification and any other token gets null.
 */
package com.calroto.atlas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

import com.calroto.sdk.messaging.ChatService;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Signs users in to one fresh chat app of the stand-in, the way the app's provider answers the
 * challenge: this is the app's identity provider, set up with the chat service, signing the tokens.
 */
public final class ChatUsers {
    private final Application app;
    private final String uuid = UUID.randomUUID().toString();
    private final String appId = "layer:///apps/test/" + uuid;
    /**
     * HMAC key made of the 36 UTF-8 bytes of a random UUID string; only this instance holds it,
     * and token() and the verifier both use it.
     */
    private final byte[] key = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    /** What the chat service asks an app's identity provider. */
    public interface Provider {
        String verify(String identityToken);
    }

    ChatUsers(Application app) {
        this.app = app;
        // Accepts a token only if it splits into exactly three dot-separated parts and the third
        // equals sign() of the first two joined by a dot. It then returns the decoded claims JSON;
        // otherwise it returns null.
        Provider provider = token -> {
            String[] p = token.split("\\.");
            return p.length == 3 && sign(p[0] + "." + p[1]).equals(p[2])
                    ? new String(Base64.decode(p[1], Base64.URL_SAFE), StandardCharsets.UTF_8) : null;
        };
        try {
            // Registering the same ObjectName twice would throw, and the random uuid keeps each
            // instance's name distinct. Any failure is rethrown unchecked, so the test fails at
            // construction.
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(provider, Provider.class),
                    new ObjectName(ChatService.DOMAIN + ":type=IdentityProvider,app=" + ObjectName.quote(uuid)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
                // An authentication error fails the test at once rather than leaving the client
                // quietly unauthenticated.
                throw new AssertionError(e);
            }
        });
        // The challenge, its answer and connect() arrive as callbacks, so the main looper is
        // drained twice before the client is handed back.
        client.authenticate();
        idle();
        idle();
        return client;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String token(String userId, String nonce) {
        String claims = "{\"iss\":\"provider\",\"prn\":\"" + userId + "\",\"nce\":\"" + nonce + "\"}";
        String body = Base64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8), FLAGS) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), FLAGS);
        return body + "." + sign(body);
    }

    /**
     * URL-safe, unwrapped and unpadded encoding puts no dot, newline or '=' in a part. The
     * verifier's split and exact string compare therefore see the same text sign() produced; for
     * example, a 32-byte HMAC encodes to 43 characters.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private String sign(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)), FLAGS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
