/*
 * Signs in, waits until the web campaign a-web-1 is stored, then asks for it by the helpCentre tag
 * and drives its web screen through the shadow web view's client. Page start and finish toggle the
 * progress bar, a link is loaded in place, the reload button reloads, and only a close link with
 * closed=true finishes the screen.
 */
package com.quadavan.activity.customactivity;

import static com.quadavan.SdkScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activitymanager.BKActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import backend.TestServer;

/**
 * The web page campaign: asked for by tag, it opens the SDK's web screen, which keeps the page's
 * links in itself, reloads, and closes on the page's close link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomWebPageTest {

    private static final String PAGE = "https://stage.sdk.example/dashboard/app#";

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        // The campaign row must be in the Activities table before show() asks for its tag.
        SdkScreens.await(() -> !SdkScreens.rows("SELECT ActID FROM Activities WHERE ActID = 'a-web-1'").isEmpty());
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void theWebPageOpensFollowsItsLinksAndClosesItself() {
        SdkScreens.show("helpCentre");
        // started() takes started intents in order and fails on any other class, so the SDK's
        // BKActivity is taken first, then the web screen it starts.
        started(BKActivity.class);
        BKCustomWebActivity page = started(BKCustomWebActivity.class);
        WebView web = page.findViewById(ResourceIds.Id.webView);
        ShadowWebView browser = shadowOf(web);
        assertEquals(PAGE, browser.getLastLoadedUrl());
        View progress = page.findViewById(ResourceIds.Id.progressBar);
        // The client's callbacks are called directly; no page is fetched.
        browser.getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        browser.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.GONE, progress.getVisibility());

        // A true return means the web view took the link itself, which the last loaded URL then
        // shows.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "faq"));
        assertEquals(PAGE + "faq", browser.getLastLoadedUrl());
        page.findViewById(ResourceIds.Id.webReloadIv).performClick();
        assertEquals(1, browser.getReloadInvocations());

        // closed=false leaves the screen up, while closed=true finishes it.
        browser.getWebViewClient().shouldOverrideUrlLoading(web, "bksdk://page?closed=false");
        assertFalse(page.isFinishing());
        browser.getWebViewClient().shouldOverrideUrlLoading(web, "bksdk://page?closed=true");
        assertTrue(page.isFinishing());
    }
}
