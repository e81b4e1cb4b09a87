/*
 * Sends activity response JSON to the server, or keeps it in a local store when the network is not
 * usable and replays it later. A fresh response enters through handleActivityResponse. Stored
 * responses come back through startUpload, which queries the store with request code 5019;
 * onResult then passes each stored row to uploadActivityResponse. Uploads are sent with a
 * ResponseUploadCallback, so the server's reply is handled there rather than in this class's own
 * empty onResponse. Each upload that is sent is also recorded as an activity-responded event.
 */
package com.quadavan.activityjson;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.SdkState;
import com.quadavan.activitymanager.ActivityEvents;
import com.quadavan.BkEventTypes;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.ActivityResponseStore;
import com.quadavan.network.RequestSender;
import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.NetworkUtils2;
import com.quadavan.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponseUploader implements DbSchema, QueryCallback, ResponseListener {
	Context context;
	/**
	 * A new store is created on each startUpload and on each offline save; the field is null until
	 * the first of these.
	 */
	private ActivityResponseStore dbHelper = null;
	private JSONObject responseJson;
	private String sessionId;

	public ActivityResponseUploader(Context context) {
		this.context = context;
	}

	public void startUpload() {
		dbHelper = new ActivityResponseStore(context);
		// 5019 is the request code that onResult matches in order to replay the stored rows.
		dbHelper.queryResponses(5019,this);
	}

	@Override
	public void onResponse(int requestCode, String requestData,
							   int responseCode, Object reqObject, String responseData) {

	}

	@Override
	public void onResult(ArrayList<ContentValues> result, byte errortype, int reqCode) {
		switch (reqCode) {
			case 5019:
				// Every row must carry both SessionID and ActivityResponse. A row whose response
				// text is not valid JSON is logged and skipped, and the loop goes on to the next
				// row.
				if (result != null && result.size() > 0) {
					for (int index = 0; index < result.size(); index++) {
						String sessionEventId = result.get(index).get("SessionID").toString();
						String response = result.get(index).get("ActivityResponse").toString();
						try {
							JSONObject jsonObject = new JSONObject(response);
							uploadActivityResponse(jsonObject,sessionEventId);
						} catch (JSONException e) {
							BkLogger.logException("bk_test", "onDbOperationCompleted", e);
						}
					}
				}
				break;

			// Other codes, including 5018 from the offline save in uploadActivityResponse, are
			// ignored.
			default:
				break;
		}
	}

	public void handleActivityResponse(JSONObject responseObject){
			new Preferences(context).getBoolean("bkDemoRun", true);
			String sessionEventId = new Preferences(context).getString("Session_Event_ID", "");
            // If any key read below is missing, get throws JSONException. The exception is
            // printed, and nothing is recorded or sent.
            try {
                // Type "8" is only recorded locally as a responded event, with its element and reT
                // details, and is not uploaded. Because toString is used, a numeric 8 matches as
                // well as the string "8".
                if(responseObject.get("activityType").toString().equals("8")){
                    HashMap<String, Object> eventValues = new HashMap<>();
                    eventValues.put("campaignId", responseObject.get("campaignId").toString());
                    eventValues.put("activityId",responseObject.get("activityId").toString());
                    eventValues.put("elementId",responseObject.get("elementId").toString());
                    eventValues.put("reT",responseObject.get("reT").toString());
					eventValues.put("activityType",responseObject.get("activityType"));
                    BkLogger.logError("bk_test","response to upload to server iam==="+eventValues);
                    ActivityEvents activityEvents =  new ActivityEvents();
                    activityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_RESPONDED.getCode(), eventValues, false);
                }else{
                    // Other types get the app uid added before upload. They are sent under the
                    // session event id from preferences, which is the empty string when none has
                    // been stored.
                    responseObject.put("appuid",SdkState.getInstance().appUid);
                    uploadActivityResponse(responseObject,sessionEventId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

	}

	public void uploadActivityResponse(JSONObject responseJson,
			String sessionEventID) {
		this.responseJson = responseJson;
		this.sessionId = sessionEventID;
		BkLogger.logError("bk_test","activity response to upload ==="+ responseJson);
		if (NetworkUtils2.isNetworkUsable(context)) {
			ApiRequestFactory reqFactory = new ApiRequestFactory(context);
			RequestSender.send(reqFactory.createEventRequest(responseJson.toString(), false, sessionEventID), new ResponseUploadCallback(this));
			// When online, the responded event is recorded straight after the send call, without
			// waiting for the server's reply.
			HashMap<String, Object> eventValues = buildResponseMap(responseJson);
			ActivityEvents activityEvents =  new ActivityEvents();
			activityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_RESPONDED.getCode(), eventValues, false);
		} else {
			// offline: keep the response in the database for a later upload
			dbHelper = new ActivityResponseStore(context);
			// Saved under request code 5018; startUpload later reads the stored rows back under
			// 5019.
			dbHelper.saveResponse(responseJson.toString(), sessionEventID,
					5018, this);
		}
	}

	/**
	 * Copies campaignId, activityId and activityType from the response and returns null if any of
	 * the three is missing. The two ids become strings, while activityType keeps its JSON type.
	 */
	public HashMap<String, Object> buildResponseMap(JSONObject responseJson) {
		HashMap<String, Object> eventValues = null;
		try {
			eventValues = new HashMap<String, Object>();
			eventValues.put("campaignId", responseJson.get("campaignId").toString());
			eventValues.put("activityId",responseJson.get("activityId").toString());
			eventValues.put("activityType",responseJson.get("activityType"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return eventValues;
	}
}
