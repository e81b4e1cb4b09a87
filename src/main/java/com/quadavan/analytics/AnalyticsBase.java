/*
 * Common state for the analytics engine: the context, an AnalyticsStore, Preferences, launch
 * options and the completion listener that EventResponseHandler calls when request 5006 answers.
 * buildDeviceParams packs device and location details into the eight-slot argument array that
 * session events carry. Two helpers read the active session id and the dispatch interval from
 * Preferences.
 */
package com.quadavan.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.BkEventTypes;
import com.quadavan.SdkState;
import com.quadavan.data.CompletionListener;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.AnalyticsStore;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AnalyticsBase implements BkEventTypes, DbSchema {
	public Context context = null;
	public AnalyticsStore store = null;

	public Preferences preferences = null;
	CompletionListener completionListener;
	/**
	 * Passed as the callback for store requests; it reads completionListener and store back from
	 * this object.
	 */
	QueryCallback eventResponseHandler = new EventResponseHandler(this);

	protected String launchOptions = "";

	public AnalyticsBase(Context context) {

		this.context = context;
		try {

			// On failure store stays null.
			this.store = new AnalyticsStore(this.context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.preferences = new Preferences(this.context);

	}

	public void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	/**
	 * Slot order: 0 OS version, 1 model, 2 location JSON or "", 3 network type, 4 launch options,
	 * 5 "", 6 {"appuid": ...}, 7 "". Slots are filled only after all JSON is built, so a
	 * JSONException leaves every slot null.
	 */
	protected Object[] buildDeviceParams(String launchOptions) {

		Object[] eventArgs = new Object[8];

		JSONObject jsonData = null, jsonLocation;
		try {
			String osVersion = DeviceInfo.getOsVersion();
			String deviceModel = DeviceInfo.getDeviceModel();
			String connectionType = DeviceInfo.getNetworkType(context);
			SdkState sdkstate = SdkState.getInstance();
			if (sdkstate != null) {
				jsonData = new JSONObject();
				jsonData.put("appuid", sdkstate.appUid);
			}
			jsonLocation = null;
			String userLocation = preferences.getString(
					"USER_Location", "");
			if (!TextUtils.isEmpty(userLocation)) {
				// USER_Location must hold at least five ';'-separated parts: latitude, longitude,
				// city, state, country. The -1 limit keeps empty trailing parts, so "1;2;;;" still
				// yields five.
				String[] userLocData = userLocation.split(";", -1);
				jsonLocation = new JSONObject();
				jsonLocation.put("latitude", userLocData[0]);
				jsonLocation.put("longitude", userLocData[1]);
				jsonLocation.put("city", userLocData[2]);
				jsonLocation.put("state", userLocData[3]);
				jsonLocation.put("country", userLocData[4]);

			}

			eventArgs[0] = osVersion;
			eventArgs[1] = deviceModel;
			if (jsonLocation != null)
				eventArgs[2] = jsonLocation;
			else
				eventArgs[2] = "";
			eventArgs[3] = connectionType;
			eventArgs[4] = launchOptions;
			eventArgs[5] = "";
			if (jsonData != null)
				eventArgs[6] = jsonData;
			else
				eventArgs[6] = "";
			eventArgs[7] = "";
		} catch (JSONException ex) {
			ex.printStackTrace();

		}

		return eventArgs;

	}

	/**
	 * A session is active when a non-empty Session_Event_ID is stored.
	 */
	public boolean hasActiveSession() {
		return preferences.getString("Session_Event_ID", "").length() > 0;
	}

	/**
	 * In milliseconds, as java.util.Timer expects; 10000 (10 s) when nothing is stored.
	 */
	protected long getDispatchInterval() {
		return preferences.getLong("Dispatch_Event_Time", 10000L);
	}

}
