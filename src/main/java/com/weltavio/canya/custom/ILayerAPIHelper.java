/*
 * Reports success, or failure together with the provider id concerned.
 */
package com.weltavio.canya.custom;

public interface ILayerAPIHelper {
    void onSuccess();
    void onFailure(String provider_id);
}
