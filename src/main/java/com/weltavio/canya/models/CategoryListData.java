/*
 * Gson target for a category listing reply: super categories, popular items, CategoriesListService
 * rows and a "size" value. Only services has a non-null default.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.models.work.Popular;
import com.weltavio.canya.models.work.SuperCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryListData {


    /**
     * superCategories and popular stay null when their keys are absent, so callers must null-check
     * them, unlike services.
     */
    @SerializedName("super_categories")
    @Expose
    private java.util.List<SuperCategory> superCategories = null;
    @SerializedName("popular")
    @Expose
    private java.util.List<Popular> popular = null;
    @SerializedName("services")
    @Expose
    private java.util.List<CategoriesListService> services = new ArrayList<CategoriesListService>();
    @SerializedName("size")
    @Expose
    private Integer size;

    /**
     * The page-count accessors read and write the field bound to JSON "size"; no other accessor
     * exists for that field.
     */
    public Integer getPageCount() {
        return size;
    }

    public void setPageCount(Integer pageCount) {
        this.size = pageCount;
    }

    public java.util.List<SuperCategory> getSuperCategories() {
        return superCategories;
    }

    public void setSuperCategories(java.util.List<SuperCategory> superCategories) {
        this.superCategories = superCategories;
    }

    public java.util.List<Popular> getPopular() {
        return popular;
    }

    public void setPopular(java.util.List<Popular> popular) {
        this.popular = popular;
    }

    public java.util.List<CategoriesListService> getServices() {
        return services;
    }

    public void setServices(java.util.List<CategoriesListService> services) {
        this.services = services;
    }


}
