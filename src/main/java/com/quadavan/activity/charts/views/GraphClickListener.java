/*
 * Click handler that forwards any tapped view to its OpinionGraphView owner's
 * ChartSelectionListener.onViewClick.
 */
package com.quadavan.activity.charts.views;

import android.view.View;

class GraphClickListener implements View.OnClickListener {

	final OpinionGraphView owner;

	GraphClickListener(OpinionGraphView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.chartListener.onViewClick(v);
	}
}
