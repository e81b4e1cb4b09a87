package com.weltavio.canya.utils;

import com.weltavio.canya.models.MasterData.MasterDataResponse;

import retrofit2.Response;

/**
 * Told how the master-data request and the update check that follows it ended.
 */
public interface MasterDataResponseListener {

    void onSuccess(Response<MasterDataResponse> response);

    void onFailure();

    /**
     * An update is available; isSettings tells whether the update screen opens the system
     * settings instead of the store.
     */
    void onStartActivityForResult(boolean isSettings);
}
