/*
 * Converts a rating activity between JSON and ActivityModel. parse reads the activity type, the
 * data object's identifiers and the rating settings into a RatingData attached to the model, and
 * toJson builds the response payload from such a model. parse stores id and campaignId as the
 * model's description and name, and toJson sends them back as activityId and campaignId. Only
 * parse needs the string given to the constructor; the no-argument constructor suits toJson.
 */
package com.quadavan.activityjson;

import android.text.TextUtils;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.AppState;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingParser {

    private String json;

    public RatingParser() {
    }

    public RatingParser(String json) {
        this.json = json;
    }

    /**
     * Malformed JSON or a missing "data" key throws JSONException to the caller, and a non-object
     * "data" value throws ClassCastException; the numeric settings below are instead parsed inside
     * a catch-all block.
     */
    public ActivityModel parse() throws JSONException {
        ActivityModel activityModel = new ActivityModel();
        RatingData ratingData = new RatingData();
        JSONObject jsonObject = new JSONObject(json);
        String type = ActivityJson.optString(jsonObject, "activityType");
        activityModel.setActivityType(AppState.fromCode(type));
        JSONObject dataObject = (JSONObject) jsonObject.get("data");
        String id = ActivityJson.optString(dataObject, "id");
        String name = ActivityJson.optString(dataObject, "campaignId");
        activityModel.setDescription(id);
        activityModel.setName(name);
        // The name variable is reused here: campaignId above becomes the model's name, while the
        // data object's own "name" becomes the rating title.
        name = ActivityJson.optString(dataObject, "name");
        String description = ActivityJson.optString(dataObject, "description");
        int allowSkip = 0;
        int ratingType = 0;
        int allowAppStore = 0;
        int appStoreMinRate = 0;
        int isFeedbackRequired = 0;

        String feedbackLabel = ActivityJson.optString(dataObject, "feedbackLabel");
        String submitTitle = ActivityJson.optString(dataObject, "submitTitle");
        // Fields parse in order, and the first failure skips the rest. With "ratingType":"x",
        // parseInt throws, ratingType stays 0, the later flags keep 0, and none of the four
        // RatingData setters at the end of this block run; the exception is only logged.
        try {
            if (dataObject.has("allowSkip")) {
                allowSkip = ActivityJson.optIntFromString(dataObject, "allowSkip");
            }
            String string = ActivityJson.optString(dataObject, "ratingType");
            // An absent or empty ratingType defaults to 1, unlike the other flags, which default
            // to 0.
            if (TextUtils.isEmpty(string)) {
                ratingType = 1;
            } else {
                ratingType = Integer.parseInt(string);
            }

            string = ActivityJson.optString(dataObject, "allowAppStore");
            if (TextUtils.isEmpty(string)) {
                allowAppStore = 0;
            } else {
                allowAppStore = Integer.parseInt(string);
            }

            string = ActivityJson.optString(dataObject, "appStoreMinRate");
            if (TextUtils.isEmpty(string)) {
                appStoreMinRate = 0;
            } else {
                appStoreMinRate = Integer.parseInt(string);
            }

            string = ActivityJson.optString(dataObject, "isFeedbackRequired");
            if (TextUtils.isEmpty(string)) {
                isFeedbackRequired = 0;
            } else {
                isFeedbackRequired = Integer.parseInt(string);
            }

            ratingData.setCurrentPage(ActivityJson.optInt(dataObject, "max"));
            ratingData.setPageCount(ActivityJson.optInt(dataObject, "min"));
            ratingData.setRedirectUrl(ActivityJson.optString(dataObject, "thankyou_message"));
            ratingData.setPageNumber(ActivityJson.optInt(dataObject, "feedbackRate"));

        } catch (Exception e) {
            BkLogger.logError("bk_test", " Ratings Parse exception=" + e.getMessage());
        }
        // A flag becomes true only when it is exactly 1, so "2" reads as false. ratingType is
        // stored as the minimum rating and appStoreMinRate as the maximum.
        ratingData.setTitle(name);
        ratingData.setBody(description);
        ratingData.setShowNext(allowSkip == 1);
        ratingData.setSubtitle(feedbackLabel);
        ratingData.setMinRating(ratingType);
        ratingData.setMaxRating(appStoreMinRate);
        ratingData.setFooter(submitTitle);
        ratingData.setShowRedirect(isFeedbackRequired == 1);
        ratingData.setShowYesNo(allowAppStore == 1);
        activityModel.setRatingsActivity(ratingData);
        return activityModel;
    }

    /**
     * Builds the rating response. A JSONException is printed and the partly filled object
     * returned, so the result is non-null. The model must carry rating data, since its step,
     * button text and minimum rating are sent under responses.
     */
    public JSONObject toJson(ActivityModel model) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("activityId", model.getDescription());
            object.put("activityType", ActivityType.ACTIVITY_RATINGS.getCode());
            object.put("campaignId", model.getName());

            JSONObject platformObject = new JSONObject();
            platformObject.put("platform", "Android");
            platformObject.put("version", DeviceInfo.getOsVersion());
            object.put("platform", platformObject);

            JSONObject pagesObject = new JSONObject();

            pagesObject.put("rating_value", model.getRatingsActivity().getRatingStep());
            pagesObject.put("rating_feedback", model.getRatingsActivity().getButtonText());
            pagesObject.put("rating_type", model.getRatingsActivity().getMinRating());
            object.put("responses", pagesObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
