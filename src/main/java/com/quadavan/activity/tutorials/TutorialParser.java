/*
 * Turns one tutorial activity's JSON text into an ActivityModel. parse reads the activity type,
 * then fills a TutorialActivity field by field from "data", its pages and its buttons. Only at the
 * end does it copy the id and campaign id into the model's description and name and attach the
 * tutorial. A JSONException stops the reading and is logged, so the model keeps only what was set
 * before the failure.
 */
package com.quadavan.activity.tutorials;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.utils.AppState;
import com.quadavan.utils.BkLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a tutorial activity: {"activityType": "7", "data": {"id", "campaignId", "actDirPath",
 * "isDialog", "showCloseButton", "closeButtonPosition", "displayMode", "pages": [{"pageType",
 * "fileName", "videoUrl", "deepLink"}], "buttons": [{"label", "textSize", "backgroundColor",
 * "textColor", "bold", "italic", "underline", "rounded", "deepLink", "trackingData"}]}}. Flags are
 * 1 for on; missing values are 0 or "".
 */
public class TutorialParser {

    private final String json;

    public TutorialParser(String json) {
        this.json = json;
    }

    /**
     * An unreadable activity gives a model without a tutorial.
     */
    public ActivityModel parse() {
        ActivityModel model = new ActivityModel();
        try {
            JSONObject object = new JSONObject(json);
            // A missing "activityType" throws here before anything is set, so the returned model
            // is empty.
            model.setActivityType(AppState.fromCode(object.getString("activityType")));
            // A missing "data" object throws after the type is set, giving a model with a type but
            // no tutorial.
            JSONObject data = object.getJSONObject("data");
            TutorialActivity tutorial = new TutorialActivity();
            tutorial.activityId = ActivityJson.optString(data, "id");
            tutorial.campaignId = ActivityJson.optString(data, "campaignId");
            tutorial.baseDirectory = ActivityJson.optString(data, "actDirPath");
            // Only exactly 1 turns a flag on, so a value of 2 leaves it off.
            tutorial.dialog = ActivityJson.optInt(data, "isDialog") == 1;
            tutorial.showCloseButton = ActivityJson.optInt(data, "showCloseButton") == 1;
            tutorial.closeButtonPosition = ActivityJson.optInt(data, "closeButtonPosition");
            tutorial.displayMode = ActivityJson.optInt(data, "displayMode");
            // optJSONArray gives null when "pages" is absent or not an array, and the loop
            // condition then adds no pages; "buttons" below works the same way.
            JSONArray pages = data.optJSONArray("pages");
            for (int i = 0; pages != null && i < pages.length(); i++) {
                // getJSONObject throws for an element that is not an object, which ends the whole
                // parse, so the half-built tutorial is never attached.
                JSONObject page = pages.getJSONObject(i);
                tutorial.pages.add(new TutorialPage(ActivityJson.optInt(page, "pageType"), ActivityJson.optString(page, "fileName"),
                        ActivityJson.optString(page, "videoUrl"), ActivityJson.optString(page, "deepLink")));
            }
            JSONArray buttons = data.optJSONArray("buttons");
            for (int i = 0; buttons != null && i < buttons.length(); i++) {
                JSONObject item = buttons.getJSONObject(i);
                TutorialButton button = new TutorialButton();
                button.label = ActivityJson.optString(item, "label");
                // Read as a double and narrowed to the float the button stores.
                button.textSize = (float) ActivityJson.optDouble(item, "textSize");
                button.backgroundColor = ActivityJson.optString(item, "backgroundColor");
                button.textColor = ActivityJson.optString(item, "textColor");
                button.bold = ActivityJson.optInt(item, "bold");
                button.italic = ActivityJson.optInt(item, "italic");
                button.underline = ActivityJson.optInt(item, "underline");
                button.rounded = ActivityJson.optInt(item, "rounded");
                button.deepLink = ActivityJson.optString(item, "deepLink");
                button.trackingData = ActivityJson.optString(item, "trackingData");
                tutorial.buttons.add(button);
            }
            // These run only after every page and button has been read, so a model never carries a
            // partly read tutorial.
            model.setDescription(tutorial.activityId);
            model.setName(tutorial.campaignId);
            model.setTutorialActivity(tutorial);
        } catch (JSONException e) {
            BkLogger.logException("bk_test", "tutorial parse failed", e);
        }
        return model;
    }
}
