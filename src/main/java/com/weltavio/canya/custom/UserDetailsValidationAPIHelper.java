/*
 * Sends or validates email and phone verification codes through the API for an Activity.
 * sendOrValidateVerificationCode builds the request parameters for a case from
 * EmailPhoneVerificationCases and signs them with a timestamp and the stored access token, and
 * initAPI then calls the matching endpoint. Each request gets a wrapper callback that records its
 * own case in whichCase before passing to the shared simpleResponseCallback, which on success
 * gives the server message and case to the delegate and otherwise shows a toast. The Activity must
 * be a BaseActivity, because the callbacks cast it to show toasts and dismiss the progress dialog.
 */
package com.weltavio.canya.custom;

import android.app.Activity;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.EmailPhoneInfo;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class UserDetailsValidationAPIHelper implements Serializable {
    /**
     * The callbacks cast this to BaseActivity for toasts and the progress dialog.
     */
    private Activity mContext;
    private IUserDetailsValidationAPIHelper delegate;

    public UserDetailsValidationAPIHelper(Activity mContext, IUserDetailsValidationAPIHelper delegate) {
        this.mContext = mContext;
        this.delegate = delegate;
    }

    public void sendOrValidateVerificationCode(EmailPhoneInfo emailPhoneInfo) {
        // Kept on the instance so the shared callback can tell the delegate which request
        // succeeded. Each response sets it again from its own request before the callback reads it.
        whichCase = emailPhoneInfo.getWhichCase();

        // Every request carries the stored user id; a case value outside 1–4 adds no fields and
        // makes initAPI send no request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        try {

            switch (emailPhoneInfo.getWhichCase()) {
                case EmailPhoneVerificationCases.SEND_EMAIL_VERIFICATION_CODE:
                    params.put("email", emailPhoneInfo.getEmail());

                    break;
                case EmailPhoneVerificationCases.VALIDATE_EMAIL_VERIFICATION_CODE:
                    params.put("email_verification_code", emailPhoneInfo.getVerificationCode());
                    params.put("email", emailPhoneInfo.getEmail());
                    break;
                case EmailPhoneVerificationCases.SEND_PHONE_VERIFICATION_CODE:
                    params.put("country_code", emailPhoneInfo.getCountryCode());
                    params.put("phone", emailPhoneInfo.getPhone());

                    break;
                case EmailPhoneVerificationCases.VALIDATE_PHONE_VERIFICATION_CODE:
                    params.put("country_code", emailPhoneInfo.getCountryCode());
                    params.put("phone", emailPhoneInfo.getPhone());
                    params.put("phone_verification_code", emailPhoneInfo.getVerificationCode());
                    break;
            }

            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            // The signature covers the timestamp string, the access token and the parameter map;
            // the same timestamp string is sent with the request.
            String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, params);
            // The body is built from the same map that was signed, so body and signature share
            // their values.
            JSONObject body = new JSONObject(params);

            initAPI(timeStamp + "", sha1Key, accessToken, body, emailPhoneInfo.getWhichCase());

        } catch (Exception e) {
            // An exception here is only printed, and the delegate is not called.
            e.printStackTrace();
        }


    }

    private void initAPI(String timeStamp, String sha1Key, String accessToken, JSONObject body, int whichCase) {
        // A new API proxy is created for each request from the shared Retrofit instance.
        CanyaApi canyaApi = BaseActivity.getRetrofit().create(CanyaApi.class);



        switch (whichCase) {
            case EmailPhoneVerificationCases.SEND_EMAIL_VERIFICATION_CODE:
                canyaApi.sendEmailVerificationCode(timeStamp, sha1Key, accessToken, body).enqueue(callbackFor(whichCase));
                break;
            case EmailPhoneVerificationCases.VALIDATE_EMAIL_VERIFICATION_CODE:
                canyaApi.validateEmailVerificationCode(timeStamp, sha1Key, accessToken, body).enqueue(callbackFor(whichCase));
                break;
            case EmailPhoneVerificationCases.SEND_PHONE_VERIFICATION_CODE:
                canyaApi.sendPhoneVerificationCode(timeStamp, sha1Key, accessToken, body).enqueue(callbackFor(whichCase));
                break;
            case EmailPhoneVerificationCases.VALIDATE_PHONE_VERIFICATION_CODE:
                canyaApi.validatePhoneVerificationCode(timeStamp, sha1Key, accessToken, body).enqueue(callbackFor(whichCase));
                break;
        }

    }

    /**
     * Captures the request's own case and writes it to whichCase just before the shared callback
     * reads it, so success reports the case of the call that produced the response.
     */
    private Callback<SimpleResponse> callbackFor(final int requestCase) {
        return new Callback<SimpleResponse>() {
            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                // The failure path does not read whichCase, so it is not set here.
                simpleResponseCallback.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                whichCase = requestCase;
                simpleResponseCallback.onResponse(call, response);
            }
        };
    }

    /**
     * Holds the case last written by a request or a response; the shared success callback reads
     * it.
     */
    private int whichCase;

    Callback<SimpleResponse> simpleResponseCallback = new Callback<SimpleResponse>() {
        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            ((BaseActivity) mContext).dismissProgressDialog();
            ((BaseActivity) mContext).shortToast(mContext.getString(R.string.no_network_message));
        }

        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            // Success needs both an HTTP success and a statusCode of 200 in the body; anything
            // else is parsed into an APIError whose message is toasted, and the delegate is not
            // called.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                delegate.onValidationSuccess(response.body().getMessage(), whichCase);
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseActivity) mContext).shortToast(error.message());
            }
        }
    };

    /**
     * Request kinds 1–4, which choose the request fields in sendOrValidateVerificationCode and the
     * endpoint in initAPI.
     */
    public interface EmailPhoneVerificationCases {
        int SEND_EMAIL_VERIFICATION_CODE = 1;
        int VALIDATE_EMAIL_VERIFICATION_CODE = 2;
        int SEND_PHONE_VERIFICATION_CODE = 3;
        int VALIDATE_PHONE_VERIFICATION_CODE = 4;
    }
}
