/*
 * Builds one on-screen tip's display settings from a JSON object. It reads strings for name,
 * colors, alignment, description and id; integers for position, corner, animation, exit mode,
 * timing, font size and a taken flag; a float opacity; and lists of text styles and tags. The
 * constructor reads each key in a fixed order and stores it through the setters, and the getters
 * hand the values to the view code, which for instance reads changePosition in setContent. Parse
 * failures are logged and swallowed, so a partly filled object is still returned.
 */
package com.quadavan.activity.screentip.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quadavan.activity.ActivityJson;
import com.quadavan.utils.BkLogger;

/**
 * Being Serializable lets it be held inside a Serializable ScreenTipGroup; every field type here
 * (String, primitives, ArrayList of String) is itself serializable.
 */
public class ScreenTip implements Serializable {
    private String name, bgColor, textColor, alignment, desc,tipId;
    /**
     * isTaken starts at 0; ScreenTipDialog.markTipTaken writes 1 into the stored tip JSON, and a
     * later parse picks it up here.
     */
    private int changePosition, roundedCorner, animation, modeOfExit, seconds, fontSize, isTaken = 0;
    private float opacity;
    private ArrayList<String> textStyle, tags;
    /**
     * A null argument skips all parsing, leaving strings and lists null and numbers 0.
     */
    public ScreenTip(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setName(ActivityJson.optString(jsonObject, "name"));
                setBgColor(ActivityJson.optString(jsonObject, "bgColor"));
                // Float.parseFloat throws NumberFormatException or NullPointerException, not
                // JSONException, so bad opacity input is caught here and leaves opacity at 0.
                try {
                    setOpacity(Float.parseFloat(ActivityJson.optString(jsonObject, "opacity")));
                } catch (NumberFormatException | NullPointerException e) {
                    BkLogger.logError("bk_test", "error in screenTip data model object");
                }
                setRoundedCorner(ActivityJson.optInt(jsonObject, "roundedCorner"));
                setChangePosition(ActivityJson.optInt(jsonObject, "changePosition"));
                setAnimation(ActivityJson.optInt(jsonObject, "animation"));
                setModeOfExit(ActivityJson.optInt(jsonObject, "modeOfExit"));
                setSeconds(ActivityJson.optInt(jsonObject, "seconds"));
                setFontSize(ActivityJson.optInt(jsonObject, "fontSize"));
                setTextColor(ActivityJson.optString(jsonObject, "textColor"));
                setAlignment(ActivityJson.optString(jsonObject, "alignment"));
                setDesc(ActivityJson.optString(jsonObject, "desc"));
                setTipId(ActivityJson.optString(jsonObject, "tipId"));
                setIsTaken(ActivityJson.optInt(jsonObject, "isTaken"));
                // getJSONArray throws JSONException when textStyle is missing or not an array.
                // Control then jumps to the catch, so textStyle stays null and the tag key is
                // never read, while every field set above keeps its value.
                JSONArray textStyleArray = jsonObject.getJSONArray("textStyle");
                ArrayList<String> tempList = new ArrayList<>();
                for (int i = 0; i < textStyleArray.length(); i++) {
                    tempList.add(textStyleArray.getString(i));
                }
                setTextStyle(tempList);
                // tag is optional: without it, tags stays null rather than an empty list, so
                // callers of getTags must handle null.
                if (jsonObject.has("tag")) {
                    JSONArray tagsArray = jsonObject.getJSONArray("tag");
                    // A fresh list is needed here; reusing the textStyle list would merge tags
                    // into the text styles.
                    tempList = new ArrayList<>();
                    for (int i = 0; i < tagsArray.length(); i++) {
                        tempList.add(tagsArray.getString(i));
                    }
                    setTags(tempList);
                }
            } catch (JSONException e) {
                BkLogger.logError("bk_test", "error in screenTip data model object");
            }
        }
    }

    public int getAnimation() {
        return animation;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getTipId() {
        return tipId;
    }

    public void setIsTaken(int isTaken) {
        this.isTaken = isTaken;
    }

    public void setTextStyle(ArrayList<String> textStyle) {
        this.textStyle = textStyle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsTaken() {
        return isTaken;
    }
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setRoundedCorner(int roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setChangePosition(int changePosition) {
        this.changePosition = changePosition;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setModeOfExit(int modeOfExit) {
        this.modeOfExit = modeOfExit;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getRoundedCorner() {
        return roundedCorner;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getChangePosition() {
        return changePosition;
    }

    public int getModeOfExit() {
        return modeOfExit;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getDesc() {
        return desc;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getTextColor() {
        return textColor;
    }
    public ArrayList<String> getTextStyle() {
        return textStyle;
    }
}
