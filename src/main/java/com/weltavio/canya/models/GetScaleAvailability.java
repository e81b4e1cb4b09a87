/*
 * A reply wrapper with public fields. Gson fills data from the key data and statusCode from
 * status_code, while message and response map by their own names.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class GetScaleAvailability {

	@SerializedName("data")
	public ProviderAvailabilityData	data;
	public String					message;
	public String					response;
	@SerializedName("status_code")
	public Integer					statusCode;
}
