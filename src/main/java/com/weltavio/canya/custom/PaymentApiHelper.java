/*
 * Sends the user's card, bank-account and job-payment requests to the backend and hands each
 * outcome to a delegate. Each request method builds a string map of fields, signs it with
 * getSha1Key using a millisecond timestamp and the stored access token, and turns the same map
 * into a JSONObject. It then shows the activity's progress dialog and enqueues a Retrofit call.
 * One of three shared callback fields dismisses the dialog, then either wraps the result in a
 * PaymentApiResponse for delegate.onPaymentApiResponse or routes errors and network failures to
 * the delegate cast as a BaseFragment. The context must be a BaseActivity, and delegate must be
 * set before a response arrives.
 */
package com.weltavio.canya.custom;

import android.content.Context;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.AddBankAccountResponse;
import com.weltavio.canya.models.BankDetails;
import com.weltavio.canya.models.CardDetails;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.models.PaymentDetailsResponse;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Several requests can be in flight at once; they share the same callback objects, so results
 * reach the delegate in whatever order the calls complete.
 */
public class PaymentApiHelper implements Serializable {

    /**
     * Read only when a callback runs, so it can be assigned after construction as long as that
     * happens before a response arrives; error paths cast it to BaseFragment.
     */
    public IPaymentApiHelper delegate;
    /**
     * Supplies user id and access token through SharedPreferenceUtils and is cast to BaseActivity
     * for the progress dialog; in the request methods that cast sits inside the try, so a context
     * of another type means no request is sent.
     */
    private Context mContext;

    /**
     * Stores only the context; delegate is public and assigned separately.
     */
    public PaymentApiHelper(Context context) {
        mContext = context;
    }

