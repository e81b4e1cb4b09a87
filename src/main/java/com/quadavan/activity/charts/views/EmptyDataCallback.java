/*
 * Query callback for the poll's activity-status lookup. It ignores every result, so the returned
 * rows, request id and query id go unused.
 */
package com.quadavan.activity.charts.views;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;

import java.util.ArrayList;

class EmptyDataCallback implements QueryCallback {
	 final OpinionPollView owner;

	EmptyDataCallback(OpinionPollView opinionPollView) {
		owner = opinionPollView;
	}

	@Override
	public void onResult(ArrayList<ContentValues> contentValuesList, byte requestId, int queryId) {
	}
}
