// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the slices of a pie.
package com.quadavan.activity.charts.pie;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet {

    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }
}
