/*
 * Sends a signed request to validate a referral code, or to skip that step, for the signed-in
 * user, and reports the outcome through IValidateReferralCodeHelper. validateReferralCode builds
 * and signs the parameters, then validateReferralCodeApi queues the call behind a progress dialog.
 * The context must be a BaseActivity because both callbacks cast it to one.
 */
package com.weltavio.canya.custom;

import android.content.Context;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.ValidateReferralCodeResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class ValidateReferralCodeHelper implements Serializable {
    private Context mContext;
    private IValidateReferralCodeHelper delegate;

    public ValidateReferralCodeHelper(Context mContext, IValidateReferralCodeHelper delegate) {
        this.mContext = mContext;
        this.delegate = delegate;
    }

    /**
     * Any exception while building, signing or queuing the request is printed and swallowed, and
     * the delegate is not called; exceptions inside the later callbacks fall outside this try.
     */
    public void validateReferralCode(String referralCode, String isSkip){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("referral_code", referralCode);
            params.put("skip", isSkip);
            params.put("user_id", SharedPreferenceUtils.getUserId(mContext));

            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, params);
            JSONObject eventObject = new JSONObject(params);

            validateReferralCodeApi(timeStamp + "", sha1Key, accessToken, eventObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void validateReferralCodeApi(String timeStamp, String sha1Key, String accessToken, String eventObject) {
        ((BaseActivity) mContext).showProgressDialog();
        Call<ValidateReferralCodeResponse> applySkipResponseCall =
                BaseActivity.getCanyaServices(false).validateReferralCode(timeStamp, sha1Key, accessToken, eventObject);
        applySkipResponseCall.enqueue(new Callback<ValidateReferralCodeResponse>() {
            @Override
            public void onResponse(Call<ValidateReferralCodeResponse> call, Response<ValidateReferralCodeResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();

                // Any 2xx reply counts as success here, with no body status check. The delegate
                // then gets a null error and the body's data, while a non-2xx reply gives it the
                // parsed error and null data.
                if (response.isSuccessful()) {
                    delegate.onValidationResponse(null, response.body().getData());
                } else {
                    APIError apiError = ErrorUtils.parseError(response);
                    delegate.onValidationResponse(apiError, null);
                }
            }

            // A network failure only dismisses the dialog and shows a toast; the delegate is not
            // called.
            @Override
            public void onFailure(Call<ValidateReferralCodeResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                ((BaseActivity) mContext).shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });
    }

}
