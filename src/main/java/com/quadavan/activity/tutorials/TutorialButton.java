package com.quadavan.activity.tutorials;

import java.io.Serializable;

/**
 * A button at the foot of a tutorial: its text and style, where it leads and what it reports.
 * The style flags are 1 for on.
 */
public class TutorialButton implements Serializable {

    String label = "";
    float textSize;
    String backgroundColor = "";
    String textColor = "";
    int bold;
    int italic;
    int underline;
    int rounded;
    String deepLink = "";
    String trackingData = "";

    public String getLabel() {
        return label;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getBold() {
        return bold;
    }

    public int getItalic() {
        return italic;
    }

    public int getUnderline() {
        return underline;
    }

    public int getRounded() {
        return rounded;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getTrackingData() {
        return trackingData;
    }
}
