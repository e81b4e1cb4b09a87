/*
 * Builds the screen for a grid-style survey question: a title block with the question text and a
 * thin gray divider, followed by a one-column grid of options. The constructor stores the
 * question, listener and size helper, then buildLayout stacks createTitleBlock over
 * createOptionsGrid. Rows come from a QuestionAdapter over the question and listener. Item taps go
 * to a ChoiceItemClickListener that holds this view.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.widget.QuestionAdapter;

public class GridQuestionView extends LinearLayout{

	/**
	 * Question whose text fills the title and which is handed to the grid's adapter.
	 */
	private SurveyQuestion question;
	
	/**
	 * Listener that is passed on unchanged to the QuestionAdapter.
	 */
	private DismissListener answers;
	
	/**
	 * Supplies the question padding and the divider margins used while building the layout.
	 */
	private ActivityLayoutHelper sizes;

	public GridQuestionView(Context context,SurveyQuestion question, DismissListener answers) {
		super(context);
		// The fields are set before buildLayout because the builders read them.
		this.question = question;
		this.answers = answers;
		this.sizes = new ActivityLayoutHelper(context);
		addView(buildLayout());
	}

    public LinearLayout buildLayout()
    {
        LinearLayout ss = new LinearLayout(getContext());
        LinearLayout.LayoutParams ssp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        ss.setOrientation(VERTICAL);
        ssp.gravity= Gravity.CENTER_VERTICAL;
        ss.addView(createTitleBlock());
        ss.addView(createOptionsGrid());
        ss.setLayoutParams(ssp);
		return ss;
    }

	public LinearLayout createTitleBlock() {
		LinearLayout titleBlock = new LinearLayout(getContext());
		// This single params object is given to both titleBlock and question1, so changing it
		// later changes both views.
		LayoutParams textViewParams =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView question1 = new TextView(getContext());
		titleBlock.setLayoutParams(textViewParams);
		titleBlock.setOrientation(VERTICAL);
		question1.setTextSize(new ActivityLayoutHelper(getContext()).getQuestionTextSize());
		question1.setTextColor(Color.BLACK);
		question1.setTypeface(Typeface.DEFAULT);
		question1.setMaxLines(3);
		question1.setEllipsize(TextUtils.TruncateAt.END);
		question1.setLayoutParams(textViewParams);
		question1.setTextColor(Color.parseColor("#458bba"));
		question1.setGravity(Gravity.CENTER);
		question1.setPadding(sizes.getQuestionPadding(), sizes.getQuestionPadding(), sizes.getQuestionPadding(), sizes.getQuestionPadding());
		// A registered SDK callback runs after the default text settings, so it can override them.
		// Without one the defaults stand and an error is logged.
		if (SdkState.getInstance().callback!=null) {
			SdkState.getInstance().callback.setPreferencesForTextView(question1, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_QUESTION_TV);
		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}
		question1.setText(question.getQuestionText());
		View view = new View(getContext());
		// The divider is full width and one pixel high, and its light gray background is all it
		// draws.
		ViewGroup.LayoutParams layoutParams =new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		view.setPadding(0, sizes.getDividerMargin(),0, sizes.getDividerMargin());
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(Color.LTGRAY);
		titleBlock.addView(question1);
		titleBlock.addView(view);
		return titleBlock;
	}
	

	public GridView createOptionsGrid() {
		GridView optionsGrid=new GridView(getContext());
		// One column lays the options out as a vertical list. The grid is added directly under the
		// title block with no wrapping layout.
		optionsGrid.setNumColumns(1);
		optionsGrid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		optionsGrid.setScrollbarFadingEnabled(false);
		optionsGrid.setOverScrollMode(OVER_SCROLL_NEVER);
		optionsGrid.setAdapter(new QuestionAdapter(question, answers));
		optionsGrid.setOnItemClickListener(new ChoiceItemClickListener(this));
		return optionsGrid;
	}
}
