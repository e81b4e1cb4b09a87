/*
 * Receives the result of removeAdUnits and takes no action on the rows, request type or code.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;

import java.util.ArrayList;

class AdCacheLoadCallback implements QueryCallback {
    final AdCacheCleaner cleaner;

    AdCacheLoadCallback(AdCacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte requestType, int resultCode) {
    }
}
