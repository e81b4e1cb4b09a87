// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): a labelled list of entries with colours and value-label style.
package com.quadavan.activity.charts.pie;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

    protected final List<Entry> entries;
    protected final String label;
    protected List<Integer> colors = new ArrayList<>();
    private float valueTextSize = ChartUtils.convertDpToPixel(17f);
    private int valueTextColor = Color.BLACK;
    private final ValueFormatter valueFormatter = value -> String.valueOf(Math.round(value * 10f) / 10f);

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

    public boolean isVisible() {
        return true;
    }

    public boolean isDrawValuesEnabled() {
        return true;
    }

    /**
     * Values to one decimal, as plain numbers ("33.3").
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
