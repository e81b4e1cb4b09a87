/*
 * Links a ZipDownloadTask back to the PushNotificationHandler that started it. Once the package
 * zip has been unpacked, onExtracted renders the notification from that handler's appDirPath,
 * which downloadEnhancedPush set before starting the download.
 */
package com.quadavan.enhancedpush;

import com.quadavan.utils.BkLogger;

class PushZipDownloadTask extends PushNotificationHandler.ZipDownloadTask {
    final PushNotificationHandler this_0;

    PushZipDownloadTask(PushNotificationHandler pushNotificationHandler, String downloadUrl, String destPath, String location, String appName, String jsonFileName) {
        super(downloadUrl, destPath, location, appName, jsonFileName);
        this_0 = pushNotificationHandler;
    }

    /**
     * Renders from the unpacked package, using the handler's own appDirPath.
     */
    @Override
    public void onExtracted() {
        BkLogger.logError("bk_test", " zip extracted");
        this_0.showDownloadedNotification();
    }

    @Override
    public void onFailed() {

    }
}
