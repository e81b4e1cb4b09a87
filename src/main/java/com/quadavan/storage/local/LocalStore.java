package com.quadavan.storage.local;

import android.content.Context;

import com.quadavan.utils.Preferences;

/**
 * The SDK's local settings store for a screen, opened on the SDK's preferences file.
 */
public class LocalStore {

    private final Preferences preferences;

    public LocalStore(Context context) {
        preferences = new Preferences(context);
    }
}
