/*
 * Wraps a PieChart that is set up once at construction and fills it from parallel arrays of
 * values, labels and colours. Each value becomes an Entry at its index, the labels become the x
 * values, and the colours are boxed into a list for the single data set. postInvalidate then
 * schedules a redraw.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.quadavan.activity.charts.pie.Entry;
import com.quadavan.activity.charts.pie.PieChart;
import com.quadavan.activity.charts.pie.PieData;
import com.quadavan.activity.charts.pie.PieDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class PieChartView extends RelativeLayout {
    public PieChart pieChart;

    public PieChartView(Context context) {
        super(context);
        pieChart = new PieChart(context);
        configureChart();
        addView(pieChart);
    }

    private void configureChart() {

        pieChart.setUsePercentValues(true);
        // The chart is drawn without a centre hole.
        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(100f);
        pieChart.setRotationAngle(0f);
        pieChart.setCenterText("");
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightEnabled(true);
        // Slice labels are not drawn on the pie; names appear only in OpinionGraphView's legend
        // grid, since the chart's own legend is also disabled below.
        pieChart.setDrawSliceText(false);
        pieChart.getLegend().setEnabled(false);
    }

    public void setData(int[] data, String[] labels, int colors[]) {

        ArrayList<Entry> yvalues = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            // The x index of each entry is its array position, so slice i pairs with labels[i] and
            // colors[i].
            yvalues.add(new Entry(data[i], i));
        }
        Collections.addAll(xVals, labels);

        PieDataSet dataSet = new PieDataSet(yvalues, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(30f);
        ArrayList<Integer> colList = new ArrayList<>();

        // The colours are boxed one by one because the data set takes a list of Integer rather
        // than an int array.
        for (int c : colors)
            colList.add(c);

        dataSet.setColors(colList);
        PieData pieData = new PieData(xVals, dataSet);
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.BLACK);

        pieChart.setData(pieData);
        // postInvalidate queues the redraw on the UI thread, whereas BarChartView calls invalidate
        // directly.
        pieChart.postInvalidate();

    }
}
