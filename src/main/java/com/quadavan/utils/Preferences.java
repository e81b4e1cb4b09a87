/*
 * Wraps the SDK's one private SharedPreferences file, which every instance opens by the same name,
 * so values written through one instance are read through any other.
 */
package com.quadavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key/value settings (launch options, user and session ids, dispatch interval,
 * location), kept in one private SharedPreferences file.
 */
public class Preferences {

    private static final String FILE_NAME = "QuadaVan";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Throws ClassCastException if the key holds a value that is not a long.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
