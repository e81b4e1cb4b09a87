/*
 * Fetches a provider's availability for one date and hands it to a delegate.
 * callGetAvailabilityApi builds the request fields, signs them with the current time and the
 * stored access token, and queues the call. The shared callback dismisses the host's progress
 * dialog, then either passes the data to mDelegate or shows the server's error as a toast. The
 * host Activity must be a BaseActivity, since every callback path casts it to one.
 */
package com.weltavio.canya.custom;

import android.app.Activity;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.GetScaleAvailability;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class GetAvailabilityAPIHelper implements Serializable {
    private Activity mActivity;
    /**
     * Read without a null check on a successful reply, so assign it before calling
     * callGetAvailabilityApi.
     */
    public GetAvailabilityAPIHelperInterface mDelegate;

    public GetAvailabilityAPIHelper(Activity activity) {
       this.mActivity = activity;
    }

    public void callGetAvailabilityApi(String date, String providerId,String userId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("date", date);
            paramsMap.put("time_zone", TimeZone.getDefault().getID());
            paramsMap.put("provider_id", providerId);
            paramsMap.put("user_id", userId);
            long millis = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mActivity);
            // The same millis text goes into the hash and into the first service argument. For
            // example, millis 12345 is sent as "12345" and hashed as "12345", which lets the
            // receiver recompute the signature.
            String hashID = CanyaUtils.getSha1Key("" + millis, accessToken, paramsMap);
            JSONObject requestObject = new JSONObject(paramsMap);
            // The body is the JSON text of paramsMap, so it holds exactly the four signed fields.
            Call<GetScaleAvailability> responseCall = BaseActivity.getCanyaServices(false).getAvailabilityByDate("" + millis, hashID, accessToken, requestObject.toString());
            responseCall.enqueue(getScaleAvailabilityCallback);
        } catch (Exception e) {
            // Any exception while building the request is only logged. No call is queued and
            // neither callback runs, so the delegate hears nothing.
            e.printStackTrace();
        }
    }

    private Callback<GetScaleAvailability> getScaleAvailabilityCallback = new Callback<GetScaleAvailability>() {
        @Override
        public void onResponse(Call<GetScaleAvailability> call, Response<GetScaleAvailability> response) {
            ((BaseActivity) mActivity).dismissProgressDialog();
            // A 2xx HTTP status alone is not enough: the body's own statusCode must also be 200,
            // otherwise the reply is parsed as an error.
            if (response.isSuccessful() && response.body().statusCode == 200) {
                mDelegate.onAvailabilityReceived(response.body().data);
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseActivity) mActivity).shortToast(error.message());
            }
        }

        @Override
        public void onFailure(Call<GetScaleAvailability> call, Throwable t) {
            ((BaseActivity) mActivity).dismissProgressDialog();
            ((BaseActivity) mActivity).shortToast(mActivity.getString(R.string.no_network_message));
        }
    };
}
