// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): one bar's value, x index and label.
package com.quadavan.activity.charts.charting;

public class BarEntry {

    final float value;
    final int xIndex;
    final Object data;

    public BarEntry(float value, int xIndex, Object data) {
        this.value = value;
        this.xIndex = xIndex;
        this.data = data;
    }
}
