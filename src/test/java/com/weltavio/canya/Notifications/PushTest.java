package com.weltavio.canya.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.Notifications.fcm.CanyaFirebaseMessagingService;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.TestServer;

/** Job 59: a push handed to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class PushTest {

    private static List<String> titles() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    private static void receive(Bundle push) {
        push.putString("from", "1234567890");
        Robolectric.setupService(CanyaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
    }

    @Test
    public void anAppPushShowsItsNotificationWhichOpensTheApp() {
        new Host();
        Bundle push = new Bundle();
        push.putString("gcm.notification.body", "Your quote was accepted");
        receive(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("FCM Message", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Your quote was accepted", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void anEngagementSdkPushGoesToTheSdkNotToTheAppsNotification() {
        TestServer.start();
        Host host = new Host();
        Bundle push = new Bundle();
        push.putString("gcm.notification.body", "Tell us how we did");
        push.putString("bk", "campaign-1");
        push.putString("title", "Rate your provider");
        receive(push);
        host.settle();

        assertTrue(titles().toString(), titles().contains("Rate your provider"));
        assertTrue(!titles().contains("FCM Message"));
    }
}
