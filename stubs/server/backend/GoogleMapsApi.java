package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.StubServer.Access.OPEN;

/**
 * Stands in for the Google web services the app and the Places stand-in call, answered from
 * {@link GooglePlaces}: the geolocation API (www.googleapis.com/geolocation/v1/geolocate, the
 * caller placed by its IP address), reverse geocoding (maps.googleapis.com/maps/api/geocode/json
 * ?latlng=, the nearest known places first) and Places autocomplete and details
 * (maps/api/place/autocomplete/json, details/json), in their JSON formats.
 */
public final class GoogleMapsApi implements Endpoints {
    private static final String MAPS = "maps.googleapis.com";

    @Override
    public void register(StubServer s) {
        GooglePlaces data = s.store.part(GooglePlaces.class);

        // Every caller reaches the stand-in from the loopback address.
        s.on("POST", "www.googleapis.com", "/geolocation/v1/geolocate", OPEN, r -> {
            if (!data.ipLocations.has("127.0.0.1")) {
                return Reply.json(404, Reply.map("error", Reply.map("code", 404, "message", "Not Found",
                        "errors", List.of(Reply.map("domain", "geolocation", "reason", "notFound", "message", "Not Found")))));
            }
            JsonObject at = data.ipLocations.getAsJsonObject("127.0.0.1");
            return Reply.json(200, Reply.map("location", Reply.map("lat", at.get("lat").getAsDouble(), "lng", at.get("lng").getAsDouble()),
                    "accuracy", at.get("accuracy").getAsDouble()));
        });

        s.on("GET", MAPS, "/maps/api/geocode/json", OPEN, r -> {
            String latlng = r.query.get("latlng");
            double lat, lng;
            try {
                String[] parts = latlng.split(",");
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                return Reply.json(400, Reply.map("results", new ArrayList<>(), "status", "INVALID_REQUEST",
                        "error_message", "Invalid request. Invalid 'latlng' parameter."));
            }
            List<Map<String, Object>> results = new ArrayList<>();
            // Answers up to five of the known places nearest the point, however far away, while
            // Google's reverse geocoding returns the addresses at the point.
            for (GooglePlaces.Place p : data.byDistance(lat, lng)) {
                results.add(place(p));
                if (results.size() == 5) {
                    break;
                }
            }
            return Reply.json(200, Reply.map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
        });

        s.on("GET", MAPS, "/maps/api/place/autocomplete/json", OPEN, r -> {
            String input = r.query.get("input");
            if (input == null || input.trim().isEmpty()) {
                return Reply.json(200, Reply.map("predictions", new ArrayList<>(), "status", "INVALID_REQUEST",
                        "error_message", "Missing the input parameter."));
            }
            String country = null;
            String components = r.query.get("components");
            if (components != null && components.startsWith("country:")) {
                country = components.substring("country:".length());
            }
            // Takes only one country and returns every match, while Google accepts up to five
            // countries joined by | and returns at most five predictions.
            List<GooglePlaces.Place> found = data.matching(input.trim(), country);
            String location = r.query.get("location");
            if (location != null) {
                String[] parts = location.split(",");
                double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
                found.sort(java.util.Comparator.comparingDouble(p -> p.km(lat, lng)));
            }
            List<Map<String, Object>> predictions = new ArrayList<>();
            String needle = input.trim().toLowerCase(Locale.ROOT);
            for (GooglePlaces.Place p : found) {
                int comma = p.formattedAddress.indexOf(", ");
                String main = comma < 0 ? p.formattedAddress : p.formattedAddress.substring(0, comma);
                String secondary = comma < 0 ? "" : p.formattedAddress.substring(comma + 2);
                predictions.add(Reply.map("description", p.formattedAddress, "place_id", p.placeId,
                        "matched_substrings", match(p.formattedAddress, needle),
                        "structured_formatting", Reply.map("main_text", main,
                                "main_text_matched_substrings", match(main, needle), "secondary_text", secondary),
                        "types", List.of("geocode")));
            }
            return Reply.json(200, Reply.map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
        });

        s.on("GET", MAPS, "/maps/api/place/details/json", OPEN, r -> {
            String id = r.query.containsKey("placeid") ? r.query.get("placeid") : r.query.get("place_id");
            GooglePlaces.Place p = id == null ? null : data.byId(id);
            if (p == null) {
                return Reply.json(200, Reply.map("status", id == null ? "INVALID_REQUEST" : "NOT_FOUND"));
            }
            Map<String, Object> result = place(p);
            result.put("name", p.name);
            return Reply.json(200, Reply.map("result", result, "status", "OK"));
        });
    }

    private static Map<String, Object> place(GooglePlaces.Place p) {
        JsonArray components = p.components.deepCopy();
        // Every place gets the type street_address, while Google reports each result's own types.
        return Reply.map("address_components", components, "formatted_address", p.formattedAddress,
                "geometry", Reply.map("location", Reply.map("lat", p.lat, "lng", p.lng)),
                "place_id", p.placeId, "types", List.of("street_address"));
    }

    private static List<Map<String, Object>> match(String text, String needle) {
        List<Map<String, Object>> out = new ArrayList<>();
        int at = text.toLowerCase(Locale.ROOT).indexOf(needle);
        if (at >= 0) {
            out.add(Reply.map("offset", at, "length", needle.length()));
        }
        return out;
    }
}
