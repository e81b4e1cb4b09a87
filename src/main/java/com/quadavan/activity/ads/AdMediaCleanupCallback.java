/*
 * Second step of AdCacheCleaner.cleanUp. It collects the AdMediaID of each returned row, deletes
 * the matching id plus ".png" file through the cleaner's context, and then starts the expired-ad
 * purge.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.FileUtils;

import java.util.ArrayList;

class AdMediaCleanupCallback implements QueryCallback {
    final AdCacheCleaner cleaner;

    AdMediaCleanupCallback(AdCacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte requestType, int resultCode) {
        ArrayList<String> adMediaIds = null;
        if (result != null && result.size() > 0) {
            adMediaIds = new ArrayList<String>();
            for (int i = 0; i < result.size(); i++) {
                ContentValues data = result.get(i);
                // A row with no AdMediaID makes get return null, and toString then throws.
                String adMediaId = data.get("AdMediaID").toString();
                adMediaIds.add(adMediaId);
            }
            for (int i = 0; i < adMediaIds.size(); i++) {
                FileUtils.deleteFile(cleaner.context, adMediaIds.get(i) + ".png");
            }

            // The purge runs only when rows came back; a null or empty result ends the chain here.
            cleaner.purgeExpiredAds();
        }
    }
}
