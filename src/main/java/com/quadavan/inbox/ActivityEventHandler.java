/*
 * Logs the inbox activity's creation, destruction and errors, and answers yes to both
 * per-activity-type queries.
 */
package com.quadavan.inbox;

import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.ActivityEventListener;
import com.quadavan.utils.BkLogger;

import java.util.Map;

class ActivityEventHandler implements ActivityEventListener {
	final InboxManager controller;

	ActivityEventHandler(InboxManager controller) {
		this.controller=controller;
	}

	@Override
	public void quadaVanActivityPerformedActionWithParams(ActivityType activityType, Map<String, Object> map) {

	}

	@Override
	public boolean quadaVanShouldRedirectForActivityType(ActivityType activityType) {
		// Redirect is allowed for every activity type.
		return true;
	}

	@Override
	public void onActivityCreated() {
		BkLogger.logError("bk_test","BK activity created ==" );
	}

	@Override
	public void onActivityError(int error) {
		BkLogger.logError("bk_test","BK activity error ==" + error);

	}

	@Override
	public boolean quadavanShouldEnableTapGusture(ActivityType activityType) {
		// Tap gestures are enabled for every activity type.
		return true;
	}

	@Override
	public void onActivityDestroyed() {
		BkLogger.logError("bk_test","BK activity destroyed ==" );
	}
}
