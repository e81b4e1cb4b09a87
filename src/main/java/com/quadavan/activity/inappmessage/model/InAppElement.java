package com.quadavan.activity.inappmessage.model;

import com.quadavan.activity.ActivityJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One element of an in-app message section: an image (1), a title (2), a scrolling text (3) or a
 * button (4), with its size and padding as percentages of its section, its text style and the
 * action a tap performs.
 */
public class InAppElement implements Serializable {

    private String elementId;
    private int elementType;
    private String text;
    private String textColor;
    private float fontSize;
    private String textAlignment;
    private ArrayList<String> textStyle = new ArrayList<>();
    private String backgroundColor;
    private int buttonType;
    private String imageName;
    private double heightPercent;
    private double widthPercent;
    private double paddingLeft;
    private double paddingRight;
    private double paddingTop;
    private double paddingBottom;
    private int actionType;
    private int readMessageType;
    private String redirectValue;
    private int type;

    /**
     * Reads "elementId", "elementType", "text", "textColor", "fontSize", "textAlignment",
     * "textStyle" (array of "bold", "italic", "underline"), "backgroundColor", "buttonType",
     * "imageName", "heightPercent", "widthPercent", "paddingLeft", "paddingRight", "paddingTop",
     * "paddingBottom", "actionType", "readMessageType", "redirectValue" and "shareType".
     */
    public InAppElement(JSONObject json) throws JSONException {
        elementId = ActivityJson.optString(json, "elementId");
        elementType = ActivityJson.optInt(json, "elementType");
        text = ActivityJson.optString(json, "text");
        textColor = ActivityJson.optString(json, "textColor");
        fontSize = (float) ActivityJson.optDouble(json, "fontSize");
        textAlignment = ActivityJson.optString(json, "textAlignment");
        JSONArray styles = json.optJSONArray("textStyle");
        for (int i = 0; styles != null && i < styles.length(); i++) {
            textStyle.add(styles.getString(i));
        }
        backgroundColor = ActivityJson.optString(json, "backgroundColor");
        buttonType = ActivityJson.optInt(json, "buttonType");
        imageName = ActivityJson.optString(json, "imageName");
        heightPercent = ActivityJson.optDouble(json, "heightPercent");
        widthPercent = ActivityJson.optDouble(json, "widthPercent");
        paddingLeft = ActivityJson.optDouble(json, "paddingLeft");
        paddingRight = ActivityJson.optDouble(json, "paddingRight");
        paddingTop = ActivityJson.optDouble(json, "paddingTop");
        paddingBottom = ActivityJson.optDouble(json, "paddingBottom");
        actionType = ActivityJson.optInt(json, "actionType");
        readMessageType = ActivityJson.optInt(json, "readMessageType");
        redirectValue = ActivityJson.optString(json, "redirectValue");
        type = ActivityJson.optInt(json, "shareType");
    }

    public String getElementId() {
        return elementId;
    }

    public int getElementType() {
        return elementType;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public ArrayList<String> getTextStyle() {
        return textStyle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 1 draws the button with a gradient.
     */
    public int getButtonType() {
        return buttonType;
    }

    public String getImageName() {
        return imageName;
    }

    public double getHeightPercent() {
        return heightPercent;
    }

    public double getWidthPercent() {
        return widthPercent;
    }

    public double getPaddingLeft() {
        return paddingLeft;
    }

    public double getPaddingRight() {
        return paddingRight;
    }

    public double getPaddingTop() {
        return paddingTop;
    }

    public double getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * What a tap does (InAppActionHandler): a web page, a deep link, a call, a URL, 7 a share.
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * 1 and 2 count the message as shown (without and with skip counting), 3 marks it read.
     */
    public int getReadMessageType() {
        return readMessageType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    /**
     * What a share sends: 1 the image, 2 the text, 3 both.
     */
    public int getType() {
        return type;
    }
}
