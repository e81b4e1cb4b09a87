/*
 * Holds the jobs that arrive under the JSON key declined_quotations.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.models.bookings.Job;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmBookingList implements Serializable {

	/**
	 * No initializer, so this is null when the key is missing. The getter returns the stored list
	 * itself, not a copy.
	 */
	@SerializedName("declined_quotations")
	ArrayList<Job>	declinedQuotations;

	public ArrayList<Job> getDeclinedQuotations() {

		return declinedQuotations;
	}

	public void setDeclinedQuotations(ArrayList<Job> declinedQuotations) {

		this.declinedQuotations = declinedQuotations;
	}

}
