/*
 * Sends a request that links a chat conversation id to a job and reports the outcome to the
 * delegate. The request is signed: a millisecond timestamp, the stored access token and the job
 * and conversation parameters go through CanyaUtils.getSha1Key. The same timestamp, signature,
 * token and parameters are then sent in the call. The call runs asynchronously through Retrofit's
 * enqueue, so the delegate is notified later.
 */
package com.weltavio.canya.custom;

import android.app.Activity;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.UpdateConversationIdResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class ConversationAPIHelper implements Serializable {

    private Activity context;
    private IConversationAPIHelper delegate;

    public ConversationAPIHelper(IConversationAPIHelper delegate, Activity context) {
        this.delegate = delegate;
        this.context = context;
    }

    public void updateConversationIdToJob(String jobId, String conversationId) {
        // Converted to a string once for the signature and again for the request, so both carry
        // the same value.
        long time = System.currentTimeMillis();
        String access_token = SharedPreferenceUtils.getAccessToken(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        params.put("chat_conversation_id", conversationId);

        String sha1 = CanyaUtils.getSha1Key(time + "", access_token, params);

        // The JSONObject is built from the same map that was signed.
        Call<UpdateConversationIdResponse> response = BaseActivity.getCanyaServices(false).updateConversationIdToJob(time + "", sha1, access_token, new JSONObject(params));

        response.enqueue(new Callback<UpdateConversationIdResponse>() {

            @Override
            public void onResponse(Call<UpdateConversationIdResponse> response, Response<UpdateConversationIdResponse> r) {
                // Only r.isSuccessful() true with a body status of 200 counts as success. Any other response
                // still reaches delegate.onSuccess, with null data and the parsed APIError.
                if (r.isSuccessful() && r.body().getStatusCode() == 200) {
                    delegate.onSuccess(r.body().getData(), null);
                } else {
                    APIError apiError = ErrorUtils.parseError(r);
                    delegate.onSuccess(null, apiError);
                }
            }

            @Override
            public void onFailure(Call<UpdateConversationIdResponse> call, Throwable t) {
                // Reached when no response arrives, such as on a network error; the Throwable is
                // not passed on.
                delegate.onFailure();
            }
        });


    }
}
