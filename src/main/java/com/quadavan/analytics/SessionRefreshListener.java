/*
 * Connects a finished session refresh to the uploader, which then starts a regular event dispatch.
 */
package com.quadavan.analytics;

import com.quadavan.data.RefreshListener;

class SessionRefreshListener implements RefreshListener {

    final EventUploader uploader;

    SessionRefreshListener(EventUploader eventUploader) {
        uploader = eventUploader;
    }

    @Override
    public void onRefresh() {
        uploader.dispatchSessionEvents();
    }
}
