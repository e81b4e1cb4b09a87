/*
 * Receives database results for a ScreenTipView and dispatches on the request code. Code 31111 is
 * the read of stored campaign data: for each repeating row the owner resets all tips, the JSON is
 * written back under code 33111 with the owner's shared callback, which is this handler again, and
 * a fresh tip is requested with the owner's last query. Code 33111 only logs the write result, and
 * any other code is ignored.
 */
package com.quadavan.activity.screentip;

import android.content.ContentValues;

import com.quadavan.activityjson.InboxMessageParser;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

import org.json.JSONObject;

class ScreenTipDataHandler implements QueryCallback {

    final ScreenTipView owner;


    ScreenTipDataHandler(ScreenTipView screenTipView) {
        owner = screenTipView;
    }

    @Override
    public void onResult(ArrayList<ContentValues> records, byte queryResult, int requestCode) {
        switch (requestCode) {
            case 31111:
                for (ContentValues data : records) {
                    String actData = data.getAsString("ActivityData");
                    // Each row must carry RepeatCount, since the Integer is unboxed to int. A
                    // value of 1 skips the row; 3 or -1 take the reset path.
                    int repeatCount = data.getAsInteger("RepeatCount");
                    JSONObject obj = InboxMessageParser.toJsonObject(actData);
                    BkLogger.logError("bk_test", "Stip activity data:" + obj);
                    // Repeating campaigns get their tips reset, stored again and requested anew
                    if (repeatCount > 1 || repeatCount == -1) {
                        if (obj != null) {
                            owner.markTipsTaken(obj);
                        }
                        BkLogger.logError("bk_test", "Stip updated data:" + obj);
                        // If ActivityData could not be parsed, an empty string is written back in
                        // its place.
                        String updatedData = obj != null ? obj.toString() : "";
                        owner.requestManager.updateActivityData(owner.campaign.getDescription(), owner.campaign.getName(), updatedData, 33111, owner.dataCallback);
                        owner.requestTip(owner.getContext(),owner.lastQuery);
                    }
                }
                break;
            case 33111:
                BkLogger.logError("bk_test", "ScreenTip Act updated data response:" + queryResult);
                break;
        }
    }
}
