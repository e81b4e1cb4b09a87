/*
 * Turns stored analytics event rows into a JSON array for upload. For each row, the JSON text in
 * its "String" column, or an empty object, is filled with app, SDK, OS and event fields taken from
 * the row and the package info. End times are normalized: an empty end takes the start time, an
 * end before the start is raised to the start, and for sub event 102 the span is capped by the
 * dispatch interval kept in preferences.
 */
package com.quadavan.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadavan.activityjson.ServerUrls;
import com.quadavan.database.DbSchema;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventJsonBuilder implements DbSchema {

    private ArrayList<ContentValues> events;
    public Preferences preferences = null;
    /**
     * Read once per builder from preferences, default 10000, in the same units as the stored
     * times, since it is added to a start time.
     */
    private long dispatchEventTime;
    private String appVersionName;
    private String appVersionCode;

    public EventJsonBuilder(Context context, ArrayList<ContentValues> list) {
        events = list;
        preferences = new Preferences(context);
        dispatchEventTime = preferences.getLong("Dispatch_Event_Time", 10000L);
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildEventJson(JSONObject object, ContentValues contentValues) {
        try {
            object.put("appVersion", appVersionName);
            object.put("sdkVersion", ServerUrls.sdkVersion);
            object.put("buildVersion", appVersionCode);
            object.put("platform", "Android");
            object.put("version", DeviceInfo.getOsVersion());
            object.put("eventId", contentValues.get("EventID"));
            object.put("sessionId", contentValues.get("SessionID"));
            object.put("subEvent", Integer.parseInt(contentValues.get("EventSubType").toString()));
            object.put("event", Integer.parseInt(contentValues.get("EventType").toString()));
            object.put("startTime", Double.parseDouble(contentValues.get("StartTime").toString()));
            Long.parseLong(contentValues.get("StartTime").toString());
            long sTime = Long.parseLong(contentValues.get("StartTime").toString());
            long eTime;
            if (contentValues.get("EndTime").toString().equals("")) {
                BkLogger.logError("bk_test", "AL module end time == start time ");
                eTime = Long.parseLong(contentValues.get("StartTime").toString());
            } else {
                eTime = Long.parseLong(contentValues.get("EndTime").toString());
            }
            if (contentValues.get("EndTime").toString().length() >= 0 && eTime >= sTime) {
                object.put("endTime", eTime);
            } else {
                object.put("endTime", sTime);
            }
            int subEvent = Integer.parseInt(contentValues.get("EventSubType").toString());
            // Sub event 102: the end time is capped at start time plus the dispatch interval
            if (subEvent == 102) {
                if (!contentValues.get("EndTime").toString().equals("") &&
                        contentValues.get("EndTime").toString().length() > 0) {

                    long sTime1 = Long.parseLong(contentValues.get("EndTime").toString());
                    if ((sTime1 - sTime) > dispatchEventTime) {
                        sTime1 = dispatchEventTime + sTime;
                    }
                    eTime = Math.max(sTime1, sTime);
                }
                object.put("endTime", eTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;

    }

    public JSONArray buildJsonArray() {

        JSONArray jsonSessionArray = new JSONArray();
        for (int i = 0; i < events.size(); i++) {
            ContentValues contentValues = events.get(i);
            // Every row must have a "String" column; a JSONException while parsing its text leaves
            // that row out of the array, so the array can be shorter than the list.
            String sessionJsondata = contentValues.get("String").toString();
            JSONObject sessionObject = null;
            try {
                if (!TextUtils.isEmpty(sessionJsondata))
                    sessionObject = new JSONObject(sessionJsondata);
                else
                    sessionObject = new JSONObject();
                jsonSessionArray.put(buildEventJson(sessionObject, contentValues));

            } catch (JSONException e) {

                BkLogger.logException("bk_test", "Exception", e);
            }
        }
        return jsonSessionArray;
    }
}
