/*
 * Stores the logged-in user's settings, such as access token, user id, tab to show and country
 * code, in a private preferences file distinct from the master data file. All accessors go through
 * getSharedPreference, which caches the file in a static field, and they do nothing or return the
 * default when the context is null. Writes, removals and clear use apply, so memory updates at
 * once and disk is written asynchronously.
 */
package com.weltavio.canya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.weltavio.canya.custom.CountriesSelectionHelper;
import com.weltavio.canya.custom.ICountriesSelectionCallback;

public class SharedPreferenceUtils {
    private static final String USER_PREFS = "USER_LOGIN_DETAILS";
    /**
     * Bound on first use to whichever context arrives first; later contexts are ignored.
     */
    static SharedPreferences prefs = null;
    /**
     * Set by getCountryCode and by its selection callback, and shared across all calls.
     */
    private static String countryCode;

    public static void clear(Context context) {

        if (context != null) {
            // Clears only this user file; master data is untouched.
            getSharedPreference(context).edit().clear().apply();
        }
    }

    public static void clearPreferenceWithKey(Context context, String key) {
        if (context != null) {
            getSharedPreference(context).edit().remove(key).apply();
        }
    }

    public static String getAccessToken(Context context) {
        return readString(context, "accessToken", null);
    }

    /**
     * Returns the stored country_code when present. Otherwise it calls getCurrentCountry on a
     * CountriesSelectionHelper whose callback only sets the static field and saves nothing, so the
     * callback's code is returned only if it fires before getCurrentCountry returns, and null
     * otherwise.
     */
    public static String getCountryCode(Activity context) {
        countryCode = readString(context, "country_code", null);
        if(countryCode == null) {
            new CountriesSelectionHelper(context, new ICountriesSelectionCallback() {
                @Override
                public void onCountrySelected(String countryCode, String currencyCode) {
                    SharedPreferenceUtils.countryCode = countryCode;
                }
            }).getCurrentCountry();
        }
        return countryCode;
    }

    private static SharedPreferences getSharedPreference(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static int getTabToShow(Context context) {
        // Falls back to tab index 0 when no tab has been stored.
        return readInteger(context, "tabToShow", 0);
    }

    public static String getUserId(Context context) {
        return readString(context, "userId", null);
    }

    public static boolean readBoolean(Context context, String key, boolean defaultvalue) {
        boolean value = defaultvalue;
        if (context != null) {
            value = getSharedPreference(context).getBoolean(key, defaultvalue);
        }
        return value;
    }

    /**
     * Reads a float; defaultvalue when nothing is stored under key. Takes a primitive default, so
     * callers may pass an int literal such as 0.
     */
    public static Float readDouble(Context context, String key, float defaultvalue) {
        Float value = defaultvalue;
        if (context != null) {
            value = getSharedPreference(context).getFloat(key, defaultvalue);
        }
        return value;
    }

    public static int readInteger(Context context, String key, int defaultvalue) {
        int value = defaultvalue;
        if (context != null) {
            value = getSharedPreference(context).getInt(key, defaultvalue);
        }
        return value;
    }

    /**
     * The default is unboxed into getLong, so a null default throws a NullPointerException when
     * the context is non-null.
     */
    public static Long readLong(Context context, String key, Long defaultvalue) {
        Long value = defaultvalue;
        if (context != null) {
            value = getSharedPreference(context).getLong(key, defaultvalue);
        }
        return value;
    }

    public static String readString(Context context, String key, String defaultvalue) {
        String value = defaultvalue;
        if (context != null) {
            value = getSharedPreference(context).getString(key, defaultvalue);
        }
        return value;
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        if (context != null) {
            getSharedPreference(context).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The Float is unboxed for putFloat, so passing null throws a NullPointerException.
     */
    public static void writeDouble(Context context, String key, Float value) {
        if (context != null) {
            getSharedPreference(context).edit().putFloat(key, value).apply();
        }
    }

    public static void writeInteger(Context context, String key, int value) {
        if (context != null) {
            getSharedPreference(context).edit().putInt(key, value).apply();
        }
    }

    public static void writeLong(Context context, String key, Long value) {
        if (context != null) {
            getSharedPreference(context).edit().putLong(key, value).apply();
        }
    }

    public static void writeString(Context context, String key, String value) {
        if (context != null) {
            getSharedPreference(context).edit().putString(key, value).apply();
        }
    }
}
