package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer of the stand-in backend. The app's envelope is
 * {"status_code": int, "message": String, "response": String, "data": ...} (models.SimpleResponse
 * and its subclasses; errors are read as api.APIError); {@link #json} sends any other JSON (the
 * outside APIs).
 */
public final class Reply {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String body;
    final String contentType;
    /** Extra response headers (e.g. an S3 ETag). */
    final Map<String, String> headers = new LinkedHashMap<>();
    /** Sent in place of body when set (files: images, archives). */
    final byte[] bytes;

    private Reply(int status, String body, String contentType) {
        this(status, body, contentType, null);
    }

    private Reply(int status, String body, String contentType, byte[] bytes) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** HTTP 200 with a file's bytes. */
    public static Reply file(String contentType, byte[] bytes) {
        return new Reply(200, "", contentType, bytes);
    }

    /** HTTP 200 with status_code 200; data may be null (left out), a Map, a List or a JsonElement. */
    public static Reply ok(String message, Object data) {
        return envelope(200, message, "success", data);
    }

    static Reply error(int status, String message) {
        return envelope(status, message, "failure", null);
    }

    private static Reply envelope(int status, String message, String response, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status_code", status);
        body.put("message", message);
        body.put("response", response);
        if (data != null) {
            body.put("data", data);
        }
        return json(status, body);
    }

    /** Any JSON answer (an object tree of Maps, Lists, JsonElements and values). */
    public static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJson(body), "application/json; charset=utf-8");
    }

    /** The same reply with one more response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A short map literal: map("user_id", id, "status", 1). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
