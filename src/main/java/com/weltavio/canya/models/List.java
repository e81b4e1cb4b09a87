/*
 * Holds one job entry that Gson fills from JSON, with public fields mapped to snake_case keys,
 * plus an isOverdue flag that has no @SerializedName. Start and end each arrive as separate date
 * and time strings. The two getters join a date and its time and pass them to
 * CanyaUtils.convertDateAndTimeFromUTCToLocal, keeping the first result. Inside this package the
 * class name shadows java.util.List.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class List {
	@SerializedName("user_id")
	@Expose
	public String userId;
	@SerializedName("schedule_type")
	@Expose
	public String scheduleType;
	@SerializedName("client_username")
	@Expose
	public String clientUsername;
	@SerializedName("start_date")
	@Expose
	public String startDate;
	@SerializedName("end_date")
	@Expose
	public String endDate;
	@SerializedName("start_time")
	@Expose
	public String startTime;
	@SerializedName("end_time")
	@Expose
	public String endTime;
	@SerializedName("job_type")
	@Expose
	public Integer jobType;
	@SerializedName("state")
	@Expose
	public String state;
	@SerializedName("service_name")
	@Expose
	public String serviceName;
	@SerializedName("zip")
	@Expose
	public String zip;
	@SerializedName("address1")
	@Expose
	public String address1;
	@SerializedName("address2")
	@Expose
	public String address2;
	@SerializedName("city")
	@Expose
	public String city;
	@SerializedName("country")
	@Expose
	public String country;
	@SerializedName("service_id")
	@Expose
	public Integer serviceId;
	@SerializedName("total_cost_excluding_taxes")
	@Expose
	public String totalCostExcludingTaxes;
	@SerializedName("job_id")
	@Expose
	public Integer jobId;
	@SerializedName("status_type")
	@Expose
	public Integer statusType;
	@SerializedName("job_code")
	@Expose
	public String jobCode;
	@SerializedName("client_profile_image_url")
	@Expose
	public String clientProfileImageUrl;
	@SerializedName("client_overall_rating")
	@Expose
	public String clientOverallRating;
	
	// Marks a job that is late
	
	public boolean isOverdue;

	/**
	 * Caches for the two getters. Null means not yet computed, so a null result from the
	 * conversion is tried again on the next call. Once a value is set, later changes to the date
	 * or time fields are not seen.
	 */
	private String localStartTime;
	private String localEndTime;
	
	public String getLocalStartTime(){
		// Date D and time T are joined as "D T". A null field becomes the text "null" inside that
		// string before conversion.
		localStartTime = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(startDate + " " + startTime) : localStartTime;
		return localStartTime;
	}
	
	public String getLocalEndTime(){
		localEndTime = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(endDate + " " + endTime) : localEndTime;
		return localEndTime;
	}

}
