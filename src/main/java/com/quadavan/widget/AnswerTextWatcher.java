/*
 * Listens to an EditText in a survey and copies its trimmed text into either a survey option or a
 * question's free-form answer. For text-type questions it also marks the question answered when
 * the trimmed text is non-empty.
 */
package com.quadavan.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadavan.activity.survey.SurveyEnums;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.utils.BkLogger;

public class AnswerTextWatcher implements TextWatcher
{
	private SurveyOption		answerItem;
	private SurveyQuestion	question;
	/**
	 * Only 1 and 2 have an effect. Any other value updates nothing, apart from the answered flag.
	 */
	private int				mode;	// answer = 1 and question = 2

	public AnswerTextWatcher(SurveyQuestion question, SurveyOption answerItem, int mode )
	{
		super();
		this.answerItem = answerItem;
		this.question = question;
		this.mode = mode;
	}

	@Override
	public void afterTextChanged(Editable input)
	{
		// Trimming means text made only of spaces counts as empty, so it clears the answered flag.
		String answerText = input.toString().trim();
		// Only Q_TEXT questions have their answered flag changed here. Other types keep whatever
		// the option rows set.
		if (question != null && question.getQuestionType() == SurveyEnums.QuestionType.Q_TEXT)
		{
			if (answerText.length() > 0)
			{
				question.setAnswered(true); 
			} 
			else
			{
				question.setAnswered(false);
			}
		}
		switch (mode)
		{
			case 1:
				// Mode 1 needs a non-null answerItem.
				answerItem.setAnswerText(answerText);
				break;
			case 2:
				if (question != null)
				{
					question.setFreeFormAnswer(answerText);
				}
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Logs the full text on every keystroke.
		BkLogger.logError("bk_test", "before text changed::" + s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		BkLogger.logError("bk_test", "on text changed::" + s);
	}
}
