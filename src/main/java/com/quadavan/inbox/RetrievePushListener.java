/*
 * Handles the inbox list response sent by fetchMessages. On success it keeps the raw text in
 * responseData and passes it to handleResponse. On failure it only logs, so the view callback
 * receives neither onLoaded nor onError.
 */
package com.quadavan.inbox;

import android.content.Context;

import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;

class RetrievePushListener implements ResponseListener {
    final InboxManager manager;
    final Context context;

    RetrievePushListener(InboxManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResponse(int reqId, String serviceToCall, int resultType, Object object, String errorMsg) {
        /*      1 - Failure,
        0 - Success
         */
        if (0 == resultType) {
            manager.responseData = object.toString();
            manager.handleResponse(object.toString(), resultType, context);
        } else {
            BkLogger.logError("bk_test", " inbox error==" + errorMsg);
        }
    }
}
