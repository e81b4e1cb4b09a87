package com.quadavan.activityjson;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activity.view.ScreenTipActivity;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse an In-App Message Activity Json to {@link ActivityModel}
 *
 */
public class InAppMessageParser {

	private String json;

    public InAppMessageParser(String json) {
    	this.json = json;
	}

	/**
	 * Throws JSONException to the caller on malformed JSON. The type is always set to in-app
	 * message, whatever activityType holds.
	 */
	public ActivityModel parseInAppMessage() throws JSONException {
		ActivityModel activityModel = new ActivityModel();
		JSONObject mainObject = new JSONObject(json);
		int typeCode = ActivityJson.optInt(mainObject, "activityType");
		activityModel.setActivityType(ActivityType.ACTIVITY_IN_APP_MESSAGE);

		BkLogger.logError("bk_test"," mainObject == "+mainObject);

		ScreenTipActivity screenTipActivity = new ScreenTipActivity(mainObject);
		// The same ScreenTipActivity serves as both the in-app message and the screen-tip activity.
		// Description holds the activity id and name holds the campaign id.
		activityModel.setInAppMessageActivity(screenTipActivity);
		activityModel.setScreenTipActivity(screenTipActivity);
		activityModel.setDescription(screenTipActivity.getDetails().getActivityId());
		activityModel.setName(screenTipActivity.getDetails().getCampaignId());
		return activityModel;
	}

}
