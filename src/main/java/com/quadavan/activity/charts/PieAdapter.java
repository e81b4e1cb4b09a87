package com.quadavan.activity.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.charts.views.LegendItemView;

/**
 * Legend adapter that builds one LegendItemView per label, tinted with the int at the same index
 * in values.
 */
public class PieAdapter extends BaseAdapter {
	private int[] values = null;
	private String[] labels = null;

	public PieAdapter(Context mContext, int[] values, String[] labels) {
		this.values = values;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// Labels set the row count, so values needs at least as many entries as labels.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A row is built when none is recycled or the recycled one was built for another position;
		// a reused view keeps the label and colour it was built with.
		if (convertView == null || ((ViewHolder) convertView.getTag()).position != position) {
			convertView = new LegendItemView(arg2.getContext(), labels[position], values[position]);
			ViewHolder holder = new ViewHolder();
			holder.legendView = (LegendItemView) convertView;
			holder.position = position;
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private static final class ViewHolder {
		LegendItemView legendView;
		int position;
	}
}
