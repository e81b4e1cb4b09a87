/*
 * Wraps one ConfirmBookingList so it can be carried inside a serializable booking reply.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class ConfirmBookingData implements Serializable {

	ConfirmBookingList	list;

	public ConfirmBookingList getList() {

		return list;
	}

	public void setList(ConfirmBookingList list) {

		this.list = list;
	}

}
