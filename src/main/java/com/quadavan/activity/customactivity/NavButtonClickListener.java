/*
 * Dispatches clicks from the web activity's navigation buttons to its WebView by view id: back and
 * forward only when the history allows, reload always, and other ids are ignored. It reads
 * activity.webView at click time, so setUpViews must already have set it.
 */
package com.quadavan.activity.customactivity;

import android.view.View;

import com.quadavan.ResourceIds;

class NavButtonClickListener implements View.OnClickListener {

    final BKCustomWebActivity activity;

    NavButtonClickListener(BKCustomWebActivity bkCustomWebActivity) {
        activity = bkCustomWebActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.Id.webPrevIv) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            }
        } else if (id == ResourceIds.Id.webNextIv) {
            if (activity.webView.canGoForward()) {
                activity.webView.goForward();
            }
        } else if (id == ResourceIds.Id.webReloadIv) {
            activity.webView.reload();
        }
    }
}
