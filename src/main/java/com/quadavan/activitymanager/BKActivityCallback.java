/*
 * Turns close and submit from an activity's view into actions on its BKActivity: both call
 * dismissTutorial and finish it. Close also frees its id in activityIds, while submit first
 * records the activity as shown and sends a skip event, leaving the id to onDestroy.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.survey.SurveyCallback;

class BKActivityCallback implements SurveyCallback {
    final BKActivity activity;

    BKActivityCallback(BKActivity bkActivity) {
        this.activity = bkActivity;
    }

    @Override
    public void onClose() {
        activity.dismissTutorial();
        activity.finish();
        BKActivity.activityIds.remove(activity.activityId);
    }

    @Override
    public void onSubmit() {
        activity.dismissTutorial();
        new ActivityStore(activity).recordActivityShown(activity.activityId, activity.campaignId, true);
        activity.skipActivity(activity.getEventData());
        activity.finish();
    }
}
