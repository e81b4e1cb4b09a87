/*
 * Hosts a single WebView that loads a URL passed in the launch extras; InAppActionHandler opens it
 * for its web-view redirect actions. onCreate reads the extras, builds and configures the view,
 * then makes it the whole content. onPause stops loading and onDestroy tears the view down.
 */
package com.quadavan.activity.inappmessage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BKIAMWebActivity extends Activity {

    private String url = "";
    private int redirectAction = 0;
    private WebView webView = null;

    private void readIntent() {
           Bundle extrasIn = getIntent().getExtras();
           if(extrasIn!=null) {
               // The URL is read only when the "from" key is present, which openWebPage always
               // sets. Otherwise url stays empty and that empty string is what gets loaded.
               if (extrasIn.containsKey("from")) {
                   url = extrasIn.getString("url");
                   redirectAction = extrasIn.getInt("redirectAction");
               }
           }
    }

    private void setUpWebView(){
        webView = new WebView(this);
        webView.setWebViewClient(new UrlWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript runs, but file and content-provider access are turned off. On Jelly Bean and
        // later, file URLs may also not reach other files or origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.loadUrl(url);
    }

    private void afterSetup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setUpWebView();
        setContentView(webView);
        afterSetup();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the page, then detaches the view from its parent, because WebView.destroy is
        // meant to be called only after the view has left the view hierarchy.
        webView.loadUrl("about:blank");
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any load in progress when the activity leaves the foreground; nothing restarts it
        // on resume.
        webView.stopLoading();
    }

    // keeps every followed link inside this web view
    private class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
