/*
 * First handler of the submit button. When the poll's isShowLogo flag is set, it submits the
 * selected option index, or 0 if none is selected; otherwise it shows a toast.
 */
package com.quadavan.activity.charts.views;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
	 final OpinionPollView owner;

	SubmitClickListener(OpinionPollView opinionPollView) {
		owner = opinionPollView;
	}

	@Override
	public void onClick(View v) {
		if (owner.pollData.isShowLogo())
			owner.optionCallback.onItemClick(owner.getSelectedIndex(), v);
		else
			Toast.makeText(v.getContext(), "Please select an option before submitting your opinion.", Toast.LENGTH_SHORT)
					.show();
	}
}
