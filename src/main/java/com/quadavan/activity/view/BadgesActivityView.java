/*
 * Shows a badge in-app message and handles taps on its elements. The inherited view calls
 * performAction, which passes the element, context, stored badge activity and callback to a nested
 * handler. That handler records a responded analytics event unless the action is a share. It then
 * records the activity as shown or read in the activity store, according to the element's read
 * message type, and finally runs the element's action through InAppActionHandler.
 */
package com.quadavan.activity.view;

import android.content.Context;
import android.widget.Button;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.inappmessage.InAppActionHandler;
import com.quadavan.activity.inappmessage.model.InAppElement;
import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activity.inappmessage.view.InAppMessageView;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BadgesActivityView extends InAppMessageView {

    private SurveyCallback surveyCallback;
    private ScreenTipActivity badgesActivity;
    /**
     * Created during field initialization, before the constructor body assigns surveyCallback and
     * badgesActivity, so the handler receives those values as arguments on each call rather than
     * reading them at construction.
     */
    private BadgeActionHandler actionHandler = new BadgeActionHandler(this);



    private class BadgeActionHandler {

        private WeakReference<BadgesActivityView> activityView;

        public BadgeActionHandler(BadgesActivityView view) {
            activityView = new WeakReference<>(view);
        }

        public void handleBadgeAction(InAppElement element, Context context, ScreenTipActivity screenTipActivity, SurveyCallback callback) {

            // response type 7 is a share action and is not tracked as a response
            if(element.getActionType()!=7) {
               BadgesActivityView.this.trackBadgeResponse(element, screenTipActivity);
            } else {
                BkLogger.logError("bk_test","Badge action type share");
            }
            // Read type 1 records the activity as shown with flag false, 2 records it with flag
            // true, and 3 marks it read; any other value, such as 0, behaves like 1. Each case
            // opens its own ActivityStore on the given context.
            switch (element.getReadMessageType()) {
                case 1:
                    ActivityStore activityStore = new ActivityStore(context);
                    activityStore.recordActivityShown(screenTipActivity.getDetails().getActivityId(), screenTipActivity.getDetails().getCampaignId(), false);
                    break;

                case 2:
                    ActivityStore activityStore1 = new ActivityStore(context);
                    activityStore1.recordActivityShown(screenTipActivity.getDetails().getActivityId(), screenTipActivity.getDetails().getCampaignId(), true);
                    break;

                case 3:
                    ActivityStore store = new ActivityStore(context);
                    store.readActivity(screenTipActivity.getDetails().getActivityId(),screenTipActivity.getDetails().getCampaignId());
                    break;

                default:
                    ActivityStore activityStore2 = new ActivityStore(context);
                    activityStore2.recordActivityShown(screenTipActivity.getDetails().getActivityId(), screenTipActivity.getDetails().getCampaignId(), false);
            }

            InAppActionHandler inAppActionHandler = new InAppActionHandler(context, element, callback, screenTipActivity);
            // The action runs only after tracking and status recording; imagePath comes from the
            // enclosing view, and the badges activity code tells the handler which kind of
            // activity sent the action.
            inAppActionHandler.handleAction(element.getActionType(), imagePath, ActivityType.ACTIVITY_BADGES.getCode());
        }
    }

    /**
     * Sends the responded event only when the SDK singleton exists; with no instance the response
     * is dropped without error. The action type is stored under "reT" alongside the campaign,
     * activity and element ids.
     */
    private void trackBadgeResponse(InAppElement element, InAppMessage backgroundActivity) {
        HashMap<String, Object> elementtrackingProperties = new HashMap<String, Object>();
        elementtrackingProperties.put("campaignId", backgroundActivity.getDetails().getCampaignId());
        elementtrackingProperties.put("activityId", backgroundActivity.getDetails().getActivityId());
        elementtrackingProperties.put("elementId", element.getElementId());
        elementtrackingProperties.put("reT", element.getActionType());
        elementtrackingProperties.put("activityType", ActivityType.ACTIVITY_BADGES.getCode());
        QuadaVanSdk quadaVanSdk = QuadaVanSdk.getInstance();
        if (quadaVanSdk != null) {
            quadaVanSdk.recordEvent(BkEventTypes.EventCategory.BK_EVENT_ACTIVITY, BkEventTypes.EventType.BK_SEVENT_ACTIVITY_RESPONDED.getCode(), elementtrackingProperties, false);
            BkLogger.logError("bk_test","Badge responded event:"+elementtrackingProperties.toString());
        }
    }

    public BadgesActivityView(Context context, ActivityModel baModel, SurveyCallback callback) {
        super(context, baModel, callback);

        surveyCallback = callback;
        // The screen tip activity is kept separately because the tap handler needs its details for
        // the ids when recording status.
        badgesActivity = baModel.getScreenTipActivity();

    }

    @Override
    protected void performAction(InAppElement element, Button actionButton) {
        actionHandler.handleBadgeAction(element, this.getContext(), badgesActivity, surveyCallback);
    }


}
