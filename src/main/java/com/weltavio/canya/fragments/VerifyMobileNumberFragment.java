/*
 * Drives the one-time-code step of both sign-in and registration. A hidden EditText holds the
 * typed code, which is mirrored one character per field into three display TextViews; once three
 * characters are present the code goes to the login or the registration endpoint, chosen by the
 * "whichFragment" argument. Each request builds a map of fields, signs it with
 * CanyaUtils.getSha1Key and the current time, and sends the timestamp, signature and JSON form of
 * the map through a Retrofit service. On success the returned LoginData is saved to shared
 * preferences, reported to the analytics helpers and used for chat login and navigation. A resend
 * link asks the matching endpoint for a new code and clears what was typed.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BKUserProfile;
import com.weltavio.canya.chat.AuthenticationProvider;
import com.weltavio.canya.chat.IAuthenticationProvider;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ILayerAPIHelper;
import com.weltavio.canya.custom.LayerAPIHelper;
import com.weltavio.canya.models.ContactDetail;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.LoginResponse;
import com.weltavio.canya.models.SendVerificationCodeResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calroto.atlas.util.ChatUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * One instance is both the TextWatcher of the hidden input and the click listener of the digit
 * fields, the surrounding layout and the resend link, so all input for the screen arrives at
 * afterTextChanged and onClick.
 */
public class VerifyMobileNumberFragment extends BaseFragment implements TextWatcher, View.OnClickListener
{
    private static final String TAG = VerifyMobileNumberFragment.class.getSimpleName();
    private View mRootView;
    private TextView mMobileVerificationCode;
    /**
     * Flow name taken from the arguments and compared to mSignIn with equalsIgnoreCase, so
     * "signin" in any case selects the login path and every other value selects registration; it
     * must be non-null before any click or text change, since those paths call equalsIgnoreCase on
     * it.
     */
    private String mWhichFragment;
    private String mSignIn = "SignIn";
    private String mMobileNumber;
    /**
     * Filled from the arguments only in the registration flow; in the sign-in flow both stay null
     * and are never sent.
     */
    private String mUserName, mEmail;
    private LinearLayout mEnterCodeLayout;
    private CanyaActionbar mCanyaActionbar;
    private TextView mResendCode;
    private Context mContext;
    /**
     * The only field that really takes keyboard input; the three OTP TextViews are display-only
     * and are refreshed from its text in afterTextChanged.
     */
    private EditText mDummyEditText;
    private TextView mPhoneNumber;
    private TextView[] mOtpTextArray;
    /**
     * Order of these ids fixes which display field shows which character, and its length sizes
     * mOtpTextArray and bounds the loops over it.
     */
    private int[] ids = {R.id.otp_code_field_one, R.id.otp_code_field_two, R.id.otp_code_field_three};

    @Override
    protected void initActionbar()
    {
        // Skips styling when no action bar was obtained from the host activity.
        if (mCanyaActionbar != null)
        {
            mCanyaActionbar.setCanyaGreenBackround();
            mCanyaActionbar.setScreenTitle("");
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.enableLeftLayout(true);
            mCanyaActionbar.enableRightLayout(false);
        }
    }

    @Override
    protected void initListeners()
    {
        // All listeners point at this instance; it must run after initViews has found the views,
        // or these calls dereference null fields.
        mResendCode.setOnClickListener(VerifyMobileNumberFragment.this);
        mDummyEditText.addTextChangedListener(VerifyMobileNumberFragment.this);
        mEnterCodeLayout.setOnClickListener(VerifyMobileNumberFragment.this);

        for (int i = 0; i < ids.length; i++)
        {
            mOtpTextArray[i].setOnClickListener(VerifyMobileNumberFragment.this);
        }
    }

    @Override
    public void initObjects()
    {
        // Shows the mobile number passed in the arguments; null simply leaves the field blank.
        mPhoneNumber.setText(mMobileNumber);
    }

