package com.quadavan.inbox;

/**
 * Answers the multi-activity popup of an inbox message: an activity picked from its list, or the
 * popup dismissed.
 */
public interface ItemActionListener {

    void onDismiss();

    void onItemSelected(int position);
}
