/*
 * Builds an in-app message ActivityModel without throwing. The type is always set, while the
 * message, activity id and campaign id are filled only when the text parses and InAppMessage
 * accepts it.
 */
package com.quadavan.activityjson;

import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeInAppMessageParser {

	private String json;

	public SafeInAppMessageParser(String json) {
		this.json = json;
	}

	public ActivityModel parseInAppMessageSafe() {
		ActivityModel activityModel = new ActivityModel();
		try {
			JSONObject mainObject = InboxMessageParser.toJsonObject(json);
			activityModel.setActivityType(ActivityType.ACTIVITY_IN_APP_MESSAGE);
			// Text that is not a JSON object gives null, and the model keeps only its type. A
			// JSONException from the InAppMessage calls is logged, and the model is returned as
			// filled so far.
			if (mainObject != null) {
				InAppMessage message = new InAppMessage(mainObject);
				activityModel.setInAppMessageActivity(message);
				activityModel.setDescription(message.getDetails().getActivityId());
				activityModel.setName(message.getDetails().getCampaignId());
			}
		} catch (JSONException e) {
			BkLogger.logError("bk_test", "error in IAM json object");
		}

		return activityModel;
	}

}
