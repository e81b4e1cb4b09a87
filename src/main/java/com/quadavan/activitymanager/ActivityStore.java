/*
 * Each method runs one query on the database store and hands it a callback. Only loadActivities
 * reports back to a listener; the other queries end in callbacks that only log.
 * recordActivityShown starts a two-step chain: RepeatCountUpdater reads the row, computes new
 * counts and calls updateActivityStatus to write them.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DbSchema;

/**
 * Thin wrapper over the database's ActivityStore. Every query takes a request id and reports through a
 * QueryCallback that keeps this store and the id.
 */
public class ActivityStore implements DbSchema {

    /**
     * Set only by the two-argument constructor; ActivityLoadCallback reads it when the tag query
     * returns.
     */
    ActivityLoadListener listener;
    private com.quadavan.database.store.ActivityStore database;

    public ActivityStore(Context context) {
        database = new com.quadavan.database.store.ActivityStore(context);
    }

    public ActivityStore(Context context, ActivityLoadListener listener) {
        this.listener = listener;
        database = new com.quadavan.database.store.ActivityStore(context);
    }

    /**
     * Package-private so that RepeatCountUpdater can write back the counts it recomputes; that
     * class also chooses status "1" or "0".
     */
    final void updateActivityStatus(int skipCount, int repeatCount, String status, String activityId, String campaignId) {
        ContentValues values = new ContentValues();
        values.put("ActStatus", status);
        values.put("SkipCount", skipCount);
        values.put("RepeatCount", repeatCount);
        database.updateActivityByCampaign(values, activityId, campaignId, 1111122, new ActivityReadCallback(ActivityStore.this, activityId));
    }

    public void updateBadgeStatus(String activityId) {
        database.markBadgeUsed(activityId, 44, new BadgeStatusLogger(ActivityStore.this, activityId));
    }

    public void loadActivities(String activityType, String tag) {

        database.selectActivitiesByTag(activityType, tag, 22, new ActivityLoadCallback(ActivityStore.this, activityType));
    }

    /**
     * The screen flag becomes consumeSkip in RepeatCountUpdater, which decides whether skip counts
     * are used up before repeat counts.
     */
    public void recordActivityShown(String activityId, String campaignId, boolean screen) {

        database.selectActivityById(activityId, campaignId, 1111112, new RepeatCountUpdater(ActivityStore.this, activityId, screen, campaignId));
    }

    public void readActivity(String activityId, String campaignId) {
        database.markActivityComplete(activityId, campaignId, 33, new ActivityReadLogger(ActivityStore.this, activityId));
    }
}
