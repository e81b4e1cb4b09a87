/*
 * Shows one web page in a WebView with JavaScript enabled, taking its URL from the "URL" extra and
 * its title from the "OPTION" extra. The "screen_name" extra goes into the inherited
 * customScreenName. A progress dialog is shown when each page starts and hidden when it finishes.
 * When opened with the "isPush" flag, finishing the screen brings MainActivity forward.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaActionbar;

public class SettingsWebViewActivity extends BaseActivity {
    private WebView webView;
    private CanyaActionbar mCanyaActionbar;
    private String screenTitle;
    private boolean isFromPushNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_web_view);
        webView = (WebView) findViewById(R.id.webView);
        // Without the "URL" extra, an empty string is passed to loadUrl.
        String mUrl = "";
        if (getIntent().hasExtra("URL")) {
            mUrl = getIntent().getStringExtra("URL");
        }
        if (getIntent().hasExtra("OPTION")) {
            // screenTitle stays null when "OPTION" is absent, and the action bar then gets null.
            screenTitle = getIntent().getStringExtra("OPTION");
        }
        if (getIntent().hasExtra("screen_name")) {
            customScreenName = getIntent().getStringExtra("screen_name");
        }
        isFromPushNotification = getIntent().getBooleanExtra("isPush", false);
        mCanyaActionbar = getCanyaActionBar();
        // Must run after the extras are read, because it uses screenTitle.
        initCanyaActionBar();
        startWebView(mUrl);
    }

    private void startWebView(String url) {
        ChromeClient client = new ChromeClient();
        // The client keeps page loads inside this WebView and drives the progress dialog.
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setScreenTitle(screenTitle);
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private class ChromeClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Opened from a push, closing this screen leads to MainActivity. onStop also runs when it
        // only goes to the background, which starts nothing.
        if (isFromPushNotification && isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking another
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
