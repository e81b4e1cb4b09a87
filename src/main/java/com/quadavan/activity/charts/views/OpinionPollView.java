/*
 * Builds and drives a popup opinion poll. createPollView lays out a question, a one-column option
 * list and a submit button inside an ActivityPopupView, and small listener classes share this
 * instance's package fields to move the poll through its stages. The first submit press flips to a
 * chart and posts the opinion when the network is usable. The chart then animates to the selected
 * index, either after the response or at once. After the flip the submit button is rewired, so a
 * second press shows a thank-you view, uploads the answer and runs a slide-out then slide-in
 * sequence that ends by calling onClose. The constructor must run first, since it loads the poll
 * data and creates the chart and popup.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.activity.rating3.FlipAnimation;
import com.quadavan.activity.charts.ChartSelectionListener;
import com.quadavan.activity.charts.OptionAdapter;
import com.quadavan.activity.charts.model.RatingConfig;
import com.quadavan.activity.charts.model.RatingOption;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.database.store.ActivityStore;
import com.quadavan.ui.ActivityPopupView;
import com.quadavan.ui.RoundedLayout;
import com.quadavan.network.RequestSender;
import com.quadavan.ViewPreferenceSetter.BackgroundColorId;
import com.quadavan.ViewPreferenceSetter.ButtonId;
import com.quadavan.ViewPreferenceSetter.ImageViewId;
import com.quadavan.ViewPreferenceSetter.TextViewId;
import com.quadavan.ViewPreferenceSetter.UiColor;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.NetworkUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OpinionPollView {

	/**
	 * rootLayout is the view the slide animations move. createPollView sets it to a new wrapper,
	 * and the flip start replaces it with pollLayout.
	 */
	RelativeLayout contentLayout, rootLayout;
	ActivityPopupView pollLayout;

	/**
	 * Chart view built in initOptions from the poll data. It replaces the question content on flip
	 * and is animated to selectedIndex once results are known.
	 */
	OpinionGraphView optionsAdapter = null;

	SurveyCallback opinionListener = null;
	/**
	 * The two slide listeners chain the closing sequence: slideOutListener starts slideIn when it
	 * ends, and slideInListener calls onClose.
	 */
	Animation.AnimationListener slideInListener = new PollCompletionListener(this);
	Button submitButton;
	RatingConfig pollData = null;
	private TextView thankYouText = null;
	private ActivityLayoutHelper sizeHelper;
	/**
	 * Index of the submitted option. OptionEventListener.onItemClick sets it before the flip, and
	 * every chart animation reads it.
	 */
	int selectedIndex = 0;
	ActivityType activityType;
	/**
	 * Color read from the thank-you text after preferences are applied. It stays at its previous
	 * value (0 at first) unless the callback gives the text a ColorDrawable background.
	 */
	int thankYouBgColor;
	private Animation.AnimationListener flipListener;

	ActivityModel activityInfo = null;

	Animation.AnimationListener slideOutListener = new SlideSequenceListener(this);
	private ActivityStore networkClient;

	public OpinionPollView(Context context, ActivityModel activityInfo, SurveyCallback listener) {
		this.activityInfo = activityInfo;
		this.opinionListener = listener;
		networkClient = new ActivityStore(context);
		activityType = ActivityType.ACTIVITY_OPINION_POLL;
		pollLayout = new ActivityPopupView(context, activityType, listener);
		sizeHelper = new ActivityLayoutHelper(context);

		// optionCallback is declared below the constructor, but Java runs every field initializer
		// before the constructor body, so it is already set when initOptions hands it to the
		// chart.
		initOptions(context);
		flipListener = new FlipAnimationListener(new WeakReference<Context>(context));
	}

	ChartSelectionListener optionCallback = new OptionEventListener(this);
	View.OnClickListener submitClickListener = new SubmitClickListener(this);
	View.OnClickListener optionClickListener = new OptionClickListener(this);

	// Falls back to the first option when none is selected.
	final int getSelectedIndex() {
		// Returns the position of the first selected option. For example, flags [false, true,
		// true] give 1, while an empty list or no selection gives 0.
		ArrayList<RatingOption> options = pollData.getOptions();
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).selected)
				return i;
		}
		return 0;
	}

	void slideOut(View v) {
		// Moves the view 45 px left over 350 ms and holds the end position. slideOutListener then
		// starts slideIn from there.
		TranslateAnimation transAnim = new TranslateAnimation(0.0f, -45.0f, 0.0f, 0.0f);
		v.setAnimation(transAnim);

		transAnim.setAnimationListener(slideOutListener);

		transAnim.setDuration(350);
		transAnim.setFillAfter(true);

		v.startAnimation(transAnim);
	}

	private ImageView createLogoView(Context context) {
		ImageView logoView = new ImageView(context);
		logoView.setId(ResourceIds.Id.OPINION_LOGO_LAYOUT_ID);
		logoView.setVisibility(View.GONE);
		logoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return logoView;
	}

	void slideIn(View v) {
		ActivityLayoutHelper sizeHelper1 = new ActivityLayoutHelper(v.getContext());
		// Starts at -45, where slideOut left the view, and moves it a full screen width to the
		// right over 700 ms. The end of this animation triggers onClose.
		TranslateAnimation transAnim = new TranslateAnimation(-45.0f, sizeHelper1.getScreenWidth(), 0.0f, 0.0f);
		v.setAnimation(transAnim);

		transAnim.setAnimationListener(slideInListener);

		transAnim.setDuration(700);
		transAnim.setFillAfter(true);

		v.startAnimation(transAnim);
	}

	private void initOptions(Context context) {
		// pollData must be non-null with an options list, because the log line and the chart
		// constructor read it straight away.
		pollData = activityInfo.getOpinionPollActivity();
		BkLogger.logInfo("bk_test", ":: :: ::OptionsSize: :: " + pollData.getOptions().size());
		optionsAdapter = new OpinionGraphView(context, pollData.getRatingType(), pollData, optionCallback);
	}

	/**
	 * The weak reference keeps the pending flip from holding the context. If the reference is
	 * cleared by the time the animation ends, no opinion is submitted and an error is logged.
	 */
	private class FlipAnimationListener implements Animation.AnimationListener {
		private WeakReference<Context> contextRef;

		public FlipAnimationListener(WeakReference<Context> weakReference) {
			this.contextRef = weakReference;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// At flip start the chart replaces the question content. The submit button switches to
			// optionClickListener, so its next press reaches onViewClick, and rootLayout now
			// points at pollLayout for the later slides.
			pollLayout.showContentWithAnimation(optionsAdapter, false, false, false, false);
			submitButton.setOnClickListener(optionClickListener);
			rootLayout = pollLayout;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Context context = contextRef.get();
			if (context != null) {
				submitOpinion(context);
			} else {
				BkLogger.logError("bk_test", "on FlipAnimationEnd, context null");
			}
		}

	}

	final void flipToThankYou(Context context) {
		FlipAnimation rotation = new FlipAnimation(contentLayout, optionsAdapter);
		rotation.setAnimationListener(flipListener);
		// If the question content is already hidden, the flip runs reversed.
		if (contentLayout.getVisibility() == View.GONE)
			rotation.reverse();
		pollLayout.getInnerLayout().startAnimation(rotation);
	}

	final void showThankYou(Context context) {
		// Java evaluates createThankYouView before reading thankYouBgColor, so showContent gets
		// the color that call just stored. A second, separate thank-you view is then shown with
		// animation.
		pollLayout.showContent(createThankYouView(context), true, thankYouBgColor);
		pollLayout.showContentWithAnimation(createThankYouView(context), true, true, false, false);
	}

	private View createThankYouView(Context context) {
		RelativeLayout thankYouLayout = new RoundedLayout(context);
		int height = ActivityPopupView.getScaledSize(false, context);
		thankYouLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		thankYouLayout.setGravity(Gravity.CENTER);

		TextView thankYouText = new TextView(context);
		thankYouText.setTextSize(sizeHelper.getTextSize());
		thankYouText.setTypeface(Typeface.DEFAULT_BOLD);
		thankYouText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams thankYouTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// With a preference callback, the text style and background come from the callback and a
		// ColorDrawable color is saved. Without one, centered white text on a rounded blue
		// drawable is used.
		if (SdkState.getInstance().callback != null) {
			SdkState.getInstance().callback.setPreferencesForTextView(thankYouText, ActivityType.ACTIVITY_OPINION_POLL,
					TextViewId.BKACTIVITY_THANK_YOU_TV);
			if (thankYouText.getBackground() instanceof ColorDrawable)
				thankYouBgColor = ((ColorDrawable) thankYouText.getBackground()).getColor();
		} else {
			thankYouText.setLayoutParams(thankYouTextLayoutParams);
			thankYouText.setTextColor(Color.WHITE);
			thankYouText.setGravity(Gravity.CENTER);
			thankYouText.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_blue);
		}

		String footer = pollData.getFooter();
		// An empty footer falls back to the default thank-you text.
		if (footer.isEmpty()) {
			thankYouText.setText("Thank You");
		} else {
			thankYouText.setText(pollData.getFooter());
		}
		thankYouText.setPadding(sizeHelper.getTextPadding(), sizeHelper.getTextPadding(), sizeHelper.getTextPadding(),
				sizeHelper.getTextPadding());

		thankYouLayout.addView(thankYouText);
		thankYouLayout.setClipChildren(false);
		thankYouLayout.setClipToPadding(false);

		return thankYouLayout;
	}

	// ----Server Requests----------------
	private void submitOpinion(Context context) {
		// Without a usable network the chart animates with the local selection and no request is
		// sent.
		boolean isNetworkAvailale = NetworkUtils2.isNetworkUsable(context);
		if (isNetworkAvailale) {
			postOpinion(context);
		} else {
			optionsAdapter.animateAndSetData(selectedIndex);
		}
	}

	private void postOpinion(Context context) {
		try {
			// The request carries the opinion-poll type code as its id, an empty second argument,
			// and the activity's name and description. Any exception while building or sending is
			// printed and ends the submission here.
			String activityId = String.valueOf(ActivityType.ACTIVITY_OPINION_POLL.getCode());
			ApiRequestFactory quadaVanApiRequestFactory = new ApiRequestFactory(context);
			RequestSender.send(quadaVanApiRequestFactory.createOpinionPollRequest(activityId, "",
					activityInfo.getName(), activityInfo.getDescription()), new PollResponseCallback(this, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RelativeLayout createPollView(Context context) {
		// Each call builds a fresh view tree and replaces rootLayout and submitButton. Colors
		// start as white and are overridden by the preference callback when one is set.
		rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(rootLayoutParams);

		UiColor contentBgColorObj = new UiColor();
		// Opaque white, the default until the callback overrides it.
		contentBgColorObj.setColor(Color.WHITE);
		if (SdkState.getInstance().callback != null) {
			SdkState.getInstance().callback.setPreferencesForUIColor(contentBgColorObj,
					ActivityType.ACTIVITY_OPINION_POLL, BackgroundColorId.BKACTIVITY_BG_COLOR);
		}
		contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundColor(Color.WHITE);

		final TextView description = new TextView(context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		description.setLayoutParams(layoutParams);

		description.setId(ResourceIds.Id.OPINION_ID_DESCRIPTION);
		description.setTypeface(Typeface.DEFAULT_BOLD);
		description.setTextSize(sizeHelper.getTextSize());
		// The question shows at most three lines and ends with an ellipsis when longer.
		description.setMaxLines(3);
		description.setEllipsize(TextUtils.TruncateAt.END);
		description.setGravity(Gravity.CENTER);
		description.setTextColor(Color.parseColor("#458bba"));
		description.setPadding(sizeHelper.getContentPadding(), sizeHelper.getContentPadding(),
				sizeHelper.getContentPadding(), 0);
		description.setBackgroundColor(Color.WHITE);
		if (SdkState.getInstance().callback != null) {
			SdkState.getInstance().callback.setPreferencesForTextView(description,
					ActivityType.ACTIVITY_OPINION_POLL, TextViewId.BKACTIVITY_QUESTION_TV);
		}
		description.setText(pollData.getSubtitle());
		contentLayout.addView(description);

		GridView gridView = new GridView(context);
		gridView.setNumColumns(1);
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		gridParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.OPINION_ID_DESCRIPTION);
		gridView.setLayoutParams(gridParams);
		gridView.setScrollbarFadingEnabled(false);

		// The bottom margin grows by 5 px per option; for example, 4 options give 20 px.
		gridParams.setMargins(10, 0, 10, pollData.getOptions().size() * 5);
		OptionAdapter optionsAdapter1 = new OptionAdapter(context, pollData);

		gridView.setAdapter(optionsAdapter1);
		contentLayout.addView(gridView);
		submitButton = new Button(context);
		submitButton.setMaxLines(1);
		submitButton.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Padding is converted from density and truncated to whole pixels. At density 2.0, 5 gives
		// 10 px, and 4.8 gives 9.6, truncated to 9 px.
		int dp = (int) (5.0f * (context.getResources().getDisplayMetrics().density));
		int dp4 = (int) (4.8 * (context.getResources().getDisplayMetrics().density));
		submitButton.setPadding(dp, dp4, dp, dp4);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(sizeHelper.getTextSize());

		submitButton.setGravity(Gravity.CENTER);
		UiColor tileBgColor =
				new UiColor();
		tileBgColor.setColor(Color.WHITE);

		submitButton.setBackgroundColor(Color.parseColor("#458bba"));
		submitButton.setLayoutParams(buttonParams);
		// The first press goes to SubmitClickListener; the flip later replaces this listener.
		submitButton.setOnClickListener(submitClickListener);

		ImageView logoLayout = createLogoView(context);

		// The logo stays GONE unless the preference callback makes it VISIBLE, so with no callback
		// the popup shows no logo.
		boolean isLogoAvailable = false;
		if (SdkState.getInstance().callback != null) {
			SdkState.getInstance().callback.setPreferencesForUIColor(contentBgColorObj,
					ActivityType.ACTIVITY_OPINION_POLL, BackgroundColorId.BKACTIVITY_BG_COLOR);
			SdkState.getInstance().callback.setPreferencesForButton(submitButton, ActivityType.ACTIVITY_OPINION_POLL,
					ButtonId.BKACTIVITY_SUBMIT_BUTTON);
			logoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			SdkState.getInstance().callback.setPreferencesForImageView(logoLayout, ActivityType.ACTIVITY_OPINION_POLL,
					ImageViewId.BKACTIVITY_LOGO);
			isLogoAvailable = logoLayout.getVisibility() == View.VISIBLE ? true : false;
			pollLayout.setLogoVisibility(isLogoAvailable);
			if (logoLayout.getVisibility() == View.VISIBLE)
				pollLayout.setLogoImage(logoLayout);
		}

		submitButton.setText(pollData.getSubmitLabel());

		// Both backgrounds take the final content color: white by default, or the callback's
		// value.
		gridView.setBackgroundColor(contentBgColorObj.getColor());
		contentLayout.setBackgroundColor(contentBgColorObj.getColor());

		pollLayout.showContentWithAnimation(contentLayout, false, false, false, isLogoAvailable);

		pollLayout.setBottomView(submitButton);

		// Skip visibility follows the poll's required flag.
		pollLayout.setSkipVisibility(pollData.isRequired());

		rootLayout.addView(pollLayout);
		return rootLayout;
	}

	public void requestPollData(String appId, String userId) {
		// The status query's result goes to EmptyDataCallback, which ignores it.
		networkClient.selectActivityStatus(appId, userId, 44, new EmptyDataCallback(this));
	}

}
