package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The local getters treat date, startTime and endTime as UTC. Each converts once, caches the
 * result in its local field and returns that cache afterwards.
 */
public class Datewise implements Serializable {

	private String				date;
	@SerializedName("end_time")
	private String				endTime;
	@SerializedName("start_time")
	private String				startTime;
	private String				localEndTime;
	private String				localStartTime;
	private String				localDate;
	private Map<String, Object>	additionalProperties	= new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {

		return this.additionalProperties;
	}

	/**
	 * @return The endTime
	 */
	public String getEndTime() {

		return endTime;
	}

	/**
	 * @return The localDate
	 */
	public String getLocalDate() {

		// The date is taken from date plus startTime, joined by one space, not from endTime. The
		// setters never clear the cache, so a later setDate or setStartTime is not reflected here.
		localDate = localDate == null ? CanyaUtils.convertDateFromUTCToLocal(date + " " + startTime) : localDate;
		return localDate;
	}

	/**
	 * @param format
	 *            The format in which to get the localDate
	 * @return
	 */
	public String getLocalDate(String format) {

		// Shares localDate with getLocalDate(), and whichever overload runs first fixes the
		// result. A later call with another format still returns the first result.
		localDate = localDate == null ? CanyaUtils.convertDateFromUTCToLocal(date + " " + startTime, format) : localDate;
		return localDate;
	}

	/**
	 * @return The localEndTime
	 */
	public String getLocalEndTime() {

		// Built from date plus endTime. The cache is kept after setEndTime.
		localEndTime = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(date + " " + endTime) : localEndTime;
		return localEndTime;
	}

	/**
	 * @param format
	 *            The format in which to get the localEndTime
	 * @return
	 */
	public String getLocalEndTime(String format) {

		// Shares localEndTime with getLocalEndTime(), so the first call's format wins.
		localEndTime = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(date + " " + endTime, format) : localEndTime;
		return localEndTime;
	}

	/**
	 * @return The localStartTime
	 */
	public String getLocalStartTime() {

		localStartTime = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(date + " " + startTime) : localStartTime;
		return localStartTime;
	}

	/**
	 * @param format
	 *            The format in which to get the localStartTime
	 * @return
	 */
	public String getLocalStartTime(String format) {

		// Shares localStartTime with getLocalStartTime(), so the first call's format wins.
		localStartTime = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(date + " " + startTime, format) : localStartTime;
		return localStartTime;
	}

	/**
	 * @return The startTime
	 */
	public String getStartTime() {

		return startTime;
	}

	public void setAdditionalProperty(String name, Object value) {

		this.additionalProperties.put(name, value);
	}

	/**
	 * @param date
	 *            The date
	 */
	public void setDate(String date) {

		this.date = date;
	}

	/**
	 * @param endTime
	 *            The end_time
	 */
	public void setEndTime(String endTime) {

		this.endTime = endTime;
	}

	/**
	 * @param startTime
	 *            The start_time
	 */
	public void setStartTime(String startTime) {

		this.startTime = startTime;
	}
}
