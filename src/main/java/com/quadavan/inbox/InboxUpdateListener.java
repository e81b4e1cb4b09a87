/*
 * Handles the server reply for one message requested by fetchRemote. On success it parses the JSON
 * and persists the message, and that insert continues in InboxDbListener as 501. A result that is
 * not a success is dropped after logging. Any exception while parsing or persisting is logged and
 * reported to the view callback as "error".
 */
package com.quadavan.inbox;

import com.quadavan.activityjson.InboxMessageParser;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;

import org.json.JSONObject;

class InboxUpdateListener  implements ResponseListener {
    final InboxManager manager;

    InboxUpdateListener(InboxManager manager) {
        this.manager = manager;
    }


    @Override
    public void onResponse(int reqId, String serviceToCall, int resultType, Object object, String errorMsg) {
        BkLogger.logError("bk_test", "push inbox update response==" + object);

        if (0 == resultType) {
            try {
                BkLogger.logError("bk_test", " inbox module message response== " + object);
                JSONObject data = new JSONObject(object.toString());
                // A manager started through retrievePushMessage never set basePath, so it is
                // filled here before parsing needs it.
                if (manager.basePath == null)
                    manager.basePath = InboxManager.getInboxDir(manager.context);
                ActivityGroup inboxData = InboxMessageParser.parseInboxMessage(data, manager.basePath);
                BkLogger.logDebug("bk_test", "inbox data===================" + inboxData);
                manager.persistMessage(inboxData);
            } catch (Exception e) {
                BkLogger.logException("bk_test", "getNotificationMessages", e);

                manager.callback.onError("error");
            }
        }

    }
}
