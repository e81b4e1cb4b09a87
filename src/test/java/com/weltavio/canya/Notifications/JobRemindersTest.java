/*
 * Checks the reminder the app schedules for a confirmed job, using Robolectric's AlarmManager and
 * NotificationManager shadows. Two accounts book and confirm an instant job through TestServer,
 * then the provider signs in and opens a tab, after which an alarm should be pending. The first
 * test follows that alarm to its notification and then to the screen a tap opens, and checks that
 * LocalJobNotificationsDB drops expired entries. The second checks that signing out leaves no
 * alarm scheduled.
 */
package com.weltavio.canya.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.weltavio.canya.R;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.chat.AppUser;
import com.weltavio.canya.chat.OtherParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** A confirmed job's reminder. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class JobRemindersTest {

    @Test
    public void aConfirmedJobsReminderRingsTenMinutesBeforeAndOpensTheBookings() throws Exception {
        OtherParty provider = OtherParty.signUp("+1");
        provider.listService();
        OtherParty client = OtherParty.signUp("+1");
        String job = client.bookInstantly(provider.id(), "2030-03-04", "09:30");
        provider.confirmInstantBooking(job);
        AppUser me = AppUser.signedIn(provider);

        me.openTab(4);

        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // With the formatter set to UTC, the expected instant is 09:20 UTC on the booking day.
        // Dividing the trigger by 60000 and multiplying back truncates it to the minute, so a
        // trigger at 09:20:37.5 compares as 09:20:00.000.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // ten minutes before the start, in that minute (the app keeps the clock's seconds)
        assertEquals(utc.parse("2030-03-04 09:20").getTime(), alarm.getTriggerAtMs() / 60000 * 60000);
        // a past job's reminder is cleared as expired, this one is kept
        LocalJobNotificationsDB reminders = LocalJobNotificationsDB.getLocalJobNotificationsDB();
        // An entry whose time has long passed is added by hand in the same yyyy-MM-dd HH:mm form.
        // Clearing must remove it but keep the booked job's entry, which is stored under the job
        // id.
        JobAlarmDetails past = new JobAlarmDetails();
        past.setJobId("past");
        past.setJobTime("2001-03-04 09:30");
        reminders.addJobAlarm(past);
        reminders.clearExpiredJobs();
        assertNull(reminders.getJobAlarm("past"));
        assertNotNull(reminders.getJobAlarm(job));

        // Sending the alarm's PendingIntent delivers it as the alarm would. settle lets the host
        // finish that work before the notification with id 0 is read.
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

    @Test
    public void signingOutCancelsTheJobsReminder() throws Exception {
        OtherParty provider = OtherParty.signUp("+1");
        provider.listService();
        OtherParty client = OtherParty.signUp("+1");
        provider.confirmInstantBooking(client.bookInstantly(provider.id(), "2030-03-04", "09:30"));
        AppUser me = AppUser.signedIn(provider);
        me.openTab(4);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Sign-out is reached as a user reaches it: the left block, then the settings item, then
        // the sign-out button.
        me.click(R.id.left_block);
        me.click(R.id.settings_item_ll);
        me.click(R.id.signOut_btn);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
