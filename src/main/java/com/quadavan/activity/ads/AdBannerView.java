/*
 * Banner container that steps through an AdContainer's items and reports per-ad events.
 * getNextAdIndex advances adPosition, skips items without impression links or whose position is
 * not 1, and wraps at the end of the list. When no item is playable, it cancels the timer, swaps
 * the pager for a static strip image and calls impressionStore.onError(-3). stopAds reports the
 * current index with reT 4 and hides the views. Event data goes through eventTracker.sendEvent,
 * which adds it to the tracker's last recorded event.
 */
package com.quadavan.activity.ads;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter.ImageViewId;
import com.quadavan.activity.ads.model.AdContainer;
import com.quadavan.activity.ads.model.AdGroup;
import com.quadavan.activity.ads.model.AdItem;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.ErrorListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.widget.PagingViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bannerview class is used to show the ads banner view.
 */
public class AdBannerView extends RelativeLayout {
    /**
     * Removed from container when the strip image replaces it.
     */
    private PagingViewPager adView;
    private AdContainer adBundle;
    private CountDownTimer timer;
    private boolean running;
    private ImageView stripView;
    private RelativeLayout container;
    private AdEventTracker eventTracker = null;
    /**
     * Index of the current item; -1 makes the next getNextAdIndex call start from index 0.
     */
    private int adPosition;
    private boolean timerActive = false;
    /**
     * Receives onError(-3) when the strip replaces the ads.
     */
    private ErrorListener impressionStore;

    protected AdBannerView() {
        super(null);
    }

    /**
     * Sends nothing while eventTracker is null, or when buildEventParams returns null for an
     * out-of-range index.
     */
    private void reportEvent(int index, int reType) {
        if (eventTracker != null) {
            HashMap<String, Object> params = buildEventParams(index, reType);
            BkLogger.logError("bk_test", "setDATA:" + params);
            if (params != null) {
                eventTracker.sendEvent(params);
            }
        }
    }

    /**
     * Returns null for index -1 or for an index at or past the item count; for example, 3 items
     * with index 3 gives null. impressionId is the item's first link, so an item with no links
     * throws IndexOutOfBoundsException at get(0).
     */
    private HashMap<String, Object> buildEventParams(int index, int reType) {
        HashMap<String, Object> params = null;
        AdGroup group = adBundle.getGroup();
        if (group.getItems().size() > index && index != -1) {
            AdItem item = group.getItems().get(index);
            String adUnit = adBundle.getName();
            String campaignId = item.getImageUrl();
            String impressionID = item.getLinks().get(0);
            params = new HashMap<String, Object>();
            params.put("campaignId", campaignId);
            params.put("adUnitId", adUnit);
            params.put("adId", item.getHeadline());
            params.put("adType", adBundle.getGroup().getAdInfo().getCode());
            params.put("reT", reType);
            params.put("impressionId", impressionID);
            params.put("reAc", item.getListener().getActionCode());
        }
        return params;
    }

    /**
     * The pager is removed before the strip is added, so only the fallback image remains in
     * container.
     */
    private void showBannerStrip() {
        container.removeView(adView);
        container.setVisibility(VISIBLE);
        BkLogger.logError("bk", "Ads Completed");
        container.addView(getBannerStripView());
        impressionStore.onError(-3);
    }

    /**
     * Counts the items that have at least one link but position 0 or 2, and is true only when
     * every item counts. For example, 3 linked items at positions 0, 2, 2 give 3 == 3, so true. An
     * item without links is never counted, so one such item makes this false. An empty list gives
     * 0 == 0, so true.
     */
    private boolean allImpressionsUnavailable() {
        ArrayList<AdItem> items = adBundle.getGroup().getItems();
        int adSize = items.size();
        int failedAds = 0;
        for (int i = 0; i < adSize; i++) {
            AdItem adItem = items.get(i);
            if (adItem.getLinks().size() > 0 && (adItem.getPosition() == 2 || adItem.getPosition() == 0)) {
                failedAds += 1;
            }
        }
        BkLogger.logError("bk_test", "adSize == areImpressionsAvailableForDownloadedAds===" + adSize + "failedAdsCounter==" + failedAds);
        return failedAds == adSize;
    }

    /**
     * Builds a fresh centered ImageView on each call and stores it in stripView. The default
     * drawable is set first so that the SDK callback, when registered, can restyle the view
     * afterwards.
     */
    private ImageView getBannerStripView() {
        BkLogger.logError("bk_test", "set: showDummyAD");
        stripView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stripView.setBackgroundResource(ResourceIds.DrawableIds.bk_banner_ad);
        SdkState sdkState = SdkState.getInstance();
        if (sdkState.callback != null) {
            sdkState.callback.setPreferencesForImageView(stripView, ActivityType.ACTIVITY_CUSTOM_AD, ImageViewId.BKACTIVITY_ADS_DEFAULT_IMAGE);
        }
        stripView.setLayoutParams(params);
        return stripView;
    }

    /**
     * Recursive calls move adPosition forward, and the final return reads it. Past the end,
     * adPosition becomes -1 so the next step lands on 0. The hasPlayableAd check guarantees that
     * the scan meets a playable item. Example: items at positions 0 and 1, both with links, and
     * adPosition 1. It becomes 2, which is past the end, so it resets to -1 and recurses to 0.
     * Position 0 is skipped by recursing to 1, which is playable, so every frame returns 1.
     */
    private int getNextAdIndex() {
        adPosition++;
        ArrayList<AdItem> items = adBundle.getGroup().getItems();
        if (items.size() > 0) {
        }
        if (allImpressionsUnavailable() || !hasPlayableAd(items)) {
            if (timer != null) {
                timer.cancel();
            }
            showBannerStrip();
            return -1;
        } else if (adPosition < items.size()) {
            AdItem adItem = items.get(adPosition);
            ArrayList<String> links = adItem.getLinks();
            int position = adItem.getPosition();
            boolean impressionAvailable = false;
            if (links.size() > 0) {
                impressionAvailable = true;
            }
            BkLogger.logInfo("bk_test", " ads module isImpressionAvailable>>: " + impressionAvailable + "  ad position == " + adPosition);
            if (impressionAvailable) {
                if (position == 1) {
                    return adPosition;
                } else {
                    getNextAdIndex();
                }
            } else {
                getNextAdIndex();
            }
        } else {
            adPosition = -1;
            getNextAdIndex();
        }
        return adPosition;
    }

    /**
     * Uses the same test, at least one link and position 1, that getNextAdIndex needs before it
     * returns an index.
     */
    private boolean hasPlayableAd(ArrayList<AdItem> items) {
        for (AdItem item : items) {
            if (item.getLinks().size() > 0 && item.getPosition() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports first, while adPosition still names the shown ad; an index of -1 or past the end
     * sends nothing. The views are null-checked, so this can run before they exist.
     */
    public void stopAds() {
        reportEvent(adPosition, 4);
        if (timer != null) {
            timer.cancel();
            timerActive = false;
        }
        running = false;
        if (adView != null) {
            adView.setVisibility(GONE);
        }
        if (container != null) {
            container.setVisibility(GONE);

        }

    }
}
