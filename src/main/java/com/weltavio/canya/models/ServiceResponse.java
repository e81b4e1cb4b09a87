package com.weltavio.canya.models;

/**
 * The reply of the service category list.
 */
public class ServiceResponse extends SimpleResponse {

    private java.util.List<ServiceCategoryList> data;

    public java.util.List<ServiceCategoryList> getData() {
        return data;
    }
}
