/*
 * Extends SimpleResponse with a CreditAdjustmentData payload, held in the field data with a plain
 * getter and setter.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class CreditAdjustmentResponse extends SimpleResponse implements Serializable {

	private CreditAdjustmentData	data;

	public CreditAdjustmentData getData() {

		return data;
	}

	public void setData(CreditAdjustmentData data) {

		this.data = data;
	}

}
