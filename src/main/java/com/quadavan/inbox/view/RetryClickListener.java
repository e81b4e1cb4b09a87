/*
 * Click handler for the popup's dismiss text that forwards the tap to the popup's callback as
 * onDismiss.
 */
package com.quadavan.inbox.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PopUpView owner;

    RetryClickListener(PopUpView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onDismiss();
    }
}
