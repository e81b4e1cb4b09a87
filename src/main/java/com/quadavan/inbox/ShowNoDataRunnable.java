package com.quadavan.inbox;

import android.widget.TextView;

/**
 * Puts the "no data" text below the inbox header, on the UI thread.
 */
class ShowNoDataRunnable implements Runnable {
    final BKInboxActivity activity;
    final TextView noData;

    ShowNoDataRunnable(BKInboxActivity activity, TextView noData) {
        this.activity = activity;
        this.noData = noData;
    }

    @Override
    public void run() {
        activity.rootLayout.addView(noData);
    }
}
