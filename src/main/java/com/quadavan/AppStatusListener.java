/*
 * Turns the answer to the stored app-status query that BaseSdk.prepareAuth sends as request 3 into
 * one call to the owner's authCallback.onFlagsChanged. That call carries three flags: whether a
 * row came back, whether that row's AppId and OwnerId match the launch bundle, and the row's
 * AppStatus.
 */
package com.quadavan;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class AppStatusListener implements QueryCallback {
    final BaseSdk owner;

    AppStatusListener(BaseSdk owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte result, int id) {

        switch(id){
            case 3:
                if (data != null&&data.size()>0) {
                   // Only the first row is compared, ignoring case, so owner.bundle must already
                   // hold both ids; prepareAuth sets it before sending the query.
                   if(this.owner.bundle.getString("bkApplicationID").equalsIgnoreCase(data.get(0).get("AppId").toString()) &&
                           this.owner.bundle.getString("bkApplicationOwnerID").equalsIgnoreCase(data.get(0).get("OwnerId").toString())){

                       String isAppEnabled=data.get(0).get("AppStatus").toString();
                       BkLogger.logError("bk_test", "App status from DB match ====="+isAppEnabled);

                       // Boolean.parseBoolean gives true only for "true" in any case; any other
                       // AppStatus text gives false.
                       this.owner.authCallback.onFlagsChanged(true, true,Boolean.parseBoolean(isAppEnabled));
                   }
                   else{
                       BkLogger.logError("bk_test", "App Status from DB mismatch=========false");
                       this.owner.authCallback.onFlagsChanged(true, false,false);
                   }

                } else {
                    BkLogger.logError("bk_test", "App Status from DB=========false");
                    // No stored row means no stored status, so all three flags are false.
                    this.owner.authCallback.onFlagsChanged(false, false,false);
                }
                break;
            case 100:
                if (data != null && data.size() > 0) {
                }
                break;
            default:
                break;
        }

    }
}
