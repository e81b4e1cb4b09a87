/*
 * Declares two Retrofit PATCH calls that address a conversation or a user identity under an app
 * identifier, send a list of change bodies, and return the raw response body.
 */
package com.weltavio.canya.api;

import okhttp3.ResponseBody;

import com.weltavio.canya.models.AddNewParticipantBody;
import com.weltavio.canya.models.UpdateIdentityBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

import java.util.ArrayList;

/**
 * Paths are relative, so they resolve against the client's base URL.
 */
public interface LayerWebServices {

    /**
     * The body is a list, so several participant changes travel in one request.
     */
    @PATCH("{app_uuid}/conversations/{conversation_uuid}")
    Call<ResponseBody> addNewParticipant(@Path("conversation_uuid") String conversation_uuid,
                              @Path("app_uuid") String app_uuid,
                              @Body ArrayList<AddNewParticipantBody> body);

    /**
     * The ResponseBody comes back without conversion into a model.
     */
    @PATCH("{app_uuid}/users/{user_id}/identity")
    Call<ResponseBody> updateIdentity(@Path("user_id") String user_id,
                              @Path("app_uuid") String app_uuid,
                              @Body ArrayList<UpdateIdentityBody> body);

}
