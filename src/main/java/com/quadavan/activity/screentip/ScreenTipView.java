/*
 * Chooses a screen tip from a campaign's tip group, builds a ScreenTipDialog for it, and refills
 * the stored tip data when no untaken tip is left. getTipByValue remembers the query, then matches
 * by tag through getTipForTrigger for tag type 1, or takes the first untaken tip or a random one;
 * buildTipView and createTipLayout turn the chosen tip into a dialog with its text, style, exit
 * mode and animation. When nothing untaken is found, the stored activity data is read with request
 * code 31111, and ScreenTipDataHandler then calls markTipsTaken, writes the data back and calls
 * requestTip with lastQuery. Both selection paths send requested and taken events for the last tip
 * examined.
 */
package com.quadavan.activity.screentip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.QuadaVanSdk;
import com.quadavan.ResourceIds;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.inappmessage.InAppViewUtils;
import com.quadavan.activity.screentip.model.ScreenTip;
import com.quadavan.activity.screentip.model.ScreenTipGroup;
import com.quadavan.activity.screentip.view.ScreenTipDialog;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.RandomUtils;
import com.quadavan.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenTipView extends View {

    ActivityModel campaign = null;
    private SurveyCallback activityListener = null;
    /**
     * Fully qualified because the imported ActivityStore, from the activitymanager package, is a
     * different class used here only to record that a campaign was shown.
     */
    com.quadavan.database.store.ActivityStore requestManager = null;
    /**
     * Set only by getTipByValue; ScreenTipDataHandler replays it through requestTip after
     * resetting the stored tips, so a direct getTipForTrigger call leaves the previous value.
     */
    String lastQuery = "";
    /**
     * One handler serves both the data read (31111) and the write-back (33111), telling them apart
     * by request code.
     */
    QueryCallback dataCallback = new ScreenTipDataHandler(this);

    public ScreenTipView(Context context, ActivityModel campaign, SurveyCallback listener) {
        super(context);
        this.campaign = campaign;
        activityListener = listener;
        requestManager = new com.quadavan.database.store.ActivityStore(context);
    }


    private ImageButton createCloseButton() {
        ImageButton btn = new ImageButton(getContext());
        // These sizes are raw pixels, so the button is 30 by 30 pixels whatever the screen
        // density.
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(30, 30);
        closeParam.addRule(RelativeLayout.LEFT_OF, ResourceIds.Id.SCREEN_TIP_TEXT_VIEW_ID);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn.setPadding(5, 0, 5, 0);
        btn.setId(ResourceIds.Id.SCREEN_TIP_CLOSE_ID);
        btn.setLayoutParams(closeParam);
        btn.setImageResource(ResourceIds.DrawableIds.x);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setClickable(false);
        return btn;
    }

    private ScreenTipDialog buildTipView(ScreenTip tip) {
        ScreenTipDialog screenTipDialog = new ScreenTipDialog(this.getContext(), activityListener, campaign);
        screenTipDialog.setContent(createTipLayout(tip), tip)
                .closeAfter(tip.getModeOfExit(), tip.getSeconds(), tip.getTipId())
                .setOpacity(tip.getOpacity())
                .setBackgroundColor(tip.getBgColor(), tip.getRoundedCorner())
                .setDismissOnTouch(false)
                .setHorizontalMargins(20, 20);

        // Animation 0 fades in over 900 ms and out over 350 ms, 1 uses "jelly" for 1500 and 350
        // ms, 2 scales over 300 and 150 ms, and any other value sets no animation.
        switch (tip.getAnimation()) {
            case 0:
                screenTipDialog.animateIn(0, 900, "alpha", new float[]{-600.0F, 100.0F, 10.0F})
                        .animateOut(0, "alpha", 350, new float[]{0.0F, 0.0F});
                break;
            case 1:
                screenTipDialog.animateIn(0, 1500, "jelly", new float[]{0.0F, 0.0F})
                        .animateOut(0, "jelly", 350, new float[]{0.0F, 0.0F});
                break;
            case 2:
                screenTipDialog.animateIn(0, 300, "scale", new float[]{0.0F, 0.0F})
                        .animateOut(0, "scale", 150, new float[]{0.0F, 0.0F});
                break;
            default:
                break;
        }

        return screenTipDialog;
    }


    void requestTip(Context context, String value) {

        // With no SDK instance the request is dropped; otherwise ScreenTipListener receives the
        // callbacks and ignores them.
        QuadaVanSdk quadaVanSdk = QuadaVanSdk.getInstance();
        if (quadaVanSdk != null) {
            quadaVanSdk.getActivity(context,ActivityType.ACTIVITY_SCREEN_TIPS, value,  new ScreenTipListener(this));
        }

    }

    /**
     * Resets the "isTaken" flag of every tip in the stored screen tip data.
     */
    void markTipsTaken(JSONObject data) {
        try {
            // getJSONArray throws when "screentips" is missing or not an array; the exception is
            // logged and data is left unchanged.
            JSONArray tipObj = data.getJSONArray("screentips");
            if (tipObj != null) {
                for (int index = 0; index < tipObj.length(); index++) {
                    JSONObject tip = tipObj.getJSONObject(index);
                    // Edits data in place and returns nothing; ScreenTipDataHandler serializes the
                    // same object afterwards. For two tips that both have isTaken 1, both become
                    // 0.
                    tip.put("isTaken", 0);
                    tipObj.put(index, tip);
                }
            }
        } catch (JSONException e) {
            BkLogger.logException("bk_test", "Exception", e);
        }
    }

    private RelativeLayout createTipLayout(ScreenTip tip) {
        RelativeLayout screenTipLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        screenTipLayout.setLayoutParams(layoutParam);
        screenTipLayout.setId(ResourceIds.Id.SCREEN_TIP_MAIN_LAYOUT_ID);
        layoutParam.addRule(RelativeLayout.BELOW, ResourceIds.Id.SCREEN_TIP_CLOSE_ID);


        TextView textView = new TextView(getContext());
        textView.setId(ResourceIds.Id.SCREEN_TIP_TEXT_VIEW_ID);
        // The width is 82% of the screen width from getTipDimension, and the height wraps the
        // text, which is cut at three lines.
        RelativeLayout.LayoutParams alignParam = new RelativeLayout.LayoutParams(ScreenTipUtils.getTipDimension(true, getContext()), RelativeLayout.LayoutParams.WRAP_CONTENT);


        textView.setMaxLines(3);
        textView.setText(tip.getDesc());
        textView.setLayoutParams(alignParam);

        InAppViewUtils.setTextAlignment(tip.getAlignment(), textView);
        InAppViewUtils.applyTextStyles(tip.getTextStyle(), textView, tip.getDesc());

        textView.setTextSize(tip.getFontSize());
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string; an
        // empty color keeps the default.
        if (StringUtils.isNotEmpty(tip.getTextColor())) {
            textView.setTextColor(Color.parseColor(tip.getTextColor()));
        }

        textView.setTextSize(tip.getFontSize());

        screenTipLayout.addView(textView);

        // Exit mode 0 gets a close button; the mode and seconds are also passed to closeAfter in
        // buildTipView.
        if (tip.getModeOfExit() == 0) {
            screenTipLayout.addView(createCloseButton());
        }

        return screenTipLayout;
    }


    /**
     * Tag-triggered groups are resolved by the trigger value; other groups take
     * the first untaken tip in order or a random one, and reload the stored data
     * when no untaken tip is found.
     */
    public ScreenTipDialog getTipByValue(String value) {

        // Returned without content when the group is null or no untaken tip is chosen.
        ScreenTipDialog screenTipDialog = new ScreenTipDialog(this.getContext(), activityListener, campaign);
        ScreenTip tip = null;
        // Recorded before selection so the reload path can repeat this same query.
        lastQuery = value;
        ScreenTipGroup group = campaign.getBadgesActivity();
        if (group != null) {
            ArrayList<ScreenTip> tips = group.getScreenTips();
            // Tag-typed groups hand everything, including the reload and the events, to
            // getTipForTrigger.
            if (group.getTagType() == 1) {
                screenTipDialog = getTipForTrigger(value, group);

            } else {
                boolean notFound = true;
                if (group.getTipType() == 0) {

                    // For isTaken values 1, 0, 0 the second tip is picked. If all are taken, tip
                    // is left on the last one and the events below still fire for it; an empty
                    // list leaves tip null.
                    for (int index = 0; index < tips.size(); index++) {
                        tip = tips.get(index);
                        if (tip.getIsTaken() == 0) {
                            BkLogger.logError("bk_test", "screen tip value");
                            screenTipDialog = buildTipView(tip);
                            notFound = false;
                            break;
                        }
                    }
                } else {
                    // A single random draw with no retry: if the drawn tip is taken, the reload
                    // path runs.
                    tip = tips.get(RandomUtils.nextRandomIndex(tips.size()));
                    if (tip.getIsTaken() == 0) {
                        screenTipDialog = buildTipView(tip);
                        notFound = false;
                    }

                }
                if (notFound) {
                    BkLogger.logError("bk_test", "OPT_GET_ACT_DATA");
                    // The read result arrives at ScreenTipDataHandler under request code 31111,
                    // which resets repeating tips and calls requestTip again.
                    requestManager.selectActivity(campaign.getDescription(), campaign.getName(), 31111, dataCallback);
                    new ActivityStore(getContext()).recordActivityShown(campaign.getDescription(), campaign.getName(), false);
                }

                if (tip != null) {
                    // The requested event is sent before the taken one, and the taken one updates
                    // ScreenTipUtils.lastEventId.
                    ScreenTipUtils.sendRequestedEvent(ScreenTipUtils.buildEventParams(tip, campaign));
                    ScreenTipUtils.sendTakenEvent(ScreenTipUtils.buildEventParams(tip, campaign));
                }
            }

        }

        return screenTipDialog;
    }


    public ScreenTipDialog getTipForTrigger(String trigger, ScreenTipGroup group) {
        ScreenTip tip = null;
        ScreenTipDialog screenTipDialog = new ScreenTipDialog(this.getContext(), activityListener, campaign);
        boolean notFound = true;
        if (group != null) {
            ArrayList<ScreenTip> tips = group.getScreenTips();
            // trigger must not be null. An empty trigger takes one random draw, as tip type 1 does
            // in getTipByValue.
            if (trigger.isEmpty()) {
                tip = tips.get(RandomUtils.nextRandomIndex(tips.size()));
                if (tip.getIsTaken() == 0) {
                    screenTipDialog = buildTipView(tip);
                    notFound = false;
                }
            } else {
                // With trigger "home", tip A tagged "home" but taken, tip B tagged "x", and tip C
                // tagged "home" and untaken, C is built. With no untaken match, tip ends on the
                // last tip in the list.
                for (int index = 0; index < tips.size() && notFound; index++) {
                    tip = tips.get(index);
                    ArrayList<String> tags = tip.getTags();
                    for (int innerIndex = 0; innerIndex < tags.size(); innerIndex++) {
                        if (tags.get(innerIndex).equals(trigger)) {
                            if (tip.getIsTaken() == 0) {
                                BkLogger.logError("bk_test", "screen tip value");
                                screenTipDialog = buildTipView(tip);
                                notFound = false;
                                // This leaves the tag loop, and the outer loop then stops on
                                // notFound. So the first matching untaken tip in the list is the
                                // one built, and tip stays as that tip.
                                break;
                            }
                        }
                    }
                }
            }
            // Same reload as in getTipByValue, later replayed with whatever lastQuery holds.
            if (notFound) {
                BkLogger.logError("bk_test", "OPT_GET_ACT_DATA");
                requestManager.selectActivity(campaign.getDescription(), campaign.getName(), 31111, dataCallback);
                new ActivityStore(getContext()).recordActivityShown(campaign.getDescription(), campaign.getName(), false);
            }

            if (tip != null) {
                ScreenTipUtils.sendRequestedEvent(ScreenTipUtils.buildEventParams(tip, campaign));
                ScreenTipUtils.sendTakenEvent(ScreenTipUtils.buildEventParams(tip, campaign));
            }
        }

        return screenTipDialog;
    }

}
