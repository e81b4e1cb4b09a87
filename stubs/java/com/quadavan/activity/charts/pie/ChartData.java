// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): x labels and data sets of a chart.
package com.quadavan.activity.charts.pie;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {

    protected List<String> xVals;
    protected List<PieDataSet> dataSets;
    protected float valueTextSize;
    protected int valueTextColor;

    public ChartData() {
        this(new ArrayList<String>(), new ArrayList<PieDataSet>());
    }

    public ChartData(List<String> xVals, List<PieDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public abstract DataSet getDataSetByIndex(int index);

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
