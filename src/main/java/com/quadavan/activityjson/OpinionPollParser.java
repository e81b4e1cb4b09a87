/*
 * Converts opinion poll JSON into an ActivityModel carrying a RatingConfig, turns the user's
 * selected option into response JSON, and updates option values from a later server result.
 * parseOpinionPoll needs the constructor that takes the JSON. The no-argument constructor leaves
 * json null, which toJson and applyPollResults tolerate because they never read it. All three
 * methods are linked by each RatingOption's value, which holds the server's optionId and is used
 * to match selections and results.
 */
package com.quadavan.activityjson;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activity.charts.model.RatingConfig;
import com.quadavan.activity.charts.model.RatingOption;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.AppState;
import com.quadavan.utils.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse an Opinion Poll Activity Json to {@link ActivityModel}
 *
 */
public class OpinionPollParser {

    private String json;

    public OpinionPollParser() {

    }

    public OpinionPollParser(String json) {
        this.json = json;
    }

    /**
     * data and its options array are required and throw JSONException when absent; the other
     * fields are read through ActivityJson's opt helpers.
     */
    public ActivityModel parseOpinionPoll() throws JSONException {
        ActivityModel activityModel = new ActivityModel();
        RatingConfig config =
                new RatingConfig();
        JSONObject mainObject = new JSONObject(json);
        String typeCode = ActivityJson.optString(mainObject, "activityType");

        // The activity type comes from AppState.fromCode applied to the activityType string.
        activityModel.setActivityType(AppState.fromCode(typeCode));
        JSONObject data = (JSONObject) mainObject.get("data");
        String actId = ActivityJson.optString(data, "id");
        String campaignId = ActivityJson.optString(data, "campaignId");
        // As in the other models, the description holds the activity id and the name holds the
        // campaign id.
        activityModel.setDescription(actId);
        activityModel.setName(campaignId);

        config.setTitle(ActivityJson.optString(data, "opinionPollName"));
        config.setDescription(ActivityJson.optString(data, "title"));
        config.setFooter(ActivityJson.optString(data, "thankyouMessage"));
        config.setSubmitLabel(ActivityJson.optString(data, "submitTitle"));
        // Only an allowSkip of 1 sets required to true; any other value, or a missing key, gives
        // false.
        int allowSkip = (data.has("allowSkip")) ? ActivityJson.optIntFromString(data, "allowSkip") : 0;
        config.setRequired((allowSkip == 1));
        config.setSubtitle(ActivityJson.optString(data, "opinionPollQuestion"));
        config.setRatingType(ActivityJson.optIntFromString(data, "chartType"));
        JSONArray jsonArray = data.getJSONArray("options");
        RatingOption ratingOption = null;
        ArrayList<RatingOption> ratingOptions = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ratingOption = new RatingOption();
            JSONObject opt = (JSONObject) jsonArray.get(i);
            // optionValue goes to the option's id and optionId to its value. toJson and
            // applyPollResults both rely on the value holding optionId.
            ratingOption.setId(ActivityJson.optIntFromString(opt, "optionValue"));
            ratingOption.setValue(ActivityJson.optString(opt, "optionId"));
            ratingOption.setLabel(ActivityJson.optString(opt, "optionLabel"));
            ratingOptions.add(ratingOption);
        }
        config.setOptions(ratingOptions);
        activityModel.setOpinionPollActivity(config);
        return activityModel;
    }

    /**
     * Builds the response with activityId, campaignId, the fixed opinion-poll type code and an
     * Android platform block. Only the first selected option is sent, as responses.opinion_id.
     * With nothing selected, the responses key is left out. Any exception is printed and the
     * object built so far is returned.
     */
    public JSONObject toJson(ActivityModel activityModel) {
        JSONObject metaData = null;
        try {
            metaData = new JSONObject();
            metaData.put("activityId", activityModel.getDescription());
            metaData.put("activityType", ActivityType.ACTIVITY_OPINION_POLL.getCode());
            metaData.put("campaignId", activityModel.getName());
            JSONObject platform = new JSONObject();
            platform.put("platform", "Android");
            platform.put("version", DeviceInfo.getOsVersion());
            metaData.put("platform", platform);
            JSONObject responses = new JSONObject();
            RatingConfig config = activityModel.getOpinionPollActivity();
            int optionsSize = config.getOptions().size();
            for (int i = 0; i < optionsSize; i++) {
                if (config.getOptions().get(i).isSelected()) {
                    responses.put("opinion_id", config.getOptions().get(i).getValue());
                    metaData.put("responses", responses);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * Reads data.options from the response text. Each option whose optionId equals a
     * RatingOption's value has its id replaced by optionValue parsed as an int; a result of
     * optionId "a1" with optionValue "12" sets id 12 on the option valued "a1". Unmatched options
     * keep their id. A non-integer optionValue throws NumberFormatException, which is not caught
     * here. A JSONException is printed and keeps any updates already made.
     */
    public void applyPollResults(Object response, RatingConfig pollModel) {
        try {
            JSONObject responseObject = new JSONObject(response.toString());
            JSONObject data = responseObject.getJSONObject("data");
            JSONArray optionsArray = data.getJSONArray("options");
            ArrayList<RatingOption> ratingOptions = pollModel.getOptions();
            for (int i = 0; i < optionsArray.length(); i++) {
                JSONObject opt = (JSONObject) optionsArray.get(i);
                String optionId = opt.get("optionId").toString();
                String optionValue = opt.get("optionValue").toString();
                for (int j = 0; j < ratingOptions.size(); j++) {
                    RatingOption option = ratingOptions.get(j);
                    if (optionId.equals(option.getValue())) {
                        option.setId(Integer.parseInt(optionValue));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
