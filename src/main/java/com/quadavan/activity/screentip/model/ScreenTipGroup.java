/*
 * Parses a group of screen tips from JSON: the group's name, tag type, tip type and frequency,
 * plus a screentips array whose elements are each turned into a ScreenTip. The list is built fully
 * before it is stored, so on a JSON error screenTips stays null instead of holding a partial list.
 */
package com.quadavan.activity.screentip.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quadavan.activity.ActivityJson;
import com.quadavan.utils.BkLogger;

public class ScreenTipGroup implements Serializable{

    private String name;
    private ArrayList<ScreenTip> screenTips;
    private int tipType,frequency,tagType;
    public ScreenTipGroup(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setName(ActivityJson.optString(jsonObject, "name"));
                setTagType(ActivityJson.optInt(jsonObject, "tag_type"));
                setTipType(ActivityJson.optInt(jsonObject, "tip_type"));
                setFrequency(ActivityJson.optInt(jsonObject, "frequency"));
                // getJSONArray throws when screentips is missing, and getJSONObject throws on a
                // non-object element; either way the catch below runs and screenTips stays null.
                JSONArray screenTipArray = jsonObject.getJSONArray("screentips");
                ArrayList<ScreenTip> tempList = new ArrayList<>();
                for (int i = 0; i < screenTipArray.length(); i++) {
                    JSONObject tipObject = screenTipArray.getJSONObject(i);
                    // Each ScreenTip handles its own parse errors, so a broken tip still adds an
                    // entry.
                    tempList.add(new ScreenTip(tipObject));
                }
                setScreenTips(tempList);
            } catch (JSONException e) {
                BkLogger.logError("bk_test", "ScreenTip model data error");
            }
        }
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenTips(ArrayList<ScreenTip> screenTips) {
        this.screenTips = screenTips;
    }

    public ArrayList<ScreenTip> getScreenTips() {
        return screenTips;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public int getTipType() {
        return tipType;
    }
}
