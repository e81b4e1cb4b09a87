/*
 * Drives the app's FirebaseMessagingService and its chat flow under Robolectric, then reads the
 * results from the NotificationManager shadow. The first test hands a hand-built bundle to the
 * service and checks the notification's title and text and the activity its tap would start. The
 * second has another account send a chat message, then follows the resulting notification's tap to
 * the Chat tab.
 */
package com.weltavio.canya.Notifications;

import static org.junit.Assert.assertEquals;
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
import com.weltavio.canya.chat.AppUser;
import com.weltavio.canya.chat.OtherParty;
import com.weltavio.canya.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pushes as the app routes them: a notification message reaching its messaging service
 * shows the app's notification (one for the engagement SDK goes to the SDK: RichPushTest), and a
 * chat message's push shows the chat's notification.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class PushTest {

    /**
     * Sets a sender field on the caller's bundle, which changes that bundle. It then wraps the
     * bundle as a RemoteMessage and calls onMessageReceived directly on a service built by
     * Robolectric, so no Firebase connection is involved.
     */
    private static void receive(Bundle push) {
        push.putString("from", "1234567890");
        Robolectric.setupService(CanyaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
    }

    @Test
    public void anAppPushShowsItsNotificationWhichOpensTheApp() {
        new Host();
        Bundle push = new Bundle();
        // With gcm.n.e set to 1, RemoteMessage treats the bundle as a notification message and
        // takes its body from gcm.notification.body. No title key is set, so the expected title
        // has to come from the app.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.body", "Your quote was accepted");
        receive(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("FCM Message", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Your quote was accepted", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The intent saved behind the PendingIntent is inspected rather than sent. Only its target
        // component is checked, not what MainActivity then does with it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** A chat message from another participant: the chat's push shows it, and a tap opens the Chat tab. */
    @Test
    public void aChatMessageShowsItsNotificationWhichOpensTheChatTab() throws Exception {
        AppUser me = AppUser.signedIn();
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        // The message goes into the conversation between the two accounts and is addressed to this
        // user's id and name. settle lets the host deliver the resulting push before any
        // notification is read.
        plumber.send(plumber.conversationWith(me.account.id()), "I can come on Monday", "text/plain", me.account.id(), me.account.name());
        me.host.settle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat notification is found under id 1. Its text is the sender's name, then " says :
        // ", then the message.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals(plumber.name(), String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(plumber.name() + " says : I can come on Monday", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        shown.contentIntent.send();
        me.host.settle();
        assertEquals("Chat", me.currentTab());
    }
}
