// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the bars of a bar chart.
package com.quadavan.activity.charts.charting;

import java.util.ArrayList;

public class BarDataSet {

    final ArrayList<BarEntry> entries;
    final String label;
    int[] colors = new int[0];
    float barSpacePercent;
    boolean drawValues = true;

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    int getColor(int index) {
        return colors.length == 0 ? 0xFF888888 : colors[index % colors.length];
    }
}
