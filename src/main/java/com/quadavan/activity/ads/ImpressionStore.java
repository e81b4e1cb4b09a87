/*
 * Thin wrapper over AdStore that deletes one stored impression of an ad, using request code 101
 * and logging the outcome through ImpressionDeleteCallback.
 */
package com.quadavan.activity.ads;

import android.content.Context;

import com.quadavan.database.store.AdStore;

public class ImpressionStore {

    private AdStore database;

    public ImpressionStore(Context context) {
        database = new AdStore(context);
    }

    public void deleteImpression(String adId, String impressionId) {
        database.deleteImpression(adId, impressionId, 101, new ImpressionDeleteCallback(this, impressionId));
    }
}
