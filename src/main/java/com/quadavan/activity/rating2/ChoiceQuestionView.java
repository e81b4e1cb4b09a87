/*
 * Builds the screen for a choice-style survey question: a vertical layout with the question text
 * on top and a one-column grid of answer rows below. The constructor stores the question, listener
 * and size helper, then builds the whole view tree at once through buildLayout, which calls
 * createTitleView and then createOptionsGrid. The grid gets its rows from a RatingRowAdapter over
 * the question and listener, and item taps go to a RatingItemClickListener that holds this view.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;

public class ChoiceQuestionView extends LinearLayout {

	/** The question. */
	private SurveyQuestion question;
	
	/** The answers. */
	private DismissListener answers;

	/** The sizes. */
	private ActivityLayoutHelper sizes;

	/**
	 * Instantiates a new choice question view.
	 * @param context the context
	 * @param question the question
	 * @param answers the answers
	 */
	public ChoiceQuestionView(Context context, SurveyQuestion question, DismissListener answers) {
		super(context);
		// The fields must be set before buildLayout runs, because the title and grid builders read
		// question, answers and sizes.
		this.question = question;
		this.answers = answers;
		this.sizes = new ActivityLayoutHelper(context);
		addView(buildLayout());
	}

	/**
	 * build the linear layout
	 */
    public LinearLayout buildLayout()
    {
        LinearLayout ss = new LinearLayout(getContext());
        LayoutParams ssp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        ss.setOrientation(VERTICAL);
        ssp.gravity= Gravity.CENTER_VERTICAL;
        // The order of the two addView calls decides the stacking: the title goes first and the
        // grid sits beneath it.
        ss.addView(createTitleView());
        ss.addView(createOptionsGrid());
        ss.setLayoutParams(ssp);
		return ss;
    }

    /**
     * Creates the question text view shown at the top.
     * @return view
     */
	public TextView createTitleView() {
		LayoutParams textViewParams =  new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView question1 = new TextView(getContext());
		question1.setTextSize(new ActivityLayoutHelper(getContext()).getQuestionTextSize());
		question1.setTypeface(Typeface.DEFAULT);
		question1.setMaxLines(3);
		question1.setEllipsize(TextUtils.TruncateAt.END);
		question1.setTextColor(Color.BLACK);
		question1.setLayoutParams(textViewParams);
		question1.setTextColor(Color.parseColor("#458bba"));
		question1.setGravity(Gravity.CENTER);
		question1.setPadding(sizes.getQuestionPadding(), sizes.getQuestionPadding(), sizes.getQuestionPadding(), sizes.getQuestionPadding());
		// The SDK callback, when registered, runs after the default size, typeface, color, gravity
		// and padding are set, so its settings can override them. Without a callback the defaults
		// stay and an error is logged.
		if (SdkState.getInstance().callback!=null) {
			SdkState.getInstance().callback.setPreferencesForTextView(question1, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_QUESTION_TV);
		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}
		question1.setText(question.getQuestionText());
		return question1;
	}

	/**
	 * Creates the layout holding the grid of selectable answers.
	 * @return View
	 */
	public RelativeLayout createOptionsGrid() {
		RelativeLayout relativeLayout=new RelativeLayout(getContext());
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(ll);
		GridView optionsGrid=new GridView(getContext());
		// A single column makes the GridView act as a vertical list with one answer per row.
		optionsGrid.setNumColumns(1);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		optionsGrid.setLayoutParams(layoutParams);
		// With fading disabled the scrollbar stays visible, so a long answer list shows that it
		// scrolls. Overscroll effects are turned off.
		optionsGrid.setScrollbarFadingEnabled(false);
		optionsGrid.setOverScrollMode(OVER_SCROLL_NEVER);
        // The adapter gets the same question and listener this view was built with. The click
        // listener gets this view itself rather than the question.
        optionsGrid.setAdapter(new RatingRowAdapter(question, answers));
        optionsGrid.setOnItemClickListener(new RatingItemClickListener(this));
        relativeLayout.addView(optionsGrid);
		return relativeLayout;
	}

}
