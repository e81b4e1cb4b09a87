package com.quadavan.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadavan.activity.rating2.QuestionTypes;
import com.quadavan.activity.rating2.model.SurveyAnswer;
import com.quadavan.activity.rating2.model.SurveyQuestion;
import com.quadavan.utils.BkLogger;

public class AnswerTextWatcher implements TextWatcher
{
	private SurveyAnswer		answerItem;
	private SurveyQuestion	question;
	private int				mode;	// answer = 1 and question = 2

	public AnswerTextWatcher(SurveyQuestion question, SurveyAnswer answerItem, int mode )
	{
		super();
		this.answerItem = answerItem;
		this.question = question;
		this.mode = mode;
	}

	@Override
	public void afterTextChanged(Editable input)
	{
		// Trimmed, so whitespace-only input counts as no answer and is stored as an empty string.
		String answerText = input.toString().trim();
		// Only Q_TEXT questions have hasAnswer updated here.
		if (question != null && question.getType() == QuestionTypes.QuestionType.Q_TEXT)
		{
			if (answerText.length() > 0)
			{
				question.setHasAnswer(true); 
			} 
			else
			{
				question.setHasAnswer(false);
			}
		}
		// Mode 1 writes to the answer and needs answerItem to be non-null. Mode 2 writes to the
		// question. Any other mode stores nothing.
		switch (mode)
		{
			case 1:
				answerItem.setText(answerText);
				break;
			case 2:
				if (question != null)
				{
					question.setText(answerText);
				}
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		BkLogger.logError("bk_test", "before text changed::" + s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		BkLogger.logError("bk_test", "on text changed::" + s);
	}
}
