/*
 * The top-level tutorial view. The constructor builds a TutorialPagerLayout, finds its pager and
 * dot row, and creates the adapter on the host's support fragment manager, so the context must be
 * a FragmentActivity. createView later wraps the pager layout in a main container, sized for a
 * dialog or the full screen, and adds a close button when the tutorial asks for one. setupPager,
 * called from createView, attaches the adapter and the page listener. The package-private paging
 * fields and deepLink are read and written by PageChangeListener and CloseButtonListener.
 */
package com.quadavan.activity.tutorials.listeners;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.activity.inappmessage.InAppViewUtils;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.tutorials.TutorialActivity;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.utils.BkLogger;

/**
 * Tutorial View class
 */
public class TutorialView extends RelativeLayout {
    TutorialPagerAdapter pagerAdapter;
    TutorialActivity tutorial;
    private TutorialPagerLayout pagerLayout;
    private ViewPager pager;
    private LinearLayout bottomLayout;
    SurveyCallback surveyCallback;
    /**
     * currentPage, lastPage and selectedPage are written by PageChangeListener.onPageSelected.
     */
    int currentPage;
    boolean atLastPage;
    /**
     * Starts as the pager's current item and later becomes currentPage - 1; a negative value means
     * there is no previous page to repaint.
     */
    public int lastPage;
    int selectedPage = 0;
    /**
     * Set by CloseButtonListener from the selected page's deep link.
     */
    String deepLink = "";
    String title = "";


