/*
 * Reads the application owner id, application id, user id and session event id from preferences,
 * each defaulting to the empty string, using a new Preferences object per call.
 */
package com.quadavan.activityjson;

import android.content.Context;

import com.quadavan.utils.Preferences;

public class SessionInfoProvider {
	private Context context;

	public SessionInfoProvider(Context context) {
		this.context=context;
	}

	protected String getApplicationOwnerId() {
		return new Preferences(context).getString("bkApplicationOwnerID", "");
	}

	protected String getApplicationId() {
		return new Preferences(context).getString("bkApplicationID", "");
	}

	protected String getUserId() {
		return new Preferences(context).getString("User_Id", "");
	}

	public String getSessionEventId() {
		return new Preferences(context).getString("Session_Event_ID", "");
	}

	/**
	 * The demo-run flag defaults to true, so an unset flag gives 1.
	 */
	protected int getDemoRunFlag() {
		return new Preferences(context).getBoolean("bkDemoRun",true) ? 1 : 0;
	}

	public Context getContext() {
		return context;
	}


}
