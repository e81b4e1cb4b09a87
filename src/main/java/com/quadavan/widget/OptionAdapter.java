package com.quadavan.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.rating2.model.SurveyAnswer;
import com.quadavan.activity.rating2.model.SurveyQuestion;
import com.quadavan.activity.rating2.views.OptionItemView;
import com.quadavan.data.DismissListener;

public class OptionAdapter extends BaseAdapter
{
	private SurveyQuestion		question;
	private DismissListener	callback;

	private static final class OptionViewHolder
	{
		OptionItemView optionView;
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
		// The count is read on every call, so changes to the answer list show up on the next
		// layout.
		return question.getAnswers().size();
	}

	@Override
	public Object getItem(int position)
	{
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

		final SurveyAnswer answerItem = question.getAnswers().get(position);
		View itemView;
		OptionViewHolder holder;

		// Whether new or recycled, the view is bound below to this position's answer and index.
		if (convertView == null)
		{
			// The question and callback are passed only at creation. Reuse updates only the option
			// and the index.
			itemView = new OptionItemView(parent.getContext(), question, answerItem, callback);
			holder = new OptionViewHolder();
			holder.optionView = (OptionItemView) itemView;
			itemView.setTag(holder);
		} 
		else
		{
			itemView = convertView;
			holder = (OptionViewHolder) itemView.getTag();
		}

		holder.optionView.setOption(answerItem);
		holder.optionView.setIndex(position);
		return itemView;
	}
}
