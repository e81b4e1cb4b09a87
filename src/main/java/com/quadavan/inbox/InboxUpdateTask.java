/*
 * Runs on the UI thread to apply a load result to the activity. It creates the inbox list view the
 * first time and refreshes it on later runs.
 */
package com.quadavan.inbox;

import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.inbox.view.InboxListView;

import java.util.ArrayList;
import java.util.HashMap;

class InboxUpdateTask implements Runnable {
	final boolean hasData;
	final InboxViewCallbacks outer;
	final ArrayList activityNames;
	final HashMap activityMap;

	InboxUpdateTask(InboxViewCallbacks outer,
					boolean hasData,
					ArrayList labels,
					HashMap groups) {

		this.outer=outer;
		this.hasData=hasData;
		activityNames=labels;
		activityMap=groups;
	}

	@Override
	public void run() {
		outer.activity.hideLoading();
		// When hasData is true, the no-data view is shown and the list is left untouched.
		if (hasData) {
			outer.activity.showNoData();
			return;
		}
		if (outer.activity.inboxData == null) {
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Places the list below the inbox divider, full width and as tall as its content.
			layoutParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.INBOX_DIVIDER_ID);
			outer.activity.inboxData
					 = new InboxListView(outer.activity, outer.activity.presenter, activityNames, activityMap);
			outer.activity.rootLayout.addView(outer.activity.inboxData, layoutParams);
		} else {
			outer.activity.inboxData.refresh();
		}
		// Both branches end by pushing the new labels and map into the list view.
		outer.activity.inboxData.updateData(activityNames, activityMap);
	}
}
