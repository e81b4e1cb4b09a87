/*
 * Callback for one image download: on success it writes the returned bitmap to a fixed file path,
 * and either way it logs the ad id.
 */
package com.quadavan.inbox;

import android.graphics.Bitmap;

import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.FileUtils;

final class ImageDownloadHandler implements ResponseListener {
	final String filePath;
	final String adId;

	ImageDownloadHandler(String aligatorId, String fname) {
		adId=aligatorId;
		filePath=fname;
	}

	@Override
	public void onResponse(int requestid, String url, int responseCode, Object responseData,
								   String errorMessage) {
		// A response code of 0 counts as success, and responseData is then cast to Bitmap before
		// saving.
		if (responseCode == 0) {
			BkLogger.logError("bk_test","download success for ad" + adId);
			FileUtils.saveJpeg(filePath, (Bitmap) responseData);
			return;
		}

		BkLogger.logError("bk_test"," Download Error Occurred:: " + " " + adId);
	}
}
