package com.weltavio.canya.models;

/**
 * The reply of a location edit: the stored address in data.
 */
public class EditLocationResponse {

    private int status_code;
    private EditLocationResponseData data;

    public int getStatus_code() {
        return status_code;
    }

    public EditLocationResponseData getData() {
        return data;
    }
}
