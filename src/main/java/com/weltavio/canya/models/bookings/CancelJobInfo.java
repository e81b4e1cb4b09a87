/*
 * Carries the values used when a job is cancelled, as a plain bean that callers fill through
 * setters and read back through getters; no method computes or checks anything. With no Gson
 * annotations or defaults, every int field reads 0 and every String or object field reads null
 * until its setter runs. Being Serializable, the instance can be written whole, which also
 * requires the JobDetailsRequest it holds to be Serializable.
 */
package com.weltavio.canya.models.bookings;

import com.weltavio.canya.custom.JobDetailsRequest;

import java.io.Serializable;

/**
 * CancelJobInfo Class used to cancel job
 */
public class CancelJobInfo implements Serializable {

    private int cancellationCase;

    private int cancellationFeePer;

    private int cappedCancellationFee;

    private int decreaseCompletionRate;

    private String frequency;

    /**
     * The getter returns this same request object, so changes made through it show in this
     * instance.
     */
    private JobDetailsRequest jobDetailsRequest;

    /**
     * These start values are stored as given and not derived from any other field, unlike the
     * lazily computed start values on Job.
     */
    private String localStartDate;
    private String localStartTime;

    private int noCancellationPeriodForClient;

    /**
     * The total cost is kept as text, so no arithmetic or rounding happens here; callers must
     * parse it.
     */
    private String totalCost;

    /**
     * Getters
     */
    public int getCancellationCase() {
        return cancellationCase;
    }

    public int getCancellationFeePer() {
        return cancellationFeePer;
    }

    public int getCappedCancellationFee() {
        return cappedCancellationFee;
    }

    public int getDecreaseCompletionRate() {
        return decreaseCompletionRate;
    }

    public String getFrequency() {
        return frequency;
    }

    public JobDetailsRequest getJobDetailsRequest() {
        return jobDetailsRequest;
    }

    public String getLocalStartDate() {
        return localStartDate;
    }

    public String getLocalStartTime() {
        return localStartTime;
    }

    public int getNoCancellationPeriodForClient() {
        return noCancellationPeriodForClient;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * Setters
     */
    public void setCancellationCase(int cancellationCase) {
        this.cancellationCase = cancellationCase;
    }

    public void setCancellationFeePer(int cancellationFeePer) {
        this.cancellationFeePer = cancellationFeePer;
    }

    public void setCappedCancellationFee(int cappedCancellationFee) {
        this.cappedCancellationFee = cappedCancellationFee;
    }

    public void setDecreaseCompletionRate(int decreaseCompletionRate) {
        this.decreaseCompletionRate = decreaseCompletionRate;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setJobDetailsRequest(JobDetailsRequest jobDetailsRequest) {
        this.jobDetailsRequest = jobDetailsRequest;
    }

    public void setLocalStartDate(String localStartDate) {
        this.localStartDate = localStartDate;
    }

    public void setLocalStartTime(String localStartTime) {
        this.localStartTime = localStartTime;
    }

    public void setNoCancellationPeriodForClient(int noCancellationPeriodForClient) {
        this.noCancellationPeriodForClient = noCancellationPeriodForClient;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
