/*
 * Builds the screen for a free-form survey question: the question text above a fixed-height text
 * box for the typed answer. The constructor stores the listener, question and size helper, then
 * adds the layout from getFreeFormTextView, which stacks createQuestionView over
 * createFreeFormEditText. The text box starts with any answer already saved on the question. It
 * reports edits through an AnswerTextWatcher on the question and a FreeFormChangeWatcher that
 * holds this view.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.widget.AnswerTextWatcher;

public class FreeFormQuestionView extends LinearLayout {

	/** The answers. */
	DismissListener answers;
	
	/** The question. */
	SurveyQuestion question;
	
	/** The sizes. */
	private ActivityLayoutHelper sizes;

	/**
	 * Instantiates a new free form question view.
	 *
	 * @param context the context
	 * @param question the question
	 * @param answers the answers
	 */
	public FreeFormQuestionView(Context context,SurveyQuestion question,DismissListener answers) {
		super(context);
		this.answers = answers;
		// Both fields are assigned before getFreeFormTextView is called, because the builders it
		// calls read question and sizes.
		this.question = question;
		this.sizes = new ActivityLayoutHelper(context);
		addView(getFreeFormTextView());
	}

	/**
	 * Creates the question view.
	 *
	 * @return the view
	 */
	private View createQuestionView(){
		TextView question1 = new TextView(getContext());
		question1.setTextSize(new ActivityLayoutHelper(getContext()).getQuestionTextSize());
		question1.setTypeface(Typeface.DEFAULT);
		question1.setTextColor(Color.BLACK);
		question1.setMaxLines(3);
		question1.setEllipsize(TextUtils.TruncateAt.END);
		question1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		question1.setTextColor(Color.parseColor("#458bba"));
		question1.setGravity(Gravity.CENTER);
		question1.setPadding(sizes.getQuestionPadding(), sizes.getQuestionPadding(), sizes.getQuestionPadding(), sizes.getQuestionPadding());
		// A registered SDK callback runs after the defaults are set, so it can override them.
		// Otherwise the defaults stand and an error is logged.
		if (SdkState.getInstance().callback!=null) {
			SdkState.getInstance().callback.setPreferencesForTextView(question1, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_QUESTION_TV);
		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}
		question1.setText(question.getQuestionText());
		return question1;
	}
    
	/**
	 * Creates the free form edit text.
	 *
	 * @return the view
	 */
	private View createFreeFormEditText(){
		LinearLayout.LayoutParams textboxLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		int top = new ActivityLayoutHelper(getContext()).getEditTextMargin();
		// The same helper value is used as the margin on all four sides of the box.
		textboxLayoutParams.setMargins(top, top, top, top);
		int minHeight = new ActivityLayoutHelper(getContext()).getEditTextHeight();
		EditText mEdit=new EditText(getContext());
		mEdit.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
		mEdit.setMinHeight(minHeight);
		// getFreeFormAnswer must not return null here, since length() is called on it. The saved
		// answer is restored before any watcher is attached, so restoring it does not fire them.
		if(question.getFreeFormAnswer().length() > 0){
			mEdit.setText(question.getFreeFormAnswer());
		}
		// The max height equals the min height, so the box keeps one fixed height whatever the
		// length of its text.
		mEdit.setMaxHeight(minHeight);
		mEdit.setPadding(10, 0, 10, 0);
		// Top-start gravity makes typed text begin in the upper corner of the tall box instead of
		// at its vertical center.
		mEdit.setGravity(Gravity.TOP | Gravity.START);
		mEdit.setCursorVisible(true);
		mEdit.addTextChangedListener(new AnswerTextWatcher(question, null, 2));
		mEdit.setLayoutParams(textboxLayoutParams);
		// TextView calls its watchers in the order they were added, so AnswerTextWatcher sees each
		// change before FreeFormChangeWatcher.
		mEdit.addTextChangedListener(new FreeFormChangeWatcher(this));
		return mEdit;
	}

    /**
     * Gets the free form text view.
     *
     */
    private LinearLayout getFreeFormTextView() {
    	LinearLayout freeFormLayout = new LinearLayout(getContext());
    	LinearLayout.LayoutParams freeFormLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	freeFormLayout.setOrientation(LinearLayout.VERTICAL);
		freeFormLayout.addView(createQuestionView());
		freeFormLayout.addView(createFreeFormEditText());
		freeFormLayout.setLayoutParams(freeFormLayoutParams);
		return freeFormLayout;
    }
   
}
