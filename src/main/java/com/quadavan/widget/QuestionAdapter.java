package com.quadavan.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.rating2.QuestionTypeHelper;
import com.quadavan.activity.rating2.model.SurveyAnswer;
import com.quadavan.activity.rating2.model.SurveyQuestion;
import com.quadavan.activity.rating2.views.AnswerItemView;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

/**
 * Adapter over one question's answers. The count is captured in the constructor, so answers added
 * later are not shown by this adapter.
 */
public class QuestionAdapter extends BaseAdapter implements View.OnClickListener 
{
	private ArrayList<SurveyAnswer>	answers;
	private int					count				= 0;
	private SurveyQuestion				question;
	private int					selectedIndex		= -1;
	private boolean				showSubmit			= false;
	private boolean				singleChoice		= false;
	private int					answeredCount		= 0;
	private DismissListener		callback;
	private int					index				= 0;

	public QuestionAdapter(SurveyQuestion question, DismissListener callback)
	{
		super();
		this.question = question;
		answers = question.getAnswers();
		count =  question.getAnswers().size();
		this.callback = callback;
		showSubmit = QuestionTypeHelper.showSubmit(this.question.getType());
		singleChoice = QuestionTypeHelper.isSingleChoice(this.question.getType());
	}

	/**
	 * Called after an answer's selection has toggled. It updates the question's hasAnswer flag,
	 * and in both modes it ends by calling callback.onDismiss.
	 */
	public void onAnswerSelected(SurveyAnswer answerItem)
	{
		if (QuestionTypeHelper.isSingleChoice(question.getType()))
		{
			for (int i = 0; i < question.getAnswers().size(); i++)
			{
				// Compares references. Every other answer object is deselected, so at most the
				// clicked answer stays selected.
				if (question.getAnswers().get(i) != answerItem)
				{
					question.getAnswers().get(i).setSelected(false);
				}
			}
			notifyDataSetChanged();
			// In single-choice mode the flag follows the clicked answer alone.
			question.setHasAnswer((answerItem.isSelected()) ? true : false);
			BkLogger.logError("bk_test", "question answered:" + question.getAnsweredCount() + " index:");
		} 
		else
		{
			notifyDataSetChanged();
			if (answerItem.isSelected())
			{
				// The counter starts at 0 and is not built from existing selections. It moves by
				// one per call, so each call must follow exactly one toggle.
				answeredCount++;
			} 
			else
			{
				answeredCount--;
			}
			question.setHasAnswer((answeredCount > 0) ? true : false);
		}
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
		final SurveyAnswer answerItem = (SurveyAnswer) question.getAnswers().get(position);

		ViewHolder holder = null;
		// Each new view gets a ViewHolder tag, and recycled views read it back.
		if (convertView == null)
		{
			holder = new ViewHolder();
			itemView = new AnswerItemView(parent.getContext(), this, question, answerItem, callback);
			((AnswerItemView) itemView).setOnClickListener(this);
			((AnswerItemView) itemView).setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		((AnswerItemView) itemView).bind(answerItem);
		((AnswerItemView) itemView).setIndex(position);
		((AnswerItemView) itemView).setChecked(answerItem.isSelected());
		// When the question type shows a submit control, only the last row shows it.
		if (showSubmit)
		{
			if (position == (getCount() - 1))
			{
				((AnswerItemView) itemView).setSubmitVisibility(View.VISIBLE);
			} 
			else
			{
				((AnswerItemView) itemView).setSubmitVisibility(View.GONE);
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
