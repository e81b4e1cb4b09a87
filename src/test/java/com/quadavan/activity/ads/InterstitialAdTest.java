/*
 * Builds an interstitial ad screen straight from a bundle that holds an ad unit, which storedUnit
 * also writes into the SDK's database and files, and checks the screen against those stores. The
 * first test follows the whole path: the cached picture is drawn, two seconds of main-looper time
 * lead the SDK to delete the impression row, and a tap finishes the ad and starts the ad web
 * screen. The impression event is then awaited at the events host after that screen is torn down.
 * The second test removes the ad's only impression id and checks that the same two seconds leave
 * the screen up.
 */
package com.quadavan.activity.ads;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activity.ads.model.AdContainer;
import com.quadavan.activity.ads.model.AdGroup;
import com.quadavan.activity.ads.model.AdItem;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.DatabaseProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import backend.TestServer;

/**
 * A full-screen ad of a stored ad unit: its cached picture shown, its impression used up after
 * two seconds on screen, and a tap on it opening the ad's page, with the impression reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialAdTest {

    private static final String PAGE = "https://stage.sdk.example/offers/spring";

    /**
     * Runs once for the class, before any test, so the backend that sign-in fetches from and that
     * events reach is up before the first sign-in.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        // Each test needs a signed-in SDK; the wait below lets the sign-in's clearing of ad units
        // finish first, so the rows storedUnit inserts later are not wiped.
        SdkScreens.signIn();
        // the sign-in clears the stored ad units before the inbox it fetches is stored
        SdkScreens.await(() -> !rows("SELECT * FROM Inbox").isEmpty());
    }

    @After
    public void tearDown() {
        // Resets the SDK process again so the state this test left does not carry into the next
        // test's sign-in.
        SdkScreens.reset();
    }

    @Test
    public void theAdShowsUsesItsImpressionAndOpensItsPage() throws Exception {
        AdContainer unit = storedUnit();
        Bundle extras = new Bundle();
        extras.putSerializable("ads", unit);
        extras.putString("tag", "homeInterstitial");
        // The unit goes under "ads" inside a bundle passed as the "bundle" extra, and setup()
        // creates, starts and resumes the screen before the picture is read.
        BKInterstitialAdActivity ad = Robolectric.buildActivity(BKInterstitialAdActivity.class,
                new Intent(app(), BKInterstitialAdActivity.class).putExtra("bundle", extras)).setup().get();
        ImageView picture = ad.findViewById(ResourceIds.Id.FULL_SCREEN_IMAGE_ID);
        // Every pixel of the cached 40 by 30 bitmap was erased to this one colour, so reading (5,
        // 5), well inside it, checks that the drawable holds the cached picture.
        assertEquals(Color.rgb(0x8E, 0x24, 0xAA), ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));

        // Advances the main looper's clock by the two seconds the ad must stay on screen; the
        // await then polls until the SDK has removed the impression row, which it may do on its
        // own threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SdkScreens.await(() -> rows("SELECT * FROM AdImpressions WHERE ImpressionID = 'imp-1'").isEmpty());

        // The ad's action is AD_ACTION_WEB, so the tap finishes the ad and starts the web screen
        // whose intent is read next.
        picture.performClick();
        assertTrue(ad.isFinishing());
        ActivityController<BKAdsWebActivity> page = Robolectric.buildActivity(BKAdsWebActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // The web view is found as the first child of the content frame, not by id.
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // a phone link on the ad's page opens the dialer, not an error page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5550100");
        // The dialer intent is the next started activity, and the last loaded URL is still the
        // ad's page, so the phone link was not loaded into the web view.
        assertEquals(Uri.parse("tel:5550100"), shadowOf(app()).getNextStartedActivity().getData());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The web screen is taken down before the event is awaited; awaitEvent polls for up to 15
        // seconds and matches impressionId inside each event's param1 data, of any sub event.
        page.pause().stop().destroy();
        JSONObject reported = awaitEvent("impressionId", "imp-1");
        // The reported event carries the unit name that storedUnit set, with reT 3.
        assertEquals("u-home", reported.getString("adUnitId"));
        assertEquals(3, reported.getInt("reT"));
    }

    @Test
    public void anAdWithNoImpressionLeftStaysOnScreen() throws Exception {
        AdContainer unit = storedUnit();
        // Clearing links removes the only impression id, imp-1, so the ad has no impression left
        // to use.
        unit.group.items.get(0).links.clear();
        Bundle extras = new Bundle();
        extras.putSerializable("ads", unit);
        BKInterstitialAdActivity ad = Robolectric.buildActivity(BKInterstitialAdActivity.class,
                new Intent(app(), BKInterstitialAdActivity.class).putExtra("bundle", extras)).setup().get();

        // After the same two seconds as in the first test, the screen is still up and the unit
        // still holds its one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ad.isFinishing());
        assertEquals(1, unit.group.items.size());
    }

    /** An ad unit as the SDK stores it: one ad with one impression left and its cached picture. */
    private static AdContainer storedUnit() throws Exception {
        // The impression row ties imp-1 to unit u-home and ad ad-7; imp-1 is also the id the ad's
        // links list carries below, and the row the first test waits to see deleted.
        ContentValues impression = new ContentValues();
        impression.put("ImpSlNo", "1");
        impression.put("AdUnitId", "u-home");
        impression.put("AdId", "ad-7");
        impression.put("ImpressionID", "imp-1");
        ContentValues adUnit = new ContentValues();
        adUnit.put("AdUnitId", "u-home");
        adUnit.put("AdType", String.valueOf(ActivityType.ACTIVITY_FULLSCREEN_AD.getCode()));
        // Both inserts answer through callbacks that ignore the result, so the await below polls
        // until the impression row can be read back.
        DatabaseProvider.getAdapter(app()).insert("AdUnit", adUnit, 1, (rows, status, code) -> { });
        DatabaseProvider.getAdapter(app()).insert("AdImpressions", impression, 1, (rows, status, code) -> { });
        SdkScreens.await(() -> !rows("SELECT * FROM AdImpressions WHERE ImpressionID = 'imp-1'").isEmpty());

        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(0x8E, 0x24, 0xAA));
        // The picture goes into the app's files directory as a lossless PNG whose name is the ad's
        // description string plus ".png".
        try (FileOutputStream out = new FileOutputStream(new File(app().getFilesDir(), "ad-7-media.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdItem ad = new AdItem();
        ad.headline = "ad-7";
        ad.imageUrl = "c-spring";
        ad.description = "ad-7-media";
        // The tag holds the page the first test expects the web screen to load after a tap.
        ad.tag = PAGE;
        ad.position = 1;
        ad.listener = AdConstants.AdAction.AD_ACTION_WEB;
        ad.links.add("imp-1");
        AdContainer unit = new AdContainer();
        unit.name = "u-home";
        unit.group = new AdGroup();
        // The group's ad type is the same full-screen type stored as AdType for u-home.
        unit.group.adInfo = ActivityType.ACTIVITY_FULLSCREEN_AD;
        unit.group.items = new ArrayList<>();
        unit.group.items.add(ad);
        return unit;
    }
}
