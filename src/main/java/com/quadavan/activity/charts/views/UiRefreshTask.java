/*
 * Runs on the UI thread after a successful response and animates the chart to the stored selected
 * index.
 */
package com.quadavan.activity.charts.views;

class UiRefreshTask implements Runnable {
	 final PollResponseCallback owner;

	UiRefreshTask(PollResponseCallback pollResponseCallback) {
		owner = pollResponseCallback;
	}

	@Override
	public void run() {
		owner.owner.optionsAdapter.animateAndSetData(owner.owner.selectedIndex);
	}
}
