/*
 * Handles the database result that holds pending push activity data. It parses the data through
 * the InboxManager, clears the pending-push flag and shows the activity.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.SdkState;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

import org.json.JSONException;

class PushDataListener implements QueryCallback {
	final InboxManager controller;

	PushDataListener(InboxManager controller) {
		this.controller=controller;
	}

	@Override
	public void onResult(ArrayList<ContentValues> result1, byte code, int resultRequestCode) {
		String activityJson = "";
		BkLogger.logError("bk_test","BK activity with push data response ==" + code +"data---"+result1);
		if (code == 0 && result1 != null) {
			// Only the first row is read, so a code of 0 must come with at least one row.
			String jsonData = (String) result1.get(0).get("ActivityData");
			BkLogger.logError("bk_test","BK activity with push data ==" + jsonData);
			try {
				activityJson = controller.parseTag(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SdkState.getInstance().pushPending = false;
			BkLogger.logError("bk_test","BK activity called ==" );
			controller.showActivity(activityJson,controller.context);
		}
	}
}
