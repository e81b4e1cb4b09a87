// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the category axis's settings.
package com.quadavan.activity.charts.charting;

public class XAxis extends YAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    XAxisPosition position = XAxisPosition.BOTTOM;
    int spaceBetweenLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setSpaceBetweenLabels(int space) {
        spaceBetweenLabels = space;
    }
}
