/*
 * Follows an earned badge from download to tap. setUp waits for the unpacked badge folder's text
 * file. The test waits until the badge picture exists and decodes, then shows the campaign by tag
 * and checks its texts. It also checks the stored status, which changes once the badge is shown,
 * then taps the button and inspects the started rewards screen and the answer event.
 */
package com.quadavan.activity.view;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.rows;
import static com.quadavan.SdkScreens.started;
import static com.quadavan.SdkScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.quadavan.SdkScreens;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.inbox.InboxManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.TestServer;

/**
 * A badge the user earned: its picture fetched from the media library with the inbox, its
 * campaign shown by tag, marked used, and its button leading to the app's rewards page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BadgesTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        SdkScreens.awaitFile(InboxManager.getInboxPath(app()) + "/bkBadge/badge-first/badges.txt");
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void theBadgeShowsIsMarkedUsedAndItsButtonIsAnswered() throws Exception {
        String earned = InboxManager.getInboxPath(app()) + "/bkBadge/badge-first.png";
        // The file can exist before it is complete, so the test also waits until it decodes as a
        // bitmap.
        SdkScreens.awaitFile(earned);
        SdkScreens.await(() -> BitmapFactory.decodeFile(earned) != null);
        // Before the badge is shown its stored status is expected to be 1.
        assertEquals("1", rows("SELECT status FROM Badges WHERE badgeId = 'a-badge-1'").get(0).getAsString("status"));

        SdkScreens.show("firstBooking");
        BKActivity badge = started(BKActivity.class);
        // The texts come in after the activity starts, so the button text is awaited first.
        SdkScreens.await(() -> texts(badge).contains("See your rewards"));
        assertTrue(texts(badge).containsAll(Arrays.asList("First booking!", "Well done Pat, your first job is booked.")));
        // Showing the badge changes its stored status from 1 to 2, which is written in the
        // background.
        SdkScreens.await(() -> "2".equals(rows("SELECT status FROM Badges WHERE badgeId = 'a-badge-1'").get(0).getAsString("status")));

        SdkScreens.click(badge.getWindow().getDecorView(), "See your rewards");
        // The tap closes the badge screen and starts the next screen, which the intent checks
        // below identify.
        assertTrue(badge.isFinishing());
        Intent rewards = SdkScreens.nextStarted();
        assertEquals(SettingsWebViewActivity.class.getName(), rewards.getComponent().getClassName());
        assertEquals("SettingsWebViewActivity_5", rewards.getStringExtra("screen_name"));
        JSONObject answered = awaitEvent("elementId", "e-rewards");
        // The button's event is expected to carry activityType 9 and the badge's activity id.
        assertEquals(9, answered.getInt("activityType"));
        assertEquals("a-badge-1", answered.getString("activityId"));
    }
}
