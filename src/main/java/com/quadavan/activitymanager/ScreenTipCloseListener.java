/*
 * Adapts the survey callback to a screen tip: onShow does nothing, and onClose dismisses the tip,
 * finishes the activity and removes its id from the static activityIds of BkScreenTipActivity.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.survey.SurveyCallback;

class ScreenTipCloseListener implements SurveyCallback {

    final BkScreenTipActivity activity;

    ScreenTipCloseListener(BkScreenTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {

        activity.dismissTip();
        activity.finish();
        BkScreenTipActivity.activityIds.remove(activity.activityId);
    }
}
