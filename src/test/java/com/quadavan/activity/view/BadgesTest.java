package com.quadavan.activity.view;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.rows;
import static com.quadavan.SdkScreens.started;
import static com.quadavan.SdkScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.quadavan.SdkScreens;
import com.quadavan.activitymanager.ActivityType;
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
 * campaign shown by tag, marked used, and its button answered.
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
        SdkScreens.awaitFile(earned);
        SdkScreens.await(() -> BitmapFactory.decodeFile(earned) != null);
        assertEquals("1", rows("SELECT status FROM Badges WHERE badgeId = 'a-badge-1'").get(0).getAsString("status"));

        SdkScreens.Listener listener = SdkScreens.request(ActivityType.ACTIVITY_BADGES, "firstBooking");
        BKActivity badge = started(BKActivity.class);
        SdkScreens.await(() -> texts(badge).contains("Great"));
        assertTrue(texts(badge).containsAll(Arrays.asList("First booking!", "Well done Pat, your first job is booked.")));
        SdkScreens.await(() -> "2".equals(rows("SELECT status FROM Badges WHERE badgeId = 'a-badge-1'").get(0).getAsString("status")));

        SdkScreens.click(badge.getWindow().getDecorView(), "Great");
        assertTrue(badge.isFinishing());
        assertEquals("canya://page=MyJobs", listener.actions.get(0).get("deepLink"));
        JSONObject answered = awaitEvent("elementId", "e-great");
        assertEquals(9, answered.getInt("activityType"));
        assertEquals("a-badge-1", answered.getString("activityId"));
    }
}
