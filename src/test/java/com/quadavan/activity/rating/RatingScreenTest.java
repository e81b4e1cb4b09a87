/*
 * Drives the rating prompt end to end under Robolectric. Each test signs in with a tag, shows the
 * screen for a tag, works its rating widgets through the ActivityScreens helpers, then waits until
 * the backend holds the uploaded response for that activity id. The server starts once for the
 * class, while SdkScreens.reset runs before and after every test, so sign-in and stored answers
 * come from each test's own steps. Uploads arrive asynchronously, so every backend check sits
 * behind await, and pass is called before checks on the screen's delayed steps.
 */
package com.quadavan.activity.rating;

import static com.quadavan.SdkScreens.await;
import static com.quadavan.activity.ActivityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.quadavan.SdkScreens;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.widget.BaseRatingBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.SdkApi;
import backend.TestServer;

/**
 * The SDK's rating prompt, shown for a tag the app passes (BkActivities.showActivity), rated and
 * commented in the screen and uploaded to the stand-in SDK backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingScreenTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Reset on both sides of each test so that a test cannot see what an earlier one stored or
        // uploaded.
        SdkScreens.reset();
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void starsAndACommentAreUploaded() throws Exception {
        signIn("userViewPaidJob");
        Activity screen = show("userViewPaidJob");
        assertTrue(texts(screen).contains("How would you rate your last booking?"));
        // Touches the first bar at 70% of its width; the upload below is expected to carry the
        // value 4 for this touch.
        touch(all(screen, BaseRatingBar.class).get(0), 0.7f);
        tap(find(screen, Button.class, "Submit"));
        // The follow-up question appears only after the screen has moved on, so time is advanced
        // before looking for its text.
        pass(700);
        assertTrue(texts(screen).contains("Tell us what we could do better"));
        // The hint is matched exactly as the screen shows it, including the trailing space.
        find(screen, EditText.class, "Type your comments here... ").setText("Quicker replies please");
        tap(find(screen, Button.class, "Submit"));

        // The upload runs in the background, and response stays null until the backend has an
        // answer for this activity id.
        await(() -> response("a-rating-star") != null);
        JSONObject rating = response("a-rating-star").getJSONObject("responses");
        assertEquals(4, rating.getInt("rating_value"));
        assertEquals("Quicker replies please", rating.getString("rating_feedback"));
        assertEquals(1, rating.getInt("rating_type"));
        assertTrue(texts(screen).contains("Thanks for rating us!"));
        // After the thank-you text the screen closes itself, but only once this much time has
        // passed.
        pass(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emojiAndSliderRatingsAreUploadedWithoutAComment() throws Exception {
        signIn("tapMenuAccount");
        Activity emoji = show("userViewQuotedJob");
        // At 90% of the width the emoji bar is expected to give 5, and the emoji kind sends
        // rating_type 2 where the star kind sent 1.
        touch(all(emoji, BaseRatingBar.class).get(0), 0.9f);
        tap(find(emoji, Button.class, "Submit"));
        await(() -> response("a-rating-emoji") != null);
        assertEquals(5, response("a-rating-emoji").getJSONObject("responses").getInt("rating_value"));
        assertEquals(2, response("a-rating-emoji").getJSONObject("responses").getInt("rating_type"));
        pass(2000);
        assertTrue(emoji.isFinishing());

        // A second campaign is shown in the same test once the emoji screen has closed.
        Activity slider = show("tapMenuAccount");
        SeekBar bar = all(slider, SeekBar.class).get(0);
        // Maps 70% of the span inside 40 px at each end onto a fraction of the whole width; for
        // example a 480 px bar gives (40 + 0.7 × 400) / 480 ≈ 0.667, which the screen should show
        // and send as 7.
        touch(bar, (40 + 0.7f * (bar.getWidth() - 80)) / bar.getWidth());
        assertTrue(texts(slider).contains("7"));
        tap(find(slider, Button.class, "Submit"));
        await(() -> response("a-rating-slider") != null);
        assertEquals(7, response("a-rating-slider").getJSONObject("responses").getInt("rating_value"));
    }

    @Test
    public void theFourthEmojiTouchedAtItsRightEdgeRatesFour() throws Exception {
        signIn("userViewQuotedJob");
        Activity emoji = show("userViewQuotedJob");
        BaseRatingBar bar = all(emoji, BaseRatingBar.class).get(0);
        int spacing = ActivityLayoutHelper.getStarSpacing(emoji);
        // Five emojis with a gap after each share the width plus one gap; for example a 460 px bar
        // with 40 px spacing gives a step of 100, so emoji k spans from (k−1)·100 up to k·100 −
        // 40.
        float step = (bar.getWidth() + spacing) / 5f;
        // The count taken before the touch lets the await wait for this test's upload and not one
        // already received.
        int sent = SdkApi.received("response").size();
        // One pixel inside the fourth emoji's right edge; with the numbers above that is x = 359,
        // the last pixel of the span 300–360.
        touch(bar, (4 * step - spacing - 1) / bar.getWidth());
        tap(find(emoji, Button.class, "Submit"));
        await(() -> SdkApi.received("response").size() > sent);
        assertEquals(4, response("a-rating-emoji").getJSONObject("responses").getInt("rating_value"));
    }

    @Test
    public void offlineTheRatingIsKeptAndUploadedAtTheNextSignIn() throws Exception {
        signIn("userChat");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the screen's answer cannot be uploaded and has to be stored on
        // the device.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = show("userChat");
        tap(screen.findViewById(200));
        tap(find(screen, Button.class, "Submit"));
        // The answer is waited for in the local response table, since it never reaches the backend
        // while offline.
        await(() -> stored("ActivityResponses", "ActivityResponse").toString().contains("a-rating-like"));
        assertEquals(null, response("a-rating-like"));

        // Restoring the network, resetting and signing in again is what sends the stored answer;
        // the await then sees it at the backend.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        SdkScreens.reset();
        signIn("userChat");
        await(() -> response("a-rating-like") != null);
        assertEquals(1, response("a-rating-like").getJSONObject("responses").getInt("rating_value"));
    }
}
