/*
 * Holds one in-app message's configuration, built from the object under "data"; "activityType" is
 * not read here.
 */
package com.quadavan.activity.inappmessage.model;

import com.quadavan.activity.inappmessage.models.InAppMessageConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An in-app message activity, read from {"activityType": ..., "data": {...}}.
 */
public class InAppMessage implements Serializable {

    private final InAppMessageConfig details;

    public InAppMessage(JSONObject json) throws JSONException {
        // getJSONObject throws when "data" is absent or not an object, so no half-built message
        // results.
        details = new InAppMessageConfig(json.getJSONObject("data"));
    }

    public InAppMessageConfig getDetails() {
        return details;
    }
}
