/*
 * Sends pushes into the app and follows the notifications they produce. The rich-push test builds
 * the cloud message that the app's messaging service receives, then inflates the expanded
 * notification to read its texts and picture. A tap on a button is expected to clear the
 * notification, open the app's first screen and send a button event before the SDK opens the
 * campaign. The plain-push tests pass a bundle straight to handleNotification and check the title
 * and text, and that a tap closes only the notification it belongs to.
 */
package com.quadavan.enhancedpush;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.started;
import static com.quadavan.SdkScreens.texts;
import static com.quadavan.SdkScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadavan.QuadaVanSdk;
import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activity.customactivity.BKCustomWebActivity;
import com.quadavan.activitymanager.BKActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.SdkScreensApi;
import com.google.firebase.messaging.RemoteMessage;
import com.weltavio.canya.Notifications.fcm.CanyaFirebaseMessagingService;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import backend.TestServer;

/**
 * A rich push of a campaign, received by the app's messaging service: its package downloaded and
 * shown as a big-picture notification with buttons; a button tap goes to the app's push action,
 * which hands it back to the SDK, and the SDK then fetches the pushed message and opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RichPushTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        // the sign-in's inbox sync has stored the last of the inbox's messages, so it is done before the push
        SdkScreens.await(() -> !SdkScreens.rows("SELECT MessageID FROM Inbox WHERE MessageID = 'm-poll-bar'").isEmpty());
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void thePushShowsARichNotificationWhoseButtonOpensThePushedCampaign() throws Exception {
        // the cloud message as the device hands it to the app's messaging service
        Map<String, String> data = SdkScreensApi.push("m-push-1");
        Bundle message = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.putString(entry.getKey(), entry.getValue());
        }
        // The gcm.n.* keys carry the notification part of the message the way RemoteMessage reads
        // it; title and body are copied from the data fields.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", data.get("title"));
        message.putString("gcm.n.body", data.get("Alert"));
        // Creates the service and calls its receive method directly, as the platform would when a
        // message arrives.
        Robolectric.buildService(CanyaFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted only after the push's package is fetched, so the test waits
        // for it.
        SdkScreens.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the expanded layout into real views so that its texts and image can be read.
        View expanded = notification.bigContentView.apply(app(), new FrameLayout(app()));
        List<String> shown = texts(expanded);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Weekend offer", "Save on a booking this weekend", "Book", "Later")));
        assertNotNull(((ImageView) expanded.findViewById(ResourceIds.Id.push_image)).getDrawable());

        // the tap reaches the app's push action, which opens the app and hands the tap to the SDK
        ((View) withText(expanded, "Book").getParent()).performClick();
        SdkScreens.idle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The tap is expected to open the app's own authentication screen first, not an SDK
        // screen.
        assertEquals(UserAuthenticationActivity.class.getName(), SdkScreens.nextStarted().getComponent().getClassName());
        JSONObject received = awaitEvent("buttonId", "b-book");
        assertEquals("m-push-1", received.getString("msgId"));
        // Afterwards the SDK is expected to start its activity screen and the web screen for the
        // pushed campaign.
        started(BKActivity.class);
        started(BKCustomWebActivity.class);
    }

    @Test
    public void aPushWithoutAPackageShowsAPlainNotification() {
        Bundle push = new Bundle();
        push.putString("bk", "m-web-1");
        push.putString("title", "Help centre");
        push.putString("Alert", "Answers to your questions");
        QuadaVanSdk.getInstance().handleNotification(app(), push, true);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Read at once with no wait, so this path is expected to post the notification before
        // handleNotification returns.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Help centre", shadowOf(notification).getContentTitle().toString());
        assertEquals("Answers to your questions", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void aTapOnTheOlderOfTwoPlainPushesClosesThatOne() throws Exception {
        // Both pushes carry the same message id, yet they are expected to stay as two separate
        // notifications.
        for (String title : Arrays.asList("Help centre", "Weekend offer")) {
            Bundle push = new Bundle();
            push.putString("bk", "m-web-1");
            push.putString("title", title);
            push.putString("Alert", "Answers to your questions");
            QuadaVanSdk.getInstance().handleNotification(app(), push, true);
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("Help centre".equals(shadowOf(notification).getContentTitle().toString())) {
                // Fires the tap intent of the first push only.
                notification.contentIntent.send();
            }
        }
        SdkScreens.idle();
        List<Notification> left = shadowOf(manager).getAllNotifications();
        // Only the tapped notification should be removed; the newer one stays.
        assertEquals(1, left.size());
        assertEquals("Weekend offer", shadowOf(left.get(0)).getContentTitle().toString());
    }
}
