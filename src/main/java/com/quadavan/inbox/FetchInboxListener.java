/*
 * Takes the rows of the inbox-with-activities query, groups them into messages on the manager,
 * sorts and buckets them by date, and reports the result to the view callback. Null or empty rows
 * keep the manager's previous messages and report isEmpty as true.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;

import java.util.ArrayList;

class FetchInboxListener implements QueryCallback {
    final InboxManager manager;

    FetchInboxListener(InboxManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte DB_RESP_Status , int queryType) {
        boolean isEmpty = true;
        if (data != null && !data.isEmpty()) {
            manager.messages = manager.groupMessages(data);
            // Grouping can still yield an empty list, so emptiness is judged after grouping rather
            // than from the raw rows.
            isEmpty = manager.messages.size() <= 0;
        }
        manager.sortByDate();
        manager.callback.onLoaded(isEmpty, manager.messages, manager.dates, manager.messagesByDate);

    }
}
