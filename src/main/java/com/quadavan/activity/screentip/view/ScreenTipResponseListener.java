/*
 * Handles store replies for a shown tip: for a 21111 read result, each row's ActivityData is
 * parsed, the tip is marked taken and the data is written back under 22111; a 22111 reply is only
 * logged.
 */
package com.quadavan.activity.screentip.view;

import android.content.ContentValues;

import java.util.ArrayList;

import org.json.JSONObject;

import com.quadavan.activityjson.InboxMessageParser;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

class ScreenTipResponseListener implements QueryCallback {
    final ScreenTipDialog dialog;
    ScreenTipResponseListener(ScreenTipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onResult(ArrayList<ContentValues> contentValuesArrayList, byte statusCode, int requestCode) {
        switch (requestCode) {
            case 21111:
                // Every returned row is updated, each with its own write request.
                for (ContentValues contentValues : contentValuesArrayList) {
                    JSONObject resultObject = InboxMessageParser.toJsonObject(contentValues.getAsString("ActivityData"));
                    BkLogger.logError("bk_test", "ScreenTip Act data:" + resultObject);
                    // markTipTaken edits resultObject in place, so the updated JSON is what gets
                    // written below.
                    dialog.markTipTaken(dialog.tipId, resultObject);
                    BkLogger.logError("bk_test", "ScreenTip Act updated data:" + resultObject);
                    // Passing responseListener again routes the write's reply back into this
                    // method under case 22111.
                    dialog.eventReporter.updateActivityData(dialog.activityInfo.getDescription(), dialog.activityInfo.getName(), resultObject.toString(), 22111, dialog.responseListener);
                }
                break;
            case 22111:
                BkLogger.logError("bk_test", "ScreenTip Act updated data response:" + statusCode);
                break;
            default:
                break;
        }
    }
}
