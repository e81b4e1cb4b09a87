package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.StubServer.Access.OPEN;

/**
 * Stands in for Branch's link service (https://api.branch.io/): the calls of the Branch SDK
 * (opening a session on install/open, making a short link with an alias) and of the app's
 * api.BranchWebServices (reading a link, changing its data). A link is its alias under the
 * app's link domain; it keeps the data it was made with, and a session opened from a link gets
 * that data back as its referring parameters.
 */
public final class BranchApi implements Endpoints {
    public static final String HOST = "api.branch.io";
    /** The app's link domain (BranchIoHelper, InviteActivity). */
    public static final String LINK_BASE = "https://links.example/";

    /** The links by alias, with the key of the app that made them. */
    public static final class Links {
        final Map<String, JsonObject> byAlias = new LinkedHashMap<>();
        final Map<String, String> keyOf = new LinkedHashMap<>();
        int sessions;
    }

    @Override
    public void register(StubServer s) {
        Links links = s.store.part(Links.class);

        s.on("POST", HOST, "/v1/url", OPEN, r -> {
            JsonObject body = json(r);
            String key = string(body, "branch_key");
            if (key.isEmpty() || key.startsWith("bnc_")) {
                throw new Fail(400, "Invalid or missing branch_key");
            }
            String alias = string(body, "alias");
            if (alias.isEmpty()) {
                alias = Store.random("abcdefghijkmnpqrstuvwxyz23456789", 11);
            }
            if (links.byAlias.containsKey(alias)) {
                throw new Fail(409, "A link with this alias already exists");
            }
            JsonObject info = new JsonObject();
            info.addProperty("alias", alias);
            for (String k : new String[]{"campaign", "feature", "channel", "stage"}) {
                if (body.has(k)) {
                    info.add(k, body.get(k));
                }
            }
            info.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 0);
            info.add("tags", body.has("tags") ? body.get("tags") : new com.google.gson.JsonArray());
            JsonObject data = object(body.get("data"));
            data.addProperty("url", LINK_BASE + alias);
            info.add("data", data);
            links.byAlias.put(alias, info);
            links.keyOf.put(alias, key);
            return Reply.json(200, Reply.map("url", LINK_BASE + alias));
        });

        s.on("GET", HOST, "/v1/url", OPEN, r -> {
            String alias = alias(r.query.get("url"));
            JsonObject info = links.byAlias.get(alias);
            if (info == null || !String.valueOf(r.query.get("branch_key")).equals(links.keyOf.get(alias))) {
                throw new Fail(404, "No link with this URL");
            }
            return Reply.json(200, info);
        });

        s.on("PUT", HOST, "/v1/url", OPEN, r -> {
            String alias = alias(r.query.get("url"));
            JsonObject info = links.byAlias.get(alias);
            JsonObject body = json(r);
            if (info == null) {
                throw new Fail(404, "No link with this URL");
            }
            if (!string(body, "branch_key").equals(links.keyOf.get(alias)) || string(body, "branch_secret").isEmpty()) {
                throw new Fail(403, "The branch_key and branch_secret of the link's app are needed to change it");
            }
            JsonObject data = info.getAsJsonObject("data");
            for (Map.Entry<String, JsonElement> e : object(body.get("data")).entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            data.addProperty("url", LINK_BASE + alias);
            return Reply.json(200, info);
        });

        // A session: install (first start) or open. A session opened from one of the links gets
        // the link's data as its referring parameters.
        for (String path : new String[]{"/v1/install", "/v1/open"}) {
            s.on("POST", HOST, path, OPEN, r -> {
                JsonObject body = json(r);
                if (string(body, "branch_key").isEmpty() || string(body, "branch_key").startsWith("bnc_")) {
                    throw new Fail(400, "Invalid or missing branch_key");
                }
                links.sessions++;
                JsonObject params = new JsonObject();
                String from = string(body, "external_intent_uri");
                if (from.isEmpty()) {
                    from = string(body, "link_identifier");
                }
                JsonObject info = from.isEmpty() ? null : links.byAlias.get(alias(from));
                if (info != null) {
                    params = info.getAsJsonObject("data").deepCopy();
                    params.addProperty("+clicked_branch_link", true);
                    params.addProperty("~referring_link", LINK_BASE + info.get("alias").getAsString());
                } else {
                    params.addProperty("+clicked_branch_link", false);
                }
                params.addProperty("+is_first_session", path.endsWith("install"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("session_id", "s" + links.sessions);
                answer.put("identity_id", string(body, "identity_id").isEmpty() ? "i" + links.sessions : string(body, "identity_id"));
                answer.put("device_fingerprint_id", "d" + links.sessions);
                answer.put("link", LINK_BASE + "a/" + links.sessions);
                answer.put("data", params.toString());
                return Reply.json(200, answer);
            });
        }
        // The SDK's other reports (close, events, logout …) are taken and answered empty.
        s.on("POST", HOST, "/*", OPEN, r -> Reply.json(200, new LinkedHashMap<String, Object>()));
    }

    private static JsonObject json(Request r) {
        String text = r.bodyText().trim();
        JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
        if (e == null || !e.isJsonObject()) {
            throw new Fail(400, "A JSON body is needed");
        }
        return e.getAsJsonObject();
    }

    /** The link data, sent as an object or as its JSON text. */
    private static JsonObject object(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (e.isJsonPrimitive()) {
            JsonElement parsed = JsonParser.parseString(e.getAsString());
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        return e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** The alias of a link URL (its last path segment). */
    private static String alias(String url) {
        if (url == null) {
            return "";
        }
        String u = url.split("\\?")[0];
        return u.substring(u.lastIndexOf('/') + 1);
    }
}
