/*
 * Builds the tutorial's paging area as a RelativeLayout. It holds a full-size ViewPager and a
 * bottom block with a row of page dots, one per page, and a row of buttons of equal width from the
 * tutorial's button list. TutorialView finds the pager and the dot row by fixed resource ids,
 * attaches the adapter and repaints the dots. ButtonClickListener reads dotIndex, pageCount and
 * surveyCallback from here. slideUp moves the sliding layout down in 50-pixel steps and on the
 * fifth step asks the tutorial view builder to create its view.
 */
package com.quadavan.activity.tutorials.listeners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.tutorials.TutorialActivity;
import com.quadavan.activity.tutorials.TutorialButton;
import com.quadavan.activity.tutorials.TutorialViewBuilder;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.ui.ActivityPopupView;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.StringUtils;

import java.util.List;

/**
 * Tutorial Pager class
 */
public class TutorialPagerLayout extends RelativeLayout {

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * layout is built.
     */
    private View.OnClickListener slideClickListener = new SlideClickListener(this);
    private LinearLayout shaderView;
    private RelativeLayout slidingLayout;
    /**
     * Starts at 0 and grows by 50 with each slideUp call; getShaderView places the shader 90
     * pixels below it.
     */
    private float translationOffset;
    private float shaderTranslationX;
    /**
     * Package-private; slideUp calls createView on it when the offset reaches 250.
     */
    TutorialViewBuilder tutorialView;
    SurveyCallback surveyCallback;
    /**
     * After createBottomLayout this holds the last dot's index, pageCount - 1, or 0 when there are
     * no pages.
     */
    int dotIndex = 0;
    int pageCount;
    private ActivityModel activityModel;


    /**
     * Constructor to set up pager layout
     *
     * @param context       context
     * @param count         page count
     * @param activityModel activityModel
     * @param callback      callback
     */

    public TutorialPagerLayout(Context context, int count, ActivityModel activityModel, SurveyCallback callback) {
        // pageCount and activityModel must be set before buildLayout, because createBottomLayout
        // reads both.
        super(context);
        pageCount = count;
        this.activityModel = activityModel;
        this.surveyCallback = callback;
        // buildLayout's FrameLayout is a local that is not added here; the pager and bottom block
        // that end up in this layout are the ones created on the next two lines.
        buildLayout();
        addView(createPager());
        addView(createBottomLayout());
    }

