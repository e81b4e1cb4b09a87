/*
 * Handles the crash-upload response. For request type 0 it deletes the file in crashLogs whose
 * name is the response string, so that file is not sent again on the next pending pass. A failed
 * delete is only logged, and the file stays.
 */
package com.quadavan.crash;

import android.content.Context;

import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.FileUtils;

/**
 * @class CrashUploadCallback
 * @brief Handles the upload response; when the response type is 0 the crash file is removed.
 */
final class CrashUploadCallback implements ResponseListener {

	CrashUploadCallback(Context appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onResponse(int responseCode, String responseString, int requestType, Object tagObject, String responseMessage) {

		BkLogger.logDebug("bk_test", "Crash File onResponseReceived: " + tagObject + "msg:" + responseMessage + " data:" + responseString + " response type:" + requestType);
		if (requestType == 0) {
			try {
				FileUtils.deleteFileInDir(appContext, "crashLogs", responseString);
			} catch (Exception e) {
				BkLogger.logException("bk_test", "Crash report JSONException", e);
			}
		}
	}

	final Context appContext;
}
