/*
 * Reads and writes the ActivityResponses table through the shared DatabaseProvider adapter,
 * passing each call's runId and callback straight to it.
 */
package com.quadavan.database.store;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseProvider;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

public class ActivityResponseStore implements DbSchema
{
	private DatabaseAdapter database = null;

	public ActivityResponseStore(Context context)
	{
		// On any thread but the main one, this can block until the helper thread has built the
		// adapter.
		database = DatabaseProvider.getAdapter(context);
	}

	public void queryResponses(int runId, QueryCallback callback)
	{
		// No filter is applied, so every saved response is returned.
		String query = "SELECT * FROM ActivityResponses";
		database.query(query, runId, callback);
	}

	public void saveResponse(String response, String sessionId, int runId, QueryCallback callback)
	{
		ContentValues values = new ContentValues();
		values.put("SessionID", sessionId);
		values.put("ActivityResponse", response);
		BkLogger.logError("activity response ========= ", response);
		database.insert("ActivityResponses", values, runId, callback);
	}
}
