// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): a highlighted entry, by x index and data set.
package com.quadavan.activity.charts.pie;

public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
