/*
 * Click listener installed on the submit button after the flip. It forwards each click to the
 * poll's onViewClick.
 */
package com.quadavan.activity.charts.views;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
	 final OpinionPollView owner;

	OptionClickListener(OpinionPollView opinionPollView) {
		owner = opinionPollView;
	}

	@Override
	public void onClick(View v) {
		owner.optionCallback.onViewClick(v);
	}
}
