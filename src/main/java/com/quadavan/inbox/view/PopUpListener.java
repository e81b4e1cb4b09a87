/*
 * Connects a row's selection popup back to its InboxItemView, closing the popup on dismiss and, on
 * selection, either opening the chosen item or showing the already-read alert.
 */
package com.quadavan.inbox.view;

import com.quadavan.inbox.ItemActionListener;

class PopUpListener implements ItemActionListener {
    final InboxItemView owner;

    PopUpListener(InboxItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.popup != null) {
            owner.popup.dismiss();
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (owner.popup != null) {
            owner.popup.dismiss();
        }

        // The read check runs on the row's current selection before that selection is replaced by
        // the item at position.
        if (!owner.isRead()) {
            owner.selectedItem = owner.items.get(position);
            owner.openItem();
        } else {
            owner.showAlreadyRead();
        }
    }
}
