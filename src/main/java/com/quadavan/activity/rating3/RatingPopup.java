/*
 * Drives a rating prompt shown inside an ActivityPopupView: the constructor builds a rating view,
 * a comment view and a follow-up prompt, and buildLayout wraps them with a submit button into a
 * root layout. Submit events from the rating view are routed by the configured rating style to one
 * of three handlers, which decide among flipping to the comment view, showing the follow-up
 * prompt, staying, or finishing. Finishing shows a thank-you panel, uploads the activity as JSON,
 * records it as shown and posts a RefreshRunnable 800 ms later. The nested handlers reach the
 * popup and context through weak references, so they don't keep the popup alive and skip their
 * work once it has been collected.
 */
package com.quadavan.activity.rating3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activityjson.ActivityResponseUploader;
import com.quadavan.activityjson.RatingParser;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.rating.CommentView;
import com.quadavan.activity.rating.RatingActionListener;
import com.quadavan.activity.rating.RatingPromptView;
import com.quadavan.activity.rating.RatingResponseView;
import com.quadavan.storage.local.LocalStore;
import com.quadavan.ui.ActivityPopupView;
import com.quadavan.ui.RoundedLayout;
import com.quadavan.utils.BkLogger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RatingPopup {

    public RelativeLayout rootLayout = null;
    private ActivityModel activityInfo = null;
    ImageView logoView;
    ActivityPopupView ratingLayout;
    Button submitButton;
    RatingData ratingConfig = null;
    private View ratingView = null;
    CommentView feedbackView = null;
    private View thankYouView = null;
    SurveyCallback listener = null;
    /**
     * Background color read from the styled thank-you text view; stays 0 until createThankYouView
     * finds a ColorDrawable there.
     */
    int headerColor;
    /**
     * Attached to slide-in animations by slideViewIn; slideOutListener likewise goes to
     * slideViewOut.
     */
    Animation.AnimationListener slideInListener = new ExitAnimationListener(this);
    Animation.AnimationListener slideOutListener = new RevealAnimationListener(this);
    View.OnClickListener dismissListener = new com.quadavan.activity.rating3.SubmitClickListener(this);
    OnContinueListener continueHandler;
    OnSubmitListener submitHandler;
    /**
     * Receives the events of every flip started by flipToNextView.
     */
    Animation.AnimationListener flipListener = new RestoreAnimationListener(this);
    /**
     * Click handler for the submit button set up in buildLayout.
     */
    View.OnClickListener submitClickListener = new com.quadavan.activity.rating3.ChoiceClickListener(this);
    private ActivityLayoutHelper dimens;

    /**
     * Finishes the rating when the comment view continues; if the context has been collected,
     * completeRating is passed null.
     */
    private static final class RatingContinueHandler implements OnContinueListener {
        private WeakReference<Context> contextRef;
        private WeakReference<RatingPopup> popupRef;

        public RatingContinueHandler(RatingPopup popup, WeakReference<Context> context) {
            contextRef = context;
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void onContinue() {
            RatingPopup popup = popupRef.get();
            if (popup != null) {
                popup.completeRating(contextRef.get());
            }
        }
    }

    private static final class RatingSubmitHandler implements OnSubmitListener {
        private WeakReference<Context> contextRef;
        private WeakReference<RatingPopup> popupRef;

        public RatingSubmitHandler(RatingPopup popup, WeakReference<Context> context) {
            contextRef = context;
            popupRef = new WeakReference<RatingPopup>(popup);
        }

        @Override
        public void onSubmit() {
            RatingPopup popup = popupRef.get();
            if (popup != null) {
                // Like/dislike style (0) goes to handleLikeDislikeSubmit, star style (1) to
                // showCurrentState, and every other value, emoji and slider included, to
                // handleSliderSubmit; a collected context skips the step.
                if (popup.ratingConfig.getMinRating() == RatingTypes.RatingStyle.RATING_LIKE_DISLIKE.getValue()) {
                    Context context = contextRef.get();
                    if (context != null) {
                        popup.handleLikeDislikeSubmit(context);
                    }
                } else if (popup.ratingConfig.getMinRating() == RatingTypes.RatingStyle.RATING_STAR.getValue())

                {
                    Context context = contextRef.get();
                    if (context != null) {
                        popup.showCurrentState(context);
                    }
                } else {
                    Context context = contextRef.get();
                    if (context != null) {
                        popup.handleSliderSubmit(context);
                    }
                }
            }
        }
    }

    /**
     * Handles the buttons of the follow-up prompt: submit uploads the result, closes the popup and
     * opens the store page, while dismiss thanks the user and finishes.
     */
    private static final class RatingPopupListener implements RatingActionListener {
        private WeakReference<RatingPopup> popupRef;

        public RatingPopupListener(RatingPopup popup) {
            popupRef = new WeakReference<RatingPopup>(popup);
        }

        @Override
        public void onSubmit(View view) {
            RatingPopup popup = popupRef.get();
            if (popup != null) {
                popup.sendRatingData(view.getContext());
                popup.listener.onClose();
                popup.openPlayStore(view.getContext());
            }
        }

        @Override
        public void onDismiss(View view) {
            RatingPopup popup = popupRef.get();
            if (popup != null) {
                popup.showThankYou(view.getContext());
                // completeRating shows the thank-you panel again as part of finishing.
                popup.completeRating(view.getContext());
            }
        }
    }

    public RatingPopup(Context context, ActivityModel actModel, SurveyCallback callBack) {
        activityInfo = actModel;
        listener = callBack;
        // The field handlers share one weak context reference; createViews builds its own handler
        // instances for the views.
        WeakReference<Context> contextRef = new WeakReference<Context>(context);
        continueHandler = new RatingContinueHandler(this, contextRef);
        submitHandler = new RatingSubmitHandler(this, contextRef);
        new LocalStore(context);
        ratingLayout = new ActivityPopupView(context, ActivityType.ACTIVITY_RATINGS, callBack);
        dimens = new ActivityLayoutHelper(context);
        // Runs after activityInfo is set because it reads the rating config from it; buildLayout
        // relies on the views it creates.
        createViews(context);
    }

    private void flipToNextView() {
        FlipAnimation flipAnimation = new FlipAnimation(ratingView, feedbackView);
        flipAnimation.setAnimationListener(flipListener);
        // If the rating view is already hidden the comment view is showing, so the flip runs in
        // reverse to bring the rating view back.
        if (ratingView.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        ratingLayout.getInnerLayout().startAnimation(flipAnimation);
    }

    void slideViewOut(View view) {
        // Moves the view 45 px left over 350 ms and keeps it there when done.
        TranslateAnimation animate = new TranslateAnimation(0, -45, 0, 0);
        view.setAnimation(animate);
        animate.setAnimationListener(slideOutListener);
        animate.setDuration(350);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    void slideViewIn(View view) {
        ActivityLayoutHelper dimens = new ActivityLayoutHelper(view.getContext());
        // Starts from the 45 px offset left by slideViewOut and ends at the helper's slide
        // distance over 700 ms.
        TranslateAnimation animate = new TranslateAnimation(-45, dimens.getSlideDistance(), 0, 0);
        view.setAnimation(animate);
        animate.setAnimationListener(slideInListener);
        animate.setDuration(700);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    private ImageView createLogoView(Context context) {
        ImageView logoView = new ImageView(context);
        logoView.setId(ResourceIds.Id.RATING_LOGO_LAYOUT_ID);
        logoView.setVisibility(View.GONE);
        logoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return logoView;
    }

    private void createViews(Context context) {
        ratingConfig = activityInfo.getRatingsActivity();
        OnSubmitListener submitEventHandler = new RatingSubmitHandler(this, new WeakReference<>(context));
        ratingView = new RatingResponseView(context, ratingConfig, submitEventHandler);
        RatingActionListener listener = new RatingPopupListener(this);
        thankYouView = new RatingPromptView(context, listener);
        feedbackView = new CommentView(context, ratingConfig, new RatingContinueHandler(this, new WeakReference<>(context)));

    }

    private void showCurrentState(Context context) {
        // Star style: when yes/no is enabled and the rating step reaches the maximum rating, the
        // follow-up prompt replaces the rating view; otherwise redirect flips to the comment view,
        // and with neither the rating finishes.
        if (ratingConfig.isShowYesNo() && ratingConfig.getRatingStep() >= ratingConfig.getMaxRating()) {
            ratingView.setVisibility(View.GONE);
            ratingLayout.showContentWithAnimation(thankYouView, true, false, true, false);
            thankYouView.setVisibility(View.VISIBLE);
            ratingLayout.setSkipVisibility(ratingConfig.isShowNext());
        } else if (ratingConfig.isShowRedirect()) {
            flipToNextView();
        } else {
            completeRating(context);
        }
    }

    private void handleSliderSubmit(Context context) {
        if (ratingConfig.getMinRating() == RatingTypes.RatingStyle.RATING_SLIDER.getValue()) {
            // Slider style flips while the step is at most the larger of page number and page
            // count: with page number 2, page count 5 and step 4 the comment view opens, with step
            // 6 the rating finishes.
            if ((ratingConfig.isShowRedirect() && ratingConfig.getRatingStep() <= ratingConfig.getPageNumber())
                    || (ratingConfig.isShowRedirect() && ratingConfig.getRatingStep() <= ratingConfig.getPageCount())) {
                flipToNextView();
            } else {
                completeRating(context);
            }
        } else {
            // Other styles flip when the step is at least the page number or not above 0; both
            // branches need redirect enabled.
            if ((ratingConfig.isShowRedirect() && ratingConfig.getRatingStep() >= ratingConfig.getPageNumber())
                    || (ratingConfig.isShowRedirect() && ratingConfig.getRatingStep() <= 0)) {
                flipToNextView();
            } else {
                completeRating(context);
            }
        }
    }

    private void handleLikeDislikeSubmit(Context context) {
        // isShowPrevious being false keeps the popup open with a prompt to choose; without
        // redirect the rating finishes at once.
        if (!ratingConfig.isShowPrevious()) {
            Toast.makeText(context, "Please select any one option.", Toast.LENGTH_LONG).show();
        } else if (!ratingConfig.isShowRedirect()) {
            completeRating(context);
        } else if ((ratingConfig.getRatingStep() == RatingTypes.RatingSelection.RATING_UNSELECTED.getValue()) || (ratingConfig.getRatingStep() == RatingTypes.RatingSelection.RATING_DIS_LIKE.getValue())) {
            flipToNextView();
        } else {
            completeRating(context);
        }
    }

    private void showThankYou(Context context) {
        // Arguments are evaluated left to right, so createThankYouView updates headerColor before
        // it is read; a second, separate thank-you view is then shown with animation.
        ratingLayout.showContent(createThankYouView(context), true, headerColor);
        ratingLayout.showContentWithAnimation(createThankYouView(context), true, true, false, false);

    }

    private View createThankYouView(Context context) {
        RelativeLayout layout = new RoundedLayout(context);
        // Uses the popup's current height, so a layout 600 px tall gives a 180 px panel and one
        // not yet measured gives 0.
        int height = (int) (ratingLayout.getHeight() * 0.3);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        layout.setGravity(Gravity.CENTER);
        TextView txtview = new TextView(context);
        txtview.setTextSize(dimens.getTextSize());
        txtview.setTypeface(Typeface.DEFAULT_BOLD);
        txtview.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams widgetsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With a registered callback the text view takes its styling from it and headerColor
        // copies its background color; otherwise a default blue rounded background is used.
        if (SdkState.getInstance().callback != null) {
            SdkState.getInstance().callback.setPreferencesForTextView(txtview, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.TextViewId.BKACTIVITY_THANK_YOU_TV);
            ColorDrawable viewColor = (ColorDrawable) txtview.getBackground();
            if (viewColor != null) {
                headerColor = viewColor.getColor();
            }
        } else {
            txtview.setLayoutParams(widgetsParams);
            txtview.setTextColor(Color.WHITE);
            txtview.setGravity(Gravity.CENTER);
            txtview.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_blue);
        }
        // Shows "Thank You" when the redirect URL is empty and the redirect URL text otherwise.
        if (activityInfo.getRatingsActivity().getRedirectUrl().isEmpty()) {
            txtview.setText("Thank You");
        } else {
            txtview.setText(activityInfo.getRatingsActivity().getRedirectUrl());
        }
        txtview.setPadding(dimens.getPadding(), dimens.getPadding(), dimens.getPadding(), dimens.getPadding());
        layout.addView(txtview);
        return layout;
    }

    private void completeRating(Context context) {
        showThankYou(context);
        sendRatingData(context);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread; the refresh is posted 800 ms later.
        new Handler().postDelayed(new RefreshRunnable(this), 800);
    }


    private void sendRatingData(Context context) {
        // The whole activity model is serialized and handed to the uploader, then recorded as
        // shown under its description and name.
        JSONObject json = new RatingParser().toJson(activityInfo);
        new ActivityResponseUploader(context).handleActivityResponse(json);
        new ActivityStore(context).recordActivityShown(activityInfo.getDescription(), activityInfo.getName(), false);

    }

    /**
     * Needs the views from the constructor; it builds a fresh root around ratingLayout, which can
     * have only one parent, so call it once per popup.
     */
    public RelativeLayout buildLayout(Context context) {

        boolean logoVisible = false;
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(parentParams);

        // Background color for the rating view: white unless the callback overrides it.
        ViewPreferenceSetter.UiColor color = new ViewPreferenceSetter.UiColor();
        color.setColor(Color.WHITE);


        submitButton = new Button(context);
        submitButton.setMaxLines(1);
        submitButton.setSingleLine();
        submitButton.setEllipsize(TextUtils.TruncateAt.END);
        submitButton.setId(ResourceIds.Id.RATING_SUBMIT_BUTTON_VIEW);

        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 5 dp converted to pixels: at a density of 2.0 the padding is 10 px.
        int paddingLeftRight = (int) (5 * context.getResources().getDisplayMetrics().density);
        int paddingBottomTop = (int) (5 * context.getResources().getDisplayMetrics().density);
        submitButton.setPadding(paddingLeftRight, paddingBottomTop, paddingLeftRight, paddingBottomTop);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(dimens.getTextSize());
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setLayoutParams(submitParams);

        // Default blue; a registered callback may restyle the button right after.
        submitButton.setBackgroundColor(Color.parseColor("#458bba"));

        if (SdkState.getInstance().callback != null) {
            SdkState.getInstance().callback.setPreferencesForButton(submitButton, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.ButtonId.BKACTIVITY_SUBMIT_BUTTON);
            SdkState.getInstance().callback.setPreferencesForUIColor(color, ActivityType.ACTIVITY_RATINGS, ViewPreferenceSetter.BackgroundColorId.BKACTIVITY_BG_COLOR);
            logoView = createLogoView(context);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            logoView.setLayoutParams(logoParams);
            SdkState.getInstance().callback.setPreferencesForImageView(logoView, ActivityType.ACTIVITY_RATINGS,
                    ViewPreferenceSetter.ImageViewId.BKACTIVITY_LOGO);
            // The logo shows only if the callback made it visible; createLogoView starts it
            // hidden, and without a callback there is no logo at all.
            logoVisible = (logoView.getVisibility() == View.VISIBLE);
            ratingLayout.setLogoVisibility(logoVisible);
            if (logoView.getVisibility() == View.VISIBLE) {
                ratingLayout.setLogoImage(logoView);
            }
        }
        ratingView.setBackgroundColor(color.getColor());
        // The button label is the config's footer text; clicks go to submitClickListener.
        submitButton.setText(ratingConfig.getFooter());
        submitButton.setOnClickListener(submitClickListener);
        // The follow-up prompt starts hidden and is shown by showCurrentState.
        thankYouView.setVisibility(View.GONE);
        ratingLayout.showContentWithAnimation(ratingView, false, false, false, logoVisible);
        ratingLayout.setBottomView(submitButton);
        ratingLayout.setSkipVisibility(ratingConfig.isShowNext());
        rootLayout.addView(ratingLayout);

        return rootLayout;

    }

    public void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        // Builds the store web link for the host app's own package.
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            // Any failure to open it, such as no app to view the link, is logged and swallowed.
            BkLogger.logException("bk_test", "Exception", ex);
        }


    }

}
