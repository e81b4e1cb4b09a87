/*
 * Performs and reports the action of one tapped ad item. The constructor copies the item's fields,
 * then dispatches on the item's action. Telephone actions open the dialer. Web and store-URL
 * actions launch BKAdsWebActivity with the ad's identifiers as extras. Unknown and none actions
 * only report. Each report is built by reportEvent and recorded as a banner-unit-clicked event
 * through a per-handler AdEventTracker. All the work happens inside the constructor, so creating
 * the object is what performs the action.
 */
package com.quadavan.activity.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quadavan.BkEventTypes.EventType;
import com.quadavan.activity.ads.AdConstants.AdAction;
import com.quadavan.activity.ads.model.AdItem;

import java.util.HashMap;

class AdActionHandler {

    private Context context = null;

    /**
     * Filled in the constructor from the ad item: url from getTag, adId from getHeadline and
     * campaignId from getImageUrl. The impression and ad unit ids come from the caller.
     */
    private String url = "", campaignId = "", impressionId = "", adId = "", adUnitId = "";

    private int adType;

    /**
     * Created per handler, so each report records a new event rather than updating an earlier one.
     */
    private AdEventTracker eventTracker;

    /**
     * Assigned only for the email, unknown and none actions; the telephone and web paths pass
     * their codes directly.
     */
    private int actionCode;

    /**
     * Forwarded unchanged into reports and web extras; InterstitialDismissListener passes 3.
     */
    private int redirectType = 0;

    public AdActionHandler(Context context, AdItem adItem, String adUnitID, int adType, String impressionID, int redirectType) {
        this.context = context;
        eventTracker = new AdEventTracker();
        AdAction adAction = adItem.getListener();
        url = adItem.getTag();
        adId = adItem.getHeadline();
        this.adType = adType;
        campaignId = adItem.getImageUrl();
        impressionId = impressionID;
        adUnitId = adUnitID;
        this.redirectType = redirectType;

        // Must stay the last statement, because the action methods read every field assigned
        // above.
        handleAction(adAction);
    }

    /**
     * Both reST and reET get the same instant, since nothing is timed here. redirectionStatus
     * fills both reD and reC. The keys match those BKAdsWebActivity sends for the web path.
     */
    private void reportEvent(int actionCode, boolean redirectionStatus) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("campaignId", campaignId);
        eventData.put("adId", adId);
        eventData.put("adType", adType);
        eventData.put("impressionId", impressionId);
        eventData.put("reD", redirectionStatus);
        eventData.put("reC", redirectionStatus);
        eventData.put("reAc", actionCode);
        eventData.put("reT", redirectType);
        eventData.put("reST", currentTimeMillis);
        eventData.put("reET", currentTimeMillis);
        eventData.put("adUnitId", adUnitId);
        // Passes false for the encrypted flag of the recorded event.
        trackEvent(eventData, false);
    }

    /**
     * A null action makes the switch throw NullPointerException.
     */
    private void handleAction(AdAction adAction) {
        switch (adAction) {
            case AD_ACTION_TEL:
                openDialer(url);
                break;
            case AD_ACTION_WEB:
                // The web and store-URL actions share this path and differ only in the action code
                // placed in the extras. Reporting is left to BKAdsWebActivity.
                openWebActivity(url, AdAction.AD_ACTION_WEB.getActionCode(), redirectType);
                break;
            case AD_ACTION_PLAY_STORE_URL:
                openWebActivity(url, AdAction.AD_ACTION_PLAY_STORE_URL.getActionCode(), redirectType);
                break;
            case AD_ACTION_EMAIL:
                actionCode = AdAction.AD_ACTION_EMAIL.getActionCode();
                break;
            case AD_ACTION_UNKNOWN:
                actionCode = AdAction.AD_ACTION_UNKNOWN.getActionCode();
                // Unknown and none actions have nothing to open, so they only report, with a
                // status of true.
                reportEvent(actionCode, true);
                break;
            case AD_ACTION_NONE:
                actionCode = AdAction.AD_ACTION_NONE.getActionCode();
                reportEvent(actionCode, true);
                break;
        }
    }

    /**
     * Reports true only once the dial screen has started. A device without telephony, or with no
     * activity for ACTION_DIAL, reports false. For example, url 12345 becomes tel:12345.
     */
    private void openDialer(String phoneNumber) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            try {
                String uri = "tel:" + phoneNumber;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                context.startActivity(intent);
                // Placed after startActivity so that a thrown ActivityNotFoundException skips the
                // success report.
                reportEvent(AdAction.AD_ACTION_TEL.getActionCode(), true);
            } catch (ActivityNotFoundException ex) {
                reportEvent(AdAction.AD_ACTION_TEL.getActionCode(), false);
            }
        } else {
            reportEvent(AdAction.AD_ACTION_TEL.getActionCode(), false);
        }
    }

    /**
     * The "from" extra must be present, because BKAdsWebActivity reads the other extras only when
     * that key exists.
     */
    private void openWebActivity(String url, int actionCode, int redirectType) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "redirections");
        bundle.putString("url", url);
        bundle.putString("campaignID", campaignId);
        bundle.putString("adID", adId);
        bundle.putInt("activityType", adType);
        bundle.putInt("redirectType", redirectType);
        bundle.putInt("redirectAction", actionCode);
        bundle.putString("impressionID", impressionId);
        bundle.putString("adUnitId", adUnitId);
        context.startActivity(new Intent(context, BKAdsWebActivity.class).putExtras(bundle));
    }

    /**
     * Every report from this handler uses the banner-unit-clicked event type, whatever the action.
     */
    private void trackEvent(HashMap<String, Object> customData, boolean encrypted) {
        eventTracker.trackEvent(EventType.BK_EVENT_BANNER_UNIT_CLICKED.getCode(), customData, encrypted);
    }
}
