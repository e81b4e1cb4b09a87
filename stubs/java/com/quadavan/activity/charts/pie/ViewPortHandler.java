// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the size of the chart's drawing area.
package com.quadavan.activity.charts.pie;

public class ViewPortHandler {

    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }
}
