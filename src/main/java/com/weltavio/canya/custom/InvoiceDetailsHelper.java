/*
 * Requests the invoice details of one job and reports them to a delegate. getInvoiceDetails signs
 * user_id and job_id with a timestamp and the stored access token, then queues the call. The
 * callback passes the data on success and null both on an error reply and on a network failure, so
 * null is the delegate's only failure signal. On an error reply the delegate is also cast to
 * BaseFragment to show the error, so it must be one.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.content.Context;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.bookings.InvoiceDetailsResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class InvoiceDetailsHelper implements Serializable {

    private Context mContext;
    /**
     * Not null-checked on any callback path; set it before calling getInvoiceDetails.
     */
    public InvoiceDetailsInterface delegate;

    public InvoiceDetailsHelper(Activity mContext) {
        this.mContext = mContext;
    }

    public void getInvoiceDetails(String jobId) {
        HashMap<String, String> mJobcompletionParam = new HashMap<>();
        try {
            mJobcompletionParam.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            // jobId is already a String; String.valueOf turns a null id into the text "null"
            // instead of throwing.
            mJobcompletionParam.put("job_id", String.valueOf(jobId));

            long millis = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String hashID = CanyaUtils.getSha1Key("" + millis, accessToken, mJobcompletionParam);
            JSONObject mJobcompletionJson = new JSONObject(mJobcompletionParam);
            // Logs the signed request body at error level.
            CanYaLog.e("mJobcompletionJson", mJobcompletionJson.toString());
            HashMap<String, String> file_contents = new HashMap<>();

            Call<InvoiceDetailsResponse> responseCall = BaseActivity.getCanyaServices(false).getInvoiceDetails("" + millis, hashID, accessToken, mJobcompletionJson);
            responseCall.enqueue(invoiceDetailsResponseCallback);
        } catch (Exception e) {
            // A failure here is only logged and no callback runs, so the delegate receives
            // nothing, not even null.
            e.printStackTrace();
        }
    }

    Callback<InvoiceDetailsResponse> invoiceDetailsResponseCallback = new Callback<InvoiceDetailsResponse>() {
        @Override
        public void onResponse(Call<InvoiceDetailsResponse> call, Response<InvoiceDetailsResponse> response) {
            // Success needs both a 2xx status and a body statusCode of 200.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                delegate.onInvoiceDetailsResponse(response.body().getData());
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);
                // Runs after the error has been shown, so the delegate also learns that no data
                // came back.
                delegate.onInvoiceDetailsResponse(null);
            }
        }

        @Override
        public void onFailure(Call<InvoiceDetailsResponse> call, Throwable t) {
            delegate.onInvoiceDetailsResponse(null);
        }
    };

}
