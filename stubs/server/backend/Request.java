package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the stand-in backend, read the way the app sends it: headers (x-canya-nonce,
 * x-canya-signature, x-canya-authentication-key …), a form body whose field "attributes" holds a
 * JSON object, or a multipart body (image uploads), or any other body (JSON of outside APIs).
 */
public final class Request {
    public final String method;
    /** Host name without port, e.g. api.app.example. */
    public final String host;
    /** Decoded path, e.g. /v1/user/authenticate. */
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Form fields (url-encoded, or the non-file parts of a multipart body). */
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final List<Part> parts = new ArrayList<>();
    public final byte[] body;
    /** The signed-in user (routes with Access SESSION or KEY). */
    public User user;
    private final HttpExchange exchange;
    private JsonObject attributes;

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        path = exchange.getRequestURI().getPath();
        decodeForm(exchange.getRequestURI().getRawQuery(), query);
        body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), fields);
        } else if (type.startsWith("multipart/")) {
            readMultipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    /** A request header, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The raw text of the form field "attributes", or null when the body has none. */
    public String attributesText() {
        return fields.get("attributes");
    }

    /** The form field "attributes" as a JSON object (empty when absent). */
    public JsonObject attributes() {
        if (attributes == null) {
            String text = attributesText();
            JsonElement e = text == null || text.trim().isEmpty() ? null : JsonParser.parseString(text);
            if (e != null && !e.isJsonObject()) {
                throw new Fail(422, "attributes must be a JSON object");
            }
            attributes = e == null ? new JsonObject() : e.getAsJsonObject();
        }
        return attributes;
    }

    /** An attribute as trimmed text; "" when absent or null. */
    public String str(String name) {
        JsonElement e = attributes().get(name);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    /** An attribute that must be present and not blank; else 422 with the given message. */
    public String required(String name, String message) {
        String v = str(name);
        if (v.isEmpty()) {
            throw new Fail(422, message);
        }
        return v;
    }

    /** Requires the attribute user_id, if sent, to be the signed-in user. */
    public void requireSelf() {
        String id = str("user_id");
        if (!id.isEmpty() && !id.equals(user.id)) {
            throw new Fail(403, "You can only do this for your own account");
        }
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = param(head, "name");
            String fileName = param(head, "filename");
            String type = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
            if (type.equals(head)) {
                type = null;
            }
            if (fileName == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                parts.add(new Part(name, fileName, type, content));
            }
            at = next;
        }
    }

    private static String param(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
