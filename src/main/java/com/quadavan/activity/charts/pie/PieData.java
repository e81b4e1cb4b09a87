package com.quadavan.activity.charts.pie;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data that holds exactly one PieDataSet; index 0 is the only valid data set index.
 */
public class PieData extends ChartData {

    public PieData() {
        super();
    }

    /**
     * Constructor taking the x-values and a single data set.
     */
    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, wrap(dataSet));
    }

    /**
     * Wraps a single PieDataSet inside a List for supercall to ChartData
     */
    private static List<PieDataSet> wrap(PieDataSet dataSet) {
        List<PieDataSet> sets = new ArrayList<PieDataSet>();
        sets.add(dataSet);

        return sets;
    }

    /**
     * A PieData object can only have one DataSet.
     * getDataSet is made smart to return the one Available DataSet.
     */

    public PieDataSet getDataSet() {
        // Assumes one set is present, which the two-argument constructor guarantees.
        return dataSets.get(0);
    }

    /**
     * Returns the one available DataSet for index 0, null otherwise.
     */
    public PieDataSet getDataSet(int index) {
        // Any other index yields null, and callers such as drawHighlighted skip on null.
        return index == 0 ? getDataSet() : null;
    }

    @Override
    public DataSet getDataSetByIndex(int index) {
        return getDataSet(index);
    }
}
