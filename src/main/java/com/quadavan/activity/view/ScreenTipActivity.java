/*
 * A serializable in-app message type; all JSON parsing, and any JSONException, comes from the
 * InAppMessage constructor.
 */
package com.quadavan.activity.view;

import java.io.Serializable;

import com.quadavan.activity.inappmessage.model.InAppMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenTipActivity extends InAppMessage implements Serializable {
    public ScreenTipActivity(JSONObject json) throws JSONException {
        super(json);
    }

}
