/*
 * Handles the server reply to an activity response upload: response code 0 starts the analytics
 * dispatch timer using the uploader's context, and any other code is only logged.
 */
package com.quadavan.activityjson;

import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;

class ResponseUploadCallback implements ResponseListener {
	final ActivityResponseUploader uploader;
	ResponseUploadCallback(ActivityResponseUploader uploader) {
		this.uploader=uploader;
	}

	@Override
	public void onResponse(int requestCode, String requestData,
							   int responseCode, Object reqObject, String responseData) {
		if(responseCode==0){
			AnalyticsManager.getInstance(this.uploader.context).startDispatchTimer();
		}else{
			BkLogger.logError("bk_test","activity upload failed");
		}
	}

}
