/*
 * Wraps a page of providers. The JSON array "providers" lands in data, which starts empty, and
 * size is bound by its field name; setData stores the given list as it is.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProviderListData {
    @SerializedName("providers") @Expose
    private  List<CategoryListProvider> data = new ArrayList<CategoryListProvider>();
    private Integer size;

    public  List<CategoryListProvider> getData() {
        return data;
    }

    public void setData( List<CategoryListProvider> providers) {
        this.data = providers;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

}
