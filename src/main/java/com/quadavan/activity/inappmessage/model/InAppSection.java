package com.quadavan.activity.inappmessage.model;

import com.quadavan.activity.ActivityJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One horizontal band of an in-app message: its place in the order, its height as a percentage of
 * the message, and its elements.
 */
public class InAppSection implements Serializable {

    private int priority;
    private double heightPercent;
    private ArrayList<InAppElement> elements = new ArrayList<>();

    /**
     * Reads "priority", "heightPercent" and "elements".
     */
    public InAppSection(JSONObject json) throws JSONException {
        priority = ActivityJson.optInt(json, "priority");
        heightPercent = ActivityJson.optDouble(json, "heightPercent");
        JSONArray items = json.optJSONArray("elements");
        for (int i = 0; items != null && i < items.length(); i++) {
            elements.add(new InAppElement(items.getJSONObject(i)));
        }
    }

    public int getPriority() {
        return priority;
    }

    public double getHeightPercent() {
        return heightPercent;
    }

    public ArrayList<InAppElement> getElements() {
        return elements;
    }
}