    /**
     * This method saves users credit card details
     *
     * @param cardDetails the card and billing address to save
     */
    public void saveCardDetails(CardDetails cardDetails) {

        // The same map is both signed and sent as the body, so every field must be added before
        // getSha1Key runs or it would be left out of the signature.
        HashMap<String, String> array = new HashMap<>();

        try {

            array.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            array.put("card_holder_name", cardDetails.getCardHolderName());
            // Line breaks are stripped from card number, CCV and expiry; for example, an expiry
            // month of "12\n" is sent as "12". A null from any of these getters throws here, and
            // no request is made.
            array.put("card_no", cardDetails.getCardNo().replace("\n", ""));
            array.put("ccv", cardDetails.getCcv().replace("\n", ""));
            array.put("expiry_month", cardDetails.getExpiryMonth().replace("\n", ""));
            array.put("expiry_year", cardDetails.getExpiryYear().replace("\n", ""));
            array.put("address1", cardDetails.getAddress1());
            array.put("address2", cardDetails.getAddress2());
            array.put("city", cardDetails.getCity());
            array.put("state", cardDetails.getState());
            array.put("country", cardDetails.getCountry());
            array.put("zip", cardDetails.getZip());

            // Milliseconds since the epoch, read once so that the string signed and the timestamp
            // argument sent are the same text.
            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            // The signature covers the timestamp string, the access token and the whole field map.
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);

            JSONObject jsonObject = new JSONObject(array);

            ((BaseActivity) mContext).showProgressDialog();
            // The timestamp, signature and token are passed alongside the JSON body to the service
            // from getCanyaServices(false).
            Call<SimpleResponse> cardResponse = BaseActivity.getCanyaServices(false).saveCardDetails(unixTimeStamp + "", signature, accessToken, jsonObject);
            // enqueue returns at once; the response later reaches simpleResponseCallback, which
            // dismisses the dialog shown just above.
            cardResponse.enqueue(simpleResponseCallback);

        } catch (Exception e) {
            // Exceptions raised before enqueue end here, and no request is sent.
            e.printStackTrace();
        }

    }


    /**
     * This method get card and bank details
     */
    public void getPaymentDetails() {

        HashMap<String, String> array = new HashMap<>();

        try {

            // Only the user id is sent; the card and bank details come back in the response's
            // data.
            array.put("user_id", SharedPreferenceUtils.getUserId(mContext));

            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);

            JSONObject jsonObject = new JSONObject(array);

            ((BaseActivity) mContext).showProgressDialog();
            Call<PaymentDetailsResponse> cardResponse = BaseActivity.getCanyaServices(false).getPaymentDetails(unixTimeStamp + "", signature, accessToken, jsonObject);
            // This is the only request using paymentDetailsResponseCallback, which places the
            // response data in the first PaymentApiResponse slot.
            cardResponse.enqueue(paymentDetailsResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method will add users bank account details
     *
     * @param bankDetails the bank account to add
     */
    public void addBankAccount(BankDetails bankDetails) {

        HashMap<String, String> array = new HashMap<>();

        try {
            array.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            array.put("bank_account_name", bankDetails.getBankAccountName());
            array.put("bank_account_no", bankDetails.getBankAccountNo());
            array.put("bsb_code", bankDetails.getBsbCode());

            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);

            JSONObject jsonObject = new JSONObject(array);

            ((BaseActivity) mContext).showProgressDialog();
            Call<AddBankAccountResponse> cardResponse = BaseActivity.getCanyaServices(false).addBankAccount(unixTimeStamp + "", signature, accessToken, jsonObject);
            // Goes to addBankAccountResponseCallback, which places the response data in the third
            // PaymentApiResponse slot.
            cardResponse.enqueue(addBankAccountResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method will verify users bank account details with the given verification amount
     *
     * @param verificationAmount the amount used for verification
     */
    public void verifyBankAccount(String verificationAmount) {

        HashMap<String, String> array = new HashMap<>();

        try {
            array.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            // The amount is sent as given, with no parsing or trimming.
            array.put("verification_amount", verificationAmount);

            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);

            JSONObject jsonObject = new JSONObject(array);

            // Logs the request JSON under the tag verifyBankAccountJson before sending.
            CanYaLog.e("verifyBankAccountJson", jsonObject.toString());

            ((BaseActivity) mContext).showProgressDialog();
            Call<SimpleResponse> cardResponse = BaseActivity.getCanyaServices(false).verifyBankAccount(unixTimeStamp + "", signature, accessToken, jsonObject);
            cardResponse.enqueue(simpleResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method pays for the given job
     */
    public void payNow(final int jobId) {

        HashMap<String, String> array = new HashMap<>();

        try {
            // Only job_id is sent here, with no user_id; a jobId of 42 becomes "42".
            array.put("job_id", jobId + "");

            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);

            JSONObject jsonObject = new JSONObject(array);

            ((BaseActivity) mContext).showProgressDialog();
            Call<SimpleResponse> cardResponse = BaseActivity.getCanyaServices(false).payNow(unixTimeStamp + "", signature, accessToken, jsonObject);
            cardResponse.enqueue(simpleResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method will suspend the payment for the given job
     */
    public void suspendPayment(int jobId) {

        HashMap<String, String> array = new HashMap<>();

        try {

            array.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            // String.valueOf yields the same text as the jobId + "" form used in payNow.
            array.put("job_id", String.valueOf(jobId));

            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);
            JSONObject jsonObject = new JSONObject(array);

            ((BaseActivity) mContext).showProgressDialog();
            Call<SimpleResponse> cardResponse = BaseActivity.getCanyaServices(false).suspendPayment(unixTimeStamp + "", signature, accessToken, jsonObject);
            cardResponse.enqueue(simpleResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method removes users credit or bank account details
     *
     * @param isCreditCardRemove true for card removal
     */
    public void removeCreditCardOrBankAccount(boolean isCreditCardRemove) {

        HashMap<String, String> array = new HashMap<>();

        try {

            // Both removals send the same body; the flag below chooses only the endpoint.
            array.put("user_id", SharedPreferenceUtils.getUserId(mContext));

            long unixTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(unixTimeStamp + "", accessToken, array);
            JSONObject jsonObject = new JSONObject(array);

            ((BaseActivity) mContext).showProgressDialog();

            //true if card is to be removed and false if bank account is to be removed
            if (isCreditCardRemove) {
                Call<SimpleResponse> cardResponse = BaseActivity.getCanyaServices(false).removeCreditCard(unixTimeStamp + "", signature, accessToken, jsonObject);
                cardResponse.enqueue(simpleResponseCallback);

            } else {
                Call<SimpleResponse> cardResponse = BaseActivity.getCanyaServices(false).removeBankAccount(unixTimeStamp + "", signature, accessToken, jsonObject);
                cardResponse.enqueue(simpleResponseCallback);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the details request. It dismisses the dialog first on every outcome, then passes the
     * body data in the first PaymentApiResponse slot only when the HTTP call succeeds and the
     * body's status code is 200.
     */
    private Callback<PaymentDetailsResponse> paymentDetailsResponseCallback = new Callback<PaymentDetailsResponse>() {
        @Override
        public void onResponse(Call<PaymentDetailsResponse> call, Response<PaymentDetailsResponse> response) {

            ((BaseActivity) mContext).dismissProgressDialog();
            if (response.isSuccessful()) {
                // An HTTP success can still carry a non-200 status in the body; that case is
                // handled like an HTTP error and parsed by ErrorUtils.
                if (response.body().getStatusCode() == 200) {

                    PaymentApiResponse paymentApiResponse = new PaymentApiResponse(response.body().getData(), null, null);
                    delegate.onPaymentApiResponse(paymentApiResponse);

                } else {
                    // Error paths cast delegate to BaseFragment, so a delegate of any other type
                    // throws ClassCastException here.
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseFragment) delegate).apiError(mContext, error);
                }

            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);

            }

        }

        // Every transport failure, whatever its cause, is reported with the no-internet toast.
        @Override
        public void onFailure(Call<PaymentDetailsResponse> call, Throwable t) {
            ((BaseActivity) mContext).dismissProgressDialog();
            ((BaseFragment) delegate).shortToast(mContext.getString(R.string.no_internet_connection));
        }
    };

    /**
     * Shared by the save-card, verify, pay, suspend and both removal requests. The callback itself
     * keeps no record of which request produced a response.
     */
    private Callback<SimpleResponse> simpleResponseCallback = new Callback<SimpleResponse>() {
        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

            ((BaseActivity) mContext).dismissProgressDialog();

            if (response.isSuccessful()) {
                if (response.body().getStatusCode() == 200) {
                    // The whole SimpleResponse body goes in the second slot; the other two slots
                    // stay null.
                    PaymentApiResponse paymentApiResponse = new PaymentApiResponse(null, response.body(), null);
                    delegate.onPaymentApiResponse(paymentApiResponse);

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseFragment) delegate).apiError(mContext, error);


                }

            } else if (response.code() == 409) {

                // A 409 conflict goes to onPaymentApiResponse instead of apiError. Retrofit gives
                // no body for a non-2xx response, so the second slot holds null and the parsed
                // error travels in the apiError field.
                PaymentApiResponse paymentApiResponse = new PaymentApiResponse(null, response.body(), null);
                APIError error = ErrorUtils.parseError(response);
                paymentApiResponse.apiError = error;
                delegate.onPaymentApiResponse(paymentApiResponse);

            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);

            }
        }

        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            ((BaseActivity) mContext).dismissProgressDialog();
            ((BaseFragment) delegate).shortToast(mContext.getString(R.string.no_internet_connection));
        }
    };


    /**
     * Handles addBankAccount and puts the body's data in the third slot when the body status is
     * 200; unlike simpleResponseCallback, it has no 409 branch, so conflicts go to apiError.
     */
    private Callback<AddBankAccountResponse> addBankAccountResponseCallback = new Callback<AddBankAccountResponse>() {
        @Override
        public void onResponse(Call<AddBankAccountResponse> call, Response<AddBankAccountResponse> response) {
            ((BaseActivity) mContext).dismissProgressDialog();

            if (response.isSuccessful()) {
                if (response.body().getStatusCode() == 200) {
                    PaymentApiResponse paymentApiResponse = new PaymentApiResponse(null, null, response.body().getData());
                    delegate.onPaymentApiResponse(paymentApiResponse);

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseFragment) delegate).apiError(mContext, error);

                }

            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);

            }
        }

        // Uses the same dismiss-then-toast handling as the other two callbacks.
        @Override
        public void onFailure(Call<AddBankAccountResponse> call, Throwable t) {
            ((BaseActivity) mContext).dismissProgressDialog();
            ((BaseFragment) delegate).shortToast(mContext.getString(R.string.no_internet_connection));
        }
    };
}