    /**
     * Created in a field initializer, before the constructor body, but registered on the pager
     * only in setupPager.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new
            PageChangeListener(this);
    private ActivityModel activityModel;

    /**
     * Constructor
     *
     * @param context       context
     * @param activityModel activityModel
     * @param callback      callback reference
     */
    public TutorialView(Context context, ActivityModel activityModel, SurveyCallback callback) {
        super(context);
        this.activityModel = activityModel;
        this.surveyCallback = callback;
        TutorialActivity tutorialActivity1 = activityModel.getTutorialActivity();
        // When the tutorial is not a dialog, the window's decor background is set to color 0,
        // which is fully transparent.
        if (!tutorialActivity1.isDialog()) {
            ((FragmentActivity) context).getWindow().getDecorView().setBackgroundColor(0);
        }
        pagerLayout = new TutorialPagerLayout(context, activityModel.getTutorialActivity()
                .getPages().size(), activityModel, callback);


        pager = pagerLayout.findViewById(pagerLayout.getPagerId());
        // No adapter is set yet at this point; the adapter is attached only in setupPager.
        lastPage = pager.getCurrentItem();
        BkLogger.logError("bk_test", "pager position:" + lastPage);
        bottomLayout = pagerLayout.findViewById(pagerLayout.getBottomLayoutId());

        // Casting the context throws ClassCastException unless it is a FragmentActivity.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        pagerAdapter = new TutorialPagerAdapter(fragmentManager,
                activityModel.getTutorialActivity());
        tutorial = activityModel.getTutorialActivity();

    }

    private ImageButton createCloseButton(int position,
                                          TutorialActivity tutorialActivity) {
        ImageButton closeButton = new ImageButton(getContext());
        RelativeLayout.LayoutParams buttonParms = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Position 1 is top right, 2 top left, 3 bottom left and 4 bottom right; any other value
        // adds no rules.
        if (position == 2) {
            buttonParms.addRule(ALIGN_PARENT_LEFT);
            buttonParms.addRule(ALIGN_PARENT_TOP);
            buttonParms.addRule(LEFT_OF, ResourceIds.Id.IAM_ID_MAIN_LAYOUT);
        }
        if (position == 1) {
            buttonParms.addRule(ALIGN_PARENT_RIGHT);
            buttonParms.addRule(ALIGN_PARENT_TOP);
            buttonParms.addRule(RIGHT_OF, ResourceIds.Id.IAM_ID_MAIN_LAYOUT);
        }
        if (position == 3) {
            buttonParms.addRule(ALIGN_PARENT_LEFT);
            buttonParms.addRule(ALIGN_PARENT_BOTTOM);
            buttonParms.addRule(LEFT_OF, ResourceIds.Id.IAM_ID_MAIN_LAYOUT);
        }
        if (position == 4) {
            buttonParms.addRule(ALIGN_PARENT_BOTTOM);
            buttonParms.addRule(ALIGN_PARENT_RIGHT);
            buttonParms.addRule(RIGHT_OF, ResourceIds.Id
                    .IAM_ID_MAIN_LAYOUT);
        }

        closeButton.setId(ResourceIds.Id.IAM_ID_CLOSE_BUTTON);
        closeButton.setLayoutParams(buttonParms);

        closeButton.setImageResource(ResourceIds.DrawableIds.close_new);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        // The listener reads this view's selectedPage, currentPage and tutorial.
        closeButton.setOnClickListener(new CloseButtonListener(this, tutorialActivity));
        return closeButton;
    }


    /**
     * Selects dot dotIndexNext and clears dot dotIndexPrevious, using the dot ids equal to page
     * indexes; moving from page 1 to 2 gives next 2 and previous 1. Both dots must exist, or the
     * cast result is null.
     */
    void updateDots(int dotIndexNext, int dotIndexPrevious) {
        ((ImageView) bottomLayout.findViewById(dotIndexNext)).setImageResource(ResourceIds.DrawableIds.dot_selected);
        ((ImageView) bottomLayout.findViewById(dotIndexPrevious)).setImageResource(ResourceIds.DrawableIds.dot_unselected);
    }

    /**
     * Works the other way to updateDots: it selects the previous dot and clears the next one. If
     * both indexes are 0, it only selects dot 0.
     */
    final void updateDotsOnScroll(int dotIndexNext, int dotIndexPrevious) {
        if ((dotIndexNext == 0) && (dotIndexPrevious == 0)) {
            ((ImageView) bottomLayout.findViewById(dotIndexPrevious)).setImageResource(ResourceIds.DrawableIds.dot_selected);
        } else {
            ((ImageView) bottomLayout.findViewById(dotIndexPrevious)).setImageResource(ResourceIds.DrawableIds.dot_selected);
            ((ImageView) bottomLayout.findViewById(dotIndexNext)).setImageResource(ResourceIds.DrawableIds.dot_unselected);
        }
    }


    /**
     * createView method to create the view
     */
    public View createView() {
        Context context = getContext();
        RelativeLayout mainContainer = new RelativeLayout(context);
        LayoutParams parmas;
        if (activityModel.getTutorialActivity().isDialog()) {
            // The dialog height and width come from InAppViewUtils, with 85 passed for height and
            // 0 for width.
            int height = InAppViewUtils.getDialogSize(false, 85, context);
            int width = InAppViewUtils.getDialogSize(true, 0, context);
            parmas = new LayoutParams(width, height);
        } else {
            parmas = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

        }
        // The container is centered in either case.
        parmas.addRule(CENTER_IN_PARENT);
        mainContainer.setLayoutParams(parmas);
        mainContainer.setId(ResourceIds.Id.IAM_ID_MAIN_LAYOUT);
        TutorialActivity tutorialActivity = activityModel.getTutorialActivity();
        // The pager layout is added before the close button, so the button is drawn above it.
        mainContainer.addView(setupPager());
        if (tutorialActivity.isShowCloseButton()) {
            mainContainer.addView(createCloseButton(tutorialActivity.getCloseButtonPosition(), tutorialActivity));
        }
        return mainContainer;
    }


    /**
     * Method to setup the pager
     *
     * @return TutorialPagerLayout
     */
    public View setupPager() {
        BkLogger.logError("bk_test", "adapter set");
        // Setting the adapter starts fragment creation through TutorialPagerAdapter.getItem.
        pager.setAdapter(pagerAdapter);
        // addOnPageChangeListener adds to the pager's listeners and does not replace them.
        pager.addOnPageChangeListener(pageChangeListener);
        return pagerLayout;
    }

}
