/*
 * Callback for the expired-message delete that InboxManager.init issues: whatever it reports,
 * including null rows or a failure status, it logs and then starts the network fetch with the
 * manager's stored context.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class DeleteExpiredListener implements QueryCallback {
    final InboxManager manager;

    DeleteExpiredListener(InboxManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ArrayList<ContentValues> queryList, byte DB_RESP_Sttus, int queryTypeVal) {
        BkLogger.logError("bk_test", "in  deleteExpiredMessages callback ");
        manager.fetchMessages(manager.context);
    }
}