    /**
     * A flag counts as set only when it equals 1; the italic check sets the typeface again, so
     * bold plus italic gives BOLD_ITALIC.
     */
    private void applyButtonStyle(Button button, TutorialButton tutorialButton) {
        if (tutorialButton.getBold() == 1) {
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (tutorialButton.getItalic() == 1) {
            button.setTypeface(Typeface.defaultFromStyle(
                    tutorialButton.getBold() == 1 ? Typeface.BOLD_ITALIC : Typeface.ITALIC));
        }
        if (tutorialButton.getUnderline() == 1) {
            String buttontext = tutorialButton.getLabel();
            SpannableString content = new SpannableString(buttontext);
            // The underline covers the whole label, from 0 to its length, and replaces the text
            // set earlier.
            content.setSpan(new UnderlineSpan(), 0, buttontext.length(), 0);
            button.setText(content);
        }
    }


    private void buildLayout() {
        FrameLayout mainContainer = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.CENTER;
        mainContainer.setLayoutParams(mainParams);
        mainContainer.addView(createPager());
        mainContainer.addView(createBottomLayout());

    }

    /**
     * Each call makes a new ViewPager with the same fixed id, which is how getPagerId lets
     * TutorialView find it.
     */
    private ViewPager createPager() {
        ViewPager tutorialPager = new ViewPager(this.getContext());
        tutorialPager.setId(ResourceIds.Id.TUTORIAL_PAGER_LAYOUT_ID);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(END_OF);
        tutorialPager.setLayoutParams(params);
        return tutorialPager;
    }

    @SuppressLint("ResourceAsColor")
    private LinearLayout createBottomLayout() {
        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setPadding(5, 5, 5, 10);
        bottomLayout.setId(ResourceIds.Id.TUTORIAL_BOTTOM_LAYOUT_ID);
        LayoutParams bottomParms =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligned to the parent's bottom, so it lies over the lower part of the full-size pager.
        bottomParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomLayout.setLayoutParams(bottomParms);
        LinearLayout bottomSlide = new LinearLayout(getContext());
        LayoutParams paramsbSlide = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // These margins go on bottomLayout's params, not on the dot row's paramsbSlide.
        bottomParms.setMargins(0, 5, 5, 5);
        bottomSlide.setLayoutParams(paramsbSlide);
        bottomSlide.setOrientation(LinearLayout.HORIZONTAL);
        bottomSlide.setGravity(Gravity.CENTER);
        bottomSlide.setId(ResourceIds.Id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID);

        // Each dot is 30 by 20 and its id equals its page index, so TutorialView can find dot i
        // with findViewById(i).
        for (int i = 0; i < pageCount; i++) {
            LayoutParams dotParms = new LayoutParams(30, 20);
            ImageView imageview = new ImageView(getContext());
            imageview.setImageResource(ResourceIds.DrawableIds.dot_unselected);
            imageview.setId(i);
            dotIndex = i;
            imageview.setLayoutParams(dotParms);
            bottomSlide.addView(imageview);
        }
        bottomSlide.setGravity(Gravity.CENTER);
        bottomSlide.setClickable(false);
        bottomLayout.addView(bottomSlide);


        TutorialActivity tutorialActivity = activityModel.getTutorialActivity();
        List<TutorialButton> tutorialButtons = tutorialActivity.getButtons();
        int buttonscount = tutorialButtons.size();


        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setId(ResourceIds.Id.TUTORIAL_BOTTOM_BUTTON_LAYOUT_ID);
        // With a weight sum equal to the button count, weight 1 and width 0 per button, three
        // buttons each get a third of the row.
        buttonLayout.setWeightSum(buttonscount);

        for (int index = 0; index < buttonscount; index++) {
            TutorialButton button = tutorialButtons.get(index);
            float height = ActivityPopupView.getScaledSize(false, getContext());
            // Each button is 30% of the scaled size, so 400 gives a height of 120 pixels.
            int bHeight = (int) (.3 * height);
            LinearLayout.LayoutParams buttonParms =
                    new LinearLayout.LayoutParams(0, bHeight);
            buttonParms.setMargins(5, 5, 5, 0);
            buttonParms.weight = 1;
            Button layoutButton = new Button(getContext());
            layoutButton.setLayoutParams(buttonParms);
            layoutButton.setText(button.getLabel());
            layoutButton.setMaxLines(2);
            layoutButton.setEllipsize(TextUtils.TruncateAt.END);
            layoutButton.setTextSize(button.getTextSize());
            applyButtonStyle(layoutButton, button);
            String bColor = button.getBackgroundColor();
            // A background is set only for a non-empty color; rounded buttons get a drawable with
            // corner radius 10, and Color.parseColor throws IllegalArgumentException on a string
            // it cannot parse.
            if (StringUtils.isNotEmpty(bColor)) {
                if (button.getRounded() == 1) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(10);
                    shape.setColor(Color.parseColor(bColor));
                    int svRound = android.os.Build.VERSION.SDK_INT;
                    // setBackground exists from API 16; older versions use setBackgroundDrawable.
                    if (svRound >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        layoutButton.setBackground(shape);
                    } else {
                        layoutButton.setBackgroundDrawable(shape);
                    }
                } else {
                    layoutButton.setBackgroundColor(Color.parseColor(bColor));
                }
            } else {
                BkLogger.logError("bk", "Invalid hexcode");

            }
            // The text color is parsed without an emptiness check, so it must be a color string
            // that Color.parseColor accepts.
            layoutButton.setTextColor(Color.parseColor(button.getTextColor()));
            // getDeepLink() must not return null, since isEmpty() is called on it.
            final String deepLink = button.getDeepLink().isEmpty() ? "" :
                    button.getDeepLink();
            layoutButton.setOnClickListener(new ButtonClickListener(this, deepLink, tutorialActivity, button));
            buttonLayout.addView(layoutButton);
        }
        bottomLayout.addView(buttonLayout);
        return bottomLayout;
    }


    /**
     * Moves the sliding layout by one step; after the last step the tutorial view is created
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void slideUp() {
        // Calls give offsets 50, 100, 150 and 200, which move the sliding layout; the fifth call
        // reaches 250 and creates the view instead. Later calls go on to 300 and beyond and move
        // the layout again. Exact float equality works because multiples of 50 are exact.
        translationOffset = translationOffset + 50f;
        BkLogger.logError("bk_test", "y=" + translationOffset);
        if (translationOffset == 250f) {
            tutorialView.createView();
        } else {
            slidingLayout.setTranslationY(translationOffset);
        }

    }

    /**
     * getPagerId method to get the viewpager id
     */
    public int getPagerId() {
        // The same id createPager gives the ViewPager.
        return ResourceIds.Id.TUTORIAL_PAGER_LAYOUT_ID;
    }

    public int getBottomLayoutId() {
        // The id of the dot row, which TutorialView keeps as bottomLayout for repainting dots.
        return ResourceIds.Id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID;
    }

    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LinearLayout getShaderView() {
        // Each call builds a new 260 by 60 view and replaces the field; its click goes to a
        // TutorialClickListener holding this layout.
        shaderView = new LinearLayout(getContext());
        LinearLayout.LayoutParams shaderParms =
                new LinearLayout.LayoutParams(260, 60);
        shaderView.setLayoutParams(shaderParms);
        shaderView.setTranslationX(shaderTranslationX);
        shaderView.setTranslationY(translationOffset + 90);

        shaderView.setOnClickListener(new TutorialClickListener(this));
        return shaderView;
    }


}
