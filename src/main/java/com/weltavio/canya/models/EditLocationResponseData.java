/*
 * Holds a single UpdatedContactDetails object. Without SerializedName, the field maps to the key
 * updatedContactDetails under Gson's default naming.
 */
package com.weltavio.canya.models;

public class EditLocationResponseData {

	private UpdatedContactDetails	updatedContactDetails;

	public UpdatedContactDetails getUpdatedContactDetails() {

		return updatedContactDetails;
	}

	public void setUpdatedContactDetails(UpdatedContactDetails updatedContactDetails) {

		this.updatedContactDetails = updatedContactDetails;
	}

}
