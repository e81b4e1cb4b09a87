/*
 * Handles a tap on the full-screen ad. It reports reT 3 for the current ad, then runs the ad's
 * action through AdActionHandler with the full-screen type, the first impression link and redirect
 * type 3, and closes the interstitial.
 */
package com.quadavan.activity.ads;

import com.quadavan.activity.ads.listener.AdClickListener;
import com.quadavan.activity.ads.model.AdItem;
import com.quadavan.activitymanager.ActivityType;

import java.util.ArrayList;

class InterstitialDismissListener implements AdClickListener {
    final BKInterstitialAdActivity activity;

    InterstitialDismissListener(BKInterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        if (activity.adBundle != null) {
            AdItem adItem = activity.currentAd;
            String adId = adItem.getHeadline();
            ArrayList<String> links = adItem.getLinks();
            // Requires currentAd to be set and to have at least one link; only adBundle is checked
            // above.
            String impressionID = links.get(0);
            activity.reportEvent(activity.removedAdIndex, 3);
            // Constructing the handler performs the action, so the dialer or web page is launched
            // before finish closes this activity.
            AdActionHandler adActionHandler = new AdActionHandler(activity, adItem, activity.adBundle.getName(), ActivityType.ACTIVITY_FULLSCREEN_AD.getCode(), impressionID, 3);
            activity.finish();
        }
    }

}
