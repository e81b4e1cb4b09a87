/*
 * Group click listener for the inbox list that keeps every group expanded.
 */
package com.quadavan.inbox.view;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final InboxListView owner;

    GroupClickBlocker(InboxListView owner) {
        this.owner = owner;
    }

    // Consumes the click so groups cannot be collapsed.
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
