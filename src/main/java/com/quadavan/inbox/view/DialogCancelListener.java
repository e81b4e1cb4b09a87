/*
 * Closes the owning item's already-read dialog when its alert button is pressed, and does nothing
 * if that dialog has not been created.
 */
package com.quadavan.inbox.view;

import com.quadavan.ui.alert.AlertCallback;

class DialogCancelListener implements AlertCallback {
    final InboxItemView owner;

    DialogCancelListener(InboxItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick() {
        if (owner.alreadyReadDialog != null) {
            owner.alreadyReadDialog.cancel();
        }
    }
}
