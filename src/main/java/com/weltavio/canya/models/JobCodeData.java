package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobCodeData implements Serializable {

	/**
	 * The JSON key is job_code; the field stays null when it is absent.
	 */
	@SerializedName("job_code")
	private String	jobCode;
	/**
	 * Boxed, so null when job_id is absent; unboxing it then throws NullPointerException.
	 */
	@SerializedName("job_id")
	private Integer	jobId;

	/**
	 * 
	 * @return The jobCode
	 */
	public String getJobCode() {

		return jobCode;
	}

	/**
	 * 
	 * @return The jobId
	 */
	public Integer getJobId() {

		return jobId;
	}

	/**
	 * 
	 * @param jobCode
	 *            The job_code
	 */
	public void setJobCode(String jobCode) {

		this.jobCode = jobCode;
	}

	/**
	 * 
	 * @param jobId
	 *            The job_id
	 */
	public void setJobId(Integer jobId) {

		this.jobId = jobId;
	}

}
