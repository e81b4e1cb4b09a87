/*
 * Extends SimpleResponse with a ConfirmBookingData payload that is stored in the field data and
 * exposed through its getter and setter.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class ConfirmBookingResponse extends SimpleResponse implements Serializable {

	private ConfirmBookingData	data;

	public ConfirmBookingData getData() {

		return data;
	}

	public void setData(ConfirmBookingData data) {

		this.data = data;
	}
}
