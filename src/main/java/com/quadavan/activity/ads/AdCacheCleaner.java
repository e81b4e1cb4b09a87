/*
 * Clears cached ad data through a chain of asynchronous AdStore calls. cleanUp queries expired
 * media, and AdMediaCleanupCallback deletes each media file and then calls purgeExpiredAds to
 * delete the expired image rows. removeAdUnits is a separate entry point with its own callback.
 */
package com.quadavan.activity.ads;

import android.content.Context;

import com.quadavan.database.DbSchema;
import com.quadavan.database.store.AdStore;

/**
 * This class is used to clean local ad cache
 */
public class AdCacheCleaner implements DbSchema {

    /**
     * Package-visible so that AdMediaCleanupCallback can delete files with it.
     */
    Context context;

    private AdStore database;

    public AdCacheCleaner(Context context) {
        this.context = context;
        database = new AdStore(this.context);
    }

    private void removeStaleMedia() {
        // receive respective admediaids
        database.queryExpiredImages(3, new AdMediaCleanupCallback(this));
    }

    final void purgeExpiredAds() {
        database.deleteExpiredImages(2, new AdCacheCountCallback(this));
    }

    public void removeAdUnits() {
        database.deleteAdUnits(1, new AdCacheLoadCallback(this));
    }

    public void cleanUp() {
        removeStaleMedia();
    }

}
