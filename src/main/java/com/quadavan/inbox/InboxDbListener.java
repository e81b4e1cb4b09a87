/*
 * Single dispatcher for the manager's database callbacks, switching on the query type code each
 * call was issued with. It keeps the notification queue moving: a lookup result (503) either skips
 * the message or inserts it, and a finished insert (501) advances. 502 handles one pushed message,
 * fetching it from the server when it is not stored; 507 handles badge lookups. In push mode,
 * inserts and found messages end with deleteMessage on the pushed id; 504 to 506 only log.
 */
package com.quadavan.inbox;

import android.content.ContentValues;

import com.quadavan.SdkState;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class InboxDbListener implements QueryCallback {
    final InboxManager manager;

    InboxDbListener(InboxManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ArrayList<ContentValues> queryList, byte DB_RESP_Sttus, int queryTypeVal) {
        switch (queryTypeVal) {
            // persistMessage issues two inserts, but only the inbox insert uses 501, so the queue
            // advances once per message.
            case 501:
                BkLogger.logError("bk_test", "bk push OPT_PUT_INBOX---is from push notification" + SdkState.getInstance().fromPushNotification);
                manager.advance();
                if (SdkState.getInstance().fromPushNotification) {
                    manager.deleteMessage(manager.pushMessageId);
                }
                break;
            case 502:
                // Null means the pushed message is not stored; fetchRemote downloads it,
                // InboxUpdateListener persists it, and that insert returns here as 501.
                if (null == queryList) {
                    BkLogger.logError("bk_test", " bk push message= data null " + manager.pushMessageId + "resp:" + DB_RESP_Sttus);
                    manager.fetchRemote(manager.pushMessageId);
                } else {
                    if (SdkState.getInstance().fromPushNotification) {
                        BkLogger.logError("bk_test", " bk push message= data not null  isFromPush:::" + SdkState.getInstance().fromPushNotification + "data:::" + queryList + "resp::" + DB_RESP_Sttus + manager.pushMessageId);
                        manager.deleteMessage(manager.pushMessageId);
                    }
                }
                break;
            case 503:
                BkLogger.logError("bk_test", " BKDBOperationCompleteListener OPT_CHK_GET_MSG  :: ");
                // Rows found means the message is already stored, so it is skipped without
                // inserting.
                if (null != queryList) {
                    BkLogger.logDebug("bk_test", " BKDBOperationCompleteListener OPT_CHK_GET_MSG  :: data not null" + queryList);
                    manager.advance();
                } else {
                    BkLogger.logError("bk_test", "inbox module inbox data= " + manager.currentMessage);
                    BkLogger.logDebug("bk_test", " BKDBOperationCompleteListener OPT_CHK_GET_MSG  :: data null insert" + manager.currentMessage);
                    manager.persistMessage(manager.currentMessage);
                }
                break;
            case 504:
                BkLogger.logError("bk_test", "BK inbox update successful");
                break;
            case 505: {
                BkLogger.logError("bk_test", "Badge record inserted");
                break;
            }

            case 506: {
                BkLogger.logError("bk_test", "badge table update successful");
                break;
            }
            case 507: {
                // Rows found mark each listed badge with update code 506; a null result saves the
                // manager's current badge object instead.
                if (queryList != null) {
                    for (ContentValues cv1 : queryList) {
                        String badgeIds = cv1.getAsString("badgeId");
                        manager.database.markBadgeUsed(badgeIds, 506, manager.dbListener);
                    }
                } else {
                    manager.saveBadge(manager.badge);
                }
                break;
            }
        }
    }
}
