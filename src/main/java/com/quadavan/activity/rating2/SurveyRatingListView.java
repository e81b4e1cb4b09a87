/*
 * Builds a slider rating screen for one question. The constructor keeps the question and listener
 * and adds the RelativeLayout from createLayout. That layout stacks the question text above a
 * SurveyRatingSliderRow made for the question's first option. The row is anchored under the text
 * through the question view's id. The listener goes to the row, whose slider reports through it
 * when a drag ends.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;

public class SurveyRatingListView extends LinearLayout {
    private SurveyQuestion question;
    private DismissListener listener;
    private ActivityLayoutHelper style;

    public SurveyRatingListView(Context context, SurveyQuestion question, DismissListener listener) {
        super(context);
        this.question = question;
        this.listener = listener;
        style = new ActivityLayoutHelper(context);
        // createLayout depends on question, listener and style, so they are set first.
        addView(createLayout());
    }

    public RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setGravity(Gravity.CENTER);
        TextView questionView = createQuestionView();
        layout.addView(questionView);
        View ratingRow = createRatingRow();
        layout.addView(ratingRow);
        layout.setLayoutParams(params);
        return layout;
    }

    public TextView createQuestionView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView questionView = new TextView(getContext());

        questionView.setTextSize(new ActivityLayoutHelper(getContext()).getQuestionTextSize());
        questionView.setTypeface(Typeface.DEFAULT);
        questionView.setTextColor(Color.BLACK);
        questionView.setLayoutParams(params);
        questionView.setMaxLines(3);
        // Text longer than three lines is cut with a trailing ellipsis.
        questionView.setEllipsize(TextUtils.TruncateAt.END);
        // The slider row's BELOW rule refers to this id.
        questionView.setId(ResourceIds.Id.SURVEY_QUESTION_ID);
        // Replaces the black set earlier as the default text colour.
        questionView.setTextColor(Color.parseColor("#458bba"));
        questionView.setGravity(Gravity.CENTER);

        questionView.setPadding(style.getQuestionPadding(), style.getQuestionPadding(), style.getQuestionPadding(), style.getQuestionPadding());
        // Applied after the defaults, so the host's preferences win; when no callback is
        // registered the defaults stay and an error is logged.
        if (SdkState.getInstance().callback != null)
            SdkState.getInstance().callback.setPreferencesForTextView(questionView, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_QUESTION_TV);
        else BkLogger.logError("bk_test", "Can't customize UI preference null");
        questionView.setText(question.getQuestionText());
        return questionView;
    }

    public View createRatingRow() {
        // Uses only the first option; an empty option list makes get(0) throw.
        SurveyOption answerView = question.getOptions().get(0);
        SurveyRatingSliderRow ratingView = new SurveyRatingSliderRow(getContext(), question, answerView, listener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Together with the BELOW rule, this places the row under the question text and centres
        // it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.BELOW, ResourceIds.Id.SURVEY_QUESTION_ID);
        ratingView.setLayoutParams(params);

        return ratingView;
    }
}
