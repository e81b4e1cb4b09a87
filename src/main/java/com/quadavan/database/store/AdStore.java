/*
 * Deletes ad data and finds or removes stored ad images older than five days, sending each
 * statement, deletes included, through the shared adapter's query call.
 */
package com.quadavan.database.store;

import android.content.Context;
import android.database.DatabaseUtils;

import com.quadavan.database.DatabaseAdapter;
import com.quadavan.database.DatabaseProvider;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.DateUtils;

public class AdStore implements DbSchema
{

	private DatabaseAdapter database = null;
	
	public AdStore(Context context)
	{
		database = DatabaseProvider.getAdapter(context);
	}
	
	public void deleteAdUnits(int runId, QueryCallback callback){

		// Removes every AdUnit row; with foreign keys on, the schema's cascades also clear the
		// AdInfo, AdTags and AdImpressions rows for those units.
		String deleteAdUnitQuery = "Delete from AdUnit";
		database.query(deleteAdUnitQuery, runId, callback);
	}

	public void deleteImpression(String adId, String ipValue, int runId, QueryCallback callback){

		// Both values are escaped; a null argument becomes the text 'null' through String.valueOf.
		String deleteImpressionQuery = "Delete from AdImpressions Where AdId=" + DatabaseUtils.sqlEscapeString(String.valueOf(adId)) + " AND ImpressionID=" + DatabaseUtils.sqlEscapeString(String.valueOf(ipValue));
		database.query(deleteImpressionQuery, runId, callback);

	}

	public void queryExpiredImages(int runId, QueryCallback callback){

		// Each call computes its own cutoff, so a query followed by a delete may use slightly
		// different cutoffs.
		long fiveDaysAgo = DateUtils.fiveDaysAgoMillis();
		String queryImages = "SELECT * FROM AdImages WHERE Date < " + fiveDaysAgo;
		database.query(queryImages, runId, callback);

	}

	public void deleteExpiredImages(int runId, QueryCallback callback){

		long fiveDaysAgo = DateUtils.fiveDaysAgoMillis();
		String deleteImages = "Delete from AdImages WHERE Date < " + fiveDaysAgo;
		database.query(deleteImages, runId, callback);

	}
}
