/*
 * Turns a JSON activity string into an ActivityModel that holds the activity type, the data
 * object's id and campaignId, and a ScreenTipGroup built from that data object. Parse failures
 * never reach the caller: a null result from InboxMessageParser.toJsonObject yields an empty
 * model, and a JSONException is printed and the partly filled model returned.
 */
package com.quadavan.activityjson;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activity.screentip.model.ScreenTipGroup;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.utils.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityParser {

    private String json;

    public ActivityParser(String json) {
        this.json = json;
    }

    public ActivityModel parse() {
        ActivityModel activityModel = new ActivityModel();
        JSONObject jsonObject = InboxMessageParser.toJsonObject(json);
        if (jsonObject != null) {
            try {
                String type = ActivityJson.optString(jsonObject, "activityType");
                activityModel.setActivityType(AppState.fromCode(type));
                // getJSONObject throws when "data" is absent or not an object, so in that case the
                // returned model keeps only its activity type.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {
                    String id = ActivityJson.optString(dataObject, "id");
                    String name = ActivityJson.optString(dataObject, "campaignId");
                    activityModel.setDescription(id);
                    activityModel.setName(name);
                    //Update Screen Tip Badges Model
                    ScreenTipGroup screenTipGroup = new ScreenTipGroup(dataObject);
                    activityModel.setBadgesActivity(screenTipGroup);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return activityModel;
    }
}
