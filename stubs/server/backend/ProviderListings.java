package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's provider listings as the provider builds and edits them (part of the
 * app's backend, reached through {@code store.part(ProviderListings.class)}): each listing's
 * fields as provider/save-service-profile sends them, drafted, listed or snoozed, the categories
 * providers asked to add, and the provider name and image of each provider account. A listed
 * listing is also kept in {@link Providers} (what the find lists, profiles and availability read)
 * and its price in {@link Jobs} (what quotes, bookings and invoices are priced with).
 */
public final class ProviderListings {
    public static final String DRAFTED = "drafted", LISTED = "list", SNOOZED = "snoozed";

    /** One listing: the builder's fields by their request names, and its state. */
    public static final class Listing {
        public String userId;
        public int serviceId;
        public String state = DRAFTED;
        /** The attributes of the last save, by name (strings, and the JSON arrays as sent). */
        public final JsonObject fields = new JsonObject();
        public String created;
    }

    /** Listings by "userId:serviceId", in the order they were made. */
    public final Map<String, Listing> listings = new LinkedHashMap<>();
    /** Categories providers asked for: "userId: name". */
    public final List<String> categoryRequests = new ArrayList<>();

    public Listing get(String userId, int serviceId) {
        return listings.get(userId + ":" + serviceId);
    }

    public Listing put(String userId, int serviceId) {
        Listing l = get(userId, serviceId);
        if (l == null) {
            l = new Listing();
            l.userId = userId;
            l.serviceId = serviceId;
            l.created = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).format(Providers.DATE_TIME);
            listings.put(userId + ":" + serviceId, l);
        }
        return l;
    }

    public Listing remove(String userId, int serviceId) {
        return listings.remove(userId + ":" + serviceId);
    }

    public List<Listing> of(String userId) {
        List<Listing> out = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (l.userId.equals(userId)) {
                out.add(l);
            }
        }
        return out;
    }

    public String str(Listing l, String name) {
        return l.fields.has(name) && !l.fields.get(name).isJsonNull() ? l.fields.get(name).getAsString() : "";
    }

    public int num(Listing l, String name) {
        try {
            return (int) Math.round(Double.parseDouble(str(l, name)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public JsonArray array(Listing l, String name) {
        return l.fields.has(name) && l.fields.get(name).isJsonArray() ? l.fields.getAsJsonArray(name) : new JsonArray();
    }
}
