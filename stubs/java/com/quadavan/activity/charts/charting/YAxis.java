// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): a value axis's drawing switches.
package com.quadavan.activity.charts.charting;

public class YAxis {

    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    boolean drawLabels = true;

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }
}
