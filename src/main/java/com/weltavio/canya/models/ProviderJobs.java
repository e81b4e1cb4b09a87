package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

/**
 * One job entry. All three fields are primitive ints, so absent keys read as 0, which cannot be
 * told apart from an explicit 0.
 */
public class ProviderJobs {
    @SerializedName("job_id")
    private int jobId;
    @SerializedName("job_type")
    private int jobType;
    @SerializedName("status_type")
    private int statusType;


    /**
     *
     * @return
     * The jobId
     */
    public int getJobId() {
        return jobId;
    }

    /**
     *
     * @param jobId
     * The job_id
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /**
     *
     * @return
     * The jobType
     */
    public int getJobType() {
        return jobType;
    }

    /**
     *
     * @param jobType
     * The job_type
     */
    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    /**
     *
     * @return
     * The statusType
     */
    public int getStatusType() {
        return statusType;
    }

    /**
     *
     * @param statusType
     * The status_type
     */
    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }
}
