// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): one value at an x index.
package com.quadavan.activity.charts.pie;

public class Entry {

    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
