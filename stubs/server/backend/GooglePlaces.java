package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the data behind Google's geocoding, geolocation and Places web services (kept
 * through {@code store.part(GooglePlaces.class)}): the places of stubs/find-seed.json with their
 * address components, and where the geolocation service places a caller's IP address.
 */
public final class GooglePlaces {

    public static final class Place {
        public String placeId;
        public String name;
        public String formattedAddress;
        public double lat, lng;
        public JsonArray components;

        /** The long name of the component of this type, or "". */
        public String component(String type) {
            for (JsonElement e : components) {
                JsonObject c = e.getAsJsonObject();
                for (JsonElement t : c.getAsJsonArray("types")) {
                    if (t.getAsString().equals(type)) {
                        return c.get("long_name").getAsString();
                    }
                }
            }
            return "";
        }

        public String country() {
            return component("country");
        }

        public String countryCode() {
            for (JsonElement e : components) {
                JsonObject c = e.getAsJsonObject();
                if (c.getAsJsonArray("types").toString().contains("\"country\"")) {
                    return c.get("short_name").getAsString();
                }
            }
            return "";
        }

        double km(double lat2, double lng2) {
            return new FindApi.Point(lat, lng).km(lat2, lng2);
        }
    }

    public final List<Place> places = new ArrayList<>();
    /** IP address -> {lat, lng, accuracy}. */
    public final JsonObject ipLocations = new JsonObject();

    /**
     * Answers come only from the seed file read here, not from Google's worldwide data, so nearest
     * returns a seeded place however far away the point is.
     */
    public GooglePlaces() throws Exception {
        String text = new String(Files.readAllBytes(new File(StubServer.stubsDir(), "find-seed.json").toPath()),
                StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            Place p = new Place();
            p.placeId = o.get("place_id").getAsString();
            p.name = o.get("name").getAsString();
            p.formattedAddress = o.get("formatted_address").getAsString();
            p.lat = o.get("lat").getAsDouble();
            p.lng = o.get("lng").getAsDouble();
            p.components = o.getAsJsonArray("components");
            places.add(p);
        }
        for (String ip : seed.getAsJsonObject("ip_locations").keySet()) {
            ipLocations.add(ip, seed.getAsJsonObject("ip_locations").get(ip));
        }
    }

    /** The known places, nearest to the point first. */
    public List<Place> byDistance(double lat, double lng) {
        List<Place> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> p.km(lat, lng)));
        return sorted;
    }

    public Place nearest(double lat, double lng) {
        return byDistance(lat, lng).get(0);
    }

    public Place byId(String placeId) {
        for (Place p : places) {
            if (p.placeId.equals(placeId)) {
                return p;
            }
        }
        return null;
    }

    /** Places whose address has the text (any case), in the country when given. */
    public List<Place> matching(String text, String countryCode) {
        List<Place> out = new ArrayList<>();
        String t = text.toLowerCase(Locale.ROOT);
        for (Place p : places) {
            // Only formattedAddress is matched, as one substring; Google's place search also
            // matches place names and separate words.
            if (p.formattedAddress.toLowerCase(Locale.ROOT).contains(t)
                    && (countryCode == null || countryCode.equalsIgnoreCase(p.countryCode()))) {
                out.add(p);
            }
        }
        return out;
    }
}
