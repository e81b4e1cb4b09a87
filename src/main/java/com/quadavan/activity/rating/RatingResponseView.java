/*
 * Builds a rating screen: a header text above one input chosen by the model's style code, either a
 * slider, a like/dislike button pair, an emoji bar or a star bar. The constructor reads the style
 * from getMinRating and sizes, then createLayout assembles the header and the rating area. The
 * listener classes in this package write the user's choice into the static selectedRating, which
 * RatingClickListener later copies into the model before calling the submit callback. Because
 * selectedRating is static, one value is shared by every instance, and nothing in this class
 * resets it when a view is built.
 */
package com.quadavan.activity.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.rating3.OnSubmitListener;
import com.quadavan.activity.rating3.RatingTypes;
import com.quadavan.activity.rating3.ScreenMetrics;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.SelectorDrawables;
import com.quadavan.widget.BaseRatingBar;
import com.quadavan.widget.BitmapListRatingBar;
import com.quadavan.widget.BitmapRatingBar;

import java.util.ArrayList;
import java.util.List;

public class RatingResponseView extends RelativeLayout {

	/**
	 * Vertical sizing base: the constructor sets it to 35% of getScreenSize(false), and each
	 * createButtonLayout call overwrites it with 20% of that value; getRatingBar uses it for the
	 * bar's top margin.
	 */
	int barHeight = 0;
	OnSubmitListener callback = null;
	RatingData responseModel = null;
	private ActivityLayoutHelper uiStyle;
	/**
	 * The user's current choice for whichever input is shown, written by the star, emoji,
	 * like/dislike and slider listeners and read by RatingClickListener.
	 */
	public static int selectedRating = 0;
	View.OnClickListener ratingClickListener = new RatingClickListener(this);
	Button likeButton = null;
	Button dislikeButton = null;
	/**
	 * One listener serves both like and dislike buttons; it tells them apart by view id.
	 */
	View.OnClickListener likeDislikeClickListener = new LikeDislikeClickListener(this);

	TextView selectedValueText;

	private boolean isStarRating = false;

	/**
	 * Style code from getMinRating; createRatingView branches on it to pick the input.
	 */
	private int ratingType;

	public RatingResponseView(Context context, RatingData model, OnSubmitListener callback) {
		super(context);
		this.responseModel = model;
		this.callback = callback;
		// getMinRating is compared with RatingStyle values, so here it acts as the style code
		// rather than a numeric bound.
		isStarRating = (responseModel.getMinRating() == RatingTypes.RatingStyle.RATING_STAR.getValue());
		ratingType = responseModel.getMinRating();
		uiStyle = new ActivityLayoutHelper(context);
		// Must be set before createLayout, since getRatingBar reads it; e.g. a 2000 px tall screen
		// gives getScreenSize 700 and barHeight 245.
		barHeight = (int) (getScreenSize(false) * 0.35);
		// Runs last because the layout builders read responseModel, uiStyle, ratingType and
		// barHeight set above.
		this.addView(createLayout());
	}

