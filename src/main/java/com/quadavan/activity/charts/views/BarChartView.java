/*
 * Wraps a BarChart that is configured once at construction and fills it from parallel arrays of
 * values, labels and colours. setData turns each value into a BarEntry at its index, puts every
 * entry into one data set, and passes that set with the label list to the chart before
 * invalidating it. labels must have at least as many elements as data, because the first loop
 * reads labels[i] for each data index.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.charts.charting.BarChart;
import com.quadavan.activity.charts.charting.BarData;
import com.quadavan.activity.charts.charting.BarDataSet;
import com.quadavan.activity.charts.charting.BarEntry;
import com.quadavan.activity.charts.charting.XAxis;

import java.util.ArrayList;

public class BarChartView extends RelativeLayout {
        /**
         * Public so OpinionGraphView can replay the Y animation after supplying new data.
         */
        public BarChart barChart;

    public BarChartView(Context context) {
        super(context);
        addView(getBarView());
    }

    private void configureChart(BarChart barChart) {
        barChart.setMaxVisibleValueCount(60);

        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(true);
        barChart.setDrawValueAboveBar(true);

        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Category labels are not drawn on the axis, so only the bars and the axis line show along
        // the bottom.
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(false);

        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);
        // The right axis draws neither a line nor labels; values are read only against the left
        // axis.
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawLabels(false);
        // This animation plays when the chart is built; OpinionGraphView starts it again after
        // setData.
        barChart.animateY(1000);
        // The chart's own legend is off; OpinionGraphView shows a separate legend grid.
        barChart.getLegend().setEnabled(false);

    }

    private View getBarView() {
        barChart = new BarChart(getContext());
        configureChart(barChart);
        return barChart;
    }

    public void setData(int[] data, String[] labels, int colors[]) {

        ArrayList<BarEntry> dataGraph = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            // The bar's x position is its array index, so bar i lines up with labels[i] and
            // colors[i].
            dataGraph.add(new BarEntry(data[i], i, labels[i]));
        }

        ArrayList<String> values = new ArrayList<>();
        for (int i = 0, l = labels.length; i < l; i++) {
            // String concatenation turns a null label into the text "null" instead of failing.
            values.add("" + labels[i]);
        }

        BarDataSet scoreDataSet = new BarDataSet(dataGraph, "");
        scoreDataSet.setColors(colors);
        // Each bar gives up 35 percent of its slot to the gap between bars.
        scoreDataSet.setBarSpacePercent(35f);
        scoreDataSet.setDrawValues(false);

        ArrayList<BarDataSet> barDataSet = new ArrayList<>();
        barDataSet.add(scoreDataSet);

        BarData scoreData = new BarData(values, barDataSet);
        scoreData.setValueTextSize(12f);
        scoreData.setValueTextColor(Color.BLACK);

        barChart.setData(scoreData);
        barChart.invalidate();

    }
}
