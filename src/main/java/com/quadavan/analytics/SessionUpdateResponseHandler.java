/*
 * Drives SessionUpdater's chain of store requests, one queued session at a time. 4 lists session
 * ids, 2 reads a session's events to compute its end time, and 3 fetches the open events to stamp.
 * 1 confirms the update and moves to the next session. refreshListener.onRefresh is called once
 * the queue is empty.
 */
package com.quadavan.analytics;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class SessionUpdateResponseHandler implements QueryCallback {

    final SessionUpdater updater;

    SessionUpdateResponseHandler(SessionUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte flag, int reqId) {
        switch (reqId) {
            case 4: // session ids
                if (data != null && data.size() > 0) {

                    for (int i = 0; i < data.size(); i++) {
                        // Rows whose SessionID equals updater.getSessionEventId() are skipped, so
                        // that session gets no end time here.
                        if (!data.get(i).get("SessionID").toString().equals(updater.getSessionEventId())) {
                            updater.pendingSessionIds.add(data.get(i).get("SessionID")
                                    .toString());
                        }
                    }

                }

                BkLogger.logError("bk_test", " session updater sessionIds size==" + updater.pendingSessionIds.size());
                if (updater.pendingSessionIds.size() > 0) {

                    // The head of the queue is handled first and stays queued until its update
                    // answers or it turns out to have no open events.
                    String sessionId = updater.pendingSessionIds.get(0);
                    updater.sendSessionUpdate(sessionId);
                } else
                    updater.refreshListener.onRefresh();
                break;
            case 2: // select session events
                // The end time is kept on the updater because only the later answer to request 3
                // uses it.
                updater.sessionEndTime = updater.calculateSessionEndTime(data);
                updater.requestSessionUpdate(updater.pendingSessionIds.get(0));
                break;
            case 3: // update open session events
                updater.updateSessionEndTimes(data, updater.sessionEndTime);
                break;
            case 1: // end time update response
                BkLogger.logError("bk_test", " session updater update response==" + flag);
                // Drops the session just updated before starting the next one.
                updater.pendingSessionIds.remove(0);
                if (updater.pendingSessionIds.size() > 0) {
                    String sessionId = updater.pendingSessionIds.get(0);
                    updater.sendSessionUpdate(sessionId);
                } else
                    updater.refreshListener.onRefresh();
                break;
            default:break;
        }
    }

}
