/*
 * Handles the poll's two selection events. An item click records the chosen index and starts the
 * flip toward the results chart. A view click shows the thank-you content, uploads the poll as
 * JSON, queries and records the activity status using its description and name, and schedules the
 * closing slide sequence.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.quadavan.activity.charts.ChartSelectionListener;
import com.quadavan.activityjson.ActivityResponseUploader;
import com.quadavan.activityjson.OpinionPollParser;
import com.quadavan.activitymanager.ActivityStore;

import org.json.JSONObject;

class OptionEventListener implements ChartSelectionListener {
	 final OpinionPollView owner;

	OptionEventListener(OpinionPollView opinionPollView) {
		owner = opinionPollView;
	}

	@Override
	public void onItemClick(int position, View view) {
		owner.selectedIndex = position;
		Context context = view.getContext();
		owner.flipToThankYou(context);
	}

	@Override
	public void onViewClick(View view) {
		owner.showThankYou(view.getContext());
		OpinionPollParser parser = new OpinionPollParser();
		JSONObject object = parser.toJson(owner.activityInfo);
		ActivityResponseUploader handler = new ActivityResponseUploader(view.getContext());
		handler.handleActivityResponse(object);
		owner.requestPollData(owner.activityInfo.getDescription(), owner.activityInfo.getName());

		ActivityStore activityTracker = new ActivityStore(view.getContext());
		activityTracker.recordActivityShown(owner.activityInfo.getDescription(),
				owner.activityInfo.getName(), false);

		Handler handler1 = new Handler();
		// The 800 ms delay keeps the thank-you view visible before DelayedSlideTask slides the
		// layout out. That slide leads on to the slide-in and then onClose.
		handler1.postDelayed(new DelayedSlideTask(this), 800);
	}
}
