/*
 * Supplies one SurveyRatingSliderRow per option of a question to an AdapterView. New rows are
 * built with the option at their position and carry a ViewHolder in their tag. Recycled rows are
 * found through that tag and rebound to the current option and position.
 */
package com.quadavan.activity.rating2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.data.DismissListener;

import java.util.ArrayList;

public class RatingRowAdapter extends BaseAdapter {
    private SurveyQuestion question;
    private int count = 0;
    private DismissListener updateCallback;
    private ArrayList<SurveyOption> options;

    public RatingRowAdapter(SurveyQuestion question, DismissListener updateCallback) {
        this.question = question;
        options = question.getOptions();
        // The count is taken once here, so getCount keeps reporting the option count seen at
        // construction.
        count = question.getOptions().size();
        this.updateCallback = updateCallback;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself rather than the SurveyOption at that position.
        return index;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SurveyOption option = question.getOptions().get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = new SurveyRatingSliderRow(parent.getContext(), question, option, updateCallback);
            holder = new ViewHolder();
            holder.row = (SurveyRatingSliderRow) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding runs on both paths because a recycled row still holds the option it last
        // showed.
        holder.row.bindOption(option);
        holder.row.setIndex(position);
        return convertView;
    }

    private static final class ViewHolder {
        SurveyRatingSliderRow row;
    }
}
