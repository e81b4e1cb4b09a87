/*
 * Builds a rating screen that lists every option of one question. A vertical LinearLayout holds
 * the question text above a one-column GridView filled by an OptionAdapter, which receives the
 * question and the listener. Fields are set in the constructor before createLayout runs, because
 * the builder methods read them. Item clicks on the grid go to GridItemClickListener, whose
 * handler is empty, so clicking an item itself changes no state.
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
import com.quadavan.widget.OptionAdapter;
import com.quadavan.utils.BkLogger;

public class SurveyRatingResponseView extends LinearLayout {
    private SurveyQuestion question;
    private DismissListener listener;
    private ActivityLayoutHelper style;

    public SurveyRatingResponseView(Context context, SurveyQuestion question, DismissListener listener) {
        super(context);
        this.question = question;
        this.listener = listener;
        style = new ActivityLayoutHelper(context);
        addView(createLayout());
    }

    public LinearLayout createLayout() {
        BkLogger.logError("bk_test", "addViews-BKSurveyRatingResponseView ");

        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Vertical orientation puts the question above the grid.
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView questionView = createQuestionView();
        layout.addView(questionView);
        RelativeLayout ratingListView = createRatingList();
        layout.addView(ratingListView);
        layout.setLayoutParams(params);
        return layout;
    }

    public TextView createQuestionView() {
        // These are LinearLayout params, matching the vertical parent this view is added to.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView questionView = new TextView(getContext());

        questionView.setTextSize(new ActivityLayoutHelper(getContext()).getQuestionTextSize());
        questionView.setTypeface(Typeface.DEFAULT);
        // Questions longer than three lines end in an ellipsis.
        questionView.setMaxLines(3);
        questionView.setEllipsize(TextUtils.TruncateAt.END);
        questionView.setTextColor(Color.BLACK);
        questionView.setLayoutParams(params);
        // Replaces the black set just above as the default colour.
        questionView.setTextColor(Color.parseColor("#458bba"));
        questionView.setPadding(style.getQuestionPadding(), style.getQuestionPadding(), style.getQuestionPadding(), style.getQuestionPadding());
        questionView.setGravity(Gravity.CENTER);
        // When a host callback exists, its preferences override the defaults; without one the
        // defaults stay and nothing is logged.
        if (SdkState.getInstance().callback != null)
            SdkState.getInstance().callback.setPreferencesForTextView(questionView, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_QUESTION_TV);

        questionView.setText(question.getQuestionText());
        return questionView;
    }

    public RelativeLayout createRatingList() {
        BkLogger.logError("bk_test", "createRatingList-BKSurveyRatingResponseView ");

        RelativeLayout container = new RelativeLayout(getContext());
        // The container fills its parent on both axes.
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GridView gridView = new GridView(getContext());
        // One column makes the grid a vertical list with one option per row.
        gridView.setNumColumns(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridView.setLayoutParams(params);
        // The scrollbar stays visible instead of fading out.
        gridView.setScrollbarFadingEnabled(false);
        // Disables the overscroll effect at the ends of the list.
        gridView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Rows come from this adapter, which is built from the question and the shared listener.
        OptionAdapter gridAdapter = new OptionAdapter(question, listener);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        container.addView(gridView);
        return container;
    }


}
