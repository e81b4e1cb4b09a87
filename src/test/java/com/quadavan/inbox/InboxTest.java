/*
 * Exercises the inbox screen on the messages that sign-in's sync stored and unpacked. Each test
 * opens the screen with a fresh Robolectric activity and polls until its list holds a known
 * message; the helpers then build every list row through the list's adapter to read titles or tap
 * a message. The tests cover listing, reading and the sync that removes a withdrawn message, the
 * alert for a message whose activity was already taken, and a store made off the main thread. The
 * first test withdraws a message, and tearDown publishes it again so that later tests still get
 * it.
 */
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
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.quadavan.SdkProcess;
import com.quadavan.SdkScreens;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.activity.customactivity.BKCustomWebActivity;
import com.quadavan.database.store.ActivityStore;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // Undoes the withdrawal made in the first test, before resetting, so that later tests
        // again receive that message.
        SdkScreensApi.republish("m-tour-1");
        SdkScreens.reset();
    }

    @Test
    public void theInboxListsReadsAndDeletesMessages() throws Exception {
        BKInboxActivity inbox = open();
        assertTrue(texts(inbox).containsAll(Arrays.asList("INBOX", "Today")));
        assertTrue(messages(inbox).containsAll(Arrays.asList("Help us improve payments", "A welcome offer for you",
                "Tips for your job list", "How to request your first job", "Visit our help centre", "You earned a badge")));
        // No row with the title "Weekend offer" may appear in the list.
        assertFalse(messages(inbox).contains("Weekend offer"));
        // the day header ("Today") is drawn in the inbox theme's card colour
        ExpandableListView list = (ExpandableListView) inbox.inboxData.getChildAt(0);
        // The day header is the first child of the first group's view.
        View day = ((ViewGroup) list.getExpandableListAdapter().getGroupView(0, true, null, list)).getChildAt(0);
        assertEquals(Color.parseColor("#F7F7F7"), ((ColorDrawable) day.getBackground()).getColor());

        tap(inbox, "Visit our help centre");
        SdkScreens.idle();
        // Reading a message is expected to send status 2 for it to the backend and to close the
        // inbox before opening its activity.
        assertEquals("2", awaitReceived("status", "msgId", "m-web-1").getString("status"));
        assertTrue(inbox.isFinishing());
        started(BKActivity.class);
        started(BKCustomWebActivity.class);

        SdkScreensApi.withdraw("m-tour-1");
        // Opening the inbox again syncs with the backend, which removes the withdrawn message and
        // its activities.
        BKInboxActivity again = open();
        SdkScreens.await(() -> rows("SELECT * FROM Inbox WHERE MessageID = 'm-tour-1'").isEmpty());
        assertTrue(rows("SELECT * FROM Activities WHERE MessageID = 'm-tour-1'").isEmpty());
        // The read status stored earlier is kept through that sync.
        assertEquals("2", rows("SELECT MsgStatus FROM Inbox WHERE MessageID = 'm-web-1'").get(0).getAsString("MsgStatus"));
        again.finish();
        // A third inbox opened after the sync must no longer list the tour message but must still
        // list the others.
        BKInboxActivity third = open();
        assertFalse(messages(third).contains("How to request your first job"));
        assertTrue(messages(third).contains("A welcome offer for you"));
    }

    @Test
    public void aMessageWhoseActivityWasTakenSaysSo() {
        SdkScreens.await(() -> !rows("SELECT * FROM Activities WHERE ActID = 'a-web-1'").isEmpty());
        // Runs the update through the rows helper so that the activity counts as already taken.
        rows("UPDATE Activities SET ActStatus = '1' WHERE ActID = 'a-web-1'");
        BKInboxActivity inbox = open();
        tap(inbox, "Visit our help centre");

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        View body = alert.getWindow().getDecorView();
        assertTrue(texts(body).contains("Activity Already Read"));
        SdkScreens.click(body, "OK");
        assertFalse(alert.isShowing());
        // Dismissing the alert leaves the inbox open, unlike a normal read.
        assertFalse(inbox.isFinishing());
    }

    @Test
    public void aStoreMadeOffTheMainThreadWaitsForASlowDatabase() throws Exception {
        // The message must be stored before the new process is made, or the query would have
        // nothing to return.
        SdkScreens.await(() -> !rows("SELECT * FROM Inbox WHERE MessageID = 'm-web-1'").isEmpty());
        SdkProcess.reset();
        // a new process (as a push starts it) whose database takes more than 500 ms to set up
        Context slow = new ContextWrapper(SdkScreens.app()) {
            @Override
            public Context getApplicationContext() {
                try {
                    // 700 ms, above the 500 ms the case is about, spent in each call for the
                    // application context.
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.getApplicationContext();
            }
        };
        // A one-element array lets the thread's lambda hand the store back; join makes that write
        // visible here.
        ActivityStore[] store = new ActivityStore[1];
        Thread maker = new Thread(() -> store[0] = new ActivityStore(slow));
        maker.start();
        maker.join();
        // The callback may run on another thread, so the list has to take concurrent adds.
        List<ContentValues> ids = new CopyOnWriteArrayList<>();
        store[0].selectInboxMessageIds((values, status, code) -> ids.addAll(values));
        SdkScreens.await(() -> !ids.isEmpty());
        assertTrue(ids.toString().contains("m-web-1"));
    }

    /** Opens the inbox and waits for its list. */
    private static BKInboxActivity open() {
        BKInboxActivity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        SdkScreens.await(() -> {
            // Runs 20 ms of main-thread work on each poll so that the list the screen builds
            // asynchronously gets drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Ready once this message is listed; the tests that reopen the inbox rely on it
            // staying there.
            return messages(inbox).contains("Visit our help centre");
        });
        return inbox;
    }

    /** The titles of the messages the inbox list holds (the screen shows as many as fit). */
    private static List<String> messages(BKInboxActivity inbox) {
        List<String> titles = new ArrayList<>();
        for (View row : listRows(inbox)) {
            // A row's first text is taken as its title.
            titles.add(texts(row).get(0));
        }
        return titles;
    }

    /**
     * Makes a fresh view for every message of every day group through the adapter; the list is
     * empty while inboxData is not set yet.
     */
    private static List<View> listRows(BKInboxActivity inbox) {
        List<View> rows = new ArrayList<>();
        if (inbox.inboxData != null) {
            ExpandableListView list = (ExpandableListView) inbox.inboxData.getChildAt(0);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int day = 0; day < adapter.getGroupCount(); day++) {
                for (int i = 0; i < adapter.getChildrenCount(day); i++) {
                    rows.add(adapter.getChildView(day, i, false, null, list));
                }
            }
        }
        return rows;
    }

    private static void tap(BKInboxActivity inbox, String title) {
        for (View row : listRows(inbox)) {
            if (texts(row).get(0).equals(title)) {
                ((View) withText(row, title).getParent()).performClick();
                SdkScreens.idle();
                return;
            }
        }
        // Fails the test if no listed message has exactly this title.
        throw new AssertionError("no message " + title);
    }
}
