/*
 * Carries a single credit adjustment amount, read from the JSON key credit_adjustment.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditAdjustmentData implements Serializable {

	/**
	 * It is a boxed Double, so it stays null when the key is absent, and unboxing it without a
	 * check throws.
	 */
	@SerializedName(value = "credit_adjustment")
	private Double	creditAdjustment;

	public Double getCreditAdjustment() {

		return creditAdjustment;
	}

	public void setCreditAdjustment(Double creditAdjustment) {

		this.creditAdjustment = creditAdjustment;
	}

}
