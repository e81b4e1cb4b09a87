/*
 * Finishes an inbox archive download started by InboxMessageParser. After extraction it renames
 * the folder at filePath, and a failed download or extraction is only logged.
 */
package com.quadavan.activityjson;

import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.utils.BkLogger;

import java.io.File;

final class ZipExtractTask extends InboxMessageParser.ZipDownloadTask {
    final String filePath;

    ZipExtractTask(String url, String destPath, String extractDir, String contentName, String entryName, ActivityItem inboxMessage, String filePath) {
        super(url, destPath, extractDir, contentName, entryName, inboxMessage);
        this.filePath = filePath;
    }

    @Override
    public void onZipExtracted() {
        String actPath = filePath;
        // The rename applies only when the last '-' lies in the final path segment, so
        // .../bkInbox/promo-3 becomes .../bkInbox/promo. A '-' found only in a parent folder
        // leaves the path alone. The result of renameTo is logged, not acted on.
        int index = actPath.lastIndexOf('-');
        // rename the extracted directory to its name without the part after the last '-'
        if (index > actPath.lastIndexOf(File.separatorChar)) {
            String realActivityDirPath =  actPath.substring(0, index);
            BkLogger.logError("bk_test","on Zip Extracted: "+new File(actPath).renameTo(new File(realActivityDirPath))+ " ::"+realActivityDirPath);
        }
    }

    @Override
    public void onZipFailed() {
        BkLogger.logError("bk_test","Zip failed");
    }
}
