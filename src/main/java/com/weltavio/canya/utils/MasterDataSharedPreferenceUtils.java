/*
 * Persists master data as key/value pairs in a private preferences file, separate from the user
 * file kept by SharedPreferenceUtils. Every read and write first resolves the file through
 * getSharedPreference, which caches it in a static field. Each call does nothing, or returns the
 * supplied default, when the context is null. Writes use commit, so they reach disk before the
 * call returns.
 */
package com.weltavio.canya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class to store master data into shared preferences
 */
public class MasterDataSharedPreferenceUtils {

    private static final String MASTER_DATA_PREFS = "MASTER_DATA_PREFS";

    /**
     * Shared by every method and filled on first use, so the file is bound to whichever context
     * arrives first and later contexts are ignored.
     */
    static SharedPreferences prefs = null;

    public static void clear(Context context){
        if(context!=null){
            // Removes every master data key synchronously; the user preferences file is untouched.
            getSharedPreference(context).edit().clear().commit();
        }
    }

    private static SharedPreferences getSharedPreference(Context context){
        if(prefs==null){
            prefs = context.getSharedPreferences(MASTER_DATA_PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean readBoolean(Context context,String key, boolean defaultvalue) {
        boolean value = defaultvalue;
        if(context!=null) {
            value = getSharedPreference(context).getBoolean(key, defaultvalue);
        }
        return value;
    }

    /**
     * Despite its name this reads a float. The default is unboxed, so a null default throws a
     * NullPointerException when the context is non-null, and a key stored as another type makes
     * getFloat throw a ClassCastException.
     */
    public static Float readDouble(Context context,String key, Float defaultvalue) {
        Float value = defaultvalue;
        if(context!=null) {
            value = getSharedPreference(context).getFloat(key, defaultvalue);
        }
        return value;
    }

    public static int readInteger(Context context,String key, int defaultvalue) {
        int value = defaultvalue;
        if(context!=null) {
            value = getSharedPreference(context).getInt(key, defaultvalue);
        }
        return value;
    }

    /**
     * The default is unboxed into getLong, so it must not be null once a context is given.
     */
    public static Long readLong(Context context,String key, Long defaultvalue) {
        Long value = defaultvalue;
        if(context!=null) {
            value = getSharedPreference(context).getLong(key, defaultvalue);
        }
        return value;
    }

    public static String readString(Context context,String key, String defaultvalue) {
        String value = defaultvalue;
        if(context!=null) {
            value = getSharedPreference(context).getString(key, defaultvalue);
        }
        return value;
    }

    public static void writeBoolean(Context context,String key, boolean value) {
        if(context!=null) {
            getSharedPreference(context).edit().putBoolean(key, value).commit();
        }
    }

    /**
     * The Float is unboxed for putFloat, so passing null throws a NullPointerException.
     */
    public static void writeDouble(Context context,String key, Float value) {
        if(context!=null) {
            getSharedPreference(context).edit().putFloat(key, value).commit();
        }
    }

    public static void writeInteger(Context context,String key, int value) {
        if(context!=null) {
            getSharedPreference(context).edit().putInt(key, value).commit();
        }
    }

    public static void writeLong(Context context,String key, Long value) {
        if(context!=null) {
            getSharedPreference(context).edit().putLong(key, value).commit();
        }
    }

    public static void writeString(Context context,String key, String value) {
        if(context!=null) {
            getSharedPreference(context).edit().putString(key, value).commit();
        }
    }
}
