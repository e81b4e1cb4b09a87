package com.weltavio.canya.Notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.chat.AppUser;
import com.weltavio.canya.chat.OtherParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Job 60: a confirmed job's reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class JobRemindersTest {

    @Test
    public void aConfirmedJobsReminderRingsTenMinutesBeforeAndOpensTheBookings() throws Exception {
        AppUser me = AppUser.signedIn();
        OtherParty client = OtherParty.signUp(me.account.countryCode);
        String job = client.bookInstantly(me.account.id(), "2030-03-04", "09:30");
        me.account.confirmInstantBooking(job);

        me.openTab(4);

        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.parse("2030-03-04 09:30").getTime() - 10 * 60 * 1000, alarm.getTriggerAtMs());

        alarm.operation.send();
        me.host.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(0);
        assertEquals("Job Reminder", String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TITLE)));

        reminder.contentIntent.send();
        me.host.settle();
        assertEquals(MainActivity.class, me.screen().getClass());
        assertEquals("Bookings", me.currentTab());
    }
}
