/*
 * Shows an ad's landing page in a WebView and reports how long it took to load. onCreate reads the
 * ad fields from the extras set by AdActionHandler, builds the WebView, starts the load and
 * records a banner-unit-clicked event. onDestroy sends the ad fields with the load start and
 * finish times through sendEvent, which attaches them to that recorded event. The SDK's
 * adWebViewListener, when set, is told as the page opens and closes.
 */
package com.quadavan.activity.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadavan.BkCloseableActivity;
import com.quadavan.BkEventTypes.EventType;
import com.quadavan.SdkState;
import com.quadavan.utils.DateUtils;

import java.util.HashMap;

public class BKAdsWebActivity extends BkCloseableActivity {

    /**
     * Both times come from DateUtils.currentUtcMillis. loadEndTime stays 0 if no page finishes
     * before destroy, and each later finished page overwrites it.
     */
    private long loadStartTime = 0, loadEndTime = 0;

    private int activityType = 0;

    private int redirectType = 0;

    private int redirectAction = 0;

    private String adId = "";

    private String campaignId = "";

    private String url = "";

    private String impressionId = "";

    private String adUnitId = "";
    private WebView webView = null;
    private AdEventTracker eventTracker = null;

    /**
     * The extras must be read before setUpWebView loads url. trackBannerClicked must have run
     * before onDestroy calls sendEvent on its tracker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setUpWebView();
        setContentView(webView);
        trackBannerClicked();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without the "from" key every field keeps its default, so url stays empty.
        if (bundle != null && bundle.containsKey("from")) {
            url = bundle.getString("url");
            campaignId = bundle.getString("campaignID");
            adId = bundle.getString("adID");
            activityType = bundle.getInt("activityType");
            redirectType = bundle.getInt("redirectType");
            impressionId = bundle.getString("impressionID");
            adUnitId = bundle.getString("adUnitId");
            redirectAction = bundle.getInt("redirectAction");

        }
        if (SdkState.getInstance().adWebViewListener != null) {
            SdkState.getInstance().adWebViewListener.onAdWebViewOpened();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reporting comes first and destroy comes last, because the WebView must not be used after
        // destroy; it is detached from its parent before being destroyed.
        reportAdTimings();
        webView.loadUrl("about:blank");
        if (SdkState.getInstance().adWebViewListener != null) {
            SdkState.getInstance().adWebViewListener.onAdWebViewClosed();

        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    private void setUpWebView() {
        // Taken before the WebView is built, so the measured span includes its construction. For
        // example, a start of 1000 and a finish of 1850 report reST 1000 and reET 1850.
        loadStartTime = DateUtils.currentUtcMillis();
        webView = new WebView(this);
        webView.setWebViewClient(new AdWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for ad pages, while file access is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webView.loadUrl(url);

    }

    /**
     * Tracks the banner unit click that opened this page
     */
    private void trackBannerClicked() {
        eventTracker = new AdEventTracker();
        // Recorded with null data and encrypted true; the ad fields are attached later by
        // reportAdTimings.
        eventTracker.trackEvent(EventType.BK_EVENT_BANNER_UNIT_CLICKED.getCode(), null, true);
    }

    private void reportAdTimings() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("campaignId", campaignId);
        params.put("adId", adId);
        params.put("adType", activityType);
        params.put("adUnitId", adUnitId);
        params.put("impressionId", impressionId);
        // reD and reC are fixed to true here, whereas AdActionHandler sets them from whether the
        // dialer opened.
        params.put("reD", true);
        params.put("reC", true);
        params.put("reAc", redirectAction);
        params.put("reT", redirectType);
        params.put("reST", loadStartTime);
        params.put("reET", loadEndTime);

        eventTracker.sendEvent(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any load in progress when the activity leaves the foreground; nothing restarts it
        // on return.
        webView.stopLoading();
    }

    private class AdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadEndTime = DateUtils.currentUtcMillis();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone, e-mail and store links open the app that handles them; every other navigation,
            // and such a link no app handles, stays inside this view. Returning true tells WebView
            // the load was handled here.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("market:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

}
