/*
 * Records analytics events in the Analytics table and keeps rows in BKPreferences, sending every
 * statement through the shared adapter with the caller's runId and callback. An event counts as
 * open while EndTime is null. insertEvent either closes an event at once or leaves it open, and
 * the end calls and setEventString close it later, most of them scoped to the session id stored
 * under Session_Event_ID. State starts at 0, and markEventsSent sets it to 1.
 */
package com.quadavan.database.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseProvider;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DateUtils;
import com.quadavan.utils.Preferences;

public class AnalyticsStore implements DbSchema {
	private Context context = null;
	private DatabaseAdapter database = null;

	public AnalyticsStore(Context context) {
		this.context = context;
		database = DatabaseProvider.getAdapter(context);
	}

	/**
	 * Escapes the value and wraps it in single quotes, so it's becomes 'it''s'; a null becomes the
	 * text 'null'.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public void queryCompletedEvents(int minCount, int runId, QueryCallback callback) {
		// minCount caps the number of rows returned, and only closed events qualify.
		String query = "SELECT * FROM Analytics WHERE EndTime is NOT NULL LIMIT " + minCount;
		database.query(query, runId, callback);
	}

	public void endSessionEvents(int runId, QueryCallback callback) {
		Preferences preference = new Preferences(context);
		// A missing preference yields an empty id, which matches only rows stored with an empty
		// SessionID.
		String sessionId = preference.getString("Session_Event_ID", "");
		ContentValues values = new ContentValues();
		values.put("EndTime", DateUtils.currentUtcMillis());
		// Closes every still-open event of the current session with the same timestamp.
		String whereStatement = "SessionID=" + quote(sessionId) + " AND EndTime IS NULL";
		database.update("Analytics", whereStatement, values, runId, callback);
	}

	public void querySessionEvents(int runId, QueryCallback callback, String sessionId) {
		// EventSubType is stored as text, so the code is compared as the string '102'.
		String query = "Select * from Analytics where EventSubType ='102' AND SessionID =" + quote(sessionId);
		database.query(query, runId, callback);
	}

	public void insertEvent(String eventID, int EventType, int eventSubType, String eventString, String sessionID,
			long time, boolean isSingleEvent, int runId, QueryCallback callback) {
		ContentValues values = new ContentValues();
		values.put("EventType", String.valueOf(EventType));
		values.put("SessionID", sessionID);
		values.put("EventID", eventID);
		values.put("EventSubType", String.valueOf(eventSubType));
		values.put("StartTime", time);
		values.put("State", 0);
		// When isSingleEvent is false, EndTime equals StartTime and the event is closed on insert;
		// otherwise it stays open until an end call sets EndTime.
		if (!isSingleEvent) {
			values.put("EndTime", time);
		}
		// Null or empty text leaves the String column null.
		if (!TextUtils.isEmpty(eventString)) {
			values.put("String", eventString);
		}
		database.insert("Analytics", values, runId, callback);
	}

	public void endEvent(String eventId, int runId, QueryCallback callback) {
		ContentValues values = new ContentValues();
		Preferences preference = new Preferences(context);
		String sessionId = preference.getString("Session_Event_ID", "");
		// There is no EndTime filter, so an already-closed event has its EndTime overwritten.
		String whereStatement = "SessionID=" + quote(sessionId) + " AND EventID=" + quote(eventId);
		values.put("EndTime", DateUtils.currentUtcMillis());
		database.update("Analytics", whereStatement, values, runId, callback);
	}

	/**
	 * whereStatement goes in unescaped, so callers must quote any values themselves.
	 */
	public void updateEvents(String whereStatement, int runId, QueryCallback callback, ContentValues values) {
		database.update("Analytics", whereStatement, values, runId, callback);
	}

	public void endEventById(String eventId, QueryCallback callback, int runId) {
		ContentValues values = new ContentValues();

		values.put("EndTime", DateUtils.currentUtcMillis());
		// Matches the id in every session, not only the current one.
		String whereStatement = "EventID=" + quote(eventId);
		database.update("Analytics", whereStatement, values, runId, callback);
	}

	public void setEventString(String eventId, String string, int runId, QueryCallback callback) {
		ContentValues values = new ContentValues();
		Preferences preference = new Preferences(context);
		String sessionId = preference.getString("Session_Event_ID", "");
		values.put("String", string);
		values.put("EndTime", DateUtils.currentUtcMillis());
		// Only open rows change: the text is stored and the event is closed in one update.
		String whereStatement = "SessionID=" + quote(sessionId) + " AND EventID=" + quote(eventId) + " AND EndTime IS NULL";
		database.update("Analytics", whereStatement, values, runId, callback);
	}

	public void savePreferences(String appId, String ownerId, String appStatus, int runId, QueryCallback callback) {
		ContentValues values = new ContentValues();
		values.put("AppId", appId);
		values.put("OwnerId", ownerId);
		values.put("AppStatus", appStatus);
		// Each call adds a new row; earlier rows stay until clearPreferences deletes them all.
		database.insert("BKPreferences", values, runId, callback);
	}

	public void selectSessionIds(int runId, QueryCallback callback) {
		String query = "Select DISTINCT SessionID from Analytics";
		database.query(query, runId, callback);
	}

	public void queryOpenEvents(int runId, QueryCallback callback, String sessionId) {
		// An EndTime holding an empty string also counts as open here.
		String query = "Select * from Analytics where SessionID =" + quote(sessionId)
				+ " AND ( EndTime IS NULL OR EndTime ='')";
		database.query(query, runId, callback);
	}

	public void deleteEvents(String eventIds, int runId, QueryCallback callback) {
		// eventIds is inserted as given, so it must already be a comma-separated list of quoted
		// ids, such as 'a1','b2'.
		String query = "Delete from Analytics WHERE EventID IN (" + eventIds + ")";
		BkLogger.logDebug("bk_test", "session packet events" + eventIds);
		database.query(query, runId, callback);
	}

	public void clearPreferences(int runId, QueryCallback callback) {
		String query = "DELETE FROM BKPreferences";
		database.query(query, runId, callback);
	}

	public void markEventsSent(String eventIDs, int runId, QueryCallback callback) {
		ContentValues values = new ContentValues();
		values.put("State", 1);
		// Takes the same list format as deleteEvents.
		String whereStatement = "EventID IN (" + eventIDs + ")";
		database.update("Analytics", whereStatement, values, runId, callback);
	}

	public void queryPreferences(int runId, QueryCallback callback) {
		String query = "SELECT * FROM BKPreferences";
		database.query(query, runId, callback);
	}

	public void countEvents(int runId, QueryCallback callback) {
		// count() with no argument counts all rows and gives one row holding the total.
		String query = "Select count() from Analytics";
		database.query(query, runId, callback);
	}

}