	/**
	 * Reads the default display's pixel metrics and returns 70% of the width or 35% of the height;
	 * e.g. height 2000 gives 700. Callers scale this result again.
	 */
	private int getScreenSize(boolean isWidth) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics(); // creates a new object
														// for DisplayMetrics
		wm.getDefaultDisplay().getMetrics(metrics); // gets dimensions
		return (isWidth ? (int) (metrics.widthPixels * 0.7) : (int) (metrics.heightPixels * 0.35));
	}

	/**
	 * Scales uniformly by the smaller of the two ratios, so the result fits inside wantedWidth by
	 * wantedHeight with its aspect ratio kept; e.g. 200x100 into 100x100 uses ratio 0.5 and gives
	 * 100x50. Sizes are truncated to int.
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap, final int wantedWidth, final int wantedHeight) {
		final float ratio = Math.min(((float) wantedWidth) / ((float) bitmap.getWidth()), ((float) wantedHeight) / ((float) bitmap.getHeight()));
		final int width = (int) (ratio * bitmap.getWidth()), height = (int) (ratio * bitmap.getHeight());

		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Wraps one button in a centred vertical LinearLayout. alignLeft is the id of the layout to
	 * sit right of; 0 means the like button, and any other value means the dislike button, which
	 * also decides the background selector and the preference id passed to the host callback.
	 */
	private LinearLayout createButtonLayout(int id, int alignLeft,Button button,int buttonId) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setId(id);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Overwrites the constructor's value; e.g. a screen value of 700 gives 140.
		barHeight = (int) (0.20 * getScreenSize(false));
		if (alignLeft != 0) {
			btnParam.addRule(RelativeLayout.RIGHT_OF, alignLeft);
		}
		layout.setLayoutParams(btnParam);

		button.setId(buttonId);

		RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (alignLeft != 0) {
			button.setBackgroundResource(ResourceIds.DrawableIds.rating_dislike_selector);
			// When a host callback is registered it may restyle the button; otherwise the built-in
			// selector stays.
			if (SdkState.getInstance().callback != null)
				SdkState.getInstance().callback.setPreferencesForButton(button, ActivityType.ACTIVITY_RATINGS,
						ViewPreferenceSetter.ButtonId.BACTIVITY_RATING_DISLIKE_BUTTON);
		} else {
			button.setBackgroundResource(ResourceIds.DrawableIds.rating_like_selector);
			if (SdkState.getInstance().callback != null)
				SdkState.getInstance().callback.setPreferencesForButton(button, ActivityType.ACTIVITY_RATINGS,
						ViewPreferenceSetter.ButtonId.BACTIVITY_RATING_LIKE_BUTTON);
		}
		button.setLayoutParams(lParam);
		button.setOnClickListener(likeDislikeClickListener);
		// The background defaults to white; the host callback may replace the colour in the
		// UiColor holder before it is applied to the layout.
		ViewPreferenceSetter.UiColor uiColor = new ViewPreferenceSetter.UiColor();
		uiColor.setColor(Color.WHITE);
		if (SdkState.getInstance().callback != null)
			SdkState.getInstance().callback.setPreferencesForUIColor(uiColor, ActivityType.ACTIVITY_RATINGS,
					ViewPreferenceSetter.BackgroundColorId.BKACTIVITY_BG_COLOR);
		layout.setBackgroundColor(uiColor.getColor());
		layout.addView(button);
		return layout;
	}

	/**
	 * Decodes each resource id in argument order, so list positions match the ids passed.
	 */
	private List<Bitmap> loadBitmaps(int... resourceIds) {
		final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int id : resourceIds) {
			bitmaps.add(BitmapFactory.decodeResource(getContext().getResources(), id));
		}
		return bitmaps;
	}

	private TextView createHeaderView() {
		TextView headerView = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerView.setPadding(uiStyle.getPadding(), uiStyle.getPadding(), uiStyle.getPadding(), uiStyle.getPadding());
		// createRatingView places the rating area BELOW this id, so the id must stay fixed.
		headerView.setId(ResourceIds.Id.ID_HEADER_LAYOUT);
		headerView.setMaxLines(3);
		headerView.setEllipsize(TextUtils.TruncateAt.END);
		headerView.setTextSize(uiStyle.getHeaderTextSize());
		headerView.setTextColor(Color.parseColor("#458bba"));
		headerView.setGravity(Gravity.CENTER);
		headerView.setLayoutParams(params);

		headerView.setBackgroundColor(Color.WHITE);
		// Host customization is applied before the body text is set; with no callback registered
		// only an error is logged and the default styling stays.
		if (SdkState.getInstance().callback != null)
			SdkState.getInstance().callback.setPreferencesForTextView(headerView, ActivityType.ACTIVITY_RATINGS,
					ViewPreferenceSetter.TextViewId.BKACTIVITY_HEADER_TV);
		else
			BkLogger.logError("bk_test", "can't apply UI customization");
		headerView.setText(responseModel.getBody());
		return headerView;
	}

	/**
	 * Wraps the chosen input in a centred container placed below the header: slider, like/dislike
	 * pair, or otherwise a bar that getRatingBar makes emoji or star.
	 */
	private View createRatingView() {
		RelativeLayout headerLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		headerParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.ID_HEADER_LAYOUT);
		headerLayout.setLayoutParams(headerParams);
		RelativeLayout ratingLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rContLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rContLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ratingLayout.setLayoutParams(rContLayoutParams);

		if (ratingType == RatingTypes.RatingStyle.RATING_SLIDER.getValue()) {
			ratingLayout.addView(getSliderBar());
		} else if (ratingType == RatingTypes.RatingStyle.RATING_LIKE_DISLIKE.getValue()) {
			// The button fields are filled before the layouts are built because
			// LikeDislikeClickListener reads them to toggle pressed and selected states.
			dislikeButton = new Button(getContext());
			likeButton = new Button(getContext());
			// Layout ids 101/102 and button ids 200/300 must stay in step: the dislike layout
			// aligns right of 101, and LikeDislikeClickListener switches on 200 and 300.
			LinearLayout likeLayout = createButtonLayout(101, 0, likeButton, 200);
			LinearLayout disLikeLayout = createButtonLayout(102, 101, dislikeButton, 300);
			ratingLayout.setGravity(Gravity.CENTER);
			ratingLayout.addView(likeLayout);
			ratingLayout.addView(disLikeLayout);
		}

		else {
			ratingLayout.addView(getRatingBar());
		}
		headerLayout.addView(ratingLayout);

		return headerLayout;
	}

	/**
	 * Shows the lower bound (getPageCount) at the start and the upper bound (getCurrentPage) at
	 * the end; both TextViews span the full width and rely on gravity to sit at opposite ends.
	 */
	private View createSliderLabels() {

		RelativeLayout rLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView minValue = new TextView(getContext());
		minValue.setText(String.valueOf(responseModel.getPageCount()));
		minValue.setGravity(Gravity.START);
		minValue.setId(ResourceIds.Id.SLIDER_MIN_POSITION);
		minValue.setPadding(20, 0, 0, 0);
		minValue.setLayoutParams(rLayoutParams);
		rLayout.addView(minValue);

		TextView maxValue = new TextView(getContext());
		maxValue.setText(String.valueOf(responseModel.getCurrentPage()));
		maxValue.setId(ResourceIds.Id.SLIDER_MAX_POSITION);
		maxValue.setGravity(Gravity.END);
		maxValue.setPadding(0, 0, 20, 0);
		maxValue.setLayoutParams(rLayoutParams);
		rLayout.addView(maxValue);
		return rLayout;

	}

	/**
	 * The label SeekBarLabelUpdater moves along x; it starts at the lower bound, matching progress
	 * 0.
	 */
	private View createSliderSelectedLabel() {
		RelativeLayout rLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectedValueText = new TextView(getContext());
		selectedValueText.setId(ResourceIds.Id.SLIDER_SELECTED_POSITION);
		selectedValueText.setLayoutParams(rLayoutParams);
		selectedValueText.setPadding(5, 0, 5, 0);
		selectedValueText.setText(String.valueOf(responseModel.getPageCount()));
		rLayout.addView(selectedValueText);
		return rLayout;
	}

	private StateListDrawable getImageResourceID() {
		StateListDrawable drawable = SelectorDrawables.buildCheckBoxSelector(getContext(), true);
		return drawable;
	}

	private View getRatingBar() {
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Top margin is 35% of barHeight; e.g. barHeight 245 gives 85 px.
		rLayoutParams.setMargins(0, (int)((barHeight*0.35)),0, 0);

		Bitmap defaultStar = BitmapFactory.decodeResource(getContext().getResources(), ResourceIds.DrawableIds.star_selected);
		Bitmap selectedStar = BitmapFactory.decodeResource(getContext().getResources(), ResourceIds.DrawableIds.star_unselected);

		// The first built-in image's size is the bound custom images are scaled into below.
		int height = defaultStar.getHeight();
		int width = defaultStar.getWidth();

		// The selector carries the built-in pair to the host callback, which may swap either
		// image; a null image leaves the built-in one in place.
		ViewPreferenceSetter.RatingSelector selector = new ViewPreferenceSetter.RatingSelector();
		selector.setLikeImage(defaultStar);
		selector.setDislikeImage(selectedStar);
		if (SdkState.getInstance().callback != null)
			SdkState.getInstance().callback.setRatingSelectorResource(selector, ActivityType.ACTIVITY_RATINGS,
					ViewPreferenceSetter.RatingId.BKACTIVITY_RATING);
		// custom images larger than the built-in star are scaled down to its size
		if (selector.getLikeImage() != null) {
			defaultStar = selector.getLikeImage();
			// Either dimension being larger triggers scaling, and scaleBitmap keeps the aspect
			// ratio; e.g. a 64x64 bound and a 128x96 custom image give 64x48.
			if (height < defaultStar.getHeight() || width < defaultStar.getWidth())
				defaultStar = scaleBitmap(defaultStar, width, height);

		}
		if (selector.getDislikeImage() != null) {
			selectedStar = selector.getDislikeImage();
			if (height < selectedStar.getHeight() || width < selectedStar.getWidth())
				selectedStar = scaleBitmap(selectedStar, width, height);
		}

		// Five images per state, in the same order from very good to very bad, so index i in both
		// lists is the same face.
		final List<Bitmap> emojiesSelected = loadBitmaps(ResourceIds.DrawableIds.verygood_smiley_select, ResourceIds.DrawableIds.good_smiley_select,
				ResourceIds.DrawableIds.nuetral_smiley_select, ResourceIds.DrawableIds.bad_smiley_select, ResourceIds.DrawableIds.verybad_smiley_select);

		final List<Bitmap> emojiesUnSelected = loadBitmaps(ResourceIds.DrawableIds.verygood_smiley_defult, ResourceIds.DrawableIds.good_smiley_defult,
				ResourceIds.DrawableIds.nuetral_smiley_defult, ResourceIds.DrawableIds.bad_smiley_defult, ResourceIds.DrawableIds.verybad_smiley_defult);

		final BaseRatingBar actualStarts;
		// Only the RATING_EMOJI code gets the emoji bar; any other style reaching here gets the
		// star bar. Both listeners store the rating truncated to an int.
		if (responseModel.getMinRating() == RatingTypes.RatingStyle.RATING_EMOJI.getValue()) {
			actualStarts = new BitmapListRatingBar(getContext(), emojiesSelected, emojiesUnSelected);
			actualStarts.setLayoutParams(rLayoutParams);
			actualStarts.setOnRatingBarChangeListener(new EmojiRatingListener(this));
		} else {
			actualStarts = new BitmapRatingBar(getContext(), defaultStar, selectedStar);
			actualStarts.setLayoutParams(rLayoutParams);
			actualStarts.setOnRatingBarChangeListener(new StarRatingListener(this));
		}
		return actualStarts;
	}

	/**
	 * Stacks, top to bottom, the moving value label, the seek bar and the bound labels.
	 */
	private View getSliderBar() {
		LinearLayout sliderPArentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		sliderPArentLayout.setOrientation(LinearLayout.VERTICAL);
		sliderPArentLayout.setGravity(Gravity.CENTER_VERTICAL);
		sliderPArentLayout.addView(createSliderSelectedLabel());
		sliderPArentLayout.addView((SeekBar) createSeekBar(responseModel.getPageCount()));
		sliderPArentLayout.addView(createSliderLabels());
		sliderPArentLayout.setLayoutParams(parentParams);
		return sliderPArentLayout;
	}

	/**
	 * Builds the slider; its range runs from the model's minimum to its
	 * maximum value.
	 */
	public View createSeekBar(int numberofItems) {
		BkLogger.logError("bk_test", "addSeekBar-BKSurveyRatingResponseRow");
		SeekBar seekBar = new SeekBar(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		// Progress starts at 0, so max is the span between the bounds and the shown value is lower
		// bound plus progress; e.g. bounds 1 to 10 give max 9.
		seekBar.setMax(responseModel.getCurrentPage() - responseModel.getPageCount());
		// The 40 px side padding matches the xOffset SeekBarLabelUpdater uses to place the label
		// over the thumb.
		seekBar.setPadding(40, 0, 40, 0);
		seekBar.setMinimumHeight(2);
		// The getDrawable overload taking a theme exists only from Lollipop, so older versions use
		// the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			seekBar.setProgressDrawable(getResources().getDrawable(ResourceIds.DrawableIds.slider_progress, getContext().getTheme()));
			seekBar.setThumb(getResources().getDrawable(ResourceIds.DrawableIds.slider_control, getContext().getTheme()));
		} else {
			seekBar.setProgressDrawable(getResources().getDrawable(ResourceIds.DrawableIds.slider_progress));
			seekBar.setThumb(getResources().getDrawable(ResourceIds.DrawableIds.slider_control));
		}

		// One updater per seek bar, so SliderChangeListener can cancel its pending post before
		// posting it again.
		final SeekBarLabelUpdater updateLabel = new SeekBarLabelUpdater(seekBar);
		seekBar.setOnSeekBarChangeListener(new SliderChangeListener(this, updateLabel));

		return seekBar;
	}

	/**
	 * Runnable posted by SliderChangeListener that shows lower bound plus offset and centres the
	 * label over the thumb.
	 */
	class SeekBarLabelUpdater implements Runnable {

		private int offset;
		private final SeekBar seekBar;

		public SeekBarLabelUpdater(final SeekBar seekBar) {
			this.seekBar = seekBar;
		}

		public void setOffset(final int offset) {
			this.offset = offset;
		}

		@Override
		public void run() {
			// offset is raw progress, so adding the lower bound gives the displayed value.
			int val = responseModel.getPageCount() + offset;
			selectedValueText.setText(String.valueOf(val));
			float width = seekBar.getWidth();
			float xOffset = 40;
			// The track is the bar width minus 40 px padding on each side; the label's centre goes
			// at offset/max along it, plus the left padding. E.g. width 1080, max 9, offset 3:
			// 1000 * 3/9 ≈ 333, minus half the label width, plus 40.
			selectedValueText.setX(((width - (xOffset * 2)) * ((offset * 1.0f) / seekBar.getMax())) - (selectedValueText.getWidth() / 2) + xOffset);
		}
	}

	/**
	 * method to create the layout by combining all layout views
	 * 
	 * @return
	 */
	public RelativeLayout createLayout() {

		RelativeLayout _mainLayout = new RelativeLayout(getContext());
		ScreenMetrics metrics = new ScreenMetrics(getContext());
		int topMrgn = metrics.getTopMargin();
		RelativeLayout.LayoutParams LParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The header is added first; the rating area's BELOW rule refers to its id.
		_mainLayout.addView(createHeaderView());
		_mainLayout.addView(createRatingView());
		_mainLayout.setLayoutParams(LParam);
		return _mainLayout;
	}
}
