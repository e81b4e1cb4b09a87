/*
 * Lists the titles of one ActivityGroup's items, showing each as a SurveyBannerView wired to an
 * ItemActionListener.
 */
package com.quadavan.inbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.inbox.view.SurveyBannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxItemAdapter extends BaseAdapter {
	private ItemActionListener owner = null;
	private int count = 0;
	private ArrayList<String> names = null;

	public InboxItemAdapter(
			ItemActionListener listener, int groupIndex, int itemIndex,ArrayList<String> activityKeys,
			HashMap<String, ArrayList<ActivityGroup>> names) {
		this.owner=listener;
		// Finds the group by using activityKeys[groupIndex] as the map key, then itemIndex picks
		// the ActivityGroup. For example, groupIndex 1 and itemIndex 0 read
		// names.get(activityKeys.get(1)).get(0).
		ArrayList<ActivityGroup> array = names.get(activityKeys.get(groupIndex));
		// Count and titles are copied once here, so later changes to the group are not seen by
		// this adapter.
		count = array.get(itemIndex).getItems().size();
		this.names = new ArrayList<String>();
		ArrayList<ActivityItem> lists = array.get(itemIndex).getItems();
		for (int i = 0; i < lists.size(); i++)
			this.names.add((lists.get(i)).getTitle());
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new SurveyBannerView(parent.getContext(), names.get(position), position, owner);
	}
}
