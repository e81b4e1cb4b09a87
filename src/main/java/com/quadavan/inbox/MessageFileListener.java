/*
 * Finishes removing one stored message that is no longer on the server. Each activity row that is
 * not a badge has its file or folder under the inbox path deleted, and then the message rows are
 * deleted from the database. A null result deletes nothing, not even the database rows.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.QueryCallback;

import java.io.File;
import java.util.ArrayList;

class MessageFileListener implements QueryCallback {
    final NewMessageListener parent;
    final String msgId;

    MessageFileListener (NewMessageListener parent, String msgId){
        this.parent = parent;
        this.msgId = msgId;
    }
    @Override
    public void onResult(ArrayList<ContentValues> queryList, byte DB_RESP_Sttus, int queryTypeVal) {
        if (null != queryList) {
            for (ContentValues item: queryList) {
                // An ActType that is not an integer throws NumberFormatException, ending the loop
                // before the database delete.
                int actType = Integer.parseInt(item.getAsString("ActType"));
                boolean isBadge = actType == ActivityType.ACTIVITY_BADGES.getCode();
                if (!isBadge) {
                    String actId = item.getAsString("ActID");
                    String path = InboxManager.getFilePath(parent.manager.context, actId);
                    File file = new File(path);
                    InboxManager.deleteRecursively(file);
                }
            }
            parent.manager.database.deleteInboxMessage(msgId);
        }
    }
}
