/*
 * Handles a tap on one of the tutorial's bottom buttons. It reports the button's deep link to the
 * SDK activity callback when one is registered, then sends a tracking event with page and button
 * data. It then records the tutorial as shown and closes it through the layout's survey callback.
 * TutorialPagerLayout sets all of its state once, in the constructor.
 */
package com.quadavan.activity.tutorials.listeners;

import android.view.View;

import com.quadavan.SdkState;
import com.quadavan.activity.tutorials.TutorialActivity;
import com.quadavan.activity.tutorials.TutorialButton;
import com.quadavan.activity.tutorials.TutorialTracker;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import java.util.HashMap;

class ButtonClickListener implements View.OnClickListener {
    final TutorialPagerLayout pagerLayout;
    final String deepLink;
    final TutorialActivity tutorial;
    final TutorialButton button;

    ButtonClickListener(TutorialPagerLayout pagerLayout, String deepLink, TutorialActivity tutorial, TutorialButton button) {
        this.pagerLayout = pagerLayout;
        this.deepLink = deepLink;
        this.tutorial = tutorial;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The map holds one entry, the deep link under the key "deepLink"; TutorialPagerLayout
        // passes an empty string when the button has none.
        HashMap<String, Object> surveyParams = new HashMap<>();
        surveyParams.put("deepLink", deepLink);
        // The callback is optional; without it the action is not reported, but tracking, recording
        // and closing still happen.
        if (null != SdkState.getInstance().activityCallback) {
            SdkState.getInstance().activityCallback.quadaVanActivityPerformedActionWithParams
                    (ActivityType.ACTIVITY_TUTORIAL, surveyParams);
        }

        // dotIndex is the value TutorialPagerLayout left after building its dots, and maxPosition
        // is the position of the fragment the adapter most recently created.
        TutorialTracker.trackEvent(tutorial.getActivityId(), tutorial.getActivityName(),
                pagerLayout.dotIndex, TutorialPagerAdapter.maxPosition,
                pagerLayout.pageCount, button.getTrackingData());
        BkLogger.logDebug("bk_test", "maxposition234:" + TutorialPagerAdapter.maxPosition);
        ActivityStore activityStore = new ActivityStore(pagerLayout.getContext());
        // The last argument is false here, while CloseButtonListener passes true for the same
        // call.
        activityStore.recordActivityShown(tutorial.getActivityId(), tutorial.getActivityName(), false);
        pagerLayout.surveyCallback.onClose();
    }
}
