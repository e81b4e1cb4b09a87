/*
 * Builds a yes/no prompt: a bold title fills the space above a bottom bar holding a YES and a NO
 * button of equal width. Both buttons use this view as their click listener. onClick sends YES (id
 * 500) to the listener's onSubmit and NO (id 501) to its onDismiss. Sizes come from ScreenMetrics
 * and from ActivityPopupView's scaled size. When SdkState's callback is present, it can restyle
 * the title and the buttons.
 */
package com.quadavan.activity.rating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.rating3.ScreenMetrics;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.ui.ActivityPopupView;
import com.quadavan.utils.BkLogger;

public class RatingPromptView extends RelativeLayout implements View.OnClickListener {
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here.
     */
    private ActivityLayoutHelper styles = new ActivityLayoutHelper(getContext());
    /**
     * Must be non-null before any button is tapped, because onClick calls it without a check.
     */
    private RatingActionListener listener;


    public RatingPromptView(Context context, RatingActionListener listener) {
        super(context);
        this.listener = listener;
        addView(getRedirectionView());
    }

    private View createTitleView() {
        TextView title = new TextView(getContext());
        title.setTextSize(styles.getPromptTextSize());
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.parseColor("#458bba"));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The title fills the panel but stops above the button bar, which getYesNoButtonsLayout
        // pins to the bottom.
        params.addRule(RelativeLayout.ABOVE, ResourceIds.Id.RATING_BUTTON_VIEW);
        title.setGravity(Gravity.CENTER);
        title.setPadding(5, 0, 5, 5);
        // The text comes from a string resource id and is set before customization, so the
        // callback may still change it.
        title.setText(ResourceIds.StringIds.rating_play_store_redirection_title);

        if (SdkState.getInstance().callback != null) {
            SdkState.getInstance().callback.setPreferencesForTextView(title, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.TextViewId.BKActivityThankyouAppStoreHint);
        } else {
            BkLogger.logError("bk_test", "No customization");
        }

        title.setLayoutParams(params);
        return title;
    }

    private Button createButton(int id, String title, boolean isLeftButton) {
        Button button = new Button(getContext());
        // Zero width with weight 1 lets the buttons share the bar's width; the height is a fifth
        // of the scaled size, so a scaled size of 400 gives 80 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) ((ActivityPopupView.getScaledSize(false, getContext())) * 0.2));
        button.setId(id);
        button.setTextSize(styles.getPromptTextSize());
        button.setBackgroundColor(Color.parseColor("#458bba"));
        button.setCompoundDrawablePadding(5);
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(Color.WHITE);
        button.setText(title);
        params.weight = 1;
        // Any exception from the customization callback is only logged, and the button keeps the
        // defaults set above.
        try {
            // The left (YES) button takes the PREVIOUS button preferences and the right (NO)
            // button takes the NEXT button preferences.
            if (isLeftButton) {
                if (SdkState.getInstance().callback != null)
                    SdkState.getInstance().callback.setPreferencesForButton(button, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.ButtonId.BKACTIVITY_SURVEY_PREVIOUS_BUTTON);
            } else {
                if (SdkState.getInstance().callback != null)
                    SdkState.getInstance().callback.setPreferencesForButton(button, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.ButtonId.BKACTIVITY_SURVEY_NEXT_BUTTON);
            }
        } catch (Exception e) {
            BkLogger.logException("bk_test", "Exception", e);
        }
        button.setOnClickListener(this);
        button.setLayoutParams(params);
        return button;
    }

    private View getRedirectionView() {
        RelativeLayout footerLayout = new RelativeLayout(getContext());
        int topMargin = new ScreenMetrics(getContext()).getTopMargin();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, topMargin);
        footerLayout.setLayoutParams(params);
        footerLayout.setId(ResourceIds.Id.RATING_REDIRECTION_VIEW);
        // The title is added before the bar it sits above; RelativeLayout resolves the ABOVE rule
        // at layout time, so the add order does not matter.
        footerLayout.addView(createTitleView());
        footerLayout.addView(getYesNoButtonsLayout());
        return footerLayout;
    }

    private View getYesNoButtonsLayout() {
        RelativeLayout yesNoButtonsLayout = new RelativeLayout(getContext());
        // This id is the anchor for the title's ABOVE rule.
        yesNoButtonsLayout.setId(ResourceIds.Id.RATING_BUTTON_VIEW);
        LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((ActivityPopupView.getScaledSize(false, getContext())) * 0.2));
        layParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yesNoButtonsLayout.setLayoutParams(layParams);

        LinearLayout bottomBar = new LinearLayout(getContext());
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((ActivityPopupView.getScaledSize(false, getContext())) * 0.2));
        bottomBar.setId(ResourceIds.Id.RATING_YES_NO_VIEW);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // With a weight sum of 2 and a weight of 1 on each button, the space left after the
        // 2-pixel divider is split evenly: a 602-pixel bar gives each button 300.
        bottomBar.setWeightSum(2);

        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setLayoutParams(barParams);

        // onClick switches on ids 500 and 501, so changing either one here means changing the
        // matching case as well.
        Button yesButton = createButton(500, "YES", true);
        View divider = new View(getContext());
        divider.setLayoutParams(new RelativeLayout.LayoutParams(2, (int) ((ActivityPopupView.getScaledSize(false, getContext())) * 0.2)));
        Button noButton = createButton(501, "NO", false);


        bottomBar.addView(yesButton);
        bottomBar.addView(divider);
        bottomBar.addView(noButton);

        yesNoButtonsLayout.addView(bottomBar);
        return yesNoButtonsLayout;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with any other id are ignored.
        switch (view.getId()) {
            case 500:
                listener.onSubmit(view);
                break;
            case 501:
                listener.onDismiss(view);
                break;
        }
    }
}
