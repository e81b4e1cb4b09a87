/*
 * Builds a comment screen for a rating: a RelativeLayout holding a two-line header that shows the
 * RatingData subtitle, with a fixed-height free-text field below it. The constructor stores its
 * inputs and the style helper before building, because createLayout and its helpers read them
 * straight away. When SdkState's callback is present, it can restyle the background and the
 * header. Each edit is reported to a FeedbackTextWatcher bound to this view, and getFreeFormText
 * exposes the field so the typed text can be read.
 */
package com.quadavan.activity.rating;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.rating3.OnContinueListener;
import com.quadavan.activity.rating3.ScreenMetrics;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

public class CommentView extends RelativeLayout {

	EditText freeFormText = null;
	RatingData ratingData = null;
	OnContinueListener host = null;


	OnClickListener clickListener = new FeedbackSubmitListener(this);
	private ActivityLayoutHelper styles = null;

	/**
	 * ratingData must not be null, because the header reads its subtitle while the constructor is
	 * still running.
	 */
	public CommentView(Context context, RatingData ratingData, OnContinueListener host) {
		super(context);
		this.ratingData = ratingData;
		this.host = host;

		styles = new ActivityLayoutHelper(context);
		addView(createLayout());
	}

	private View createLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());

		int topMargin = new ScreenMetrics(getContext()).getTopMargin();
		// The outer panel spans the width and takes its height from the ScreenMetrics top margin
		// value.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, topMargin);

		layout.addView(createHeaderView());
		layout.addView(createCommentField());
		layout.setLayoutParams(params);
		// White is the default; when the callback is set, it may replace the colour before the
		// colour is applied.
		ViewPreferenceSetter.UiColor backgroundColor = new ViewPreferenceSetter.UiColor();
		backgroundColor.setColor(Color.WHITE);
		if(SdkState.getInstance().callback != null){
			SdkState.getInstance().callback.setPreferencesForUIColor(backgroundColor, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.BackgroundColorId.BKACTIVITY_BG_COLOR);
		}
		layout.setBackgroundColor(backgroundColor.getColor());

		return layout;
	}

	private TextView createHeaderView() {

		TextView subtitle = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitle.setPadding(styles.getPadding(), styles.getPadding(), styles.getPadding(), styles.getPadding());
		// The comment field's BELOW rule points to this id, so the two must stay in step.
		subtitle.setId(ResourceIds.Id.RATING_ID_HEADER_VIEW);
		subtitle.setEllipsize(TextUtils.TruncateAt.END);
		subtitle.setMaxLines(2);
		subtitle.setTextSize(styles.getHeaderTextSize());
		subtitle.setTextColor(Color.parseColor("#458bba"));
		subtitle.setGravity(Gravity.CENTER);
		subtitle.setLayoutParams(params);

		if(SdkState.getInstance().callback != null){
			SdkState.getInstance().callback.setPreferencesForTextView(subtitle, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.TextViewId.BKACTIVITY_HEADER_TV);
		}else {
			BkLogger.logError("bk_test","can't apply UI customization");
		}

		// The text is set after customization, so any text the callback put on the view is
		// replaced by the subtitle.
		subtitle.setText(ratingData.getSubtitle());

		return subtitle;
	}

	private EditText createCommentField() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ResourceIds.Id.RATING_ID_HEADER_VIEW);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		int dialogHeight = new ScreenMetrics(getContext()).getDialogHeight();
		// Margins are 20 pixels at the sides and a fifth of the dialog height above and below; a
		// dialog height of 500 gives 100 pixels each.
		params.setMargins(20, dialogHeight / 5, 20, dialogHeight / 5);

		freeFormText = new EditText(getContext());
		// Equal minimum and maximum heights pin the field at the full dialog height, however much
		// is typed.
		freeFormText.setMinHeight(dialogHeight);
		freeFormText.setMaxHeight(dialogHeight);
		freeFormText.setTextSize(styles.getInputTextSize());
		freeFormText.setHint("Type your comments here... ");
		freeFormText.setGravity(Gravity.CENTER);
		freeFormText.setCursorVisible(true);
		freeFormText.setPadding(5,0,5,0);
		freeFormText.setLayoutParams(params);
		freeFormText.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
		freeFormText.addTextChangedListener(new FeedbackTextWatcher(this));
		return freeFormText;
	}

	/**
	 * Returns the field created during construction, so callers can read what the user typed.
	 */
	public EditText getFreeFormText() {
		return freeFormText;
	}

}
