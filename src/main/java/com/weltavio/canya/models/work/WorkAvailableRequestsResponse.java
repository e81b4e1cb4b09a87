/*
 * Top-level envelope of the available-requests reply: an integer status code, response and message
 * text, and the data block holding counts and job lists.
 */
package com.weltavio.canya.models.work;

import java.io.Serializable;

public class WorkAvailableRequestsResponse implements Serializable {
    /**
     * An int, so it reads 0 until set; data stays null until set.
     */
    private int status_code;
    private String response;
    private String message;
    private WorkAvailableRequestsData data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WorkAvailableRequestsData getData() {
        return data;
    }

    public void setData(WorkAvailableRequestsData data) {
        this.data = data;
    }
}
