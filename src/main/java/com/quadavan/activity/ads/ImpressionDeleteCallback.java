/*
 * Receives the outcome of ImpressionStore.deleteImpression and only logs the impression id; the
 * result rows, request type and code are ignored.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class ImpressionDeleteCallback implements QueryCallback {
    final ImpressionStore store;
    final String impressionId;

    ImpressionDeleteCallback(ImpressionStore store, String impressionId) {
        this.store = store;
        this.impressionId = impressionId;
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte requestType, int resultCode) {
        BkLogger.logError("bk_test", " ads module impressions deleted " + impressionId);
    }
}
