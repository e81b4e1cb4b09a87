/*
 * Static helpers that read a JSONObject field, returning 0, 0.0 or an empty string when the key is
 * absent, so callers get a default instead of an exception.
 */
package com.quadavan.activity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityJson {

    public static int optInt(JSONObject obj, String name) throws JSONException {
        if (!obj.has(name))
            return 0;
        // A value of another type, such as the string "5", also yields 0 rather than being
        // converted.
        if ((obj.get(name) == null) || !(obj.get(name) instanceof Integer))
            return 0;

        return obj.getInt(name);
    }

    public static String optString(JSONObject obj, String name) throws JSONException {
        if (!obj.has(name))
            return "";
        if ((obj.get(name) == null) || !(obj.get(name) instanceof String))
            return "";

        return obj.getString(name);
    }

    public static double optDouble(JSONObject obj, String name) throws JSONException {
        if(!obj.has(name))
            return 0.0;
        if(obj.get(name)==null)
            return 0.0;

        return obj.getDouble(name);
    }

    public static int optIntFromString(JSONObject obj, String name) throws JSONException {
        if (!obj.has(name))
            return 0;
        String idString = obj.get(name).toString();
        if (idString == null || idString.isEmpty())
            return 0;
        // Numeric text such as "12" parses; anything else makes parseInt throw
        // NumberFormatException.
        int id = Integer.parseInt(idString);
        return id;
    }
}
