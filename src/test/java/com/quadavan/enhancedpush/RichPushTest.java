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
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.SdkScreensApi;
import backend.TestServer;

/**
 * A rich push of a campaign: handed to the SDK as the app's push service does, its package
 * downloaded and shown as a big-picture notification with buttons; a button tap goes to the app
 * as the SDK's push action, and the SDK then fetches the pushed message and opens its activity.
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
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void thePushShowsARichNotificationWhoseButtonOpensThePushedCampaign() throws Exception {
        Bundle push = new Bundle();
        for (Map.Entry<String, String> entry : SdkScreensApi.push("m-push-1").entrySet()) {
            push.putString(entry.getKey(), entry.getValue());
        }
        QuadaVanSdk.getInstance().handleNotification(app(), push, true);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        SdkScreens.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        FrameLayout shade = new FrameLayout(app());
        View expanded = notification.bigContentView.apply(app(), shade);
        List<String> shown = texts(expanded);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Weekend offer", "Save on a booking this weekend", "Book", "Later")));
        assertNotNull(((ImageView) expanded.findViewById(ResourceIds.Id.push_image)).getDrawable());

        ((View) withText(expanded, "Book").getParent()).performClick();
        SdkScreens.idle();
        Intent tapped = null;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (sent.getAction() != null && sent.getAction().endsWith(".BkPushAction")) {
                tapped = sent;
            }
        }
        assertNotNull(tapped);
        assertEquals("m-push-1", tapped.getStringExtra("bk"));
        assertEquals("b-book", tapped.getStringExtra("actionId"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // the app's push action hands the tap back to the SDK
        QuadaVanSdk.getInstance().handlePushNotification(app(), tapped.getExtras(), new com.quadavan.auth.PushMarker() { });
        JSONObject received = awaitEvent("buttonId", "b-book");
        assertEquals("m-push-1", received.getString("msgId"));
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
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Help centre", shadowOf(notification).getContentTitle().toString());
        assertEquals("Answers to your questions", shadowOf(notification).getContentText().toString());
    }
}
