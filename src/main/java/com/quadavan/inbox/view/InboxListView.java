/*
 * Hosts an expandable list of inbox groups that stays fully expanded. The first refresh builds the
 * list and its adapter from the constructor's data. Later refresh calls push the stored groups and
 * map back into the adapter and re-expand them. updateData and applyData need the list built
 * first, because they expand groups on inboxList.
 */
package com.quadavan.inbox.view;

import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.quadavan.inbox.InboxExpandableAdapter;
import com.quadavan.inbox.InboxView;
import com.quadavan.inbox.model.ActivityGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxListView extends  RelativeLayout{
    private ExpandableListView inboxList = null;
    private InboxExpandableAdapter adapter = null;
    private ArrayList<String> groups = null;
    private HashMap<String, ArrayList<ActivityGroup>> itemsByGroup = null;
    private InboxView inbox = null;

    public InboxListView(Context context, InboxView inboxView, ArrayList<String> groups, HashMap<String, ArrayList<ActivityGroup>> itemsByGroup) {
        super(context);
        inbox = inboxView;
        this.groups = groups;
        this.itemsByGroup = itemsByGroup;
        refresh();

    }

    /**
     * inboxList is null only before the first call, which the constructor makes.
     */
    public void refresh() {
        if (inboxList != null) {
            updateData(groups, itemsByGroup);
        } else {
            inboxList = getInboxList();
            addView(inboxList);
        }
    }

    public void updateData(
            ArrayList<String> loadedGroups,
            HashMap<String, ArrayList<ActivityGroup>> groupedItems
    ) {
        applyData(loadedGroups, groupedItems);
        // adapter.refresh runs after setData, so it sees the new data.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void applyData(
            ArrayList<String> loadedGroups,
            HashMap<String, ArrayList<ActivityGroup>> groupedItems
    ) {
        if (adapter != null) {
            adapter.setData(groupedItems, loadedGroups);
        }

        // Expands indices 0 to size minus 1, so the adapter must hold at least as many groups as
        // loadedGroups.
        for (int i = 0; i < loadedGroups.size(); i++) {
            inboxList.expandGroup(i);
        }
    }


    public ExpandableListView getInboxList() {
        LayoutParams groupParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ExpandableListView groupList = new ExpandableListView(getContext());
        adapter = new InboxExpandableAdapter(inbox, groups, itemsByGroup);
        groupList.setGroupIndicator(null);
        groupList.setHeaderDividersEnabled(false);
        groupList.setAdapter(adapter);
        groupList.setLayoutParams(groupParams);
        // Expanding every group here, together with GroupClickBlocker, keeps all rows visible.
        for (int i = 0; i < groups.size(); i++) {
            groupList.expandGroup(i);
        }
        groupList.setOnGroupClickListener(new GroupClickBlocker(this));
        return groupList;
    }
}
