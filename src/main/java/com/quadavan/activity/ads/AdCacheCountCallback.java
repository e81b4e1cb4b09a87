/*
 * Receives the result of purgeExpiredAds and takes no action on it, so the cleanup chain ends
 * here.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;

import java.util.ArrayList;

class AdCacheCountCallback implements QueryCallback {
    final AdCacheCleaner cleaner;

    AdCacheCountCallback(AdCacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte requestType, int resultCode) {
    }
}
