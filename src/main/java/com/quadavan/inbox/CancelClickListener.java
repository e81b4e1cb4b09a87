package com.quadavan.inbox;

import android.view.View;

/**
 * The inbox header's "Cancel": closes the inbox.
 */
class CancelClickListener implements View.OnClickListener {
    final BKInboxActivity activity;

    CancelClickListener(BKInboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
