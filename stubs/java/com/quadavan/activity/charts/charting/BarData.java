// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): x labels and bar data sets.
package com.quadavan.activity.charts.charting;

import java.util.ArrayList;

public class BarData {

    final ArrayList<String> xVals;
    final ArrayList<BarDataSet> dataSets;
    float valueTextSize;
    int valueTextColor;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
