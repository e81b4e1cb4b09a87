/*
 * Extends SimpleResponse with a JobCodeData, which holds a job code and a job id, read from the
 * JSON key data.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class JobRequestResponse extends SimpleResponse {

	@SerializedName("data")
	private JobCodeData	jobCodeData;

	/**
	 * @return The jobCodeData
	 */
	public JobCodeData getJobCodeData() {

		return jobCodeData;
	}

	/**
	 * @param jobCodeData
	 *            The jobCodeData
	 */
	public void setJobCodeData(JobCodeData jobCodeData) {

		this.jobCodeData = jobCodeData;
	}
}
