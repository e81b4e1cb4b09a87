/*
 * Groups an availability schedule: weekly Default slots, date-specific Datewise entries,
 * Unavailable entries, a time zone name and a double-booking flag. The three lists start empty, so
 * a key missing from the JSON gives an empty list rather than null, though an explicit JSON null
 * still yields null. The getters return the live lists, so a caller that adds or removes entries
 * changes this object.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DefaultAvailabilityData implements Serializable {

	/**
	 * It is an Integer, not a boolean, so an absent value reads as null and must be checked before
	 * unboxing.
	 */
	@SerializedName("allow_double_bookings")
	private Integer					allowDoubleBookings;
	private java.util.List<Datewise> datewise				= new ArrayList<Datewise>();
	@SerializedName("time_zone")
	private String					timeZone;
	/**
	 * The JSON key default is a Java keyword, so the field takes the name _default and
	 * SerializedName maps it back.
	 */
	@SerializedName("default")
	private java.util.List<Default>	_default				= new ArrayList<Default>();
	private java.util.List<Unavailable> unavailable			= new ArrayList<Unavailable>();
	private Map<String, Object>		additionalProperties	= new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {

		return this.additionalProperties;
	}

	/**
	 * @return The allowDoubleBookings
	 */
	public Integer getAllowDoubleBookings() {

		return allowDoubleBookings;
	}

	/**
	 * @return The datewise
	 */
	public java.util.List<Datewise> getDatewise() {

		return datewise;
	}

	/**
	 * @return The _default
	 */
	public java.util.List<Default> getDefault() {

		return _default;
	}

	/**
	 * @return The timeZone
	 */
	public String getTimeZone() {

		return timeZone;
	}

	/**
	 * @return The unavailable
	 */
	public java.util.List<Unavailable> getUnavailable() {

		return unavailable;
	}

	public void setAdditionalProperty(String name, Object value) {

		this.additionalProperties.put(name, value);
	}

	/**
	 * @param allowDoubleBookings
	 *            The allow_double_bookings
	 */
	public void setAllowDoubleBookings(Integer allowDoubleBookings) {

		this.allowDoubleBookings = allowDoubleBookings;
	}

	/**
	 * @param datewise
	 *            The datewise
	 */
	public void setDatewise(java.util.List<Datewise> datewise) {

		this.datewise = datewise;
	}

	/**
	 * @param _default
	 *            The default
	 */
	public void setDefault(java.util.List<Default> _default) {

		this._default = _default;
	}

	/**
	 * @param timeZone
	 *            The time_zone
	 */
	public void setTimeZone(String timeZone) {

		this.timeZone = timeZone;
	}

	/**
	 * @param unAvailable
	 *            The unavailable
	 */
	public void setUnAvailable(java.util.List<Unavailable> unAvailable) {

		// The setter is spelled setUnAvailable with a capital A, so it does not pair by name with
		// getUnavailable.
		this.unavailable = unAvailable;
	}
}
