/*
 * Feeds a question's options into a list, one RatingQuestionRow per option. It reuses recycled
 * rows through a view holder and rebinds the option and position on every call.
 */
package com.quadavan.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.rating2.RatingQuestionRow;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.data.DismissListener;

public class OptionAdapter extends BaseAdapter
{
	private SurveyQuestion		question;
	private DismissListener	callback;

	private static final class OptionViewHolder
	{
		RatingQuestionRow optionView;
	}

	public OptionAdapter(SurveyQuestion question, DismissListener callback)
	{
		super();
		this.question = question;
		this.callback = callback;
	}

	@Override
	public int getCount()
	{
		// Reads the options list on each call, so additions to it show up in the count.
		return question.getOptions().size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the option object.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (!parent.isShown())
		{
		}

		final SurveyOption answerItem = question.getOptions().get(position);
		View itemView;
		OptionViewHolder holder;

		if (convertView == null)
		{
			// The row is constructed with the current option, but it is rebound below on every
			// call, including this first one.
			itemView = new RatingQuestionRow(parent.getContext(), question, answerItem, callback);
			holder = new OptionViewHolder();
			holder.optionView = (RatingQuestionRow) itemView;
			itemView.setTag(holder);
		} 
		else
		{
			itemView = convertView;
			holder = (OptionViewHolder) itemView.getTag();
		}

		// A recycled row still holds an earlier option, so both the option and the index must be
		// set each time. Otherwise the row would show stale data.
		holder.optionView.setOption(answerItem);
		holder.optionView.setIndex(position);
		return itemView;
	}
}
