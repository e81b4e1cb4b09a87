package com.quadavan.activity.inappmessage.models;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activity.inappmessage.model.InAppSection;
import com.quadavan.activityjson.InboxMessageParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * What an in-app message is and how it shows: its ids, template (1 to 10), display mode (1 full
 * screen), corner style, close button, background and sections, the folder its images were
 * unpacked to, and the inbox variables its texts may use as {{name}}.
 */
public class InAppMessageConfig implements Serializable {

    private String activityId;
    private String campaignId;
    private int templateType;
    private int displayMode;
    private int cornerStyle;
    private int dismissButton;
    private String backgroundImage;
    private String backgroundColor;
    private String imageDirectory;
    private String inboxVariables;
    private ArrayList<InAppSection> sections = new ArrayList<>();

    /**
     * Reads "id", "campaignId", "templateType", "displayMode", "cornerStyle", "dismissButton",
     * "backgroundImage", "backgroundColor", "actDirPath", "inboxVariables" (a JSON object as text)
     * and "sections".
     */
    public InAppMessageConfig(JSONObject data) throws JSONException {
        activityId = ActivityJson.optString(data, "id");
        campaignId = ActivityJson.optString(data, "campaignId");
        templateType = ActivityJson.optInt(data, "templateType");
        displayMode = ActivityJson.optInt(data, "displayMode");
        cornerStyle = ActivityJson.optInt(data, "cornerStyle");
        dismissButton = ActivityJson.optInt(data, "dismissButton");
        backgroundImage = ActivityJson.optString(data, "backgroundImage");
        backgroundColor = ActivityJson.optString(data, "backgroundColor");
        imageDirectory = ActivityJson.optString(data, "actDirPath");
        inboxVariables = ActivityJson.optString(data, "inboxVariables");
        JSONArray items = data.optJSONArray("sections");
        for (int i = 0; items != null && i < items.length(); i++) {
            sections.add(new InAppSection(items.getJSONObject(i)));
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * 1 rounds the message's corners.
     */
    public int getCornerStyle() {
        return cornerStyle;
    }

    /**
     * 1 shows the close button.
     */
    public int getDismissButton() {
        return dismissButton;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageDirectory() {
        return imageDirectory;
    }

    public ArrayList<InAppSection> getSections() {
        return sections;
    }

    /**
     * Puts the value of each inbox variable in place of its {{name}}; null stays null.
     */
    public String resolveText(String text) {
        JSONObject variables = InboxMessageParser.toJsonObject(inboxVariables);
        if (text == null || variables == null) {
            return text;
        }
        Iterator<String> names = variables.keys();
        while (names.hasNext()) {
            String name = names.next();
            text = text.replace("{{" + name + "}}", variables.optString(name));
        }
        return text;
    }
}
