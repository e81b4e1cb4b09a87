/*
 * Callback for chart interaction: either an item chosen by index or a view that was tapped.
 */
package com.quadavan.activity.charts;

import android.view.View;

public interface ChartSelectionListener {
	void onItemClick(int index, View View);

	void onViewClick(View v);
}
