// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): a labelled list of entries with colours.
package com.quadavan.activity.charts.pie;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

    protected final List<Entry> entries;
    protected final String label;
    protected List<Integer> colors = new ArrayList<>();

    protected DataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF888888 : colors.get(index % colors.size());
    }
}
