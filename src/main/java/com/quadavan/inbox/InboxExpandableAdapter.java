/*
 * Adapts a two-level inbox to an expandable list. groupNames sets the order of groups, and each
 * name is also the key into activityMap for that group's child list. Group rows show the label of
 * the group's first entry. Child rows are built as InboxItemView from the same name list and map.
 */
package com.quadavan.inbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.inbox.view.InboxItemView;
import com.quadavan.inbox.view.TimestampView;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxExpandableAdapter extends BaseExpandableListAdapter {

	private InboxView listener;
	private ArrayList<String> groupNames;
	private HashMap<String, ArrayList<ActivityGroup>> activityMap;

	public InboxExpandableAdapter(InboxView listener, ArrayList<String> names,
								  HashMap<String, ArrayList<ActivityGroup>> map) {
		this.listener = listener;
		activityMap = map;
		groupNames = names;

	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Swaps in new data without notifying the list, so call refresh afterwards to make the views
	 * redraw.
	 */
	public void setData(HashMap<String, ArrayList<ActivityGroup>> map, ArrayList<String> names) {
		activityMap = map;
		groupNames = names;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activityMap.get(groupNames.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		// A new view is built on every call, and convertView is not reused.
		return new InboxItemView(parent.getContext(), listener, groupPosition, childPosition, groupNames, activityMap);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return activityMap.get(groupNames.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Each group's list must hold at least one entry, because the title is read from element
		// 0.
		ArrayList<ActivityGroup> groupItems = activityMap.get(groupNames.get(groupPosition));
		String title = groupItems.get(0).getLabel();
		return new TimestampView(parent.getContext(), title);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