    @Override
    protected void initViews()
    {
        mMobileVerificationCode = (TextView) mRootView.findViewById(R.id.mobile_verification_code);
        mEnterCodeLayout = (LinearLayout) mRootView.findViewById(R.id.enter_code_layout);
        mResendCode = (TextView) mRootView.findViewById(R.id.send_code);
        mDummyEditText = (EditText) mRootView.findViewById(R.id.dummy_et);
        mPhoneNumber = (TextView) mRootView.findViewById(R.id.mobile_number);
        // Sized from ids so the lookup loop below and the listener loop in initListeners index
        // both arrays with the same bounds.
        mOtpTextArray = new TextView[ids.length];

        for (int i = 0; i < ids.length; i++)
        {
            mOtpTextArray[i] = (TextView) mRootView.findViewById(ids[i]);
        }

        // Listeners and initial text are set only after every view reference above has been
        // assigned.
        initListeners();
        initObjects();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context != null)
        {
            mContext = context;
        }
        else
        {
            mContext = getActivity();
        }

        // Assumes the host activity is a BaseActivity; the action bar reference is fetched again
        // in onResume before initActionbar uses it.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.otp_code_field_one:
            case R.id.otp_code_field_two:
            case R.id.otp_code_field_three:
            // The visible digit fields cannot take input themselves, so tapping any of them or
            // their container focuses the hidden EditText and opens the keyboard.
            case R.id.enter_code_layout:
                showSoftKeyboard(mDummyEditText);
                break;

