/*
 * Composes an opinion-poll result view: a two-column legend grid pinned to the bottom and, above
 * it, either a bar chart or a pie chart chosen by graphType. Construction only builds the empty
 * layout. animateAndSetData later derives values, labels and colours from the RatingConfig, passes
 * them to the chosen chart, installs a PieAdapter on the legend grid, and replays the chart
 * animation. The background starts white and can be overridden through SdkState's callback.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.activity.charts.ChartSelectionListener;
import com.quadavan.activity.charts.ChartTypes;
import com.quadavan.activity.charts.PieAdapter;
import com.quadavan.activity.charts.model.ChartColors;
import com.quadavan.activity.charts.model.RatingConfig;
import com.quadavan.activity.charts.model.RatingOption;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.ViewPreferenceSetter.BackgroundColorId;
import com.quadavan.ViewPreferenceSetter.UiColor;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

public class OpinionGraphView extends RelativeLayout implements ChartTypes {

	View.OnClickListener clickListener = new GraphClickListener(this);
	/**
	 * Package-private so that GraphClickListener can reach it through its owner reference.
	 */
	ChartSelectionListener chartListener;
	/**
	 * Compared with the GraphType codes; any value other than the bar code selects the pie chart.
	 */
	private int graphType;
	/**
	 * Only one of the two charts is created, depending on graphType, and the other stays null, so
	 * every later use must branch on graphType the same way.
	 */
	private BarChartView barChart;
	private PieChartView pieChart;
	private RatingConfig chartData;
	GridView legendGrid;

	public OpinionGraphView(Context context, int graphType, RatingConfig chartData,
			ChartSelectionListener chartListener) {
		super(context);
		this.graphType = graphType;
		this.chartData = chartData;
		this.chartListener = chartListener;

		addView(createContentLayout());
	}

	private View createContentLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		layout.addView(createChartLayout());

		layout.setLayoutParams(layoutParams);

		UiColor uiColor = new UiColor();
		uiColor.setColor(Color.WHITE);

		// With no callback registered, the white default is kept; a registered callback may
		// overwrite uiColor for the opinion-poll background.
		if (SdkState.getInstance().callback != null) {
			SdkState.getInstance().callback.setPreferencesForUIColor(uiColor, ActivityType.ACTIVITY_OPINION_POLL,
					BackgroundColorId.BKACTIVITY_BG_COLOR);
		}
		layout.setBackgroundColor(uiColor.getColor());
		return layout;
	}

	private View createChartLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		layout.setLayoutParams(layoutParams);
		layout.addView(getLegendsGridLayout());
		// The graph layout places itself above the legend through a rule on the legend's id, so
		// both must share this parent.
		layout.addView(getGraphLayout());

		return layout;
	}

	// Option values, with one added to the option at the given index
	private int[] computeValues(int index) {
		ArrayList<RatingOption> entries = chartData.getOptions();
		int[] values = new int[entries.size()];
		// The values come from each option's getId(); for example, ids {3,5,2} with index 1 give
		// {3,6,2}, and an index outside the list, such as -1, leaves every value unchanged.
		for (int i = 0; i < entries.size(); i++) {
			if (i == index) {
				values[i] = entries.get(i).getId() + 1;
			} else {
				values[i] = entries.get(i).getId();
			}
		}
		return values;
	}

	private String[] getGraphLabels() {
		ArrayList<RatingOption> entries = chartData.getOptions();
		String[] legends = new String[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			legends[i] = entries.get(i).getLabel();
		}
		return legends;
	}

	private View getGraphLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		// The params object is already attached, so this rule still applies and keeps the chart
		// above the legend pinned to the bottom.
		layoutParams.addRule(RelativeLayout.ABOVE, ResourceIds.Id.OPINION_LEGEND_VIEW);

		if (graphType == GraphType.OPINION_GRAPH_BAR.getCode()) {
			this.barChart = new BarChartView(getContext());
			layout.addView(barChart);
		} else {
			this.pieChart = new PieChartView(getContext());
			layout.addView(pieChart);
		}

		return layout;
	}

	private View getLegendsGridLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.setId(ResourceIds.Id.OPINION_LEGEND_VIEW);
		// These margins are raw pixels and are not scaled by screen density.
		layoutParams.setMargins(20, 0, 20, 0);
		layout.setGravity(Gravity.CENTER);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.setLayoutParams(layoutParams);

		legendGrid = new GridView(getContext());
		// The legend is laid out two entries per row.
		legendGrid.setNumColumns(2);
		legendGrid.setHorizontalSpacing(0);
		RelativeLayout.LayoutParams gridParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		legendGrid.setLayoutParams(gridParams);

		legendGrid.setScrollbarFadingEnabled(false);
		legendGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		legendGrid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		layout.addView(legendGrid);

		return layout;
	}

	public void animateAndSetData(int index) {
		BkLogger.logError("bk_test", " OP animateViewAndSetData");
		int[] data = computeValues(index);
		String[] labels = getGraphLabels();
		// The same colour array goes to the chart and the legend, so legend cell i is tinted like
		// bar or slice i.
		int[] colors = ChartColors.getColors();
		if (graphType == GraphType.OPINION_GRAPH_BAR.getCode()) {
			// Requires that the view was built in bar mode; otherwise barChart is null here.
			barChart.setData(data, labels, colors);
			// PieAdapter serves as the legend in both modes, and its values argument receives the
			// colours, which become each legend cell's background.
			legendGrid.setAdapter(new PieAdapter(getContext(), colors, labels));
			barChart.barChart.animateY(1000);
		} else {
			pieChart.setData(data, labels, colors);
			legendGrid.setAdapter(new PieAdapter(getContext(), colors, labels));
			// Pie mode animates along both axes for one second each, whereas bar mode animates
			// only Y.
			pieChart.pieChart.animateXY(1000, 1000);
		}
	}

}
