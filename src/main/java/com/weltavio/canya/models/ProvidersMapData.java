/*
 * Serializable wrapper that lets one list of CategoryListProvider be passed as a single object.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class ProvidersMapData implements Serializable
{
    /**
     * Package-private and uninitialized, so the getter returns null until the setter runs.
     */
    java.util.List<CategoryListProvider> categoryListProviderList;

    public java.util.List<CategoryListProvider> getCategoryListProviderList() {
        return categoryListProviderList;
    }

    public void setCategoryListProviderList(java.util.List<CategoryListProvider> categoryListProviderList) {
        this.categoryListProviderList = categoryListProviderList;
    }
}
