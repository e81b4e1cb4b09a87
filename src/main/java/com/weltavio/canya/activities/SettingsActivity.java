/*
 * Shows the settings list, built from a string array plus an "Add Referral Code" row unless a
 * referral code is already verified, along with a version label and a sign-out button. Row taps
 * reach settingsClickListener, which opens a web page for most rows, an email chooser for one and
 * the referral-code screen for another, whose result can rebuild the list. Sign-out and
 * SMS-booking changes both build a field map, sign it with a SHA-1 key over time and access token,
 * and post it as JSON. On success, sign-out logs an event and calls logOut, and the SMS change
 * stores the new status. Analytics events are recorded with the BK helpers along the way.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.SettingsRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.LogoutResponse;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity for showing list of options in setting.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows currently shown. Click positions index into it, and showWebActivity uses a row's text
     * as the page title; it is replaced when a referral code is verified.
     */
    private ArrayList<String> mSettingOptionList = new ArrayList<>();
    private RecyclerView mSettingOptionRv;
    private Button mSignOutBtn;
    private SettingsRecyclerAdapter mSettingsRecyclerAdapter;
    private TextView mVersionTv;
    private CanyaActionbar mCanyaActionbar;
    public SmsBookingClickCallback mSmsBookingCallback;

    /**
     * Interface to handle clicks for items
     */
    public interface SettingsClickListener {
        /**
         * position is the adapter row index and is matched against the cases in
         * settingsClickListener.
         */
        void onItemClick(int position);
    }

    /**
     * Interface to handle sms booking status
     */
    public interface SmsBookingClickCallback {
        /**
         * status is sent as the "status" field and, on success, stored under "smsBookingEnabled".
         */
        void callSmsBookingApi(int status);

        /**
         * Implemented here as a toast asking the user to verify their email first.
         */
        void showVerifyEmailDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Records a screen-view analytics event under the given name.
        BkActivities.showActivity(this, "tapMenuHelpCentre");
        mSignOutBtn = (Button) findViewById(R.id.signOut_btn);
        mSettingOptionRv = (RecyclerView) findViewById(R.id.settings_list);
        mVersionTv = (TextView) findViewById(R.id.version_tv);
        // Must be fetched before initCanyaActionBar, which uses the field directly.
        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        initObjects();
        initListeners();
    }

    /**
     * Handles listeners of views
     */
    private void initListeners() {
        mSignOutBtn.setOnClickListener(this);
    }

    private void initObjects() {
        // updateAdapter passes smsBookingClickCallback and settingsClickListener to the adapter;
        // both are instance field initialisers, so they are already set when onCreate runs.
        updateAdapter();
        // The version text comes from formatting "2.3" into the version_ string resource.
        mVersionTv.setText(String.format(getString(R.string.version_), "2.3"));
    }

    private void logOutApi(String time, String sha1Key, String accessToken, String requestBody) {
        // The dialog is shown here and dismissed first in both callbacks, before any toast.
        showProgressDialog();
        getCanyaServices(false).logout(time, sha1Key, accessToken, requestBody).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
            }

            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                dismissProgressDialog();
                // Only a successful HTTP reply whose body status is 200 counts: it logs the
                // sign-out event, shows the server message, then calls logOut.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    setBkEvent();
                    shortToast(response.body().getMessage());
                    logOut();
                } else {
                    APIError mError = ErrorUtils.parseError(response);
                    apiError(SettingsActivity.this, mError);

                }
            }
        });
    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.settings_caption));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled referral screen leaves the list as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // ADD_REFERRAL_CODE_ACTIVITY is the request code used when item 7 opens AddReferralCodeActivity.
                case AppConstants.RequestCodes.ADD_REFERRAL_CODE_ACTIVITY:
                    // When the code comes back VERIFIED, the list is rebuilt from the array
                    // alone, which drops "Add Referral Code".
                    if (data.getIntExtra("referralCodeVerified", 0) == AppConstants.ReferralCodeVerificationStatus.VERIFIED) {
                        // The rebuilt list goes to the existing adapter through setData; no new
                        // adapter is created.
                        String[] settingsList = getResources().getStringArray(R.array.settings_list);
                        mSettingOptionList = new ArrayList<>(Arrays.asList(settingsList));
                        mSettingsRecyclerAdapter.setData(mSettingOptionList);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void logOutHeaders() {
        HashMap<String, String> fields = new HashMap<>();
        try {
            // Sends this device's Firebase instance ID token and the Android OS type string.
            fields.put("device_token", FirebaseInstanceId.getInstance().getToken());
            fields.put("os_type", getString(R.string.os_type_android));
            long test = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(this);
            String sha1Key = CanyaUtils.getSha1Key(test + "", accessToken, fields);
            JSONObject postObject = new JSONObject(fields);
            logOutApi(test + "", sha1Key, accessToken, postObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signOut_btn:
                BkActivities.showActivity(this, "tapSignOut");
                logOutHeaders();
                break;
            default:
                break;
        }
    }

    /**
     * Called only after the server confirms the logout.
     */
    private void setBkEvent() {
        BKData bkData = new BKData();
        bkData.action = "SignOut";
        BKCustomEvents.bkEventHelpCentre(bkData);
    }

    /**
     * Handed to the adapter, which uses it to trigger the SMS-booking request or the verify-email
     * toast.
     */
    SmsBookingClickCallback smsBookingClickCallback = new SmsBookingClickCallback() {
        @Override
        public void callSmsBookingApi(int smsBookingStatus) {
            setSmsBookingHeaders(smsBookingStatus);
        }

        @Override
        public void showVerifyEmailDialog() {
            shortToast(getResources().getString(R.string.verify_email_before_disable_sms));

        }
    };

    SettingsClickListener settingsClickListener = new SettingsClickListener() {
        @Override
        public void onItemClick(int position) {
            // The defaults are an empty URL and the first screen name, and they stay in place for
            // positions no case sets.
            String mUrl = "";
            Intent intent;
            String screenName = "SettingsWebViewActivity_1";
            BKData bkData = new BKData();
            switch (position) {
                case 1:
                    bkData.action = "Help";
                    mUrl = "http://help.example";
                    screenName = "SettingsWebViewActivity_1";
                    break;
                case 2:
                    bkData.action = "Terms of service";
                    // readString falls back to null, so a missing key sends a null "URL" extra to
                    // the web view.
                    mUrl = MasterDataSharedPreferenceUtils.readString(SettingsActivity.this, "terms_of_service_url", null);
                    screenName = "SettingsWebViewActivity_2";
                    break;
                case 3:
                    bkData.action = "Privacy Policy";
                    mUrl = MasterDataSharedPreferenceUtils.readString(SettingsActivity.this, "privacy_policy_url", null);
                    screenName = "SettingsWebViewActivity_3";
                    break;
                case 4:
                    bkData.action = "Fees and Charges";
                    mUrl = MasterDataSharedPreferenceUtils.readString(SettingsActivity.this, "fees_and_charges_url", null);
                    screenName = "SettingsWebViewActivity_4";
                    break;
                case 5:
                    // The email body starts with three blank lines, then lines for app version
                    // 2.3, the Android release and the stored user id.
                    String message = "\n\n\n" + "CanYa v" + "2.3" + "\n" +
                            "Android " + Build.VERSION.RELEASE + "\n"
                            + "UserID:" + SharedPreferenceUtils.getUserId(SettingsActivity.this);
                    BkActivities.showActivity(SettingsActivity.this, "tapContactCanya");
                    bkData.status = "Success";
                    bkData.action = "Contact Canya";
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@help.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Need help");
                    email.putExtra(Intent.EXTRA_TEXT, message);
                    // The chooser lets the user pick any app that handles the message/rfc822 type.
                    startActivity(Intent.createChooser(email, "Send mail using..."));
                    // Logs the email-help event; position 5 also logs a help-centre event below.
                    BKCustomEvents.bkEventEmailHelp(bkData);
                    break;
                case 6:
                    bkData.action = "CanYa Rewards";
                    mUrl = MasterDataSharedPreferenceUtils.readString(SettingsActivity.this, "canya_rewards_url", null);
                    screenName = "SettingsWebViewActivity_5";
                    break;
                case 7:
                    intent = new Intent(SettingsActivity.this, AddReferralCodeActivity.class);
                    // The result comes back in onActivityResult under the same request code.
                    startActivityForResult(intent, AppConstants.RequestCodes.ADD_REFERRAL_CODE_ACTIVITY);
                    break;
                default:
                    break;
            }
            // Positions 1–4 and 6 open the web view with the URL chosen above, and so does any
            // other position besides 0, 5 and 7, with an empty URL. Positions 5 and 7 only log the
            // help-centre event, and position 0 logs nothing.
            if (position != 0 && position != 5 && position != 7) {
                showWebActivity(bkData, mUrl, screenName, position);
            } else if (position != 0) {
                BKCustomEvents.bkEventHelpCentre(bkData);
            }
        }
    };

    private void showWebActivity(BKData bkData, String mUrl, String screenName, int position) {
        // The "URL", "screen_name" and "OPTION" extras are the keys SettingsWebViewActivity reads.
        Intent intent = new Intent(SettingsActivity.this, SettingsWebViewActivity.class);
        BKCustomEvents.bkEventHelpCentre(bkData);
        intent.putExtra("URL", mUrl);
        intent.putExtra("screen_name", screenName);
        // The row text becomes the page title; position must be below the list size.
        intent.putExtra("OPTION", mSettingOptionList.get(position));
        startActivity(intent);
    }

    private void updateAdapter() {
        String[] settingsList = getResources().getStringArray(R.array.settings_list);
        // The array rows come first and the referral row, if added, is last.
        mSettingOptionList = new ArrayList<>(Arrays.asList(settingsList));
        // VERIFIED means a referral code has already been added
        if (SharedPreferenceUtils.readInteger(this, "referralCodeVerified", 0) != AppConstants.ReferralCodeVerificationStatus.VERIFIED) {
            mSettingOptionList.add("Add Referral Code");
        }
        // Each call creates a new layout manager and adapter.
        mSettingOptionRv.setLayoutManager(new LinearLayoutManager(this));
        mSettingsRecyclerAdapter = new SettingsRecyclerAdapter(this, smsBookingClickCallback, settingsClickListener);
        mSettingOptionRv.setAdapter(mSettingsRecyclerAdapter);
        mSettingsRecyclerAdapter.setData(mSettingOptionList);
    }

    /**
     * status is final so the callback can store it after the request returns.
     */
    private void updateSmsBookingApi(String time, String sha1Key, String accessToken, String requestBody, final int status) {
        showProgressDialog();
        getCanyaServices(false).updateSmsBookingStatus(time, sha1Key, accessToken, requestBody).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                shortToast(getString(R.string.no_network_message));
                dismissProgressDialog();
            }

            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    // Written only after the server confirms, so the stored value matches the
                    // accepted status.
                    SharedPreferenceUtils.writeInteger(SettingsActivity.this, "smsBookingEnabled", status);
                    shortToast(response.body().getMessage());

                } else {
                    APIError mError = ErrorUtils.parseError(response);
                    apiError(SettingsActivity.this, mError);
                }
            }
        });
    }

    private void setSmsBookingHeaders(int status) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            // Sent as a decimal string; status 1 becomes "1".
            fields.put("status", String.valueOf(status));
            long test = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(this);
            String sha1Key = CanyaUtils.getSha1Key(test + "", accessToken, fields);
            JSONObject postObject = new JSONObject(fields);
            updateSmsBookingApi(test + "", sha1Key, accessToken, postObject.toString(), status);
        } catch (Exception e) {
        }
    }
}
