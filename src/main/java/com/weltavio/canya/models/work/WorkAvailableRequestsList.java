/*
 * Holds two lists of WorkDirectRequest, one of direct requests and one of open jobs, under the
 * data of the requests reply.
 */
package com.weltavio.canya.models.work;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkAvailableRequestsList implements Serializable {
    private ArrayList<WorkDirectRequest> direct_requests;
    private ArrayList<WorkDirectRequest> open_jobs;

    public ArrayList<WorkDirectRequest> getDirect_requests() {
        return direct_requests;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setDirect_requests(ArrayList<WorkDirectRequest> direct_requests) {
        this.direct_requests = direct_requests;
    }

    public ArrayList<WorkDirectRequest> getOpen_jobs() {
        return open_jobs;
    }

    public void setOpen_jobs(ArrayList<WorkDirectRequest> open_jobs) {
        this.open_jobs = open_jobs;
    }
}
