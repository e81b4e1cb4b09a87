/*
 * Holds the values a caller fills in before JobDetailsHelper builds a cancellation or job-details
 * request.
 */
package com.weltavio.canya.custom;

import java.io.Serializable;

public class JobDetailsRequest implements Serializable{

    private String userId;
    /**
     * Leave it null to keep provider_id out of both request kinds.
     */
    private String providerId;
    private String jobCode;
    /**
     * Sent as its decimal text, e.g. 42 becomes "42".
     */
    private int jobId;
    private int jobType;
    private String scheduleType;
    /**
     * cancelJob omits status_type only when this is -1. The int default is 0, so set -1 explicitly
     * to omit it. getJobDetails always sends it.
     */
    private int statusType;
    private String frequency;
    private int viewType;
    /**
     * Sent only for booking cancellations: as a string in the hash and as a number in the body.
     */
    private int cancelFutureEvents;
    /**
     * Put into every cancellation request, whatever its value.
     */
    private String cancellationReason;

    public int getCancelFutureEvents() {
        return cancelFutureEvents;
    }

    public void setCancelFutureEvents(int cancelFutureEvents) {
        this.cancelFutureEvents = cancelFutureEvents;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }

    public void setCancellationReason(String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }
}
