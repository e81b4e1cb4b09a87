/*
 * Lets a user send feedback about another user, whose id arrives as the "user_id" intent extra.
 * The user picks a feedback type from a single-choice dialog filled from cached master data and
 * types a reason. The action bar's right text then checks the network and both inputs, builds a
 * field map and signs it with a SHA-1 key over the current time and access token. It posts the map
 * as JSON, and only a successful reply closes the screen with a slide-down animation.
 */
package com.weltavio.canya.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.models.LogoutResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity to send feedback
 */
public class SendFeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mFeedbacktypeTv shows the chosen type name and is read back as the "type" field when
     * sending; while its text still equals the "none" string, sending is refused.
     */
    private TextView mSendBtnTv, mFeedbacktypeTv;
    private CanyaEditText mReasonEt;
    private String mProviderUserId;
    private CanyaActionbar mCanyaActionbar;
    private HashMap<String, Integer> mFeedbackTypesMap;
    private String[] mFeedbackTypeList;
    /**
     * Index of the checked row in the type dialog. It starts at 0, so the first open pre-checks
     * the first type, and it is updated on each pick so reopening shows the last choice.
     */
    private int mSelectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        if (getIntent() != null) {
            // Id of the user the feedback is about; it is sent as "feedback_on_user_id".
            mProviderUserId = getIntent().getExtras().getString("user_id");
        }
        // Views must be found before listeners are attached and before the action bar handler
        // reads the type field and the reason field.
        initViews();
        initListeners();
        initObjects();
        initCanyaActionBar();
    }

    private void initViews() {
        mFeedbacktypeTv = (TextView) findViewById(R.id.feedback_type_tv);
        mSendBtnTv = (TextView) findViewById(R.id.send_btn);
        mReasonEt = (CanyaEditText) findViewById(R.id.reason_et);
    }

    /**
     * Handles listeners of views
     */
    private void initListeners() {
        mSendBtnTv.setOnClickListener(this);
        mFeedbacktypeTv.setOnClickListener(this);
    }

    private void initObjects() {
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(this);
        // 202 is the master data id of the feedback types
        mFeedbackTypeList = masterDataAPIHelper.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.FEEDBACK_ARRAY_TYPE);
        mFeedbackTypesMap = masterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.FEEDBACK_ARRAY_TYPE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_type_tv:
                // The dialog lists mFeedbackTypeList with mSelectedIndex pre-checked and closes as
                // soon as a row is tapped.
                new android.support.v7.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle(R.string.feedback_list_dialog_title)
                        .setSingleChoiceItems(mFeedbackTypeList, mSelectedIndex, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is an index into mFeedbackTypeList; tapping the third row
                                // writes that name into the field and stores 2.
                                mFeedbacktypeTv.setText(mFeedbackTypeList[which]);
                                mSelectedIndex = which;
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar = getCanyaActionBar();
        mCanyaActionbar.setScreenTitle(getString(R.string.send_feedback_title));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setRightText(getString(R.string.send));
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: network, then reason, then type. Only the first failing
                // check shows a toast; for example, an empty reason with no type chosen shows only
                // the reason message.
                if (NetworkUtils.isNetworkAvailable(SendFeedbackActivity.this)) {
                    String feedbackType = mFeedbacktypeTv.getText().toString().trim();
                    String reason = mReasonEt.getText().toString().trim();
                    if (!reason.isEmpty()) {
                        // The comparison ignores case and runs on trimmed text.
                        if (!feedbackType.equalsIgnoreCase(getString(R.string.none))) {
                            constructRequestObject(feedbackType, reason);
                        } else {
                            shortToast(getString(R.string.type_is_mandatory));
                        }
                    } else {
                        shortToast(getString(R.string.reason_is_mandatory));
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
        });
    }

    /**
     * Builds the signed request body for the feedback call.
     */
    private void constructRequestObject(String type, String reason) {
        // The progress dialog shown here is dismissed in every branch of the callbacks in
        // sendFeedbackAboutProvider.
        showProgressDialog();
        HashMap<String, String> fieldsMap = new HashMap<>();
        fieldsMap.put("user_id", SharedPreferenceUtils.getUserId(this));
        fieldsMap.put("feedback_on_user_id", mProviderUserId);
        fieldsMap.put("type", type);
        fieldsMap.put("reason", reason);
        // The same millisecond time, as a decimal string, goes into the signature and is sent
        // alongside it.
        long time = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(this);
        // The signature is computed over fieldsMap before it is serialised, so the map must not
        // change between these two steps.
        String sha1Key = CanyaUtils.getSha1Key(time + "", accessToken, fieldsMap);
        JSONObject postObject = new JSONObject(fieldsMap);
        sendFeedbackAboutProvider(time + "", sha1Key, accessToken, postObject.toString());
    }

    /**
     * The reply is read as a LogoutResponse; only its status code and message are used.
     */
    private void sendFeedbackAboutProvider(String time, String sha1Key, String accessToken, String requestBody) {
        getCanyaServices(false).sendFeedbackAboutProvider(time, sha1Key, accessToken, requestBody).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // Success needs both response.isSuccessful() and a body status of 200. Only then does the
                // screen close.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    dismissProgressDialog();
                    shortToast(response.body().getMessage());
                    onBackPressed();
                } else {
                    // The error response is parsed into an APIError and passed to the shared
                    // apiError handler, and the screen stays open.
                    APIError mError = ErrorUtils.parseError(response);
                    apiError(SendFeedbackActivity.this, mError);
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // Any failure hides the progress dialog and tells the user the feedback was not sent.
                dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Used by both the cancel icon and the success path; finish plus overridePendingTransition
        // make the screen leave with the slide-down animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