            case R.id.send_code:
                // Resend follows the same flow test as submission: a flow name equal to "SignIn"
                // in any case asks the login code endpoint, any other value the registration code
                // endpoint.
                if (!mWhichFragment.equalsIgnoreCase(mSignIn))
                {
                    // send register verification code to mobile API
                    sendRegistrationVerificationCode();
                }
                else
                {
                    sendLoginVerificationCode();
                    // send login verification code to mobile API
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated and wired only once and then cached; on later calls the cached view
        // is detached from its previous parent before being returned, because a view attached to
        // one parent cannot be added to another.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.fragment_verify_mobile_number, container, false);
            Bundle bundle = getArguments();

            if (bundle != null)
            {
                // Arguments are read only on the first inflation; the country code goes into
                // selectedCC, which every request map below uses.
                mWhichFragment = bundle.getString("whichFragment");
                mMobileNumber = bundle.getString("mobile");
                selectedCC = bundle.getString("country_code");

                if (!mWhichFragment.equalsIgnoreCase(mSignIn))
                {
                    mUserName = bundle.getString("username");
                    mEmail = bundle.getString("email");
                }
            }

            initViews();
        }
        else
        {
            if (mRootView.getParent() != null)
            {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Detaches this instance from the hidden input so no further text events reach it after
        // destruction.
        mDummyEditText.removeTextChangedListener(VerifyMobileNumberFragment.this);
        hideKeyboard(mRootView);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        hideKeyboard(mRootView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores keyboard focus to the hidden input when the screen returns, then re-reads the
        // host's action bar so initActionbar styles the current one.
        toggleKeyboard(mDummyEditText);

        if(mContext != null){
            mCanyaActionbar =  ((BaseActivity)mContext).getCanyaActionBar();
        }

        initActionbar();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String editTextString = s.toString();
        // Spaces are stripped so pasted or spaced input such as "1 2 3" counts as three
        // characters.
        String noSpaces = editTextString.replaceAll(" ", "");

        if (!editTextString.equals(noSpaces))
        {
            // setText re-enters afterTextChanged; that nested pass finds no spaces and skips this
            // branch, which ends the recursion. The cursor is moved to the end so further typing
            // appends.
            mDummyEditText.setText(noSpaces);
            mDummyEditText.setSelection(noSpaces.length());
        }

        editTextString = mDummyEditText.getText().toString().trim();
        // split("") yields one-character strings, and any empty entries are dropped by the loop
        // below; for example "12" becomes ["1","2"], and empty text becomes [""] and then an empty
        // list.
        ArrayList<String> tempList = new ArrayList<>(Arrays.asList(editTextString.split("")));
        Iterator<String> iterator = tempList.iterator();

        while (iterator.hasNext())
        {
            String str = iterator.next();

            if (str.length() == 0)
            {
                iterator.remove();
            }
        }

        // Fills fields from the left with the typed characters; for "12" the first two fields show
        // "1" and "2".
        for (int i = 0; i < tempList.size(); i++)
        {
            mOtpTextArray[i].setText(tempList.get(i));
        }

        // Remaining fields show "-", so with "12" the third shows "-", and empty text resets all
        // three.
        for (int i = tempList.size(); i < 3; i++)
        {
            mOtpTextArray[i].setText("-");
        }

        // Runs after every change, so the code is submitted as soon as the third character
        // appears.
        showActionBarRightLayout();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    private void showActionBarRightLayout()
    {
        // Three is the length of a full code here, matching the three display fields; shorter
        // input does nothing.
        if (mDummyEditText.getText().toString().trim().length() >= 3)
        {
            mCanyaActionbar.disableRightText(true);
            validateAndCallApi();
        }
    }

    private void validateAndCallApi()
    {
        // The keyboard is hidden before the request starts; the failure branches of the callbacks
        // reopen it.
        hideKeyboard(mRootView);

        if (mWhichFragment.equalsIgnoreCase(mSignIn))
        {
            // if from sign in fragment
            loginHeadersConstruction();
        }
        else
        {
            // Register headers construction
            registrationHeadersConstruction();
        }
    }

    /**
     * Login request fields: phone, typed code, country code, device token and fixed net_type,
     * os_type and empty social_id values, sent exactly as written.
     */
    private void loginHeadersConstruction()
    {
        // Log in headers construction
        HashMap<String, String> loginHeaderMap = new HashMap<>();
        try
        {
            loginHeaderMap.put("phone", mMobileNumber);
            loginHeaderMap.put("phone_verification_code", mDummyEditText.getText().toString().trim());
            loginHeaderMap.put("net_type", "1");
            loginHeaderMap.put("country_code", selectedCC);
            loginHeaderMap.put("social_id", "");
            loginHeaderMap.put("os_type", "2");
            // Device token is read from Firebase at submission time, not from preferences.
            loginHeaderMap.put("device_token", FirebaseInstanceId.getInstance().getToken());

            long timeStamp = System.currentTimeMillis();
            // The signature is computed from the same timestamp string that is sent with the
            // request, so both values come from one System.currentTimeMillis reading.
            String xAuthBody = CanyaUtils.getSha1Key(timeStamp + "", "", loginHeaderMap);
            String headerBody = new JSONObject(loginHeaderMap).toString();

            // Any exception while building the map or JSON is only printed; no request is sent and
            // the entered code stays on screen.
            loginApi(timeStamp + "", xAuthBody, headerBody);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registration request fields: the login fields plus email, username, time zone and an email
     * status, with first and last name sent empty.
     */
    private void registrationHeadersConstruction()
    {
        HashMap<String, String> registrationHeaderMap = new HashMap<>();

        registrationHeaderMap.put("device_token", FirebaseInstanceId.getInstance().getToken());
        registrationHeaderMap.put("email", mEmail);
        registrationHeaderMap.put("phone", mMobileNumber);
        registrationHeaderMap.put("phone_verification_code", mDummyEditText.getText().toString().trim());
        registrationHeaderMap.put("country_code", selectedCC);
        registrationHeaderMap.put("first_name", "");
        registrationHeaderMap.put("last_name", "");
        registrationHeaderMap.put("net_type", "1");
        registrationHeaderMap.put("os_type", "2");
        registrationHeaderMap.put("social_id", "");
        registrationHeaderMap.put("username", mUserName);
        // "2" when the email argument is null or empty, otherwise "1".
        registrationHeaderMap.put("social_email_status", TextUtils.isEmpty(mEmail) ? "2" : "1");
        // Time zone is the device default ID, such as "Australia/Sydney", read at submission time.
        registrationHeaderMap.put("time_zone", TimeZone.getDefault().getID());

        long timeStamp = System.currentTimeMillis();
        // Signed the same way as the login request, with one timestamp shared by signature and
        // header.
        String xAuthBody = CanyaUtils.getSha1Key(timeStamp + "", "", registrationHeaderMap);
        String headerBody = new JSONObject(registrationHeaderMap).toString();

        registrationApi(timeStamp + "", xAuthBody, headerBody);
    }

    private void loginApi(String timestamp, String xauth, String header)
    {
        ((BaseActivity) mContext).showProgressDialog();
        // The call is queued asynchronously; a progress dialog covers the wait and each callback
        // branch dismisses it first.
        BaseActivity.getCanyaServices(false).authenticate(timestamp, xauth, header).enqueue(new Callback<LoginResponse>()
        {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response)
            {
                ((BaseActivity) mContext).dismissProgressDialog();
                // Success needs both an HTTP 2xx response and a body status code of 200; a 2xx
                // response with another status code only dismisses the dialog and leaves the
                // screen as it is.
                if (response.isSuccessful())
                {
                    LoginResponse loginResponse = response.body();

                    if (loginResponse.getStatusCode() == 200)
                    {
                        // bk event for successfully submitted otp on login screen.
                        setBkEvent("Submit OTP", "Success", "Login");

                        LoginData loginData = loginResponse.getData();
                        // Preferences are written before navigation and before
                        // updateIdentityToLayer, which reads the saved user name and image URL
                        // back from preferences.
                        storeLoginDetailsToSharedPreferences(loginData);
                        navigationHandling(loginData);
                        boolean isRegistration = false;
                        setBKUserInfo(loginData, isRegistration);
                        // Chat login uses the user name from the response as its user id.
                        layerSdkLogin(loginData.getUserName());
                        // Only the login path updates the chat identity; the registration path
                        // stops after layerSdkLogin.
                        updateIdentityToLayer();
                    }
                }
                else
                {
                    // bk event for submit otp failure on login flow
                    setBkEvent("Submit OTP", "Fail", "Login");
                    // On an HTTP error the server's message is shown, the keyboard reopened and
                    // the hidden input cleared so the user can type the code again; clearing it
                    // reruns afterTextChanged, and the loop then sets all three fields to "-".
                    APIError error = ErrorUtils.parseError(response);
                    shortToast(error.message());

                    showSoftKeyboard(mDummyEditText);
                    mDummyEditText.setText("");
                    for (int i = 0; i < 3; i++)
                    {
                        mOtpTextArray[i].setText("-");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t)
            {
                ((BaseActivity) mContext).dismissProgressDialog();
                // Transport failures, such as no connection or a timeout, show the no-internet
                // string and keep the typed code on screen.
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });
    }

    private void registrationApi(String timestamp, String xauth, String header)
    {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false).registration(timestamp, xauth, header).enqueue(new Callback<LoginResponse>()
        {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response)
            {
                ((BaseActivity) mContext).dismissProgressDialog();
                if (response.isSuccessful())
                {
                    LoginResponse loginResponse = response.body();
                    // Unlike login, registration shows the server message for every 2xx response,
                    // including those whose status code is not 200.
                    shortToast(loginResponse.getMessage());

                    if (loginResponse.getStatusCode() == 200)
                    {
                        // bk event for successfully submitted otp on sign up screen.
                        setBkEvent("Submit OTP", "Success", "Registration");

                        LoginData data = loginResponse.getData();
                        storeLoginDetailsToSharedPreferences(data);
                        navigationHandling(data);
                        boolean isRegistration = true;
                        setBKUserInfo(data, isRegistration);
                        layerSdkLogin(data.getUserName());
                    }
                }
                else
                {
                    // bk event for submit otp failure on registration flow
                    setBkEvent("Submit OTP", "Fail", "Registration");

                    APIError error = ErrorUtils.parseError(response);
                    shortToast(error.message());

                    showSoftKeyboard(mDummyEditText);
                    mDummyEditText.setText("");
                    for (int i = 0; i < 3; i++)
                    {
                        mOtpTextArray[i].setText("-");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t)
            {
                ((BaseActivity) mContext).dismissProgressDialog();
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });
    }

    private void navigationHandling(LoginData data)
    {
        // Null data neither navigates nor writes the tab preference.
        if (data != null)
        {
            Bundle bundle = new Bundle();
            // Passes the current flow name on, so the referral screen knows whether it follows
            // sign-in or registration.
            bundle.putString("whichFragment", mWhichFragment);
            // A referral-verified value of DEFAULT sends the user to the referral screen, keeping the
            // same flow name. Any other value opens the main screen and finishes this activity.
            if (data.getReferralVerified() == AppConstants.ReferralCodeVerificationStatus.DEFAULT)
            {
                ReferralCodeFragment referralFragment = new ReferralCodeFragment();
                referralFragment.setArguments(bundle);

                ((BaseActivity) mContext).fragmentTransaction("ReferralCodeFragment", referralFragment, true, 1);
            }
            else
            {
                // Casts the context to UserAuthenticationActivity, so this branch expects that
                // activity as host; finishing it removes the authentication screens from the back
                // stack.
                Intent intent = new Intent((UserAuthenticationActivity) mContext, MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            // Written in both branches after navigation has been started, and stores the user type
            // as the tab to show.
            SharedPreferenceUtils.writeInteger(mContext, "tabToShow", data.getUserType());
        }
    }

    /**
     * Store login details to shared prefrence
     *
     * @param data LoginData
     */
    private void storeLoginDetailsToSharedPreferences(LoginData data)
    {
        // With null data nothing is written, so earlier preference values stay in place.
        if (data != null)
        {
            SharedPreferenceUtils.writeString(mContext, "userId", data.getUserId());
            SharedPreferenceUtils.writeString(mContext, "country_code", data.getCountryCode());
            SharedPreferenceUtils.writeString(mContext, "accessToken", data.getAccessToken());
            SharedPreferenceUtils.writeString(mContext, "referralCode", data.getReferralCode());
            SharedPreferenceUtils.writeString(mContext, "userName", data.getClient_username());
            SharedPreferenceUtils.writeString(mContext, "userImageUrl", data.getClientProfileImageUrl());
            SharedPreferenceUtils.writeString(mContext, "providerProfileImgUrl", data.getProviderProfileImageUrl());
            SharedPreferenceUtils.writeInteger(mContext, "isCardAdded", data.getIsCardAdded());
            SharedPreferenceUtils.writeInteger(mContext, "isBankAccAdded", data.getIsBankAccAdded());
            SharedPreferenceUtils.writeString(mContext, "balance", data.getBalance());
            SharedPreferenceUtils.writeString(mContext, "firstName", data.getFirstName());
            SharedPreferenceUtils.writeString(mContext, "lastName", data.getLastName());
            SharedPreferenceUtils.writeString(mContext, "abn", data.getAbn());
            SharedPreferenceUtils.writeString(mContext, "clientBusinessName", data.getBusinessName());
            SharedPreferenceUtils.writeInteger(mContext, "smsBookingEnabled", data.getSmsBooking());
            SharedPreferenceUtils.writeInteger(mContext, "emailVerified", data.getEmailVerified());
            SharedPreferenceUtils.writeInteger(mContext, "phoneVerified", data.getPhoneVerified());
            SharedPreferenceUtils.writeInteger(mContext, "idProofVerified", data.getIdProofVerified());
            SharedPreferenceUtils.writeInteger(mContext, "referralCodeVerified", data.getReferralVerified());
            SharedPreferenceUtils.writeInteger(mContext, "profile_points", data.getProfilePoints());
            SharedPreferenceUtils.writeInteger(mContext, "userType", data.getUserType());
            SharedPreferenceUtils.writeString(mContext, "email", data.getEmail());
            // Saved device token is read back by setBKUserInfo as the profile's device token, so
            // this write must come first.
            SharedPreferenceUtils.writeString(mContext, "deviceToken", FirebaseInstanceId.getInstance().getToken());

            // Layer Authenitcation id
            ChatUtils.signedInUserId = data.getUserId();

            // The first contact detail supplies the stored location and address; a second one,
            // when present, supplies providerCity and providerState, which are written empty
            // otherwise.
            List<ContactDetail> list = data.getContactDetails();

            if (list != null && list.size() != 0)
            {
                // Coordinates arrive as strings and are parsed, then narrowed to float before
                // being stored.
                SharedPreferenceUtils.writeDouble(mContext, "latitude", (float) Double.parseDouble(list.get(0).getLatitude()));
                SharedPreferenceUtils.writeDouble(mContext, "longitude", (float) Double.parseDouble(list.get(0).getLongitude()));
                SharedPreferenceUtils.writeString(mContext, "city", list.get(0) != null ? list.get(0).getCity() : "");
                SharedPreferenceUtils.writeString(mContext, "state", list.get(0) != null ? list.get(0).getState() : "");
                SharedPreferenceUtils.writeString(mContext, "country", list.get(0) != null ? list.get(0).getCountry() : "");
                // With a single contact detail, providerCity and providerState are written as
                // empty strings, replacing any earlier values.
                SharedPreferenceUtils.writeString(mContext, "providerCity", list.size() > 1 ? list.get(1).getCity() : "");
                SharedPreferenceUtils.writeString(mContext, "providerState", list.size() > 1 ? list.get(1).getState() : "");
            }
        }
    }

    /**
     * Resend request fields are only country code and phone, signed in the same way as the
     * submission requests.
     */
    private void sendRegistrationVerificationCode()
    {
        HashMap<String, String> headers = new HashMap<>();
        try
        {
            headers.put("country_code", selectedCC);
            headers.put("phone", mMobileNumber);

            long timestamp = System.currentTimeMillis();
            String xAuthBody = CanyaUtils.getSha1Key(timestamp + "", "", headers);
            String headerBody = new JSONObject(headers).toString();

            // A build failure is only printed and no code is requested.
            sendRegistrationVerificationCodeApi(timestamp + "", xAuthBody, headerBody);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sendRegistrationVerificationCodeApi(String timestamp, String xAuthBody, String headerBody)
    {
        ((BaseActivity) mContext).showProgressDialog();
        // Registration flow uses the sendRegistrationVerificationCode endpoint; the login flow
        // uses sendVerificationCode below.
        BaseActivity.getCanyaServices(false).sendRegistrationVerificationCode(timestamp, xAuthBody, headerBody).enqueue(new Callback<SendVerificationCodeResponse>()
        {
            @Override
            public void onResponse(Call<SendVerificationCodeResponse> call, Response<SendVerificationCodeResponse> response)
            {
                ((BaseActivity) mContext).dismissProgressDialog();

                // Any 2xx response counts as success here; the body's status code is not checked.
                if (response.isSuccessful())
                {
                    // bk event for resend verification code success on registration page.
                    setBkEvent("Resend Code", "Success", "Registration");

                    SendVerificationCodeResponse verificationCodeResponse = response.body();
                    shortToast(verificationCodeResponse.getMessage());

                    // After a new code is sent, the keyboard reopens and the hidden input and all
                    // three fields are cleared for the new entry.
                    showSoftKeyboard(mDummyEditText);
                    shortToast(response.body().getMessage());
                    mDummyEditText.setText("");
                    for (int i = 0; i < 3; i++)
                    {
                        mOtpTextArray[i].setText("-");
                    }
                }
                else
                {
                    // bk event for resend verification code failure on registration page.
                    setBkEvent("Resend Code", "Fail", "Registration");

                    // On an HTTP error only the parsed message is shown; the typed code is kept.
                    APIError apiError = ErrorUtils.parseError(response);
                    shortToast(apiError.message());
                }
            }

            @Override
            public void onFailure(Call<SendVerificationCodeResponse> call, Throwable t)
            {
                ((BaseActivity) mContext).dismissProgressDialog();
                // Transport failure shows a literal message rather than the string resource used
                // by the submit callbacks.
                shortToast("Looks like no internet connection. Please try again later");
            }
        });
    }

    /**
     * Login counterpart of sendRegistrationVerificationCode with the same two fields and signing.
     */
    private void sendLoginVerificationCode()
    {
        HashMap<String, String> headers = new HashMap<>();
        try
        {
            headers.put("country_code", selectedCC);
            headers.put("phone", mMobileNumber);

            long timestamp = System.currentTimeMillis();
            String xAuthBody = CanyaUtils.getSha1Key(timestamp + "", "", headers);
            String headerBody = new JSONObject(headers).toString();

            sendLoginVerificationCodeApi(timestamp + "", xAuthBody, headerBody);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sendLoginVerificationCodeApi(String timestamp, String xAuthBody, String headerBody)
    {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false).sendVerificationCode(timestamp, xAuthBody, headerBody).enqueue(new Callback<SendVerificationCodeResponse>()
        {
            @Override
            public void onResponse(Call<SendVerificationCodeResponse> call, Response<SendVerificationCodeResponse> response)
            {
                ((BaseActivity) mContext).dismissProgressDialog();

                // Same handling as the registration resend, with the analytics flow named "Login".
                if (response.isSuccessful())
                {
                    // bk event for resend verification code success on login page.
                    setBkEvent("Resend Code", "Success", "Login");

                    SendVerificationCodeResponse verificationCodeResponse = response.body();
                    shortToast(verificationCodeResponse.getMessage());

                    showSoftKeyboard(mDummyEditText);
                    shortToast(response.body().getMessage());
                    mDummyEditText.setText("");
                    for (int i = 0; i < 3; i++)
                    {
                        mOtpTextArray[i].setText("-");
                    }
                }
                else
                {
                    // bk event for resend verification code failure on login page.
                    setBkEvent("Resend Code", "Fail", "Login");

                    APIError apiError = ErrorUtils.parseError(response);
                    shortToast(apiError.message());
                }
            }

            @Override
            public void onFailure(Call<SendVerificationCodeResponse> call, Throwable t)
            {
                ((BaseActivity) mContext).dismissProgressDialog();
                shortToast("Looks like no internet connection. Please try again later");
            }
        });
    }

    private void updateIdentityToLayer()
    {
        // Both callbacks are empty, so the result of the identity update is ignored.
        LayerAPIHelper layerAPIHelper = new LayerAPIHelper(getActivity(), new ILayerAPIHelper()
        {
            @Override
            public void onSuccess()
            {
            }

            @Override
            public void onFailure(String message)
            {
            }
        });

        // Values come from preferences, so this must run after
        // storeLoginDetailsToSharedPreferences; a missing key reads as an empty string.
        String userName = SharedPreferenceUtils.readString(mContext, "userName", "");
        String imageUrl = SharedPreferenceUtils.readString(mContext, "userImageUrl", "");
        layerAPIHelper.updateIdentity(userName, imageUrl);
    }

    private void layerSdkLogin(final String userID)
    {
        // Authenticates with the application id from CanyaApp and the given user name; success and
        // failure are only logged and do not change the screen.
        CanyaApp.authenticate(new AuthenticationProvider.Credentials(CanyaApp.getLayerAppId(), userID), new IAuthenticationProvider.LoginCallback()
        {
            @Override
            public void onSuccess(AuthenticationProvider authenticationProvider, String userId)
            {
                CanYaLog.v("Successfully authenticated as ", userID + "` with userId `" + userId + "`");
            }

            @Override
            public void onError(AuthenticationProvider authenticationProvider, String errorMessage)
            {
                CanYaLog.e("Failed to authenticate as ", userID + "`: " + errorMessage);
            }
        });
    }

    /**
     * Sends the signed-in user's details to the analytics helpers in two steps: a fixed profile
     * object, then a map of extra attributes.
     */
    private void setBKUserInfo(LoginData data, boolean isRegistration)
    {
        BKUserProfile userProfile = new BKUserProfile();
        userProfile.userId = data.getUserId();
        userProfile.facebookId = data.getSocialId();
        userProfile.emailId = data.getEmail();
        userProfile.phone = data.getPhone();
        userProfile.userName = data.getClient_username();
        userProfile.firstName = data.getFirstName();
        userProfile.lastName = data.getLastName();
        // The device token comes from preferences, written by storeLoginDetailsToSharedPreferences
        // just before this call.
        userProfile.deviceToken = SharedPreferenceUtils.readString(mContext, "deviceToken", "");
        BKUserInfoUtils.setUserInfo(userProfile);

        HashMap<String, Object> userInfoMap = new HashMap<>();
        // USERTYPE_CLIENT is reported as "User", and any other value as "Provider". The
        // provider-only fields below use the same test.
        userInfoMap.put("UserType", data.getUserType() == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider");
        userInfoMap.put("ReferralCode", data.getReferralCode());
        // Reports only whether a profile image URL exists, as "Yes" or "No", not the URL itself.
        userInfoMap.put("UserProfilePic", TextUtils.isEmpty(data.getClientProfileImageUrl()) ? "No" : "Yes");

        // Name is omitted when empty, while first and last name below are always present, falling
        // back to an empty string.
        if (!TextUtils.isEmpty(data.getClient_username()))
        {
            userInfoMap.put("Name", data.getClient_username());
        }

        if (!TextUtils.isEmpty(data.getLastName()))
        {
            userInfoMap.put("LastName", data.getLastName());
        }
        else
        {
            // if empty last name then pass default empty value
            userInfoMap.put("LastName", "");
        }

        if (!TextUtils.isEmpty(data.getFirstName()))
        {
            userInfoMap.put("FirstName", data.getFirstName());
        }
        else
        {
            // if empty first name then pass default empty value
            userInfoMap.put("FirstName", "");
        }

        // Only a value of exactly 1 counts as verified; 0, 2 or any other value is reported as
        // "No".
        userInfoMap.put("EmailVerification", data.getEmailVerified() == 1 ? "Yes" : "No");
        userInfoMap.put("PhoneVerification", data.getPhoneVerified() == 1 ? "Yes" : "No");
        userInfoMap.put("IDProofVerification", data.getIdProofVerified() == 1 ? "Yes" : "No");
        // A non-empty social id is reported as social verification.
        userInfoMap.put("FBVerification", TextUtils.isEmpty(data.getSocialId()) ? "No" : "Yes");
        // Profile link is a fixed base address followed by the referral code.
        userInfoMap.put("ProfileLink", "https://app.marketplace.example/" + data.getReferralCode());
        userInfoMap.put("CanyaPoints", data.getCanyaPoints());

        // Negative favourite counts are reported as 0; for example -1 becomes 0 while 4 stays 4.
        userInfoMap.put("Favourites", data.getFavouritesCount() > 0 ? data.getFavouritesCount() : 0);
        userInfoMap.put("ReferralBonusCount", data.getFollowersCount());

        List<ContactDetail> list = data.getContactDetails();
        if (list != null && list.size() > 0)
        {
            ContactDetail detail = list.get(0);

            // A first contact detail of type 1 supplies City, State and Country; otherwise, for a
            // non-client with at least two details, the second detail supplies the Provider
            // fields. Empty values are left out of the map.
            if (detail.getType() == 1)
            {
                if (!TextUtils.isEmpty(detail.getCity()))
                {
                    userInfoMap.put("City", detail.getCity());
                }

                if (!TextUtils.isEmpty(detail.getState()))
                {
                    userInfoMap.put("State", detail.getState());
                }

                if (!TextUtils.isEmpty(detail.getCountry()))
                {
                    userInfoMap.put("Country", detail.getCountry());
                }
            }
            else
            {
                // service provider address
                if (data.getUserType() != AppConstants.IUserTypeValues.USERTYPE_CLIENT && list.size() > 1)
                {
                    ContactDetail providerDetail = list.get(1);

                    if (!TextUtils.isEmpty(providerDetail.getCity()))
                    {
                        userInfoMap.put("ProviderCity", providerDetail.getCity());
                    }

                    if (!TextUtils.isEmpty(providerDetail.getState()))
                    {
                        userInfoMap.put("ProviderState", providerDetail.getState());
                    }

                    if (!TextUtils.isEmpty(providerDetail.getCountry()))
                    {
                        userInfoMap.put("ProviderCountry", providerDetail.getCountry());
                    }
                }
            }
        }

        // Extra profile-completeness flags for non-client users: whether any qualifications exist
        // and whether a personal message was written.
        if (data.getUserType() != AppConstants.IUserTypeValues.USERTYPE_CLIENT)
        {
            // Provider extra fields

            if (data.getQualifications().size() > 0)
            {
                userInfoMap.put("Qualification", "Yes");
            }
            else // if size = 0
            {
                userInfoMap.put("Qualification", "No");
            }

            if (!TextUtils.isEmpty(data.getPersonalMessage()))
            {
                userInfoMap.put("About", "Yes");
            }
            else
            {
                userInfoMap.put("About", "No");
            }
        }

        // Hands the full attribute map over in one call after every key has been set.
        BKUserInfoUtils.setOtherUserInfo(userInfoMap);
    }

    /**
     * set bk event - sign-up mobile
     *
     * @param event  Submit OTP, Resend Code
     * @param status Success, Fail
     * @param bkFlow Login / Registration flow
     */
    private void setBkEvent(String event, String status, String bkFlow)
    {
        // Wraps one analytics event, for example action "Submit OTP", status "Fail", flow "Login",
        // and sends it through the sign-up mobile event.
        BKData data = new BKData();
        data.action = event;
        data.status = status;
        data.processFlow = bkFlow;
        BKCustomEvents.bkEventSignUpMobile(data);
    }
}
