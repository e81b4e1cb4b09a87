/*
 * Checks an event payload and turns it into the event's argument array. The result is an empty
 * array, a single JSONObject, or, for page views, the two page names followed by a JSONObject of
 * the rest. Keys lose their dots and dollar signs, and null values are dropped before conversion.
 */
package com.quadavan.utils;

import com.quadavan.BkEventTypes;
import com.quadavan.InvalidPayloadException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadUtils {

    private static Object[] toPageViewArgs(HashMap<String, Object> payload) {
        HashMap<String, Object> map = sanitizeKeys(payload);
        Object[] args = null;
        if (map == null) {

        } else {
            args = new Object[map.size()];
            // The array is sized by the cleaned map's entry count, so pageFrom and pageTo alone
            // give two slots, and one extra entry gives a third slot for the JSON of the rest.
            args[0] = map.get("pageFrom").toString();
            args[1] = map.get("pageTo").toString();

            map.remove("pageFrom");
            map.remove("pageTo");

            if (map.size() > 0) {
                args[2] = toJson(map);
            }

        }
        return args;
    }

    public static Object[] buildArgs(HashMap<String, Object> payload, BkEventTypes.EventCategory eventcategory) throws InvalidPayloadException {


        Object[] args = null;

        if (payload == null) {
            args = new Object[]{};
        } else if (payload.toString().getBytes().length > 2048) {
            throw new InvalidPayloadException("Payload invalid. Please refer documentation.");
        } else if (eventcategory != null && eventcategory == BkEventTypes.EventCategory.BK_EVENT_PAGEVIEW) {
            // Both page names must be present and non-null before conversion, because
            // toPageViewArgs reads them without checking.
            if (payload.get("pageTo") == null || payload.get("pageFrom") == null)
                throw new InvalidPayloadException("Payload invalid. Please refer documentation.");

            args = toPageViewArgs(payload);

        } else {
            args = toArgs(payload);
        }



        return args;
    }

    private static Object[] toArgs(HashMap<String, Object> payload) {

        HashMap<String, Object> map = sanitizeKeys(payload);
        Object[] args = new Object[]{};
        if (map != null && !map.isEmpty()) {
            args = new Object[]{toJson(map)};
        }
        return args;
    }

    private static JSONObject toJson(HashMap<String, Object> payload) {
        JSONObject object = new JSONObject();
        for (String key : payload.keySet()) {
            Object val = payload.get(key);
            try {
                // put rejects non-finite numbers such as NaN with a JSONException; that entry is
                // skipped and the rest are kept.
                object.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    private static HashMap<String, Object> sanitizeKeys(HashMap<String, Object> payload) {
        HashMap<String, Object> clean = new HashMap<>();
        if (payload == null) {
            clean = null;
        } else {
            for (String key : payload.keySet()) {
                Object val = payload.get(key);
                // Example: "a.b$c" becomes "abc". If two keys clean to the same text, the one seen
                // later in the map's iteration order wins.
                key = key.replaceAll("[.$]", "");
                if (val instanceof String) {
                    clean.put(key, val);
                } else if (val instanceof Number) {
                    clean.put(key, ((Number) val));
                } else if (val instanceof Boolean) {
                    clean.put(key, ((Boolean) val));
                } else if (val == null) {
                    BkLogger.logError("bk", "value is null");
                } else {
                    clean.put(key, val.toString());
                }
            }
            BkLogger.logError("bk_test", "" + clean);
        }
        return clean;
    }

}
