/*
 * Stamps an estimated end time on the open events of stored sessions other than the one
 * getSessionEventId names. refreshSessions starts a chain run through
 * SessionUpdateResponseHandler. The session ids are first queued in pendingSessionIds. For the
 * queue head, its events are read to compute an end time, then its open events are read and those
 * with an empty EndTime are updated. The head is then dropped and the next id handled, until
 * onRefresh is called on an empty queue.
 */
package com.quadavan.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.activityjson.SessionInfoProvider;
import com.quadavan.data.RefreshListener;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.AnalyticsStore;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;

public class SessionUpdater extends SessionInfoProvider implements DbSchema {

	public Preferences preferences = null;
	private Context context = null;
	private AnalyticsStore store = null;

	RefreshListener refreshListener;
	/**
	 * Set from the answer to request 2 and read when request 3 answers.
	 */
	long sessionEndTime = 0;
	/**
	 * Queue of session ids still to process; index 0 is the one in progress.
	 */
	ArrayList<String> pendingSessionIds;
	private QueryCallback responseHandler = new SessionUpdateResponseHandler(this);

	public SessionUpdater(Context context, AnalyticsStore store, RefreshListener listener) {
		super(context);
        this.store = store;
		this.context = context;
		refreshListener = listener;
		pendingSessionIds = new ArrayList<>();
		preferences = new Preferences(this.context);

	}

	/**
	 * Computed for the queued session when data is present; otherwise 0. The result is
	 * the last sorted StartTime plus the dispatch interval, e.g. 1000000 + 10000 = 1010000.
	 */
	long calculateSessionEndTime(ArrayList<ContentValues> data) {
		long sessionEndTime = 0;

		if (data != null) {
			long dispatchTime = preferences.getLong("Dispatch_Event_Time", 10000L);
			ArrayList<Long> sessionEndTimes = new ArrayList<>();
            ArrayList<Long> sessionStartTimes = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).get("EndTime") != null && !data.get(i).get("EndTime").toString().equals("")) {
                    sessionEndTimes.add(Long.parseLong(data.get(i).get("EndTime").toString()));

                }
                // Every row needs a numeric StartTime, or Long.parseLong throws.
                sessionStartTimes.add(Long.parseLong(data.get(i).get("StartTime").toString()));

            }
            SessionTimeComparator comparator = new SessionTimeComparator(this);
            Collections.sort(sessionEndTimes, comparator);
            Collections.sort(sessionStartTimes, comparator);
            // A non-null but empty list has no last element, so get throws
            // IndexOutOfBoundsException.
            sessionEndTime = sessionStartTimes.get(sessionStartTimes.size() - 1) + dispatchTime;

        }
        return sessionEndTime;

    }

	/**
	 * Request 2 reads the session's events. Its answer computes the end time and then calls
	 * requestSessionUpdate for the same head id.
	 */
	void sendSessionUpdate(String sessionId) {
		store.querySessionEvents(2,
				responseHandler, sessionId);

    }

	/**
	 * Rows whose EndTime is empty put their quoted EventID into the joined IN list, so every row
	 * needs a non-null EndTime. With a non-empty list, that session's listed events get
	 * sessionEndTime through request 1. Otherwise the head is dropped and the next session or
	 * onRefresh follows, just as the handler does after request 1.
	 */
	final void updateSessionEndTimes(ArrayList<ContentValues> data,

									 long sessionEndTime) {

		String sessionEndEventID = "";
		ContentValues values = new ContentValues();
		if (data != null) {

			String events[] = new String[data.size()];

            for (int index = 0; index < data.size(); index++) {

                if (data.get(index).get("EndTime").toString().equals("")) {

                        events[index] = "\"" + data.get(index).get("EventID").toString() + "\"";
                        sessionEndEventID = TextUtils.join(",", events);
                    }
                BkLogger.logError("bk_test", " session updater sessionIds ==" + data.get(index).get("SessionID"));
            }

            values.put("EndTime", sessionEndTime);
        }
		// Null data leaves the list empty too, so the else branch runs.
		if (sessionEndEventID.length() > 0) {

			String whereClause = "SessionID='" + data.get(0).get("SessionID") + "' AND EventID IN (" + sessionEndEventID + ")";

            store.updateEvents(whereClause, 1,
                    responseHandler, values);
        } else {

            pendingSessionIds.remove(0);
            if (pendingSessionIds.size() > 0) {
                String pendingSessionId = pendingSessionIds.get(0);
                sendSessionUpdate(pendingSessionId);
            } else
                refreshListener.onRefresh();
        }
    }

    /**
     * Request 4 returns the stored session ids that fill the queue.
     */
    private void requestSessionIds() {
        store.selectSessionIds(4,
                responseHandler);
    }

    /**
     * Request 3 fetches the session's open events, which updateSessionEndTimes stamps.
     */
    final void requestSessionUpdate(String sessionId) {
        store.queryOpenEvents(3,
                responseHandler, sessionId);
    }

    /**
     * Entry point; each call starts a new chain from the session id query.
     */
    public void refreshSessions() {
        requestSessionIds();
    }

}
