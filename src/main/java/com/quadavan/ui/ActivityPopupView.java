/*
 * Builds an activity popup whose card is 80% of the screen width and centred, with a close button
 * at its top right. The constructor creates every section at once, and the public setters then
 * fill the logo, header, content and bottom sections, so they depend on that construction having
 * run. The sections stack vertically through BELOW rules keyed by ResourceIds, and sizes come from
 * getScaledSize. A close click goes to the SurveyCallback through CloseClickListener.
 * showContentWithAnimation can hide the surrounding chrome and post a delayed AnimationRunnable.
 */
package com.quadavan.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityType;

/**
 * Popup container: a full-size background layout holds the inner layout and
 * the close button. The inner layout holds the header, logo, description and
 * bottom layouts.
 */
public class ActivityPopupView extends RelativeLayout {

	private ActivityLayoutHelper layoutHelper;
	/**
	 * The constructor's createContainer call assigns each of these, and the setters assume they
	 * are non-null.
	 */
	private RelativeLayout headerLayout;
	private RelativeLayout logoLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout bottomLayout;
	private RelativeLayout innerLayout;
	private ImageButton closeButton;

	private ActivityType activityType;
	/**
	 * Package-private so that CloseClickListener can reach onSubmit.
	 */
	SurveyCallback actionHandler;

	@SuppressWarnings("deprecation")
	public ActivityPopupView(Context context, ActivityType activityType, SurveyCallback handler) {
		super(context);
		this.activityType = activityType;
		layoutHelper = new ActivityLayoutHelper(context);
		this.actionHandler = handler;
		// activityType is assigned first because createContentLayout reads it while the tree is
		// being built.
		addView(createContainer());
	}

