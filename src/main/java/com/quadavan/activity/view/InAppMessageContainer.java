/*
 * Wraps a badge activity view in a full-screen RelativeLayout and, when the model holds an in-app
 * message activity, records the badge status in the activity store as the view is built.
 */
package com.quadavan.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.ui.ActivityPopupView;

public class InAppMessageContainer {

    private ActivityModel backgroundActivity = null;
    private SurveyCallback surveyCallback = null;
    /**
     * Fully qualified because the imported ActivityStore is the one in activitymanager, which
     * createView uses instead.
     */
    private com.quadavan.database.store.ActivityStore activityStore;

    public View createView(Context context) {
        RelativeLayout rl = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(params);
        // Without an in-app message activity an empty layout is returned; with one, the model's
        // screen tip activity must also be set, since its details supply the id passed to
        // updateBadgeStatus.
        if (backgroundActivity.getInAppMessageActivity() != null) {
            BadgesActivityView comboActivityView = new BadgesActivityView(context, backgroundActivity, surveyCallback);
            rl.addView(comboActivityView);
            ActivityStore store = new ActivityStore(context);
            store.updateBadgeStatus(backgroundActivity.getScreenTipActivity().getDetails().getActivityId());

        }
        return rl;
    }

    public InAppMessageContainer(Context context, ActivityModel backgroundActivity, SurveyCallback surveyCallback) {
        this.backgroundActivity = backgroundActivity;
        this.surveyCallback = surveyCallback;
        activityStore = new com.quadavan.database.store.ActivityStore(context);
        ActivityType activityType = ActivityType.ACTIVITY_IN_APP_MESSAGE;
        ActivityPopupView acitivitypopupView = new ActivityPopupView(context, activityType, surveyCallback);

    }
}
