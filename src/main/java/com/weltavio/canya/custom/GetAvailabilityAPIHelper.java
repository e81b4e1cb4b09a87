package com.weltavio.canya.custom;

import android.app.Activity;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.GetScaleAvailability;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import e.b_2;
import e.d_2;
import e.l;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Sends the availability request for one date and provider. mActivity must be a BaseActivity,
 * because both callbacks cast it.
 */
public class GetAvailabilityAPIHelper implements Serializable {
    private Activity mActivity;
    public GetAvailabilityAPIHelperInterface mDelegate;

    public GetAvailabilityAPIHelper(Activity activity) {
       this.mActivity = activity;
    }

    public void callGetAvailabilityApi(String date, String providerId,String userId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("date", date);
            // The device's default zone ID is sent and signed along with the other fields.
            paramsMap.put("time_zone", TimeZone.getDefault().getID());
            paramsMap.put("provider_id", providerId);
            paramsMap.put("user_id", userId);
            long millis = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mActivity);
            // The call below must pass the same millis string and access token that were used for
            // this signature.
            String hashID = CanyaUtils.getSha1Key("" + millis, accessToken, paramsMap);
            JSONObject requestObject = new JSONObject(paramsMap);
            b_2<GetScaleAvailability> responseCall = BaseActivity.getCanyaServices(false).getAvailabilityByDate("" + millis, hashID, accessToken, requestObject.toString());
            responseCall.a(getScaleAvailabilityCallback);
        } catch (Exception e) {
            // Any exception while building the request means nothing is sent and neither callback
            // runs.
            e.printStackTrace();
        }
    }

    private d_2<GetScaleAvailability> getScaleAvailabilityCallback = new d_2<GetScaleAvailability>() {
        // Dismisses the progress dialog on every reply, though this class never shows it itself.
        @Override
        public void onResponse(b_2<GetScaleAvailability> call, l<GetScaleAvailability> response) {
            ((BaseActivity) mActivity).dismissProgressDialog();
            // mDelegate must be set before the reply arrives, because it is called without a null
            // check.
            if (response.b() && response.c().statusCode == 200) {
                mDelegate.onAvailabilityReceived(response.c().data);
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseActivity) mActivity).shortToast(error.message());
            }
        }

        @Override
        public void onFailure(b_2<GetScaleAvailability> call, Throwable t) {
            ((BaseActivity) mActivity).dismissProgressDialog();
            ((BaseActivity) mActivity).shortToast(mActivity.getString(R.string.no_network_message));
        }
    };
}
