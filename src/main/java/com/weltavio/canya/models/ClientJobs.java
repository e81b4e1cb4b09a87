package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

/**
 * All three fields are primitive ints. A key missing from the JSON leaves 0, so 0 cannot be told
 * apart from an absent value.
 */
public class ClientJobs {

	@SerializedName("job_id")
	private int	jobId;
	@SerializedName("job_type")
	private int	jobType;
	@SerializedName("status_type")
	private int	statusType;

	/**
	 * @return The jobId
	 */
	public int getJobId() {

		return jobId;
	}

	/**
	 * @return The jobType
	 */
	public int getJobType() {

		return jobType;
	}

	/**
	 * @return The statusType
	 */
	public int getStatusType() {

		return statusType;
	}

	/**
	 * @param jobId
	 *            The jobId
	 */
	public void setJobId(int jobId) {

		this.jobId = jobId;
	}

	/**
	 * @param jobType
	 *            The jobType
	 */
	public void setJobType(int jobType) {

		this.jobType = jobType;
	}

	/**
	 * @param statusType
	 *            The statusType
	 */
	public void setStatusType(int statusType) {

		this.statusType = statusType;
	}

}
