/*
 * Shows a web page whose address comes from the launching Intent, in a WebView with back, forward
 * and reload buttons and a progress bar. onCreate sets the layout, reads the extras, and then
 * wires the views and starts loading, in that order. The nested WebViewClient shows the progress
 * bar from page start to page finish and keeps every link inside this WebView, except links
 * starting with "bksdk", whose query may close the activity. onPause stops loading, and onDestroy
 * blanks, detaches and destroys the WebView.
 */
package com.quadavan.activity.customactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quadavan.ResourceIds;
import com.quadavan.utils.BkLogger;

public class BKCustomWebActivity extends Activity {

    private ProgressBar progressBar;
    /**
     * Stays empty unless the extras carry a "from" key, and becomes null if "from" is present but
     * "url" is not, since Bundle.getString returns null for a missing key.
     */
    private String url = "";
    private int redirectAction = 0;

    private final View.OnClickListener navClickListener = new NavButtonClickListener(this);

    /**
     * Package-visible so NavButtonClickListener can drive it; it is only assigned in setUpViews,
     * and the lifecycle methods below assume it is set.
     */
    WebView webView;

    /**
     * Loads the URL and redirect action from the launching Intent's
     * extras. This must occur before calling setUpViews().
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from")) {
                this.url = bundle.getString("url");
                this.redirectAction = bundle.getInt("redirectAction");
            }
        }
    }


    /**
     * Attaches the shared navigation click listener to the back, forward and reload buttons.
     */
    private void bindNavButtons(View prevIv, View nextIv, View reloadIv) {
        prevIv.setOnClickListener(navClickListener);
        nextIv.setOnClickListener(navClickListener);
        reloadIv.setOnClickListener(navClickListener);
    }


    /**
     * This method is for initializing views..
     */
    private void setUpViews() {
        ImageView prevIv = (ImageView) findViewById(ResourceIds.Id.webPrevIv);
        ImageView nextIv = (ImageView) findViewById(ResourceIds.Id.webNextIv);
        ImageView reloadIv = (ImageView) findViewById(ResourceIds.Id.webReloadIv);
        progressBar = (ProgressBar) findViewById(ResourceIds.Id.progressBar);
        webView = (WebView) findViewById(ResourceIds.Id.webView);
        // The client is attached before loadUrl so the first page already drives the progress bar
        // and has its links intercepted.
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        bindNavButtons(prevIv, nextIv, reloadIv);
    }


    /**
     * Runs after all other setup is complete; currently does nothing.
     */
    private void onSetupComplete() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.custom_web_view);
        // Must run before setUpViews, which loads this.url.
        loadExtras();
        setUpViews();
        onSetupComplete();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.loadUrl("about:blank");
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // The WebView is detached from its parent before destroy(), which must not be called on a
        // WebView still in the view hierarchy.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    /**
     * Extension of WebViewClient that shows the progress bar while a page
     * loads and closes the activity on a "bksdk" link with closed=true.
     */
    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.startsWith("bksdk")) {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                sanitizer.parseUrl(url);
                BkLogger.logError("bk_test", "url:" + sanitizer);
                if ("true".equals(sanitizer.getValue("closed"))) {
                    finish();
                }

            } else {
                view.loadUrl(url);
            }
            return true;

        }
    }
}
