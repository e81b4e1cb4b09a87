package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the parts of the engagement SDK's backend (com.quadavan) that its screens use:
 * the read status of inbox messages (notification/SetNotificationStatus.json), a single message
 * fetched for a push (notification/GetNotification.json), media images
 * (mediaLibrary/getImage.json), the content packages of in-app messages, tutorials and badges
 * (https://api.backend.example/content/NAME.zip) and the packages of rich pushes
 * (https://api.backend.example/push/NAME.zip). Packages are zipped from stubs/sdk-campaigns.json
 * when asked for: an activity's or push's "content" maps file names to JSON (written as text) or to
 * "png:#RRGGBB" (a small image of that colour); the files sit in a folder named after the
 * package, as the SDK unpacks them. Statuses are kept per app, user and message (tests read them as
 * SdkApi.received("status")); a campaign the backend withdraws ({@link #withdraw}) leaves every
 * user's inbox.
 */
public final class SdkScreensApi implements Endpoints {

    private static final String BASE = "/webservices/v1/";

    /** What these endpoints keep. */
    public static final class Inbox {
        /** appId/userId/msgId → the status the user's SDK set (2 = read). */
        private final Map<String, String> statuses = new LinkedHashMap<>();
        private final Set<String> withdrawn = new HashSet<>();

        synchronized String status(String appId, String userId, String msgId) {
            return statuses.getOrDefault(appId + "/" + userId + "/" + msgId, "1");
        }

        synchronized boolean withdrawn(String msgId) {
            return withdrawn.contains(msgId);
        }

        synchronized void withdraw(String msgId) {
            withdrawn.add(msgId);
        }

        synchronized void republish(String msgId) {
            withdrawn.remove(msgId);
        }

        synchronized void setStatus(String appId, String userId, String msgId, String status) {
            statuses.put(appId + "/" + userId + "/" + msgId, status);
        }
    }

    @Override
    public void register(StubServer server) {
        api(server, "POST", "notification/SetNotificationStatus.json", r -> {
            String appId = appOf(server, r.fields);
            String msgId = required(r.fields, "msgId");
            String status = required(r.fields, "status");
            if (message(server, appId, msgId) == null) {
                throw new Fail(404, "No such message");
            }
            server.store.part(Inbox.class).setStatus(appId, r.fields.get("userId"), msgId, status);
            server.store.part(SdkApi.Data.class).keep("status", fields(r.fields));
            return Reply.json(200, Reply.map("status", "success"));
        });
        api(server, "POST", "notification/GetNotification.json", r -> {
            String appId = appOf(server, r.fields);
            String msgId = required(r.fields, "msgId");
            JsonObject message = message(server, appId, msgId);
            if (message == null) {
                throw new Fail(404, "No such message");
            }
            SdkApi.Data data = server.store.part(SdkApi.Data.class);
            return Reply.json(200, SdkApi.notification(message, data.loaded,
                    server.store.part(Inbox.class).status(appId, r.fields.get("userId"), msgId)));
        });
        api(server, "GET", "mediaLibrary/getImage.json", r -> {
            JsonObject app = server.store.part(SdkApi.Data.class).apps.get(appOf(server, r.query));
            String name = required(r.query, "name");
            JsonObject media = app.has("media") ? app.getAsJsonObject("media") : new JsonObject();
            if (!media.has(name)) {
                throw new Fail(404, "No such image");
            }
            return Reply.file("image/png", file(media.get(name)));
        });
        server.on("GET", SdkApi.API_HOST, "/content/*", StubServer.Access.OPEN, r -> {
            String name = packageName(r.path, "/content/");
            for (JsonElement m : allMessages(server)) {
                for (JsonElement a : m.getAsJsonObject().getAsJsonArray("activities")) {
                    JsonObject activity = a.getAsJsonObject();
                    JsonObject body = activity.getAsJsonObject("data");
                    if (activity.has("content") && body.has("filename") && name.equals(body.get("filename").getAsString())) {
                        return Reply.file("application/zip", zip(name, activity.getAsJsonObject("content")));
                    }
                }
            }
            throw new Fail(404, "No such package");
        });
        server.on("GET", SdkApi.API_HOST, "/push/*", StubServer.Access.OPEN, r -> {
            String name = packageName(r.path, "/push/");
            for (JsonObject app : server.store.part(SdkApi.Data.class).apps.values()) {
                if (app.has("pushes")) {
                    for (JsonElement p : app.getAsJsonArray("pushes")) {
                        JsonObject push = p.getAsJsonObject();
                        if (name.equals(push.getAsJsonObject("payload").get("fileName").getAsString())) {
                            return Reply.file("application/zip", zip(name, push.getAsJsonObject("content")));
                        }
                    }
                }
            }
            throw new Fail(404, "No such package");
        });
    }

    private static void api(StubServer server, String method, String path, StubServer.Handler handler) {
        server.on(method, SdkApi.API_HOST, BASE + path, StubServer.Access.OPEN, handler);
    }

    /** The app named by appId/ownerId, which must be one the backend serves. */
    private static String appOf(StubServer server, Map<String, String> fields) {
        String appId = fields.get("appId");
        JsonObject app = appId == null ? null : server.store.part(SdkApi.Data.class).apps.get(appId);
        if (app == null || !app.get("ownerId").getAsString().equals(fields.get("ownerId"))) {
            throw new Fail(403, "Unknown application");
        }
        return appId;
    }

    private static String required(Map<String, String> fields, String name) {
        String value = fields.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(400, name + " is required");
        }
        return value;
    }

    private static JsonObject message(StubServer server, String appId, String msgId) {
        if (server.store.part(Inbox.class).withdrawn(msgId)) {
            return null;
        }
        for (JsonElement m : server.store.part(SdkApi.Data.class).messages.get(appId)) {
            if (msgId.equals(m.getAsJsonObject().get("msgId").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static Iterable<JsonElement> allMessages(StubServer server) {
        com.google.gson.JsonArray all = new com.google.gson.JsonArray();
        for (com.google.gson.JsonArray messages : server.store.part(SdkApi.Data.class).messages.values()) {
            all.addAll(messages);
        }
        return all;
    }

    private static String packageName(String path, String prefix) {
        String name = path.substring(prefix.length());
        if (!name.endsWith(".zip") || name.contains("/")) {
            throw new Fail(404, "No such package");
        }
        return name.substring(0, name.length() - ".zip".length());
    }

    /** The package's files in a folder named after it. */
    private static byte[] zip(String name, JsonObject content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            for (Map.Entry<String, JsonElement> e : content.entrySet()) {
                zip.putNextEntry(new ZipEntry(name + "/" + e.getKey()));
                zip.write(file(e.getValue()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] file(JsonElement value) throws IOException {
        if (value.isJsonPrimitive() && value.getAsString().startsWith("png:")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(value.getAsString().substring(4)));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject fields(Map<String, String> fields) {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            object.addProperty(e.getKey(), e.getValue());
        }
        return object;
    }

    /**
     * The push the backend sends for one of its campaigns: the data payload of the cloud message
     * (bk, title, Alert, fileName, bundle_url …); for tests, from any Robolectric sandbox.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> push(String msgId) {
        return (Map<String, String>) call("pushHere", msgId);
    }

    /** The backend ends the campaign of this message: it leaves every user's inbox. For tests. */
    public static void withdraw(String msgId) {
        call("withdrawHere", msgId);
    }

    /** The backend runs the campaign of this message again. For tests. */
    public static void republish(String msgId) {
        call("republishHere", msgId);
    }

    private static Object call(String method, String msgId) {
        try {
            Class<?> c = Class.forName(SdkScreensApi.class.getName(), true, ClassLoader.getSystemClassLoader());
            Method m = c.getDeclaredMethod(method, String.class);
            m.setAccessible(true);
            return m.invoke(null, msgId);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in SDK backend: " + e, e);
        }
    }

    static Map<String, String> pushHere(String msgId) {
        for (JsonObject app : StubServer.get().store.part(SdkApi.Data.class).apps.values()) {
            if (app.has("pushes")) {
                for (JsonElement p : app.getAsJsonArray("pushes")) {
                    JsonObject payload = p.getAsJsonObject().getAsJsonObject("payload");
                    if (msgId.equals(payload.get("bk").getAsString())) {
                        Map<String, String> data = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
                            data.put(e.getKey(), e.getValue().getAsString());
                        }
                        return data;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No push for " + msgId);
    }

    static Object withdrawHere(String msgId) {
        StubServer.get().store.part(Inbox.class).withdraw(msgId);
        return null;
    }

    static Object republishHere(String msgId) {
        StubServer.get().store.part(Inbox.class).republish(msgId);
        return null;
    }
}
