/*
 * Adapts a question's options into OptionRow views and tracks how the question becomes answered.
 * For single-choice questions, selecting one option clears all the others. For other types, a
 * running count of selected options decides the answered flag. After each selection the list is
 * refreshed and the dismiss callback runs.
 */
package com.quadavan.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.rating2.QuestionTypeHelper;
import com.quadavan.activity.rating2.OptionRow;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter implements View.OnClickListener 
{
	private ArrayList<SurveyOption>	answers;
	/**
	 * Captured once at construction, so getCount does not follow later changes to the size of the
	 * options list.
	 */
	private int					count				= 0;
	private SurveyQuestion				question;
	private int					selectedIndex		= -1;
	private boolean				showSubmit			= false;
	private boolean				singleChoice		= false;
	/**
	 * Starts from the options that are already selected when the adapter is built.
	 */
	private int					answeredCount		= 0;
	private DismissListener		callback;
	private int					index				= 0;

	public QuestionAdapter(SurveyQuestion question, DismissListener callback)
	{
		super();
		this.question = question;
		answers = question.getOptions();
		count =  question.getOptions().size();
		for (SurveyOption option : answers)
		{
			if (option.isSelected())
			{
				answeredCount++;
			}
		}
		this.callback = callback;
		// When true, only the last row shows its free-form field.
		showSubmit = QuestionTypeHelper.showSubmit(this.question.getQuestionType());
		singleChoice = QuestionTypeHelper.isSingleChoice(this.question.getQuestionType());
	}

	public void onAnswerSelected(SurveyOption answerItem)
	{
		if (QuestionTypeHelper.isSingleChoice(question.getQuestionType()))
		{
			for (int i = 0; i < question.getOptions().size(); i++)
			{
				// Compares by reference, so only the exact option object passed in keeps its
				// selection.
				if (question.getOptions().get(i) != answerItem)
				{
					question.getOptions().get(i).setSelected(false);
				}
			}
			notifyDataSetChanged();
			// The answered flag follows whether the clicked option ended up selected. Deselecting
			// it leaves the question unanswered.
			question.setAnswered((answerItem.isSelected()) ? true : false);
			BkLogger.logError("bk_test", "question answered:" + question.getAnsweredCount() + " index:");
		} 
		else
		{
			notifyDataSetChanged();
			if (answerItem.isSelected())
			{
				// The counter starts from the selections present at construction. It moves by
				// one per call, so each call must follow exactly one toggle.
				answeredCount++;
			} 
			else
			{
				answeredCount--;
			}
			// For example, two options pre-selected and one deselected leaves a count of 1, so the
			// question is still answered. Deselecting the other makes the count 0, and the
			// question is no longer answered.
			question.setAnswered((answeredCount > 0) ? true : false);
		}
		// Runs after both branches, so callback must be non-null.
		callback.onDismiss();
	}

	public class ViewHolder
	{

	}

	@Override
	public int getCount()
	{
		return count;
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
		View itemView = convertView;
		final SurveyOption answerItem = question.getOptions().get(position);

		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// The row gets this adapter, the question, its option and the callback. The option and
			// index are rebound below for every position.
			itemView = new OptionRow(parent.getContext(), this, question, answerItem, callback);
			((OptionRow) itemView).setOnClickListener(this);
			((OptionRow) itemView).setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		((OptionRow) itemView).bindOption(answerItem);
		((OptionRow) itemView).setIndex(position);
		((OptionRow) itemView).setFreeFormEnabled(answerItem.isSelected());
		if (showSubmit)
		{
			// For example, with four options only position 3 shows the free-form field. Every
			// other row has it set to GONE.
			if (position == (getCount() - 1))
			{
				((OptionRow) itemView).setFreeFormVisibility(View.VISIBLE);
			} 
			else
			{
				((OptionRow) itemView).setFreeFormVisibility(View.GONE);
			}
		}
		return itemView;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public void onClick(View v)
	{
	}
}
