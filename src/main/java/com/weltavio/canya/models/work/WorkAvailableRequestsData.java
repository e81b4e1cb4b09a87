/*
 * Data block of the available-requests reply, nested under WorkAvailableRequestsResponse: two
 * counters and the lists of direct requests and open jobs.
 */
package com.weltavio.canya.models.work;

import java.io.Serializable;

public class WorkAvailableRequestsData implements Serializable {
    /**
     * Primitive counts read 0 when never set, unlike the list reference, which stays null.
     */
    private int work_requests_count;
    private int work_upcoming_count;
    private WorkAvailableRequestsList list;

    public int getWork_requests_count() {
        return work_requests_count;
    }

    public void setWork_requests_count(int work_requests_count) {
        this.work_requests_count = work_requests_count;
    }

    public int getWork_upcoming_count() {
        return work_upcoming_count;
    }

    public void setWork_upcoming_count(int work_upcoming_count) {
        this.work_upcoming_count = work_upcoming_count;
    }

    public WorkAvailableRequestsList getList() {
        return list;
    }

    public void setList(WorkAvailableRequestsList list) {
        this.list = list;
    }
}
