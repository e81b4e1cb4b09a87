/*
 * Schedules a local "job reminder" alarm ten minutes before a job starts and records it in
 * LocalJobNotificationsDB. The alarm's PendingIntent targets LocalNotificationBroadcast, and
 * details.alarmId serves as its request code. Cancelling rebuilds a PendingIntent with the same
 * component and request code, so the saved alarmId must match the one used in addJobAlarm. That is
 * why the database row is written after scheduling and read back before cancelling.
 */
package com.weltavio.canya.Notifications;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;

public class LocalJobReminder {

	private final CanyaApp canyaApp;
	private final AlarmManager alarmMgr;

	public LocalJobReminder() {
		canyaApp = CanyaApp.getInstance();
		alarmMgr = (AlarmManager) canyaApp.getSystemService(Context.ALARM_SERVICE);
	}

	@TargetApi(23)
	public void addJobAlarm(JobAlarmDetails details) {

		// An alarmId of 0 means it has not been set. Casting the current millis to int keeps only
		// the low 32 bits, so the id can be negative.
		if (details.alarmId == 0)
			details.alarmId = (int) System.currentTimeMillis();

		String localTime = CanyaUtils.convertDateTimeFromUTCToLocal(details.jobTime);
		// 1000 * 60 * 10 = 600000 ms: a job at 14:30 local time fires at 14:20.
		long alarmTime = CanyaUtils.convertDateInStringToCalendar(localTime).getTimeInMillis() - (1000 * 60 * 10);

		CanYaLog.e("addJobAlarm", "addJobAlarm=" + localTime + "=" + alarmTime);

		Intent intent = new Intent(canyaApp, LocalNotificationBroadcast.class);
		// Takes the text after the first space of the local time, i.e. the time-of-day part shown
		// in the notification.
		intent.putExtra("jobTime", localTime.split(" ")[1]);

		// FLAG_UPDATE_CURRENT means that re-adding with the same alarmId replaces the extras of
		// the existing PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(canyaApp, details.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// From KitKat on, set() may be delivered late, so setExact is used to keep the ten-minute
		// lead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarmMgr.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);

		addToDB(details);
	}

	public void addToDB(JobAlarmDetails details) {
		LocalJobNotificationsDB dbHelper = LocalJobNotificationsDB.getLocalJobNotificationsDB();
		dbHelper.addJobAlarm(details);
	}

	public void removeAllJobs() {
		AlarmManager manager = (AlarmManager) canyaApp.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(canyaApp, LocalNotificationBroadcast.class);

		// Each saved alarm is cancelled by its alarmId, as in removeJobAlarm. The job table is
		// cleared only if cancel does not throw.
		try {
			LocalJobNotificationsDB dbHelper = LocalJobNotificationsDB.getLocalJobNotificationsDB();
			for (int alarmId : dbHelper.getAlarmIds())
				manager.cancel(PendingIntent.getBroadcast(canyaApp, alarmId, intent, 0));
			dbHelper.clearJobTable();
		} catch (Exception e) {
			CanYaLog.e("removeAllJobs", "AlarmManager update was not canceled. " + e.toString());
		}
	}

	public void removeJobAlarm(JobAlarmDetails details) {
		LocalJobNotificationsDB dbHelper = LocalJobNotificationsDB.getLocalJobNotificationsDB();

		// The caller's details may have no alarmId, so the stored one is used to rebuild the
		// matching PendingIntent. Nothing happens if the job has no row.
		JobAlarmDetails dbDetails = dbHelper.getJobAlarm(details.jobId);

		if (dbDetails != null) {
			Intent intent = new Intent(canyaApp, LocalNotificationBroadcast.class);
			PendingIntent pending = PendingIntent.getBroadcast(canyaApp, dbDetails.alarmId, intent, 0);
			alarmMgr.cancel(pending);
			dbHelper.removeJobAlarm(details);
		}
	}
}
