/*
 * Plain holder for one job reminder: an alarm id that LocalJobReminder uses as the alarm's request
 * code, the user, the job, and the job's start time as text. Both notification classes read and
 * write its fields directly.
 */
package com.weltavio.canya.Notifications;

public class JobAlarmDetails {

	int alarmId;
	String userId;
	String jobId;
	String jobTime;

	public JobAlarmDetails() {
	}

	public int getAlarmId() {
		return alarmId;
	}

	public String getJobId() {
		return jobId;
	}

	public String getJobTime() {
		return jobTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
