/*
 * Declares two Retrofit calls on the relative v1/url endpoint: a GET that looks up a URL by its
 * url and branch_key query values, and a PUT that sends an update.
 */
package com.weltavio.canya.api;

import com.weltavio.canya.models.BranchUpdate;
import com.weltavio.canya.models.BranchUrlInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface BranchWebServices {

    @GET("v1/url")
    Call<BranchUrlInfo> checkIfBranchUrlExists(@Query("url") String long_url,
                                              @Query("branch_key") String branch_key);

    /**
     * The URL stays a query parameter while the update object is serialized as the JSON request
     * body.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @PUT("v1/url")
    Call<BranchUrlInfo> updateExistingBranchUrl(@Query("url") String url,
                                                 @Body BranchUpdate branchUpdate);

}
