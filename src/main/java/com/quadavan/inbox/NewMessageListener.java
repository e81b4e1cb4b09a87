/*
 * Receives every stored message id and compares them with the ids in the latest server response.
 * For each id found only in the store, it looks up that message's activities and passes the result
 * to MessageFileListener, which deletes the message. A null store result does nothing.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class NewMessageListener implements QueryCallback {
    final InboxManager manager;
    final Set msgIds;

    NewMessageListener(InboxManager manager, Set msgIds) {
        this.manager = manager;
        this.msgIds = msgIds;
    }

    @Override
    public void onResult(ArrayList<ContentValues> queryList, byte DB_RESP_Sttus, int queryTypeVal) {
        if (queryList != null) {
            final Set<String> dbIds = new HashSet<>();
            for (ContentValues item : queryList) {
                String msgId = item.getAsString("MessageID");
                dbIds.add(msgId);
            }
            // Stored {A,B,C} against a response with {B} leaves {A,C}, and those two are deleted.
            dbIds.removeAll(msgIds);
            if (dbIds.size() > 0) {
                for (String msgId : dbIds) {
                    manager.database.selectActivitiesByMessage(msgId, 10909, new MessageFileListener(this, msgId));
                }
            }
        }
    }
}
