/*
 * Shows a single screen tip as a dialog over a transparent screen. onCreate sets the theme, builds
 * an empty layout and calls loadActivity, which reads the serialized model from the "bundle" extra
 * and the "actTag" extra and asks ScreenTipView for the tip matching that tag. A missing model or
 * tip closes the screen through the listener. The static activityIds list keeps a second tip
 * screen from showing while one is up.
 */
package com.quadavan.activitymanager;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.BkDismissibleActivity;
import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.activity.screentip.ScreenTipView;
import com.quadavan.activity.screentip.view.ScreenTipDialog;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

public class BkScreenTipActivity extends BkDismissibleActivity {
    String activityId = "";
    private String campaignId = "";
    private RelativeLayout contentLayout;

    private ScreenTipView tipController;
    private ScreenTipDialog tip;
    SurveyCallback listener = new ScreenTipCloseListener(this);
    /**
     * Only tip screens use this list; BKActivity keeps its own, so the two checks are independent.
     */
    static ArrayList<String> activityIds = new ArrayList<>();

    private void showTip(Context context, ActivityModel activity, String tag) {
        tipController = new ScreenTipView(context, activity, listener);
        // Null means no tip matches the tag; the screen then closes instead of showing anything.
        tip = tipController.getTipByValue(tag);
        if (tip == null) {
            listener.onClose();
        } else {
            tip.show();
        }

    }

    private void loadActivity(Context context) {

        Bundle extras = getIntent().getBundleExtra("bundle");
        ActivityModel activity = (ActivityModel) extras.getSerializable("activity");

        String tag = getIntent().getStringExtra("actTag");

        if (activity == null) {
            BkLogger.logDebug("bk_test", "activity data null");
            listener.onClose();
        } else {
            campaignId = activity.getName();

            // another activity is already on screen
            if (activityIds.size() > 0) {
                BkLogger.logError("bk_test", "Activity finished due to same activity ID:" + activity.getDescription());
                finish();
            } else {
                activityId = activity.getDescription();
                activityIds.add(activityId);

                BkLogger.logError("bk_test", "activity list size::" + activityIds.size());
                showTip(context, activity, tag);
            }
        }
    }

    /**
     * Takes the shown tip off the screen, once: the tip's own dismissal closes this screen
     * through the listener, which comes back here.
     */
    void dismissTip() {
        ScreenTipDialog shown = tip;
        tip = null;
        if (shown != null) {
            shown.dismiss();
        }
    }

    protected void setupLayout() {
        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(rlp);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getBundleExtra("bundle");
        int t = extras.getInt("ActivityType");
        ActivityModel activity = (ActivityModel) extras.getSerializable("activity");
        // screen tips
        if (activity != null && t == 10) {
            setTheme(ResourceIds.Style.Theme_FulTransparent);
        }
        super.onCreate(savedInstanceState);
        setupLayout();
        // Reported on every creation, before the tip is looked up.
        if (SdkState.getInstance().activityCallback != null) {
            SdkState.getInstance().activityCallback.onActivityCreated();
        }
        loadActivity(BkScreenTipActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's id; an empty id, as left by a duplicate or missing model, removes
        // nothing.
        activityIds.remove(activityId);
    }

}