	/**
	 * On a 1080×1920 display this returns 864 for width and 672 for height. Without a
	 * WindowManager the metrics stay zero, and 0 is returned.
	 */
	public static int getScaledSize(boolean isWidth, Context appContext) {

		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
		}
		if (isWidth) {
			int width = dm.widthPixels;
			return (int) (width * .80); // 80% of the actual screen size
		}
		int height = dm.heightPixels;
		return (int) (height * .35);
	}

	private RelativeLayout createContainer() {
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		// The background fills this view.
		backgroundLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		backgroundLayout.addView(createInnerLayout());
		// The button is added after the inner layout, so it draws on top of the card where the two
		// overlap.
		backgroundLayout.addView(createCloseButton());
		return backgroundLayout;
	}

	private ImageButton createCloseButton() {
		closeButton = new ImageButton(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// RIGHT_OF is resolved against the inner layout, a sibling in the background
		// layout, through its ID.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.Id.ID_INNER_LAYOUT);
		closeButton.setId(ResourceIds.Id.ID_CLOSE_BUTTON);
		closeButton.setLayoutParams(layoutParams);
		closeButton.setImageResource(ResourceIds.DrawableIds.close_new);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(new CloseClickListener(this));
		return closeButton;
	}

	private RelativeLayout createLogoLayout() {
		logoLayout = new RelativeLayout(getContext());
		// The height is 20% of the scaled height, so a 1920-pixel screen gives 672 × 0.2 = 134.
		// The layout starts hidden until setLogoVisibility(true) is called.
		logoLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getScaledSize(false, getContext()) * 0.2)));

		logoLayout.setId(ResourceIds.Id.ID_APP_LOGO_LAYOUT);
		// ALIGN_START exists only from API 17. Older releases skip it.
		if (Build.VERSION.SDK_INT >= 17) {
			((LayoutParams) logoLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_START, ResourceIds.Id.ID_HEADER_LAYOUT);
		}
		logoLayout.setVisibility(View.GONE);
		logoLayout.setBackgroundColor(Color.WHITE);
		return logoLayout;
	}

	private RelativeLayout createHeaderLayout() {
		headerLayout = new RelativeLayout(getContext());
		// Scaled width with WRAP_CONTENT height. BELOW places the header under the
		// logo, so a visible logo pushes it down.
		LayoutParams rlParams = new LayoutParams(getScaledSize(true, getContext()), LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.ID_APP_LOGO_LAYOUT);
		headerLayout.setId(ResourceIds.Id.ID_HEADER_LAYOUT);
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setLayoutParams(rlParams);
		headerLayout.setBackgroundColor(Color.WHITE);
		return headerLayout;
	}

	@SuppressWarnings("deprecation")
	private RelativeLayout createContentLayout() {
		contentLayout = new RelativeLayout(getContext());
		LayoutParams rlParams1;
		// Surveys let their content set the height. Other types get a fixed 35% of the screen
		// height, which is 672 pixels on a 1920 display.
		if (ActivityType.ACTIVITY_SURVEY == this.activityType) {
			rlParams1 = new LayoutParams(getScaledSize(true, getContext()), LayoutParams.WRAP_CONTENT);
		} else {
			rlParams1 = new LayoutParams(getScaledSize(true, getContext()), getScaledSize(false, getContext()));
		}
		// BELOW keeps the content under the header.
		rlParams1.addRule(RelativeLayout.BELOW, ResourceIds.Id.ID_HEADER_LAYOUT);
		contentLayout.setId(ResourceIds.Id.ID_DESCRIPTION_LAYOUT);

		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setLayoutParams(rlParams1);
		return contentLayout;
	}

	@SuppressWarnings("deprecation")
	private RelativeLayout createBottomLayout() {
		bottomLayout = new RelativeLayout(getContext());
		// The width matches the card, and the height is 20% of the scaled height, which is 134
		// pixels on a 1920 display.
		LayoutParams rlParams = new LayoutParams(getScaledSize(true, getContext()), (int) (getScaledSize(false, getContext()) * 0.2));
		rlParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.ID_DESCRIPTION_LAYOUT);
		bottomLayout.setId(ResourceIds.Id.ID_BOTTOM_LAYOUT);
		bottomLayout.setLayoutParams(rlParams);
		bottomLayout.setClipChildren(false);
		return bottomLayout;
	}

	@SuppressWarnings("deprecation")
	private RelativeLayout createInnerLayout() {
		innerLayout = new RelativeLayout(getContext());
		// On API 16 and later the plain layout created above is replaced with a RoundedLayout that
		// clips to rounded corners, and older releases keep square corners.
		if (Build.VERSION.SDK_INT >= 16) {
			innerLayout = new RoundedLayout(getContext());
		}
		innerLayout.setId(ResourceIds.Id.ID_INNER_LAYOUT);
		LayoutParams rlParams = new LayoutParams(getScaledSize(true, getContext()), LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		innerLayout.setLayoutParams(rlParams);
		// The header is added before the logo it sits BELOW. RelativeLayout resolves ID rules
		// whatever order its children come in, so the order of adding here does not matter.
		innerLayout.addView(createHeaderLayout());
		innerLayout.addView(createLogoLayout());

		innerLayout.addView(createContentLayout());

		innerLayout.addView(createBottomLayout());

		innerLayout.setBackgroundColor(Color.WHITE);
		// The entrance animation starts at build time. Turning off child and padding clipping lets
		// the sections draw past the card's bounds.
		innerLayout.startAnimation(createEntranceAnimation());
		innerLayout.setClipChildren(false);
		innerLayout.setClipToPadding(false);
		return innerLayout;
	}

	private ScaleAnimation createEntranceAnimation() {
		// Scales from 80% to full size on both axes. The pivot is the view's centre
		// (RELATIVE_TO_SELF, at 0.5).
		ScaleAnimation anim = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		anim.setInterpolator(new BounceInterpolator());
		anim.setDuration(600L);
		return anim;
	}

	/**
	 * User content gets full width and 40% of the scaled height, e.g. 672 × 0.4 = 268 pixels. A
	 * color of 0, which is fully transparent, cannot be chosen and falls back to #458bba.
	 */
	public void showContent(View content, boolean isUserContent, int backgroundColor) {
		contentLayout.removeAllViews();
		if (isUserContent) {
			int height = (int) (getScaledSize(false, getContext()) * 0.4);
			LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			layoutparams.addRule(RelativeLayout.BELOW, ResourceIds.Id.ID_HEADER_LAYOUT);
			contentLayout.setLayoutParams(layoutparams);
			if (backgroundColor != 0) {
				contentLayout.setBackgroundColor(backgroundColor);
			} else {
				contentLayout.setBackgroundColor(Color.parseColor("#458bba"));
			}
		}
		contentLayout.addView(content);
	}

	public void showContentWithAnimation(View content, boolean showLayouts, boolean showAnimation, boolean makeCloseButtonVisible, boolean closeLayouts) {
		contentLayout.removeAllViews();
		// Scaling from 1 to 1 leaves the size unchanged, and fillAfter holds the final state. new
		// Handler() binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the UI thread.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(800);
		scaleAnimation.setFillAfter(true);
		if (showLayouts) {
			closeButton.setVisibility(View.GONE);
			logoLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(GONE);
			bottomLayout.setVisibility(View.GONE);
			if (showAnimation) {
				new Handler().postDelayed(new AnimationRunnable(this, scaleAnimation), 2500);
			}
		}
		// This runs after the hiding above, so it can show the close button again even when
		// showLayouts is true.
		if (makeCloseButtonVisible) {
			closeButton.setVisibility(View.VISIBLE);
		}
		// A View can have only one parent, so it is detached before addView, which would otherwise
		// throw.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		contentLayout.addView(content);
		contentLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * Replaces the logo view but leaves the section's visibility unchanged.
	 */
	public void setLogoImage(ImageView view) {
		logoLayout.removeAllViews();
		logoLayout.addView(view);
		logoLayout.requestLayout();
	}

	public View getInnerLayout() {
		return innerLayout;
	}

	public void setBottomView(View view) {
		// Nothing is cleared first, so repeated calls stack views in the bottom section.
		bottomLayout.addView(view);
	}

	public void setHeaderText(TextView view) {
		headerLayout.removeAllViews();
		view.setMaxLines(2);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setGravity(Gravity.CENTER);
		view.setPadding(layoutHelper.getDefaultPadding(), layoutHelper.getDefaultPadding(), layoutHelper.getDefaultPadding(), layoutHelper.getDefaultPadding());
		// The header takes on the text view's background color. That background must be a
		// ColorDrawable for the cast to succeed.
		ColorDrawable viewColor = (ColorDrawable) view.getBackground();
		if (viewColor != null) {
			int colorCode = viewColor.getColor();
			headerLayout.setBackgroundColor(colorCode);
		}
		headerLayout.addView(view);
	}

	public void setLogoVisibility(boolean logoVisibility) {
		if (!logoVisibility) {
			if (logoLayout != null) {
				logoLayout.setVisibility(View.GONE);
			}
		} else {
			logoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only hides the button, and passing true leaves it as it is.
	 */
	public void setSkipVisibility(boolean skipVisibility) {
		if (!skipVisibility && closeButton != null) {
			closeButton.setVisibility(View.GONE);
		}

	}
}
