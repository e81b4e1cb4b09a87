/*
 * Signs the SDK in, waits until the inbox sync has unpacked the in-app message's file, then shows
 * the message for the homeWelcome tag and drives its buttons. One test registers a single share
 * target with the package manager, so the share screen lists only that app, and follows the share
 * to the chooser and the share event. Another runs inside a host app, so the button's deep link
 * can open the app's own screen. The last closes the message and waits for the skipped event.
 */
package com.quadavan.activity.inappmessage;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitFile;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.click;
import static com.quadavan.SdkScreens.started;
import static com.quadavan.SdkScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import com.quadavan.BkEventTypes;
import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.inbox.InboxManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.TestServer;

/**
 * An in-app message the SDK downloaded with the inbox, shown by tag: its texts and buttons, the
 * share sheet, a button's deep link into the app with its response reaching the events host, and the close
 * button skipping it.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class InAppMessageTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        // Shows start only once the unpacked inAppMessages.txt of iam-welcome exists in its inbox
        // folder.
        awaitFile(InboxManager.getFilePath(app(), "iam-welcome") + "/inAppMessages.txt");
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void theMessageShowsItsButtonsAndSharesThroughAnAppOfTheDevice() throws Exception {
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.ShareActivity";
        messenger.nonLocalizedLabel = "Messenger";
        // Registers one activity that answers a plain-text ACTION_SEND, so the share grid has
        // exactly one entry, with this label.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);

        SdkScreens.show("homeWelcome");
        BKActivity message = started(BKActivity.class);
        // The message's texts fill in after it starts, so the test polls for its last button's
        // text before reading them all.
        SdkScreens.await(() -> texts(message).contains("Tell a friend"));
        assertTrue(texts(message).containsAll(Arrays.asList("Welcome back",
                "Book a job this week and save 10%.", "How it works", "Tell a friend")));

        // click() performs the click and idles the main looper; the message finishes and the share
        // screen is the next started activity.
        click(message.getWindow().getDecorView(), "Tell a friend");
        assertTrue(message.isFinishing());
        BKIAMShareActivity share = started(BKIAMShareActivity.class);
        GridView apps = share.findViewById(ResourceIds.Id.shareGridView);
        assertEquals(Arrays.asList("Messenger"), texts(apps));
        // Clicking the first grid cell picks the one registered app.
        apps.performItemClick(apps.getChildAt(0), 0, 0);

        // The share goes out as a chooser started for a result, with the send intent inside
        // EXTRA_INTENT aimed at the picked package and carrying the button's text.
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.messenger", sent.getComponent().getPackageName());
        assertEquals("Tell a friend", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share event names the chosen activity's class as shareType, with shared set to 1,
        // for message a-iam-1.
        JSONObject shared = awaitEvent("shareType", "org.example.messenger.ShareActivity");
        assertEquals("a-iam-1", shared.getString("activityId"));
        assertEquals(1, shared.getInt("shared"));
    }

    /**
     * Runs on API 35 inside HostedCanyaApp, so Host can launch the app and follow the deep link
     * into its settings web screen.
     */
    @Test
    @Config(sdk = 35, application = HostedCanyaApp.class)
    public void aButtonsDeepLinkOpensTheAppsPageAndItsResponseReachesTheEventsHost() throws Exception {
        Host host = new Host();
        host.launch();
        SdkScreens.show("homeWelcome");
        // The message is read from the host's current screen only after the host has settled.
        host.settle();
        BKActivity message = (BKActivity) host.current();
        SdkScreens.await(() -> texts(message).contains("How it works"));

        host.clickText("How it works");
        // The button's deep link destroys the message and leaves the app's settings web screen on
        // top, with the help address in its URL extra.
        assertTrue(message.isDestroyed());
        assertEquals(SettingsWebViewActivity.class, host.current().getClass());
        assertEquals("http://support.example", host.current().getIntent().getStringExtra("URL"));
        JSONObject response = awaitEvent("elementId", "e-help");
        assertEquals("a-iam-1", response.getString("activityId"));
        // Here reT arrives as the string "2".
        assertEquals("2", response.getString("reT"));
    }

    @Test
    public void theCloseButtonSkipsTheMessage() throws Exception {
        SdkScreens.show("homeWelcome");
        BKActivity message = started(BKActivity.class);
        // The close button exists only once the message has been built, so its lookup is polled.
        SdkScreens.await(() -> message.findViewById(ResourceIds.Id.IAM_ID_CLOSE_BUTTON) != null);

        message.findViewById(ResourceIds.Id.IAM_ID_CLOSE_BUTTON).performClick();
        assertTrue(message.isFinishing());
        // The sub event code of BK_SEVENT_ACTIVITY_SKIPPED limits the match to skip events of
        // a-iam-1.
        awaitEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_SKIPPED.getCode(), "activityId", "a-iam-1");
    }
}
