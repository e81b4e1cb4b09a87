/*
 * Shows one randomly chosen ad from the intent's AdContainer as a full-screen image over a dimmed
 * window, with a close button. onCreate reads the extras and builds the layout, which picks the ad
 * and loads its cached image or a bundled fallback. It then records a banner-displayed event and
 * schedules ImpressionDeleteTask two seconds later to consume the ad's first impression. Closing
 * reports reT 4 and finishes, while tapping the ad goes through InterstitialDismissListener.
 * SdkState.interstitialShowing is true after create or resume and false after destroy.
 */
package com.quadavan.activity.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quadavan.BkCloseableActivity;
import com.quadavan.BkEventTypes.EventType;
import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.activity.ads.listener.AdClickListener;
import com.quadavan.activity.ads.model.AdContainer;
import com.quadavan.activity.ads.model.AdItem;
import com.quadavan.activity.ads.view.AdKeyFormatter;
import com.quadavan.activity.ads.view.FullScreenAdView;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BitmapUtils;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.RandomUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BKInterstitialAdActivity extends BkCloseableActivity implements View.OnClickListener {

    /**
     * Package-visible so that InterstitialDismissListener can read the ad unit name.
     */
    AdContainer adBundle;
    /**
     * Chosen in loadAdBitmap and null until createLayout has run.
     */
    AdItem currentAd;
    /**
     * Index of the item deleteImpression removed from the group, or -1. It is passed to
     * reportEvent, but the event map is built from currentAd, not from this index.
     */
    int removedAdIndex = -1;
    /**
     * Handed to FullScreenAdView so that a tap on the image runs the ad's action.
     */
    AdClickListener dismissListener = new InterstitialDismissListener(this);
    private int adIndex;
    private ArrayList<AdItem> adList;
    private ImpressionStore impressionStore;
    private String tag;
    /**
     * Stays null when the chosen ad has no links, which makes the file name "null.png".
     */
    private String adId = null;
    private AdEventTracker eventTracker = null;

    /**
     * Creates the tracker that reportEvent depends on; before this runs, reportEvent sends
     * nothing. The Handler posts to the thread running onCreate, so deleteImpression runs there
     * 2000 ms later.
     */
    private void trackDisplayed() {
        eventTracker = new AdEventTracker();
        eventTracker.trackEvent(EventType.BK_EVENT_BANNER_DISPLAYED.getCode(), null, true);
        new Handler().postDelayed(new ImpressionDeleteTask(this), 2000);
    }

    final void reportEvent(int index, int reType) {

        if (eventTracker != null) {
            HashMap<String, Object> params = buildEventParams(index, reType);
            if (params != null) {
                eventTracker.sendEvent(params);
            }
        }
    }

    /**
     * Returns null when no ad was chosen. impressionId is read from currentAd's links at call
     * time, so after deleteImpression drops the first of several links the report carries the next
     * one. adType is always the full-screen type, and reST equals reET.
     */
    private HashMap<String, Object> buildEventParams(int index, int reType) {
        if (currentAd == null) {
            return null;
        }
        long currentTime = System.currentTimeMillis();
        String adUnit = adBundle.getName();
        String campaignId = currentAd.getImageUrl();
        String impressionID = currentAd.getLinks().get(0);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("campaignId", campaignId);
        params.put("adUnitId", adUnit);
        params.put("adId", currentAd.getHeadline());
        params.put("adType", ActivityType.ACTIVITY_FULLSCREEN_AD.getCode());
        params.put("reT", reType);
        params.put("impressionId", impressionID);
        params.put("reC", false);
        params.put("reD", false);
        params.put("reST", currentTime);
        params.put("reET", currentTime);
        params.put("reAc", currentAd.getListener().getActionCode());
        return params;
    }

    /**
     * The intent must carry a "bundle" extra holding an AdContainer under "ads"; without it
     * getSerializable is called on null and throws NullPointerException.
     */
    private void readBundleExtras() {
        SdkState.getInstance().interstitialShowing = true;
        Intent objIntent = getIntent();
        Bundle objBundle = objIntent.getBundleExtra("bundle");
        adBundle = (AdContainer) objBundle.getSerializable("ads");
        tag = objBundle.getString("tag");
        impressionStore = new ImpressionStore(this);

    }

    /**
     * Creates new layout. This will add image button with close image to dismiss & close the ad
     * And an image view to show the ad image
     */
    private RelativeLayout createLayout() {

        int screenWidth = 0, screenHeight = 0;
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeParams);
        ImageButton imageButton = new ImageButton(this);
        imageButton.setOnClickListener(this);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(10, 10, 10, 10);
        imageButton.setBackgroundResource(ResourceIds.DrawableIds.close_new);
        imageButton.setLayoutParams(buttonParams);

        // loadAdBitmap also chooses currentAd, so it must run before anything reads the chosen ad.
        Bitmap bitmap = loadAdBitmap();
        WindowManager wm = getWindowManager();
        if (Build.VERSION.SDK_INT >= 13) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }

        // Without a bitmap the layout stays empty, with no close button either.
        if (bitmap != null) {
            // Only shrinks, never enlarges. For example, 1200x800 on a 1080x1920 screen is wider
            // than the screen, so it is scaled to fit within 1080x1920.
            if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, screenWidth, screenHeight, BitmapUtils.ScaleMode.FIT);
            }
            FullScreenAdView fullScreenAdView = new FullScreenAdView(this, bitmap, dismissListener);
            RelativeLayout.LayoutParams fullWidthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fullWidthParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            fullScreenAdView.setLayoutParams(fullWidthParams);
            relativeLayout.addView(fullScreenAdView, fullWidthParams);
            // Added after the ad view so that RelativeLayout draws the close button on top of it.
            relativeLayout.addView(imageButton, buttonParams);
        }
        return relativeLayout;
    }

    /**
     * Starts from the bundled drawable and replaces it only when the cached file exists. The ad is
     * chosen by RandomUtils.nextRandomIndex over the item count, and the file name is the item's
     * description plus ".png" in the app's files directory.
     */
    private Bitmap loadAdBitmap() {
        Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableIds.bk_banner_ad);
        if (adBundle != null) {
            adList = adBundle.getGroup().getItems();
            new RandomUtils();
            adIndex = RandomUtils.nextRandomIndex(adList.size());
            currentAd = adList.get(adIndex);
            if (currentAd.getLinks().size() > 0) {
                adId = adBundle.getGroup().getItems().get(adIndex).getDescription();

            }
            // read the ad img from file
            String filename = adId + ".png";
            File filesDir = getFilesDir();
            File file = new File(filesDir, filename);
            if (file.exists()) {
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    // decodeStream returns null for data it cannot decode, and that null replaces
                    // the fallback drawable.
                    bitmapImage = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmapImage;
    }

    /**
     * Consumes one impression of currentAd. With a single link, the first item whose headline
     * matches case-insensitively is removed from the group and its index is kept. With more links,
     * only the first is dropped. Example: links [a, b] become [b], and the store deletes
     * (headline, a).
     */
    final void deleteImpression() {
        AdItem adItem = currentAd;
        if (adItem == null) {
            return;
        }
        String headline = adItem.getHeadline();
        ArrayList<String> links = adItem.getLinks();
        if (links.isEmpty()) {
            return;
        }
        String impressionId = links.get(0);
        BkLogger.logError("bk_test", "Impression deleted");
        if (links.size() > 0) {
            if (links.size() == 1) {
                ArrayList<AdItem> adItems = adBundle.getGroup().getItems();
                for (int i = 0; i < adItems.size(); i++) {
                    if (adItems.get(i).getHeadline().equalsIgnoreCase(headline)) {
                        removedAdIndex = i;
                        adItems.remove(i);
                        break;
                    }
                }
            } else {
                adItem.getLinks().remove(0);
            }
        }
        impressionStore.deleteImpression(headline, impressionId);
    }

    @Override
    public void onClick(View view) {
        // Reports before finishing, while currentAd is still set.
        reportEvent(removedAdIndex, 4);
        // Membership is checked with the raw tag, and the entry removed is the key
        // AdKeyFormatter.formatKey returns for it.
        if (!TextUtils.isEmpty(tag) && SdkState.getInstance().adTagMap.containsKey(tag)) {
            String formattedKey = AdKeyFormatter.formatKey(tag);
            SdkState.getInstance().adTagMap.remove(formattedKey);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede createLayout, which reads adBundle; trackDisplayed follows, once the
        // content view is set.
        readBundleExtras();
        setContentView(createLayout());
        trackDisplayed();
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here and set again in onResume and readBundleExtras.
        SdkState.getInstance().interstitialShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkState.getInstance().interstitialShowing = true;
    }
}
