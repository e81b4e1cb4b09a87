package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the backend's chat identity tokens (chat/generate-identity-token): a JWT
 * {prn: user id, nce: the chat client's nonce, iat, exp, display_name} signed HS256 with a key
 * of this server, which the chat platform stand-in checks with {@link #verify}.
 */
public final class IdentityTokens {
    private static final byte[] KEY = Store.random("0123456789abcdef", 64).getBytes(StandardCharsets.UTF_8);
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    private IdentityTokens() {
    }

    public static String issue(User user, String nonce) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("typ", "JWT");
        header.addProperty("alg", "HS256");
        JsonObject claims = new JsonObject();
        claims.addProperty("prn", user.id);
        claims.addProperty("nce", nonce);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        claims.addProperty("display_name", user.username);
        String body = B64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + B64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + B64.encodeToString(hmac(body));
    }

    /** The claims of a token this server issued, or null when it is not one or has expired. */
    public static JsonObject verify(String token) {
        String[] p = token == null ? new String[0] : token.split("\\.");
        if (p.length != 3 || !B64.encodeToString(hmac(p[0] + "." + p[1])).equals(p[2])) {
            return null;
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000 ? null : claims;
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
