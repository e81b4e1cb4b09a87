/*
 * Holds string key constants so that every caller spells each key the same way.
 */
package com.weltavio.canya.utils;

public interface BundleParams {

    String PROVIDERS_LIST = "providers_list";
    String SERVICE_ID = "service_id";

    String CATEGORY = "category";

    String COUNTRY = "country";
    String CITY = "city";
}
