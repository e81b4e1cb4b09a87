/*
 * Links the network response of a user info upload to a completion callback. The callback runs
 * only when the message key is zero; any other key just logs the error text.
 */
package com.quadavan;

import com.quadavan.data.PressListener;
import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;

class UploadResponseHandler implements ResponseListener {

	final UserInfoManager owner;
	final PressListener callback;

	UploadResponseHandler(UserInfoManager manager, PressListener oc) {
		this.owner = manager;
		this.callback = oc;
	}

	@Override
	public void onResponse(int responseCode, String responseStr, int msgKey, Object serverData, String errMsg) {

		if (msgKey == 0) {
			callback.onPress();
		} else {
			BkLogger.logError("bk_test", "user info error msg==" + errMsg);
		}
	}

}
