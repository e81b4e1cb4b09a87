/*
 * Sends the current user's id and a job code to the job service as a signed request and reports
 * the outcome to the delegate. The request carries a millisecond timestamp, the access token and a
 * SHA-1 key computed from both plus the same parameters sent as the JSON body. The reply comes
 * back on Retrofit's callback.
 */
package com.weltavio.canya.custom;

import android.content.Context;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Joins the signed-in user to a job by its code (POST job/invite-user-to-job). A reply reaches
 * onAddJobSuccess: with the response and no error on success, with the parsed APIError otherwise;
 * a network failure reaches onAddJobFailure.
 */
public class AddJobAPIHelper {

    private Context mContext;
    private IAddJobHelper delegate;

    public AddJobAPIHelper(IAddJobHelper delegate, Context activity) {
        this.delegate = delegate;
        this.mContext = activity;
    }

    public void callAddJobAPI(String jobCode) {
        // One timestamp feeds both the signature and the request header, so the two strings always
        // match.
        long time = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        params.put("job_code", jobCode);
        // The key covers exactly the map sent as the body; a parameter added after this line would
        // make body and key disagree.
        String sha1 = CanyaUtils.getSha1Key(time + "", accessToken, params);

        BaseActivity.getCanyaServices(false).addJob(time + "", sha1, accessToken, new JSONObject(params))
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                        // Both an HTTP success and status_code 200 in the body are needed; a 2xx
                        // reply with any other code takes the error branch.
                        if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                            delegate.onAddJobSuccess(response.body(), null);
                        } else {
                            // On this branch the body can be null for an HTTP error; it is passed
                            // on as is, next to the parsed error.
                            APIError error = ErrorUtils.parseError(response);
                            delegate.onAddJobSuccess(response.body(), error);
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        // The delegate gets no detail of the failure.
                        delegate.onAddJobFailure();
                    }
                });
    }
}
