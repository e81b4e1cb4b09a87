/*
 * Draws one legend entry: a horizontal row filled with the given colour, holding its label in
 * white single-line text that is cut off with an ellipsis. The constructor stores the label and
 * colour before createRow runs, because the row and its text view read those fields while they are
 * built.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activity.survey.ActivityLayoutHelper;

public class LegendItemView extends LinearLayout {
	private String label = null;
	private int color;

	public LegendItemView(Context context, String label, int color) {
		super(context);
		this.label = label;
		this.color = color;
		addView(createRow());
	}

	public LinearLayout createRow() {
		LinearLayout row = new LinearLayout(getContext());
		LinearLayout.LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(layParams);
		float density = getResources().getDisplayMetrics().density;
		// Two density-independent pixels; at a density of 3.0 this gives 6 px of side padding and
		// right margin.
		int padding = (int) (density * 2);
		// This params object is already attached to the row, so setting the margin now still
		// applies to it.
		layParams.rightMargin = padding;
		row.setPadding(padding, 0, padding, 0);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(color);
		row.addView(getLabelView());
		return row;
	}

	public View getLabelView() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The text size comes from the shared layout helper, so legend text matches the other poll
		// views that use it.
		textView.setTextSize(new ActivityLayoutHelper(getContext()).getLegendTextSize());
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 0, 0, 0);
		textView.setSingleLine(true);
		textView.setTextColor(Color.WHITE);
		// A long label is shortened with an ellipsis at the end instead of wrapping, since the row
		// is limited to one line.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(label);
		return textView;
	}
}
