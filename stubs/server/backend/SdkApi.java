package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the engagement SDK's backend (com.quadavan): https://api.backend.example/webservices/v1/
 * and its events host https://events.backend.example:3000/. The apps it serves and their campaign
 * messages (inbox messages carrying activities: surveys, ratings, polls …) come from
 * stubs/sdk-campaigns.json; everything the SDK sends (sign-ins, events, user info, activity
 * responses, poll votes, crash reports) is kept in memory per app and user. Tests read what
 * arrived through {@link #received}.
 */
public final class SdkApi implements Endpoints {

    static final String API_HOST = "api.backend.example";
    static final String EVENTS_HOST = "events.backend.example";
    private static final String BASE = "/webservices/v1/";

    /** What the SDK backend holds. */
    public static final class Data {
        /** appId → {"ownerId", "active"}. */
        final Map<String, JsonObject> apps = new LinkedHashMap<>();
        /** appId → its campaign messages as the data file gives them. */
        final Map<String, JsonArray> messages = new LinkedHashMap<>();
        /** kind ("init", "event", "userInfo", "response", "crash") → what arrived, newest last. */
        final Map<String, List<JsonObject>> received = new LinkedHashMap<>();
        /** appId/userId → the user's profile, merged from every upload. */
        final Map<String, JsonObject> profiles = new LinkedHashMap<>();
        /** campaignId/activityId/optionId → votes. */
        final Map<String, Integer> votes = new LinkedHashMap<>();
        final long loaded = System.currentTimeMillis() / 1000;

        public Data() {
            try {
                String text = new String(Files.readAllBytes(new File(StubServer.stubsDir(), "sdk-campaigns.json").toPath()),
                        StandardCharsets.UTF_8);
                JsonObject root = JsonParser.parseString(text).getAsJsonObject();
                for (JsonElement e : root.getAsJsonArray("apps")) {
                    JsonObject app = e.getAsJsonObject();
                    apps.put(app.get("appId").getAsString(), app);
                    messages.put(app.get("appId").getAsString(), app.has("messages") ? app.getAsJsonArray("messages") : new JsonArray());
                }
            } catch (Exception e) {
                throw new IllegalStateException("stubs/sdk-campaigns.json: " + e, e);
            }
        }

        /** Stores what arrived; tests read it from their own thread. */
        synchronized void keep(String kind, JsonObject item) {
            received.computeIfAbsent(kind, k -> new ArrayList<>()).add(item);
        }

        synchronized List<String> received(String kind) {
            List<String> items = new ArrayList<>();
            for (JsonObject item : received.getOrDefault(kind, new ArrayList<>())) {
                items.add(item.toString());
            }
            return items;
        }
    }

    @Override
    public void register(StubServer server) {
        server.port(3000, true);
        api(server, "user/init.json", r -> {
            JsonObject app = knownApp(server, r);
            server.store.part(Data.class).keep("init", fieldsOf(r));
            return Reply.json(200, Reply.map("appStatus", app.has("active") && app.get("active").getAsBoolean()));
        });
        server.on("POST", EVENTS_HOST, "/", StubServer.Access.OPEN, r -> {
            knownApp(server, r);
            Data data = server.store.part(Data.class);
            for (JsonElement e : jsonArray(r.fields.get("data"))) {
                JsonObject event = e.getAsJsonObject();
                event.addProperty("userId", r.fields.get("userId"));
                event.addProperty("appuid", r.fields.get("appuid"));
                data.keep("event", event);
            }
            return Reply.json(200, Reply.map("status", "success"));
        });
        api(server, "user/updateInfo.json", r -> {
            knownApp(server, r);
            Data data = server.store.part(Data.class);
            JsonObject info = jsonObject(r.fields.get("data"));
            JsonObject profile = data.profiles.computeIfAbsent(r.fields.get("appId") + "/" + r.fields.get("userId"), k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                profile.add(e.getKey(), e.getValue());
            }
            JsonObject upload = fieldsOf(r);
            upload.add("data", info);
            data.keep("userInfo", upload);
            return Reply.json(200, Reply.map("status", "success"));
        });
        api(server, "notification/getInbox.json", r -> {
            JsonObject app = knownApp(server, r);
            Data data = server.store.part(Data.class);
            SdkScreensApi.Inbox inbox = server.store.part(SdkScreensApi.Inbox.class);
            List<Object> notifications = new ArrayList<>();
            for (JsonElement e : data.messages.get(r.fields.get("appId"))) {
                String msgId = e.getAsJsonObject().get("msgId").getAsString();
                if (!inbox.withdrawn(msgId) && !e.getAsJsonObject().has("pushOnly")) {
                    notifications.add(notification(e.getAsJsonObject(), data.loaded, inbox.status(r.fields.get("appId"), r.fields.get("userId"), msgId)));
                }
            }
            return Reply.json(200, Reply.map("notifications", notifications, "badges", app.has("badges") ? app.get("badges") : new ArrayList<>()));
        });
        api(server, "Activity/SetActivityResponse.json", r -> {
            knownApp(server, r);
            Data data = server.store.part(Data.class);
            JsonObject response = jsonObject(r.fields.get("data"));
            response.addProperty("userId", r.fields.get("userId"));
            data.keep("response", response);
            JsonObject answer = response.has("responses") && response.get("responses").isJsonObject()
                    ? response.getAsJsonObject("responses") : null;
            if (answer != null && answer.has("opinion_id")) {
                data.votes.merge(voteKey(response.get("campaignId").getAsString(), response.get("activityId").getAsString(),
                        answer.get("opinion_id").getAsString()), 1, Integer::sum);
            }
            return Reply.json(200, Reply.map("status", "success"));
        });
        api(server, "activity/getActivity.json", r -> {
            knownApp(server, r);
            Data data = server.store.part(Data.class);
            JsonObject activity = findActivity(data, r.fields.get("appId"), r.fields.get("campaignId"), r.fields.get("activityId"));
            if (activity == null) {
                throw new Fail(404, "No such activity");
            }
            List<Object> options = new ArrayList<>();
            JsonObject body = activity.getAsJsonObject("data");
            if (body.has("options")) {
                for (JsonElement e : body.getAsJsonArray("options")) {
                    String optionId = e.getAsJsonObject().get("optionId").getAsString();
                    // The votes the campaign came with (its data's optionValue) and those cast since.
                    int before = e.getAsJsonObject().has("optionValue") ? e.getAsJsonObject().get("optionValue").getAsInt() : 0;
                    options.add(Reply.map("optionId", optionId, "optionValue",
                            before + data.votes.getOrDefault(voteKey(r.fields.get("campaignId"), r.fields.get("activityId"), optionId), 0)));
                }
            }
            return Reply.json(200, Reply.map("data", Reply.map("activityId", r.fields.get("activityId"),
                    "campaignId", r.fields.get("campaignId"), "options", options)));
        });
        api(server, "user/crashUpload.json", r -> {
            knownApp(server, r);
            Request.Part file = null;
            for (Request.Part part : r.parts) {
                if ("file".equals(part.name)) {
                    file = part;
                }
            }
            if (file == null) {
                throw new Fail(400, "No crash file");
            }
            JsonObject crash = fieldsOf(r);
            crash.addProperty("fileName", file.fileName);
            crash.add("report", JsonParser.parseString(new String(file.bytes, StandardCharsets.UTF_8)));
            server.store.part(Data.class).keep("crash", crash);
            return Reply.json(200, Reply.map("status", "success"));
        });
    }

    private static void api(StubServer server, String path, StubServer.Handler handler) {
        server.on("POST", API_HOST, BASE + path, StubServer.Access.OPEN, handler);
    }

    /** The app the request names, which must be one the backend serves, with its owner. */
    private static JsonObject knownApp(StubServer server, Request r) {
        String appId = r.fields.get("appId");
        String ownerId = r.fields.get("ownerId");
        if (appId == null || appId.isEmpty() || ownerId == null || ownerId.isEmpty()) {
            throw new Fail(400, "appId and ownerId are required");
        }
        JsonObject app = server.store.part(Data.class).apps.get(appId);
        if (app == null || !ownerId.equals(app.get("ownerId").getAsString())) {
            throw new Fail(403, "Unknown application");
        }
        return app;
    }

    /** One inbox message as the SDK reads it; each activity's data travels as JSON text. */
    static Map<String, Object> notification(JsonObject message, long date, String status) {
        JsonArray activities = new JsonArray();
        for (JsonElement e : message.getAsJsonArray("activities")) {
            JsonObject activity = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", activity.get("id").getAsString());
            item.addProperty("type", activity.get("type").getAsString());
            item.addProperty("activityTaken", "0");
            item.addProperty("data", activity.getAsJsonObject("data").toString());
            activities.add(item);
        }
        JsonObject bk = new JsonObject();
        bk.addProperty("campaignId", message.get("campaignId").getAsString());
        bk.add("activity", activities);
        return Reply.map("msgId", message.get("msgId").getAsString(), "date", String.valueOf(date), "msgStatus", status,
                "message", message.get("message").getAsString(), "others", "",
                "customData", Reply.map("bk", bk));
    }

    private static JsonObject findActivity(Data data, String appId, String campaignId, String activityId) {
        for (JsonElement m : data.messages.getOrDefault(appId, new JsonArray())) {
            JsonObject message = m.getAsJsonObject();
            if (!message.get("campaignId").getAsString().equals(campaignId)) {
                continue;
            }
            for (JsonElement a : message.getAsJsonArray("activities")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(activityId)) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String voteKey(String campaignId, String activityId, String optionId) {
        return campaignId + "/" + activityId + "/" + optionId;
    }

    private static JsonObject fieldsOf(Request r) {
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            fields.addProperty(e.getKey(), e.getValue());
        }
        return fields;
    }

    private static JsonObject jsonObject(String text) {
        JsonElement e = text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        if (e == null || !e.isJsonObject()) {
            throw new Fail(400, "data must be a JSON object");
        }
        return e.getAsJsonObject();
    }

    private static JsonArray jsonArray(String text) {
        JsonElement e = text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        if (e == null || !e.isJsonArray()) {
            throw new Fail(400, "data must be a JSON array");
        }
        return e.getAsJsonArray();
    }

    /**
     * What the SDK backend received of one kind ("init", "event", "userInfo", "response",
     * "crash"), oldest first, as JSON texts; for tests, from any Robolectric sandbox.
     */
    @SuppressWarnings("unchecked")
    public static List<String> received(String kind) {
        try {
            Class<?> c = Class.forName(SdkApi.class.getName(), true, ClassLoader.getSystemClassLoader());
            Method m = c.getDeclaredMethod("receivedHere", String.class);
            m.setAccessible(true);
            return new ArrayList<>((List<String>) m.invoke(null, kind));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in SDK backend: " + e, e);
        }
    }

    static List<String> receivedHere(String kind) {
        return StubServer.get().store.part(Data.class).received(kind);
    }
}
