/*
 * Wraps an in-app message view in a full-size RelativeLayout for display. createView asks the
 * model for its in-app message on each call and builds an InAppMessageView only when one exists.
 * It passes along the stored callback that the message's buttons report to.
 */
package com.quadavan.activity.inappmessage.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.store.ActivityStore;
import com.quadavan.ui.ActivityPopupView;

/**
 * View factory to create the In-Activity message user Interface
 */
public class InAppMessageViewFactory {
	private final int frameWidth = 111, frameHeight = 179;
	private ActivityModel manager = null;
	private SurveyCallback popupView = null;

	public InAppMessageViewFactory(Context context, ActivityModel manager, SurveyCallback popupView) {
		this.manager = manager;
		this.popupView = popupView;
		ActivityStore store = new ActivityStore(context);
		ActivityPopupView popView = new ActivityPopupView(context, ActivityType.ACTIVITY_IN_APP_MESSAGE, popupView);
	}

	/**
	 * Creates the in-app message view when a message is available
	 */
	public View createView(Context context) {

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		InAppMessage data = manager.getInAppMessageActivity();
		// With no message available, the returned layout stays empty, so callers get a blank
		// full-size view rather than null.
		if (data != null) {

			InAppMessageView insideview = new InAppMessageView(context,
					manager, popupView);
			layout.addView(insideview);
		}
		return layout;
	}
}
