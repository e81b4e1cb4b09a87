package backend;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's request signature (utils.CanyaUtils.getSha1Key / generateSignature), checked the way
 * the app computes it. The app signs the map whose JSON it sends as "attributes": keys sorted,
 * joined "k=v&k2=v2" with each value's toString().trim(); the signature is lower-case hex
 * SHA1(joined + accessToken + nonce + HASHING_KEY), and "" when the map is empty (a null value
 * makes the app's toString() throw, which also leaves ""). Calls without a body (GET) are signed
 * as generateSignature(nonce, accessToken, "") = SHA1(accessToken + nonce + HASHING_KEY).
 */
public final class Signature {
    /** The key the app hashes with (CanyaUtils.HASHING_KEY). */
    static final String HASHING_KEY = "<SECRET_KEY>";

    private Signature() {
    }

    static boolean matches(Request r, String accessToken) {
        String nonce = r.header("x-canya-nonce");
        String sent = r.header("x-canya-signature");
        if (nonce == null || sent == null) {
            return false;
        }
        String text = r.attributesText();
        String expected = text == null && "GET".equals(r.method)
                ? sha1(accessToken + nonce + HASHING_KEY)
                : of(nonce, accessToken, text == null ? "{}" : text);
        return expected.equals(sent);
    }

    /** The signature the app sends for a request whose attributes JSON text is {@code json}. */
    public static String of(String nonce, String accessToken, String json) {
        Map<String, String> raw = topLevelValues(json);
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(raw).entrySet()) {
            String v = e.getValue();
            if (v.equals("null")) {
                return "";
            }
            if (v.startsWith("\"")) {
                v = JsonParser.parseString(v).getAsString();
            }
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v.trim());
        }
        return joined.length() == 0 ? "" : sha1(joined + accessToken + nonce + HASHING_KEY);
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The members of a JSON object as key -> the value's JSON text as sent (a nested object or
     * array keeps the text the app's JSONObject/JSONArray.toString() gave it).
     */
    private static Map<String, String> topLevelValues(String json) {
        Map<String, String> out = new TreeMap<>();
        String s = json.trim();
        if (!s.startsWith("{")) {
            throw new Fail(422, "attributes must be a JSON object");
        }
        int i = skip(s, 1);
        while (i < s.length() && s.charAt(i) != '}') {
            int keyEnd = end(s, i);
            String key = JsonParser.parseString(s.substring(i, keyEnd)).getAsString();
            i = skip(s, keyEnd);
            i = skip(s, i + 1); // ':'
            int valueEnd = end(s, i);
            out.put(key, s.substring(i, valueEnd).trim());
            i = skip(s, valueEnd);
            if (i < s.length() && s.charAt(i) == ',') {
                i = skip(s, i + 1);
            }
        }
        return out;
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The end of the JSON value starting at i. */
    private static int end(String s, int i) {
        int depth = 0;
        boolean inString = false;
        for (int j = i; j < s.length(); j++) {
            char c = s.charAt(j);
            if (inString) {
                if (c == '\\') {
                    j++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return j + 1;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    return j;
                }
                if (--depth == 0) {
                    return j + 1;
                }
            } else if (c == ',' && depth == 0) {
                return j;
            }
        }
        throw new Fail(422, "attributes is not valid JSON");
    }
}
