package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.StandardMBean;

import static backend.Jobs.CANCELLED_BY_CLIENT;
import static backend.Jobs.CANCELLED_BY_PROVIDER;
import static backend.Jobs.COMPLETED;
import static backend.StubServer.Access.OPEN;
import static backend.StubServer.Access.SESSION;

/**
 * Stands in for the chat service's platform API (https://api.chat.example/apps/&lt;app uuid&gt;/…),
 * the calls the app's LayerAPIHelper makes: PATCH conversations/{id} adding participants and
 * PATCH users/{id}/identity setting a user's display name and avatar. They change the same chat
 * store the chat client core's stand-in keeps (com.calroto.sdk.messaging.ChatService), which the
 * core registers in the process's MBean server (it lives in another class loader). This backend is
 * also the identity provider of the app's chat app: it registers there the check of the identity
 * tokens chat/generate-identity-token issues ({@link IdentityTokens#verify}), which the chat
 * service asks when a client answers its authentication challenge. And the backend's
 * bookings/get-jobs-for-chat (a chat's job panel): the open jobs (not cancelled, not completed)
 * the signed-in user shares with the chat's other user, as client and as provider.
 */
public final class ChatApi implements Endpoints {

    static final String HOST = "api.chat.example";
    /** The uuid of the app's chat app (chat.SetLayerClientData's app id). */
    static final String APP_UUID = "LAYER_APP_ID_PLACEHOLDER";
    private static final String DOMAIN = "com.calroto.sdk";

    /** What the chat service asks an app's identity provider. */
    public interface IdentityProvider {
        /** The token's claims (JSON) when this backend issued it and it has not expired, else null. */
        String verify(String identityToken);
    }

    @Override
    public void register(StubServer s) {
        Jobs jobs = s.store.part(Jobs.class);

        s.app("POST", "bookings/get-jobs-for-chat", SESSION, r -> {
            String other = r.required("other_user_id", "Please choose the other user of the chat");
            List<Object> clientJobs = new ArrayList<>();
            List<Object> providerJobs = new ArrayList<>();
            for (Jobs.Job job : jobs.byId.values()) {
                if (job.status == CANCELLED_BY_CLIENT || job.status == CANCELLED_BY_PROVIDER || job.status == COMPLETED) {
                    continue;
                }
                if (Jobs.isClient(job, r.user.id) && isProvider(job, other)) {
                    clientJobs.add(jobRow(job));
                } else if (isProvider(job, r.user.id) && Jobs.isClient(job, other)) {
                    providerJobs.add(jobRow(job));
                }
            }
            return Reply.ok("Jobs of the chat", Reply.map("client_jobs", clientJobs, "provider_jobs", providerJobs));
        });

        IdentityProvider provider = token -> {
            JsonObject claims = IdentityTokens.verify(token);
            return claims == null ? null : claims.toString();
        };
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = name("IdentityProvider", APP_UUID);
            if (server.isRegistered(name)) {
                server.unregisterMBean(name);
            }
            server.registerMBean(new StandardMBean(provider, IdentityProvider.class), name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        s.on("PATCH", HOST, "/apps/*", OPEN, r -> {
            String bearer = r.header("Authorization");
            if (bearer == null || !bearer.startsWith("Bearer ") || bearer.substring(7).trim().isEmpty()) {
                throw new Fail(401, "A platform API token is required");
            }
            String[] p = r.path.split("/");
            // /apps/{app}/conversations/{conversation} or /apps/{app}/users/{user}/identity
            if (p.length == 5 && p[3].equals("conversations")) {
                List<String> added = new ArrayList<>();
                for (JsonObject op : operations(r)) {
                    if (!"add".equals(str(op, "operation")) || !"participants".equals(str(op, "property"))) {
                        throw new Fail(422, "Unsupported operation on a conversation: " + op);
                    }
                    added.add(str(op, "id").replaceFirst("^layer:///identities/", ""));
                }
                if (!(Boolean) chatService(p[2], "addParticipants", p[4], added.toArray(new String[0]))) {
                    throw new Fail(404, "No such conversation");
                }
                return Reply.json(200, Reply.map("id", "layer:///conversations/" + p[4]));
            }
            if (p.length == 6 && p[3].equals("users") && p[5].equals("identity")) {
                String displayName = null;
                String avatarUrl = null;
                for (JsonObject op : operations(r)) {
                    String property = str(op, "property");
                    if (!"set".equals(str(op, "operation")) || !(property.equals("display_name") || property.equals("avatar_url"))) {
                        throw new Fail(422, "Unsupported operation on an identity: " + op);
                    }
                    if (property.equals("display_name")) {
                        displayName = str(op, "value");
                    } else {
                        avatarUrl = str(op, "value");
                    }
                }
                chatService(p[2], "setIdentity", p[4], displayName, avatarUrl);
                return Reply.json(200, Reply.map("id", "layer:///identities/" + p[4], "display_name", displayName,
                        "avatar_url", avatarUrl));
            }
            throw new Fail(404, "No such resource: " + r.path);
        });
    }

    /** Whether the user is the job's provider: booked or asked, or quoting for it. */
    private static boolean isProvider(Jobs.Job job, String userId) {
        return userId.equals(job.providerId) || job.quotes.containsKey(userId);
    }

    private static Object jobRow(Jobs.Job job) {
        return Reply.map("job_id", job.id, "job_type", job.jobType, "status_type", job.status);
    }

    /** The body: a list of operations. */
    private static List<JsonObject> operations(Request r) {
        JsonElement body;
        try {
            body = JsonParser.parseString(r.bodyText());
        } catch (RuntimeException e) {
            throw new Fail(400, "The body must be a JSON list of operations");
        }
        if (!body.isJsonArray()) {
            throw new Fail(400, "The body must be a JSON list of operations");
        }
        List<JsonObject> ops = new ArrayList<>();
        for (JsonElement e : (JsonArray) body) {
            if (!e.isJsonObject()) {
                throw new Fail(400, "An operation must be a JSON object");
            }
            ops.add(e.getAsJsonObject());
        }
        return ops;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Calls the platform API of the chat service of the app with this uuid. */
    private static Object chatService(String appUuid, String operation, Object... args) {
        String[] signature = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            signature[i] = args[i] instanceof String[] ? String[].class.getName() : String.class.getName();
        }
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(name("ChatService", appUuid), operation, args, signature);
        } catch (InstanceNotFoundException e) {
            throw new Fail(404, "No such app");
        } catch (RuntimeMBeanException e) {
            throw new Fail(409, e.getTargetException().getMessage());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ObjectName name(String type, String appUuid) {
        try {
            return new ObjectName(DOMAIN + ":type=" + type + ",app=" + ObjectName.quote(appUuid));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
