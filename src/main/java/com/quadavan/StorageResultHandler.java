/*
 * Routes database query results back into UserInfoManager, choosing the next step from the integer
 * token each request was sent with. Token 2 caches the selected rows on the manager and groups
 * them by app user id for upload. Tokens 4 and 5 start a fresh select, and the app user id tokens
 * update the shared SdkState. The table drop, create and id-update tokens are only logged.
 */
package com.quadavan;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class StorageResultHandler implements QueryCallback {

	final UserInfoManager owner;

	StorageResultHandler(UserInfoManager userInfoManager) {
		this.owner = userInfoManager;
	}

	@Override
	public void onResult(ArrayList<ContentValues> values, byte code , int token) {
		SdkState sdkState = SdkState.getInstance();
		switch (token) {
		case 2:
			if (values != null && values.size() > 0) {
				// updateFieldRows also reads these cached rows when the manager has no argument
				// bundle.
				owner.cachedValues = values;
				owner.processByAppUid(owner.cachedValues);

			} else {
				BkLogger.logError("bk_test", "fetch failed");
			}
			break;
		case 4:
			// need to fetch again and process
			BkLogger.logError("bk_test", "UserInfo getUpdatedValuesFromDB response insert :");
			owner.fetchStoredValues();
            break;
		case 5:
			// if info inserted successfully, fetch user info from DB and update
			// the flags
			owner.fetchStoredValues();
			break;
		case 1212123:
			// Token 1212123 answers fetchAppUid. Each returned value goes to saveAppUid and also
			// becomes the SdkState id, so when several rows come back the last one wins.
			if (values != null) {
				for (ContentValues value : values) {
					String string = value.getAsString("fieldValue");
					owner.saveAppUid(string);
					if(sdkState != null) {
						sdkState.appUid = string;
					}
				}
			}

			break;
		case 121212:
			// Token 121212 answers fetchStoredInfo. Null values are skipped, so an id already in
			// SdkState stays in place.
			if (sdkState != null && values != null) {
				for (ContentValues value : values) {
					String string = value.getAsString("fieldValue");
					BkLogger.logError("bk_test", "appuid cv:" + string);

					if (string != null) {
						sdkState.appUid = string;
					}

				}
			}

			break;
		case 56565656:
			BkLogger.logError("bk_test", "updated empty appUId with gievn appuid");
			break;
			case 5656:
				BkLogger.logError("bk_test", "drop table");
				break;
			case 565656:
				BkLogger.logError("bk_test", "create table");
				break;


		default:
			break;
		}
	}

}
