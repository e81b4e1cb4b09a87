/*
 * Receives the alarm set by LocalJobReminder and posts a "Job Reminder" notification that shows
 * the job time carried in the "jobTime" extra. Tapping it opens MainActivity with a
 * "localNotification" flag.
 */
package com.weltavio.canya.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.ImageUtils;

public class LocalNotificationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		CanYaLog.e("LocalNotificationBroadcast", "LocalNotificationBroadcast");

		Intent activityIntent = new Intent(context, MainActivity.class);
		activityIntent.putExtra("localNotification", true);
		// The fixed request code 101 with FLAG_CANCEL_CURRENT means each reminder replaces the
		// previous tap action rather than adding to it.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle("Job Reminder")
				.setContentText("You have a scheduled job at " + intent.getExtras().getString("jobTime"))
				.setAutoCancel(true)
				.setColor(context.getResources().getColor(R.color.app_color))
				.setSmallIcon(ImageUtils.getNotificationIcon())
				.setDefaults(3)
				.setContentIntent(pendingIntent)
				.setSmallIcon(ImageUtils.getNotificationIcon())
				.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every reminder uses id 0, so a newer one replaces any reminder still shown.
		notificationManager.notify(0, notification);
	}
}
