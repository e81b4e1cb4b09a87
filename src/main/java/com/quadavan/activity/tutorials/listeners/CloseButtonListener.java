/*
 * Handles the tutorial's close button. It stores the deep link of the selected page on the
 * TutorialView and tracks the close with the current page, the adapter's maxPosition and the page
 * count. It then records the tutorial as shown with the flag true and closes through the view's
 * survey callback.
 */
package com.quadavan.activity.tutorials.listeners;

import android.view.View;

import com.quadavan.activity.tutorials.TutorialActivity;
import com.quadavan.activity.tutorials.TutorialPage;
import com.quadavan.activity.tutorials.TutorialTracker;
import com.quadavan.activitymanager.ActivityStore;

class CloseButtonListener implements View.OnClickListener {
    final TutorialView tutorialView;
    final TutorialActivity tutorialActivity;

    CloseButtonListener(TutorialView tutorialView, TutorialActivity tutorialActivity) {
        this.tutorialView = tutorialView;
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public void onClick(View v) {
        // selectedPage starts at 0 and is updated by PageChangeListener.onPageSelected, so the
        // page list must hold at least one entry or get throws.
        TutorialPage selectedItem = tutorialView.tutorial.getPages().get(tutorialView.selectedPage);
        tutorialView.deepLink = selectedItem.getDeepLink();
        // This five-argument trackEvent call carries no button tracking data, unlike
        // ButtonClickListener's.
        TutorialTracker.trackEvent(tutorialActivity.getActivityId(), tutorialActivity.getActivityName(),
                tutorialView.currentPage, TutorialPagerAdapter.maxPosition, tutorialView.tutorial.getPages().size());
        ActivityStore activityStore = new ActivityStore(tutorialView.getContext());
        activityStore.recordActivityShown(tutorialActivity.getActivityId(), tutorialActivity.getActivityName(), true);
        tutorialView.surveyCallback.onClose();
    }
}
