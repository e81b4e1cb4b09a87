/*
 * Handles the upload response for one batch. Status 0 deletes the uploaded ids, with code 5021
 * continuing dispatch-all or 5017 restarting a regular dispatch. Any other status ends the
 * dispatch and, when a result listener exists, clears the dispatch-all flag and reports false.
 */
package com.quadavan.analytics;

import com.quadavan.SdkState;
import com.quadavan.network.ResponseListener;

class UploadResponseHandler implements ResponseListener {

    final EventUploader uploader;
    final String eventIds;

    UploadResponseHandler(EventUploader eventUploader, String s) {
        uploader = eventUploader;
        eventIds = s;
    }

    @Override
    public void onResponse(int id, String url, int status, Object obj, String error) {
        if (status == 0) {
            if (SdkState.getInstance().dispatchAllInProgress) {
                uploader.store.deleteEvents(eventIds, 5021, uploader.queryCallback);
            } else {
                uploader.store.deleteEvents(eventIds, 5017, uploader.queryCallback);
            }
        } else {
            uploader.dispatchListener.onComplete();
            if (uploader.resultListener != null) {
                SdkState.getInstance().dispatchAllInProgress = false;
                uploader.resultListener.onResult(false);
            }
        }
    }
}
