/*
 * Hosts one non-tip activity full screen. onCreate reads the "bundle" extra, sets a transparent
 * theme for some in-app messages before super.onCreate, builds an empty RelativeLayout and calls
 * loadActivity. loadActivity builds the view for the activity's type, wires it to a
 * BKActivityCallback and sends the requestActivity and takeActivity events. The static activityIds
 * list lets only one BKActivity show an activity at a time: loadActivity adds the id, and
 * onDestroy and the callback's onClose remove it.
 */
package com.quadavan.activitymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.BkDismissibleActivity;
import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.activity.view.InAppMessageContainer;
import com.quadavan.activity.customactivity.BKCustomWebActivity;
import com.quadavan.activity.inappmessage.models.InAppMessageConfig;
import com.quadavan.activity.inappmessage.view.InAppMessageViewFactory;
import com.quadavan.activity.charts.views.OpinionPollView;
import com.quadavan.activity.rating3.RatingPopup;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyEnums;
import com.quadavan.activity.rating2.SurveyView;
import com.quadavan.activity.tutorials.listeners.TutorialView;
import com.quadavan.database.DbSchema;
import com.quadavan.utils.BkLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BKActivity extends BkDismissibleActivity implements DbSchema {
    String activityId = "";
    /**
     * Shared by every BKActivity in the process and separate from BkScreenTipActivity's list; a
     * non-empty list means one is already showing.
     */
    static ArrayList<String> activityIds = new ArrayList<>();
    String campaignId = "";
    private RelativeLayout contentLayout;
    /**
     * Handed to whichever view is built; both its onClose and its onSubmit finish this screen.
     */
    SurveyCallback listener = new BKActivityCallback(BKActivity.this);
    private int activityType;

    /**
     * Opens BKCustomWebActivity over this screen with "from" set to "redirections" and the given
     * url.
     */
    private void openRedirection(String url) {
        Bundle b = new Bundle();
        b.putString("from", "redirections");
        b.putString("url", url);
        Intent intent = new Intent(BKActivity.this, BKCustomWebActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void loadActivity(Context context) throws IOException, JSONException {


        Bundle extras = getIntent().getBundleExtra("bundle");
        ActivityModel activity = (ActivityModel) extras.getSerializable("activity");

        getIntent().getStringExtra("actTag");

        // A null model means parsing failed; onClose finishes the screen, and because activityId
        // is still empty, removing it from activityIds changes nothing.
        if (activity == null) {
            BkLogger.logDebug("bk_test", "activity data null");
            listener.onClose();
        } else {
            // The model's description serves as the activity id and its name as the campaign id,
            // which is what getEventData reports.
            activityId = activity.getDescription();
            campaignId = activity.getName();

            // another activity is already on screen
            if (activityIds.size() > 0) {
                BkLogger.logError("bk_test", "Activity finished due to same activity ID:" + activityId);
                // Cleared before finishing so that onDestroy removes nothing and the id of the
                // screen already showing, which may be the same, stays in the list.
                activityId = "";
                finish();
            } else {
                activityIds.add(activity.getDescription());

                BkLogger.logError("bk_test", "activity list size::" + activityIds.size());

                BkLogger.logError("bk_test", "activity loaded id:" + activityId);
                activityType = extras.getInt("ActivityType");

                // Indexes by ordinal, which matches the code for every type but ACTIVITY_ANY; code
                // 20 is past the twelve constants and throws ArrayIndexOutOfBoundsException.
                ActivityType filterType = ActivityType.values()[activityType];

                // Banner, full-screen and custom ads, screen tips and ACTIVITY_ANY have no case,
                // so the screen stays empty while the events below are still sent.
                switch (filterType) {
                    case ACTIVITY_WEB_COMPONENT:
                        // Web components open a fixed dashboard URL in a separate web screen;
                        // nothing is added here.
                        openRedirection("https://stage.sdk.example/dashboard/app#");
                        break;
                    case ACTIVITY_BADGES:
                        InAppMessageContainer badgesView = new InAppMessageContainer(BKActivity.this, activity, listener);
                        View view = badgesView.createView(context);
                        contentLayout.addView(view);
                        break;
                    case ACTIVITY_SURVEY:
                        SurveyView surveyview = new SurveyView(BKActivity.this, activity, SurveyEnums.Orientation.O_HORIZONTAL, listener);
                        RelativeLayout layout = surveyview.createRootView(BKActivity.this);
                        contentLayout.addView(layout);
                        break;
                    case ACTIVITY_RATINGS:
                        RatingPopup ratingPopup = new RatingPopup(BKActivity.this, activity, listener);
                        RelativeLayout rlyt = ratingPopup.buildLayout(context);
                        contentLayout.addView(rlyt);
                        break;
                    case ACTIVITY_OPINION_POLL:
                        OpinionPollView pollView = new OpinionPollView(BKActivity.this, activity, listener);
                        RelativeLayout opinionLayout= pollView.createPollView(BKActivity.this);
                        contentLayout.addView(opinionLayout);
                        break;
                    case ACTIVITY_IN_APP_MESSAGE:
                        InAppMessageViewFactory inAppMsg = new InAppMessageViewFactory(BKActivity.this,
                                activity, listener);
View inAppMsgLayout = inAppMsg.createView(context);
                        contentLayout.addView(inAppMsgLayout);
                        break;
                    case ACTIVITY_TUTORIAL:
                        TutorialView view1 = new TutorialView(BKActivity.this, activity, listener);
                        contentLayout.addView(view1.createView());
                        break;
                }
                // Sent only after activityId, campaignId and activityType are set, so each event
                // carries this activity's values; each call gets its own map.
                requestActivity(getEventData());
                takeActivity(getEventData());
            }
        }
    }

    private void setupLayout() {
        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(rlp);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentLayout);
    }

    /**
     * Builds a fresh map with campaignId, activityId and activityType on each call;
     * BKActivityCallback uses it when a submit is reported.
     */
    final
    HashMap<String, Object> getEventData() {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("campaignId", campaignId);
        eventData.put("activityId", activityId);
        eventData.put("activityType", activityType);
        return eventData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because a theme must be set before that call;
        // without a "bundle" extra this throws.
        Bundle extras = getIntent().getBundleExtra("bundle");
        int t = extras.getInt("ActivityType");

        ActivityModel activity = (ActivityModel) extras.getSerializable("activity");

        // in-app message
        if (activity != null && t == 8) {
            InAppMessageConfig config = activity.getInAppMessageActivity().getDetails();
            if (config != null) {
                int type = config.getTemplateType();
                boolean isFullScreen = config.getDisplayMode() == 1;
                if (type == 8 && isFullScreen) {
                    setTheme(ResourceIds.Style.Theme_FulTransparent);
                }
            }
        }

        // screen tips
        if (activity != null && t == 10) {
            setTheme(ResourceIds.Style.Theme_FulTransparent);
        }
        super.onCreate(savedInstanceState);
        setupLayout();
        if (SdkState.getInstance().activityCallback != null) {
            SdkState.getInstance().activityCallback.onActivityCreated();
        }
        // An IOException or JSONException from building a view finishes the screen; any id already
        // added to activityIds is removed in onDestroy.
        try {
            loadActivity(BKActivity.this);
        } catch (IOException e) {
            BkLogger.logError("bk_test", "IOException===");
            finish();
        } catch (JSONException e) {
            BkLogger.logError("bk_test", "JSONException===");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove takes out one matching entry; an empty id removes nothing.
        activityIds.remove(activityId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns true without reaching super, so only the shown activity's
        // own controls close this screen; other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
