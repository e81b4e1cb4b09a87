// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): x labels and data sets of a chart.
package com.quadavan.activity.charts.pie;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {

    protected List<String> xVals;
    protected List<PieDataSet> dataSets;

    public ChartData() {
        this(new ArrayList<String>(), new ArrayList<PieDataSet>());
    }

    public ChartData(List<String> xVals, List<PieDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public abstract DataSet getDataSetByIndex(int index);

    public List<PieDataSet> getDataSets() {
        return dataSets;
    }

    public int getIndexOfDataSet(DataSet dataSet) {
        return dataSets.indexOf(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    /**
     * The value labels' text size in dp, for every data set.
     */
    public void setValueTextSize(float size) {
        for (DataSet set : dataSets) {
            set.setValueTextSize(ChartUtils.convertDpToPixel(size));
        }
    }

    public void setValueTextColor(int color) {
        for (DataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }
}
