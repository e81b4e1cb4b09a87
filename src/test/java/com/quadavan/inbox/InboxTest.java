package com.quadavan.inbox;

import static com.quadavan.SdkScreens.awaitReceived;
import static com.quadavan.SdkScreens.rows;
import static com.quadavan.SdkScreens.started;
import static com.quadavan.SdkScreens.texts;
import static com.quadavan.SdkScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.quadavan.SdkScreens;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.activity.customactivity.BKCustomWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import backend.SdkScreensApi;
import backend.TestServer;

/**
 * The SDK's inbox screen: the campaign messages of today, one read (its status reaching the
 * backend and its activity opening), a message the backend withdrew deleted from it, and one
 * whose activity was taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InboxTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        // the inbox sync has unpacked the messages' content
        SdkScreens.awaitFile(InboxManager.getInboxPath(SdkScreens.app()) + "/bkBadge/badge-first/badges.txt");
        SdkScreens.awaitFile(InboxManager.getFilePath(SdkScreens.app(), "iam-welcome") + "/inAppMessages.txt");
        SdkScreens.awaitFile(InboxManager.getFilePath(SdkScreens.app(), "tour-firstjob") + "/tutorials.txt");
    }

    @After
    public void tearDown() {
        SdkScreensApi.republish("m-tour-1");
        SdkScreens.reset();
    }

    @Test
    public void theInboxListsReadsAndDeletesMessages() throws Exception {
        BKInboxActivity inbox = open();
        // newest first, as many as the screen holds
        assertTrue(texts(inbox).containsAll(Arrays.asList("INBOX", "Today", "You earned a badge",
                "Visit our help centre", "How to request your first job", "Tips for your job list")));
        assertFalse(texts(inbox).contains("Weekend offer"));

        ((View) withText(inbox.getWindow().getDecorView(), "Visit our help centre").getParent()).performClick();
        SdkScreens.idle();
        assertEquals("2", awaitReceived("status", "msgId", "m-web-1").getString("status"));
        assertTrue(inbox.isFinishing());
        started(BKActivity.class);
        started(BKCustomWebActivity.class);

        SdkScreensApi.withdraw("m-tour-1");
        BKInboxActivity again = open();
        SdkScreens.await(() -> rows("SELECT * FROM Inbox WHERE MessageID = 'm-tour-1'").isEmpty());
        assertTrue(rows("SELECT * FROM Activities WHERE MessageID = 'm-tour-1'").isEmpty());
        assertEquals("2", rows("SELECT MsgStatus FROM Inbox WHERE MessageID = 'm-web-1'").get(0).getAsString("MsgStatus"));
        again.finish();
        BKInboxActivity third = open();
        assertFalse(texts(third).contains("How to request your first job"));
        assertTrue(texts(third).contains("A welcome offer for you"));
    }

    @Test
    public void aMessageWhoseActivityWasTakenSaysSo() {
        SdkScreens.await(() -> !rows("SELECT * FROM Activities WHERE ActID = 'a-web-1'").isEmpty());
        rows("UPDATE Activities SET ActStatus = '1' WHERE ActID = 'a-web-1'");
        BKInboxActivity inbox = open();
        ((View) withText(inbox.getWindow().getDecorView(), "Visit our help centre").getParent()).performClick();
        SdkScreens.idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        View body = alert.getWindow().getDecorView();
        assertTrue(texts(body).contains("Activity Already Read"));
        SdkScreens.click(body, "OK");
        assertFalse(alert.isShowing());
        assertFalse(inbox.isFinishing());
    }

    /** Opens the inbox and waits for its list. */
    private static BKInboxActivity open() {
        BKInboxActivity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        SdkScreens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(inbox).contains("Visit our help centre");
        });
        return inbox;
    }
}
