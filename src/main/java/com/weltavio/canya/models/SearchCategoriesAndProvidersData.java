/*
 * Holds the data part of a search reply: matching services under the key services and matching
 * providers under the key providers, plus a size value.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchCategoriesAndProvidersData
{
    /**
     * Both lists start empty, so a reply without the key leaves an empty list rather than null.
     */
    @Expose @SerializedName(value = "services")
    private java.util.List<CategoriesListService> services = new ArrayList<>();

    @Expose @SerializedName("providers")
    private java.util.List<CategoryListProvider> providers = new ArrayList<>();

    private Integer size;

    public java.util.List<CategoryListProvider> getProviders() {
        return providers;
    }

    public java.util.List<CategoriesListService> getServices() {
        return services;
    }

    public Integer getSize() {
        return size;
    }

    public void setProviders(java.util.List<CategoryListProvider> providers) {
        this.providers = providers;
    }

    public void setServices(java.util.List<CategoriesListService> services) {
        this.services = services;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
