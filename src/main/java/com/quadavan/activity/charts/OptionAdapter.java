/*
 * Supplies one OptionItemView row per RatingOption in a RatingConfig and keeps track of a single
 * selected index. A tapped row calls setSelected, which stores the index and calls
 * notifyDataSetChanged, so each visible row is rebound through getView and checked only if its
 * position matches.
 */
package com.quadavan.activity.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.charts.model.RatingConfig;
import com.quadavan.activity.charts.model.RatingOption;
import com.quadavan.activity.charts.views.OptionItemView;

public class OptionAdapter extends BaseAdapter {
    private RatingConfig data = null;
    private int count = 0;
    /**
     * -1 means that nothing is selected, so no row is checked until a row is tapped.
     */
    private int selectedIndex = -1;

    public OptionAdapter(Context context, RatingConfig data) {
        this.data = data;
        // The count is taken once, here; options added to the config later do not change getCount.
        this.count = data.getOptions().size();
    }

    private void updateCheckState(View convertView, int position) {
        if (this.selectedIndex == position) {
            ((OptionItemView) convertView).setChecked(true);
        } else {
            ((OptionItemView) convertView).setChecked(false);

        }

    }

    /**
     * Picking a new position unchecks the previous one on the refresh that follows, which keeps
     * the choice single.
     */
    public void setSelected(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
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
        RatingOption item = data.getOptions().get(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new OptionItemView(parent.getContext(), data, position, this, item);
            holder = new ViewHolder();
            holder.itemView = (OptionItemView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is written into the row before it is bound, because the row reads it back
        // on a tap to report which option was chosen; a recycled row must get its new position.
        holder.itemView.setIndex(position);
        holder.itemView.bind(item);
        // This runs after bind, so the adapter's selection overrides the flag that bind copied
        // from the item, and setChecked writes that state back into the item.
        updateCheckState(convertView, position);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private static final class ViewHolder {
        OptionItemView itemView;
    }
}
