/*
 * Holds one direct job request, filled by Gson from the JSON keys named on the annotated fields
 * and Serializable so it can be passed around as a whole. Start and end dates and times arrive as
 * separate UTC strings. The four local getters join each date with its time, convert the result
 * through CanyaUtils on first use, and cache it in an unannotated field. Set the start and end
 * values before the first local getter call, because a cached result is kept afterwards.
 */
package com.weltavio.canya.models.work;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkDirectRequest implements Serializable{

	@SerializedName("job_id")
	private int jobId;

	@SerializedName("job_code")
	private String jobCode;

	@SerializedName("job_type")
	private int jobType;

	@SerializedName("is_instant")
	private String isInstant;

	@SerializedName("schedule_type")
	private String scheduleType;

	@SerializedName("start_date")
	private String startDate;

	@SerializedName("end_date")
	private String endDate;

	@SerializedName("start_time")
	private String startTime;
	
	@SerializedName("end_time")
	private String endTime;
	
	@SerializedName("client_id")
	private String clientId;
	
	@SerializedName("client_username")
	private String clientUsername;
	
	@SerializedName("city")
	private String city;
	
	@SerializedName("frequency")
	private String frequency;
	
	@SerializedName("service_id")
	private int serviceId;

	@SerializedName("service_name")
	private String serviceName;

	@SerializedName("status_type")
	private int statusType;
	
	@SerializedName("user_id")
	private String userId;

	@SerializedName("client_profile_image_url")
	private String clientProfileImageUrl;
	
	/**
	 * Kept as text as received and only turned into a number in getOverallRating.
	 */
	@SerializedName("client_overall_rating")
	private String overallRating;

	/**
	 * Cache fields for the local getters; null means not yet computed, and each getter fills only
	 * its own field.
	 */
	private String localStartDate;

	private String localEndDate;

	private String localEndTime;

	private String localStartTime;

	public String getCity() {
		return city;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientProfileImageUrl() {
		return clientProfileImageUrl;
	}

	public String getClientUsername() {
		return clientUsername;
	}

	public String getIsInstant() {
		return isInstant;
	}

	public String getJobCode() {
		return jobCode;
	}

	public int getJobId() {
		return jobId;
	}
	
	public int getJobType() {
		return jobType;
	}
	
	public String getLocalEndDate() {
		// Joins date and time with one space before conversion, so "date" plus "time" becomes
		// "date time"; a null part turns into the text "null" in the joined string.
		localEndDate = localEndDate == null ? CanyaUtils.convertDateFromUTCToLocal(endDate + " " + endTime) : localEndDate;
		return localEndDate;
	}

	public String getLocalEndTime() {
		// Same joined end input as getLocalEndDate but through the date-and-time converter, cached
		// separately in localEndTime.
		localEndTime = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(endDate + " " + endTime) : localEndTime;
		return localEndTime;
	}

	public String getLocalStartDate() {
		// Start-side counterpart of getLocalEndDate, built from startDate and startTime.
		localStartDate = localStartDate == null ? CanyaUtils.convertDateFromUTCToLocal(startDate + " " + startTime) : localStartDate;
		return localStartDate;
	}

	public String getLocalStartTime() {
		localStartTime = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(startDate + " " + startTime) : localStartTime;
		return localStartTime;
	}
	
	public float getOverallRating() {
		// Parsed again on every call and not cached: "4.5" gives 4.5f, null throws
		// NullPointerException, and non-numeric text throws NumberFormatException.
		return Float.parseFloat(overallRating);
	}
	
	public String getScheduleType() {
		return scheduleType;
	}
	
	public int getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}
    
	public int getStatusType() {
		return statusType;
	}

	public String getUserId() {
		return userId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public void setClientProfileImageUrl(String clientProfileImageUrl) {
		this.clientProfileImageUrl = clientProfileImageUrl;
	}
	
	public void setClientUsername(String clientUsername) {
		this.clientUsername = clientUsername;
	}

	/*endDate*/
	public void setEndDate(String endDate) {
		// Does not reset localEndDate or localEndTime, so a value cached before this call is still
		// returned.
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIsInstant(String isInstant) {
		this.isInstant = isInstant;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}
	
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}
	
	public void setOverallRating(String overallRating) {
		this.overallRating = overallRating;
	}
	
	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setStartDate(String startDate) {
		// Does not reset the cached local start values either.
		this.startDate = startDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
