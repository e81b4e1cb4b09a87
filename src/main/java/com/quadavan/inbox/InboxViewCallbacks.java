/*
 * Implements InboxView by forwarding each call to a BKInboxActivity.
 */
package com.quadavan.inbox;

import java.util.ArrayList;
import java.util.HashMap;

import com.quadavan.inbox.model.ActivityGroup;

class InboxViewCallbacks implements InboxView {
	final BKInboxActivity activity;

	InboxViewCallbacks(BKInboxActivity activity) {
		this.activity=activity;
	}

	@Override
	public void close() {
		activity.finish();
	}

	@Override
	public void onError(String errorMsg) {
		// The error text is not shown; loading is hidden and the no-data view is displayed
		// instead.
		activity.hideLoading();
		activity.showNoData();
	}

	@Override
	public void setLoading(boolean loading) {
		if (loading)
			activity.showLoading();
		else
			activity.hideLoading();
	}

	@Override
	public void onLoaded(boolean hasData,ArrayList<ActivityGroup> items,
						 ArrayList<String> labels, HashMap<String, ArrayList<ActivityGroup>> groups) {
		// Posts the result to the UI thread, where InboxUpdateTask makes the view changes; items
		// is not passed on.
		activity.runOnUiThread(new InboxUpdateTask(this, hasData, labels, groups));
	}
}
