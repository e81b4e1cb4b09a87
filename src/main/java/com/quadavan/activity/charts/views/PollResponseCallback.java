/*
 * Receives the response to the poll submission. On error code 0 it merges the server results into
 * the shared pollData and refreshes the chart on the UI thread; otherwise it animates the chart
 * with the local selection.
 */
package com.quadavan.activity.charts.views;

import android.app.Activity;
import android.content.Context;

import com.quadavan.activityjson.OpinionPollParser;
import com.quadavan.network.ResponseListener;

class PollResponseCallback implements ResponseListener {
	 final OpinionPollView owner;
	 final Context context;

	PollResponseCallback(OpinionPollView opinionPollView, Context context) {
		owner = opinionPollView;
		this.context = context;
	}

	@Override
	public void onResponse(int requestId, String endpoint, int errorCode, Object response, String errorMessage) {
		if (errorCode == 0) {
			OpinionPollParser parser = new OpinionPollParser();

			// The context must be an Activity, because the refresh is posted through
			// runOnUiThread.
			parser.applyPollResults(response, owner.pollData);

			((Activity) this.context).runOnUiThread(new UiRefreshTask(this));
		} else {
			owner.optionsAdapter.animateAndSetData(owner.selectedIndex);
		}
	}
}
