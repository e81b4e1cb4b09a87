/*
 * Models one weekly default slot: a day of the week plus start and end times that the CanyaUtils
 * conversions treat as UTC. Each local-time getter first maps dayOfTheWeek through
 * getDayOfWeekToJava. It then converts the time and day together, and runs the returned day
 * through getDayOfWeekToPHP before handing back a two-element array. Nothing is memoised: every
 * call redoes the conversion and overwrites localStartTime or localEndTime with the time part of
 * the result.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Default implements Serializable {

	@SerializedName("day_of_the_week")
	private Integer				dayOfTheWeek;
	@SerializedName("end_time")
	private String				endTime;
	@SerializedName("start_time")
	private String				startTime;
	private String				localEndTime;
	private String				localStartTime;
	private Map<String, Object>	additionalProperties	= new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {

		return this.additionalProperties;
	}

	/**
	 * @return The dayOfTheWeek
	 */
	public Integer getDayOfTheWeek() {

		return dayOfTheWeek;
	}

	/**
	 * @return The localEndTime
	 */
	public String[] getLocalEndTime() {

		// The conversion returns the day at index 0 and the time at index 1. Index 0 must hold an
		// integer string, or parseInt throws NumberFormatException.
		String[] endArray = CanyaUtils.convertTimeAndWeekFromUTCToLocal(endTime, CanyaUtils.getDayOfWeekToJava(dayOfTheWeek));
		endArray[0] = String.valueOf(CanyaUtils.getDayOfWeekToPHP(Integer.parseInt(endArray[0])));
		// This field is rewritten on every call, so it holds the time from the latest call, in
		// whichever format that call used.
		localEndTime = endArray[1];
		return endArray;
	}

	/**
	 * @param format
	 *            The format in which to get the localEndTime
	 * @return
	 */
	public String[] getLocalEndTime(String format) {

		// These are the same steps as the no-argument version, but
		// convertTimeAndWeekFromUTCToDefined renders the time in the caller's format.
		String[] endArray = CanyaUtils.convertTimeAndWeekFromUTCToDefined(endTime, CanyaUtils.getDayOfWeekToJava(dayOfTheWeek), format);
		endArray[0] = String.valueOf(CanyaUtils.getDayOfWeekToPHP(Integer.parseInt(endArray[0])));
		localEndTime = endArray[1];
		return endArray;
	}

	/**
	 * @return The localStartTime
	 */
	public String[] getLocalStartTime() {

		// This mirrors getLocalEndTime, using startTime. Index 0 becomes the day after
		// getDayOfWeekToPHP, and index 1 is the converted time.
		String[] startArray = CanyaUtils.convertTimeAndWeekFromUTCToLocal(startTime, CanyaUtils.getDayOfWeekToJava(dayOfTheWeek));
		startArray[0] = String.valueOf(CanyaUtils.getDayOfWeekToPHP(Integer.parseInt(startArray[0])));
		localStartTime = startArray[1];
		return startArray;
	}

	/**
	 * @param format
	 *            The format in which to get the localStartTime
	 * @return
	 */
	public String[] getLocalStartTime(String format) {

		// This is the formatted variant of the start conversion. A later call with another format
		// replaces the cached localStartTime.
		String[] startArray = CanyaUtils.convertTimeAndWeekFromUTCToDefined(startTime, CanyaUtils.getDayOfWeekToJava(dayOfTheWeek), format);
		startArray[0] = String.valueOf(CanyaUtils.getDayOfWeekToPHP(Integer.parseInt(startArray[0])));
		localStartTime = startArray[1];
		return startArray;
	}

	public void setAdditionalProperty(String name, Object value) {

		this.additionalProperties.put(name, value);
	}

	/**
	 * @param dayOfTheWeek
	 *            The day_of_the_week
	 */
	public void setDayOfTheWeek(Integer dayOfTheWeek) {

		this.dayOfTheWeek = dayOfTheWeek;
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
