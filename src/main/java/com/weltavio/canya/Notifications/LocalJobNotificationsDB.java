/*
 * Keeps one row per scheduled job reminder in a local SQLite table, so that alarms set by
 * LocalJobReminder can later be found and cancelled by job id or alarm id. A single helper is
 * shared through getLocalJobNotificationsDB, and the table is created the first time a database is
 * opened. Writes look the job up first, so at most one row per jobId comes from addJobAlarm.
 * clearExpiredJobs removes every row whose start time, held as UTC text, is at or before today's
 * local midnight.
 */
package com.weltavio.canya.Notifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltavio.canya.utils.CanyaApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocalJobNotificationsDB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "JobsBD";
	private static final int DATABASE_VERSION = 1;

	private static final String JOB_ALARM_TABLE = "JobAlarm";

	private static final String JOB_ALARM_ID = "JobAlarmId";
	private static final String JOB_USER_ID = "JobUserId";
	private static final String JOB_ID = "JobId";
	private static final String JOB_TIME = "JobTime";

	/**
	 * Set lazily by getLocalJobNotificationsDB, using the application context from CanyaApp so
	 * that the helper holds no activity.
	 */
	public static LocalJobNotificationsDB localJobNotificationsDB;

	private LocalJobNotificationsDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static LocalJobNotificationsDB getLocalJobNotificationsDB() {
		if (localJobNotificationsDB == null) {
			localJobNotificationsDB = new LocalJobNotificationsDB(CanyaApp.getInstance());
		}
		return localJobNotificationsDB;
	}

	public void addJobAlarm(JobAlarmDetails details) {

		ContentValues values = new ContentValues();
		values.put(JOB_ALARM_ID, details.alarmId);
		values.put(JOB_USER_ID, details.userId);
		values.put(JOB_ID, details.jobId);
		values.put(JOB_TIME, details.jobTime);

		SQLiteDatabase db = this.getWritableDatabase();

		// The table has no key constraint, so uniqueness per jobId rests on this check: adding the
		// same job again overwrites its alarm id, user and time instead of adding a second row.
		if (jobExists(details.jobId))
			db.update(JOB_ALARM_TABLE, values, JOB_ID + " = ?", new String[]{details.jobId});
		else
			db.insert(JOB_ALARM_TABLE, null, values);
	}

	public void clearExpiredJobs() {

		SQLiteDatabase db = this.getWritableDatabase();

		Calendar now = Calendar.getInstance();
		Calendar midnightCal = Calendar.getInstance();
		midnightCal.set(Calendar.HOUR_OF_DAY, 0);
		midnightCal.set(Calendar.MINUTE, 0);
		midnightCal.set(Calendar.SECOND, 0);

		// now minus (now minus midnight) is just midnight's millis. Milliseconds are never
		// cleared, so at 14:30:12.345 the result is today 00:00:00.345 local time.
		long timeDifference = now.getTimeInMillis() - midnightCal.getTimeInMillis();
		long timestampOfMidnight = now.getTimeInMillis() - timeDifference;

		// JobTime is a TEXT column holding the job's UTC start as "yyyy-MM-dd HH:mm", so rows are
		// matched by comparing them with midnight written the same way.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The fixed-width "yyyy-MM-dd HH:mm" text sorts the same way as time, so a string compare
		// works. Local midnight is written in UTC: in UTC+2, today's midnight becomes "…22:00" of
		// the previous day.
		db.delete(JOB_ALARM_TABLE, JOB_TIME + " <= ?", new String[]{utc.format(new Date(timestampOfMidnight))});
	}

	public void clearJobTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(JOB_ALARM_TABLE, null, null);
	}

	/**
	 * The alarmId of every saved reminder.
	 */
	public List<Integer> getAlarmIds() {
		List<Integer> alarmIds = new ArrayList<>();
		// Returns one id per row, and addJobAlarm keeps that to one per job. An empty table gives
		// an empty list.
		Cursor cursor = this.getWritableDatabase().query(JOB_ALARM_TABLE, new String[]{JOB_ALARM_ID}, null, null, null, null, null);
		while (cursor.moveToNext())
			alarmIds.add(cursor.getInt(0));
		cursor.close();
		return alarmIds;
	}

	public JobAlarmDetails getJobAlarm(String jobId) {
		JobAlarmDetails details = null;

		SQLiteDatabase db = this.getWritableDatabase();
		// Only the first matching row is read. The result is null when no row has this jobId.
		Cursor cursor = db.query(true, JOB_ALARM_TABLE, null, JOB_ID + " = ?", new String[]{jobId}, null, null, null, null);

		if (cursor.moveToNext()) {
			details = new JobAlarmDetails();
			details.alarmId = cursor.getInt(cursor.getColumnIndex(JOB_ALARM_ID));
			details.userId = cursor.getString(cursor.getColumnIndex(JOB_USER_ID));
			details.jobId = cursor.getString(cursor.getColumnIndex(JOB_ID));
			details.jobTime = cursor.getString(cursor.getColumnIndex(JOB_TIME));
		}
		cursor.close();

		return details;
	}

	public boolean jobExists(final String jobId) {
		// Loads the whole row only to test whether it is null.
		return getJobAlarm(jobId) != null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. No column is a primary key or NOT
		// NULL.
		db.execSQL("CREATE TABLE " + JOB_ALARM_TABLE + "("
				+ JOB_ALARM_ID + " INTEGER, "
				+ JOB_USER_ID + " TEXT, "
				+ JOB_ID + " TEXT, "
				+ JOB_TIME + " TEXT)" + ";");
	}

	/**
	 * Still at version 1, so this empty body has never run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void removeJobAlarm(JobAlarmDetails details) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on jobId alone; the alarmId in details plays no part.
		db.delete(JOB_ALARM_TABLE, "JobId = ?", new String[]{details.jobId});
	}
}
