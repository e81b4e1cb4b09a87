/*
 * Shows one screen tip as a translucent full-window dialog whose content view sits in a box
 * centered horizontally and placed a percentage of the height above the bottom. Callers chain
 * setContent, styling setters (setOpacity before setBackgroundColor), animateIn or animateOut,
 * closeAfter, then show. Two global layout listeners reposition the box whenever layout changes.
 * Closing goes through dismiss, either at once or after exit animations via
 * ScreenTipDismissListener; both paths query the activity record with request 21111, whose result
 * ScreenTipResponseListener uses to mark tipId taken and write the data back, then call
 * callback.onClose.
 */
package com.quadavan.activity.screentip.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.screentip.model.ScreenTip;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.ActivityStore;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenTipDialog {
    private View contentView;
    private RelativeLayout outerLayout;
    private RelativeLayout tipContainer;
    /**
     * tipLayout holds the content view; updatePosition and ScreenTipOffsetListener move it by
     * setting X and Y directly instead of through layout margins.
     */
    LinearLayout tipLayout;
    private int[] margins;

    boolean dismissOnTouch;

    Dialog dialog;

    private String animationType = "";
    private AnimatorSet showAnimators;
    private AnimatorSet dismissAnimators;
    private List<Animator> showAnimatorList;
    private List<Animator> dismissAnimatorList;
    Context context;
    SurveyCallback callback = null;
    /**
     * alpha is on the 0 to 255 scale derived by setOpacity and is applied only in
     * setBackgroundColor with type 1.
     */
    private double alpha;
    private int position, leftOffset, rightOffset;
    /**
     * Tip distance from the bottom as a percent of usable height, copied from the ScreenTip in
     * setContent and read by ScreenTipOffsetListener.
     */
    int changePosition = 0;
    ActivityStore eventReporter = null;
    ActivityModel activityInfo = null;
    /**
     * Id of the shown tip, set by closeAfter and used by ScreenTipResponseListener to mark that
     * tip taken.
     */
    String tipId = "";

    /**
     * The context is cast to Activity in isFullscreen, which runs during initialize, so it must be
     * an Activity.
     */
    public ScreenTipDialog(Context context, SurveyCallback callback, ActivityModel surveyModel1) {
        this.callback = callback;
        eventReporter = new ActivityStore(context);
        activityInfo = surveyModel1;
        initialize(context);
    }

    /**
     * Queues one animator on the show or dismiss list and returns this for chaining; nothing plays
     * until show or dismiss. animationTranslation 1 animates translationY, and 0 or any other
     * value animates translationX.
     */
    private ScreenTipDialog addAnimation(boolean forShowing, int animationTranslation, int duration, float... values) {
        //Define animation translation
        String propertyName = "translationX";
        switch (animationTranslation) {
            case 0:
                propertyName = "translationX";
                break;
            case 1:
                propertyName = "translationY";
                break;
            default:
                break;
        }

        //Define animation
        ObjectAnimator animation = ObjectAnimator.ofFloat(tipContainer, propertyName, values).setDuration(duration);

        // For showing, animationType picks the effect: scale, bounce and jelly add scale animators
        // instead of the translation one, and any other value, including the default empty string,
        // adds the translation animator with the given values.
        if (forShowing) {
            if (animationType.equals("scale")) {
                ObjectAnimator scalePart1 = ObjectAnimator.ofPropertyValuesHolder(
                        tipContainer,
                        PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1f));
                scalePart1.setDuration(duration);
                showAnimatorList.add(scalePart1);
            } else if (animationType.equals("bounce")) {
                ObjectAnimator scalePart1 = ObjectAnimator.ofPropertyValuesHolder(
                        tipContainer,
                        PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f));
                scalePart1.setInterpolator(new BounceInterpolator());
                scalePart1.setDuration(duration);
                showAnimatorList.add(scalePart1);
            } else if (animationType.equals("jelly")) {
                ObjectAnimator scalePart1 = null;
                ObjectAnimator scalePart2 = null;
                // When position lies in the upper half of the usable height, both the container
                // and the tip box get scale keyframes; otherwise only the container does, starting
                // taller (scaleY 1.2) instead of shorter.
                if (this.position < getScreenHeight() / 2) {
                    scalePart1 = ObjectAnimator.ofPropertyValuesHolder(
                            tipContainer,
                            PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.1f, 1.05f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.f, 0.95f, 0.98f, 1.0f));
                    scalePart2 = ObjectAnimator.ofPropertyValuesHolder(
                            tipLayout,
                            PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.1f, 1.05f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.f, 0.95f, 0.98f, 1.0f));
                } else {
                    scalePart1 = ObjectAnimator.ofPropertyValuesHolder(
                            tipContainer,
                            PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.08f, 1.05f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1.f, 1.05f, 1.02f, 1.f));
                    scalePart2 = null;
                }
                scalePart1.setDuration(duration);
                if (scalePart2 != null) {
                    scalePart2.setDuration(duration);
                }
                showAnimatorList.add(scalePart1);
                showAnimatorList.add(scalePart2);
            } else {
                showAnimatorList.add(animation);
                BkLogger.logError("bk_test", "show animation setAnimationTranslation false");
            }
        } else {
            float offsetValue = 0;
            if (this.position < getScreenHeight() / 2) {
                offsetValue = -0.2f;
            }
            ObjectAnimator scalePart1 = ObjectAnimator.ofPropertyValuesHolder(
                    tipContainer,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.3f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f + offsetValue)).setDuration(duration);
            dismissAnimatorList.add(animation);
            BkLogger.logError("bk_test", "Dismiss animation setAnimationTranslation false");
        }

        return this;
    }

    /**
     * Order matters: createView must run first because the layout listener, the dialog and
     * applyLayout all use the views it creates, and the animator lists must exist before any
     * animateIn or animateOut call.
     */
    private void initialize(Context context) {
        this.context = context;

        View dialogContent = createView();

        // Listen for measure events and update the dialog position on change.
        dialogContent.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenTipPositionListener(this));

        // Create the actual dialog with its own transparent background.
        dialog = new Dialog(context, isFullscreen() ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(dialogContent);

        showAnimators = new AnimatorSet();
        dismissAnimators = new AnimatorSet();
        showAnimatorList = new ArrayList<>();
        dismissAnimatorList = new ArrayList<>();

        // position is still 0 here, so the default margins are {0, 0}.
        applyLayout();
    }

    /**
     * Sets isTaken to 1 on the first entry of the screentips array whose tipId equals the given
     * id, changing activityData in place so the caller can serialize it afterwards. A missing
     * array, or an entry before the match without a tipId string, throws JSONException, which is
     * logged and ends the search.
     */
    void markTipTaken(String tipId, JSONObject activityData){
        try {
            JSONArray jsonArray = activityData.getJSONArray("screentips");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("tipId").equals(tipId)) {
                        jsonObject.put("isTaken", 1);
                        jsonArray.put(i, jsonObject);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            BkLogger.logException("bk_test", "Exception", e);
        }
    }

    @TargetApi(23)
    private View createView() {
        // Clipping is turned off on the outer layout so its child container may draw outside its
        // own bounds, for example when scaled above 1 during animations.
        outerLayout = new RelativeLayout(context);
        outerLayout.setId(com.quadavan.ResourceIds.Id.SCREEN_TIP_ID_LINEAR_OUTSIDE);
        outerLayout.setClipChildren(false);
        RelativeLayout.LayoutParams outerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        outerLayout.setLayoutParams(outerLayoutParam);

        tipContainer = new RelativeLayout(context);
        tipContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tipLayout = new LinearLayout(context);
        tipLayout.setId(com.quadavan.ResourceIds.Id.SCREEN_TIP_ID_LINEAR);
        RelativeLayout.LayoutParams tipLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        tipLayout.setBackgroundResource(com.quadavan.ResourceIds.DrawableIds.round_corner_bg);
        tipLayout.setLayoutParams(tipLayoutParam);

        tipContainer.addView(tipLayout);
        outerLayout.addView(tipContainer);

        tipLayout.setOnClickListener(new ScreenTipClickListener(this));

        return outerLayout;
    }

    /**
     * This method will apply the default layout settings to the dialog.
     */
    private void applyLayout() {
        setMargins(new int[] { position, position })
                .setOuterBackgroundColor(Color.TRANSPARENT)
                .setWrapWidth(true);
    }

    /**
     * This method will play all the animations associated with this dialog
     */
    private void playShowAnimations() {
        // playTogether starts every queued show animator at once; with an empty list nothing plays
        // and the tip simply appears.
        if (showAnimators != null && showAnimatorList != null && showAnimatorList.size() > 0) {
            showAnimators.playTogether(showAnimatorList);
            showAnimators.start();
        }
    }

    /**
     * Centers tipLayout horizontally: with screen width 1080 and tip width 400, leftOffset is 1080
     * - 400 - 340 = 340 and rightOffset is 740. Integer division rounds the half gap down, so an
     * odd gap puts the extra pixel on the left.
     */
    final void updatePosition() {
        leftOffset = getScreenWidth() - tipLayout.getWidth() - ((getScreenWidth() - tipLayout.getWidth()) / 2);
        rightOffset = leftOffset + tipLayout.getWidth();
        tipLayout.setX(leftOffset);
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Usable height is the display height minus the status bar unless the window is fullscreen;
     * 2000 px with a 60 px status bar gives 1940.
     */
    final int getScreenHeight() {
        int STATUS_BAR_HEIGHT = 0;
        if (!(isFullscreen())) {
            STATUS_BAR_HEIGHT = getStatusBarHeight();
        }
        BkLogger.logError("bk_test", "Status bar height:" + STATUS_BAR_HEIGHT +"isflag:"+isFullscreen());
        return context.getResources().getDisplayMetrics().heightPixels - STATUS_BAR_HEIGHT;
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the identifier is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * This method will show the ScreenTip Dialog.
     */
    public ScreenTipDialog show() {
        // Without a dialog, show does nothing; without content it logs and reports close through
        // the callback instead of showing an empty box, so setContent must come first.
        if (dialog != null) {
            if (null == contentView) {
                BkLogger.logException("bk_test", "ContentView null", new RuntimeException());
                callback.onClose();
            } else {
                // Clear the layout in case the view was previously used.
                if (tipLayout.getChildCount() > 0) {
                    // tipLayout is detached along with the container's children and added back, so
                    // the box keeps its place under tipContainer while its old content is dropped.
                    tipContainer.removeAllViews();
                    tipLayout.removeAllViews();
                    tipContainer.addView(tipLayout);
                }

                tipLayout.addView(contentView);

                // The offset listener sets the vertical position once the new content has been
                // measured, since the measured height is not known before layout.
                tipLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenTipOffsetListener(this));

                dialog.show();
                playShowAnimations();
            }
        }
        return this;
    }

    public ScreenTipDialog setOpacity(float opacity) {
        // Maps 0..1 to 0..255; 0.5 gives 127.5, which setBackgroundColor truncates to 127. Call
        // this before setBackgroundColor, or the alpha applied there is still 0.
        alpha = (255 * opacity);
        return this;
    }

    public ScreenTipDialog setOuterBackgroundColor(int argb) {
        outerLayout.setBackgroundColor(argb);
        return this;
    }

    public ScreenTipDialog setHorizontalMargins(int leftMargin, int rightMargin) {
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
        linearLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        tipLayout.setLayoutParams(linearLayoutParams);
        return this;
    }

    /**
     * Sets the way the ScreenTip should be out of the screen.
     *
     * @param duration 1 closes the ScreenTip after {@code seconds}; any other value leaves it
     *                 to be closed by a tap.
     */
    public ScreenTipDialog closeAfter(int duration, int seconds, String tipId1) {
        BkLogger.logError("bk_test", "closeScreenTip:" + tipId1);
        // tipId is stored even when no timer is set, because the close report reads it whichever
        // way the tip closes.
        tipId = tipId1;
        if(duration == 1) {
            // Close the ScreenTip in x seconds.
            tipLayout.setClickable(true);
            tipLayout.setFocusable(true);
            // new Handler() binds to the calling thread's Looper, so closeAfter must run on a
            // thread that has one, normally the UI thread; seconds 5 posts the close task after
            // 5000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new ScreenTipCloseTask(this), seconds * 1000);
        } else {
            // Make the ScreenTip dismissable by the user when they tap it.
            tipLayout.setClickable(true);
            tipLayout.setFocusable(true);
        }
        return this;
    }

    /**
     * Add an animation which will be triggered when the dialog is shown.
     *
     * @param translation The axis of translation that the animation will change position info
     * @param quantities The values to be animated over time.
     */
    public ScreenTipDialog animateIn(int translation, int duration, String openAnimation, float... quantities) {
        // addAnimation reads animationType right away, so each call's animator is built with the
        // type passed to that call.
        animationType = openAnimation;
        return addAnimation(true, translation, duration, quantities);
    }

    /**
     * Add an animation which will be triggered when the dialog is hidden.
     *
     * @param translation The axis of translation that the animation will change position info
     * @param quantities The values to be animated over time.
     */
    public ScreenTipDialog animateOut(int translation, String closeAnimation, int duration, float... quantities) {
        animationType = closeAnimation;
        return addAnimation(false, translation, duration, quantities);
    }

    /**
     * Sets the content of the ScreenTip to the View passed in and takes over the tip's position.
     *
     * @param dialogContent The view that will be used for the content of the ScreenTip.
     */
    public ScreenTipDialog setContent(View dialogContent, ScreenTip mScreenTip) {
        // A null view is ignored and leaves the earlier content and changePosition in place;
        // mScreenTip is read only when the view is non-null.
        if (dialogContent != null) {
            contentView = dialogContent;
            changePosition = mScreenTip.getChangePosition();
        }
        return this;
    }

    public ScreenTipDialog setBackgroundColor(String backgroundColour, int type) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else.
        int newColor = Color.parseColor(backgroundColour);
        // type 1 recolors the drawable set in createView and applies the alpha from setOpacity;
        // any other type swaps in a flat color background, dropping that drawable and ignoring
        // alpha.
        if(type == 1) {
            GradientDrawable shape = (GradientDrawable) tipLayout.getBackground();
            if (shape != null) {
                tipLayout.getBackground().setAlpha((int) alpha);
                shape.setColor(newColor);
            }
        } else {
            tipLayout.setBackgroundColor(newColor);
        }
        return this;
    }

    /**
     * Sets the layout width to wrap_content, meaning it will change sizes to accommodate
     * its content.
     */
    public ScreenTipDialog setWrapWidth(boolean enable) {
        ViewGroup.LayoutParams params = tipLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tipLayout.setLayoutParams(params);
        return this;
    }

    /**
     * This method will set the margins to be used by the Dialog
     */
    public ScreenTipDialog setMargins(int[] margins1) {
        margins = margins1;
        return this;
    }

    /**
     * Sets whether the ScreenTip should close or not when the user touches it.
     */
    public ScreenTipDialog setDismissOnTouch(boolean dismissTouch) {
        // Passing false detaches the listener from the outer layout; ScreenTipTouchListener also
        // rechecks the flag before dismissing.
        dismissOnTouch = dismissTouch;
        if (dismissTouch)
            outerLayout.setOnTouchListener(touchListener);
        else
            outerLayout.setOnTouchListener(null);
        return this;
    }

    /**
     * Touch listener for the outer layout that closes the dialog when the user touches it.
     */
    final View.OnTouchListener touchListener = new ScreenTipTouchListener(this);

    /**
     * This method will dismiss the dialog and remove it from view
     */
    public void dismiss() {
        // While exit animations are still running, further dismiss calls, such as a tap and the
        // timer together, are ignored.
        if (!dismissAnimators.isRunning()) {
            // With queued exit animators, reporting and closing wait for ScreenTipDismissListener
            // at the end of the animation; otherwise they happen right away.
            if (dismissAnimators != null && dismissAnimatorList != null && dismissAnimatorList.size() > 0) {
                dismissAnimators.playTogether(dismissAnimatorList);
                dismissAnimators.start();
                dismissAnimators.addListener(new ScreenTipDismissListener(this));
            } else {
                BkLogger.logError("bk_test", "Dialog dismiss");
                // Request 21111 asks the store for this activity's row; ScreenTipResponseListener
                // receives the result and marks tipId taken.
                eventReporter.selectActivity(activityInfo.getDescription(), activityInfo.getName(), 21111, responseListener);
                callback.onClose();
                dialog.dismiss();
            }
        }
    }
    /**
     * True when FLAG_FULLSCREEN is set on the window of the Activity behind context; it decides
     * the dialog theme and whether the status bar is subtracted from the height.
     */
    public boolean isFullscreen(){
        return (((Activity) context).getWindow().getAttributes().flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN) )== WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * One callback instance handles both the 21111 read and the 22111 write it issues itself.
     */
    QueryCallback responseListener = new ScreenTipResponseListener(this);
}
