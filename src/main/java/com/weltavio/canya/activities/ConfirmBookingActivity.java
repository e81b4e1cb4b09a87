/*
 * Shows the summary of a quoted job or an instant booking request. Once the user ticks the
 * agreement, it sends either a booking confirmation or a direct job request. onCreate reads the
 * intent extras, binds the views, sets the click handlers and fills the summary from the
 * JobDetailsData extra, so every later step relies on that object. Sending first checks the
 * network, then goes through a saved-card check or a cash caution screen, and results from those
 * screens return through onActivityResult into callApi. A confirmed booking messages the chosen
 * provider and each declined one. An instant request creates a conversation, builds a deep link,
 * posts the conversation id to the server and opens the invite screen, with
 * isInstantBookingAllowed choosing the path throughout.
 */
package com.weltavio.canya.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ConversationAPIHelper;
import com.weltavio.canya.custom.IConversationAPIHelper;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.ConfirmBookingResponse;
import com.weltavio.canya.models.JobCodeData;
import com.weltavio.canya.models.JobRequestResponse;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.UpdateConversationIdData;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmBookingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mProviderName;
    private TextView mNoCancellationPeriodTv;
    private TextView mCallOutTv;
    private TextView mCallOutLabelTv;
    private TextView mRateTypeTv;
    private TextView mRateTv;
    private TextView mCategoryNameTv;
    private TextView mConfirmedDate;
    private TextView mConfirmedTime;
    private ImageView mAgreementToggle;
    private TextView mAgreementTv;
    private TextView mTotalQuoteTv;
    private TextView mDurationTv;
    private TextView mSendQuoteTv;
    /**
     * Job, provider and quote details from the "job_object" extra. Nearly every method reads it
     * without a null check, so the extra must be supplied.
     */
    private JobDetailsData mJobDetailsData;
    /**
     * Flipped by the agreement toggle; the send button does nothing but show a toast while it is
     * false.
     */
    private boolean isAgreementSelected = false;
    private TextView mCancellationPeriodNoticeTv;
    private RelativeLayout mCancellationPeriodRl;
    private MasterDataAPIHelper mMasterDataAPIHelper;
    private TextView mCanyaFeeNotice;
    /**
     * Read once from the intent. True selects the direct job request path, the request summary
     * label, the text back button and the book-now caption; false selects the quote confirmation
     * path.
     */
    private boolean isInstantBookingAllowed;
    /**
     * Request fields passed in by the caller, loaded only for instant bookings and null otherwise.
     * constructInstantBookingRequestObject adds keys to this same map before signing it.
     */
    private HashMap<String, String> directJobRequestMap;
    /**
     * Application object, reassigned from getApplication each time a chat message is sent.
     */
    private CanyaApp mApp;
    private TextView mFrequencyTv;
    private TextView mQuoteSummaryLabel;
    /**
     * Filled from the "other_provider_profile_object" extra only after a successful instant
     * request; getJobDetailsData reads it, so that method must run after this assignment.
     */
    CategoryListProvider otherProviderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking);
        BkActivities.showActivity(ConfirmBookingActivity.this, "userConfirmQuotedJob");
        // Order matters: arguments must be read before initObjects, which reads mJobDetailsData
        // and directJobRequestMap, and views must be bound before listeners are attached to them.
        initArguments();
        initViews();
        initListeners();
        initObjects();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume; it depends on isInstantBookingAllowed, which onCreate has
        // already read.
        initCanyaActionBar();
    }

    @Override
    public void initCanyaActionBar() {
        CanyaActionbar canyaActionBar = getCanyaActionBar();
        // Both branches log the same cancel activity and a "Cancelled" confirm event before going
        // back; only the control differs, text with an arrow for instant bookings and a cancel
        // icon otherwise.
        if (isInstantBookingAllowed) {
            canyaActionBar.setLeftText(getString(R.string.back));
            canyaActionBar.setDrawableForLeftText(R.drawable.back_arrrow);
            canyaActionBar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BkActivities.showActivity(ConfirmBookingActivity.this, "userCancelConfirmBooking");
                    setUserDidConfirmBkEvent("Cancelled");
                    onBackPressed();
                }
            });
            // The send button caption changes only here, so it is set after views are bound in
            // onCreate.
            mSendQuoteTv.setText(getString(R.string.book_now));
        } else {
            canyaActionBar.setLeftIcon(R.drawable.cancel);
            canyaActionBar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view4) {
                    BkActivities.showActivity(ConfirmBookingActivity.this, "userCancelConfirmBooking");
                    setUserDidConfirmBkEvent("Cancelled");
                    onBackPressed();
                }
            });
        }
        canyaActionBar.setScreenTitle(getString(R.string.confirm_booking));


    }

    private void initArguments() {
        if (getIntent() != null) {
            // If getIntent() returned null, both fields would keep their defaults, mJobDetailsData
            // staying null and the flag false.
            mJobDetailsData = (JobDetailsData) getIntent().getSerializableExtra("job_object");
            isInstantBookingAllowed = getIntent().getBooleanExtra("isInstantBookingAllowed", false);
            if (isInstantBookingAllowed) {
                // The cast is unchecked; the caller must put a HashMap of strings under this key
                // whenever instant booking is allowed.
                directJobRequestMap = (HashMap<String, String>) getIntent().getSerializableExtra("directJobRequestMap");
            }

        }
    }

    private void initViews() {


        mProviderName = (TextView) findViewById(R.id.confirm_booking_provider_name_tv);
        mNoCancellationPeriodTv = (TextView) findViewById(R.id.confirm_booking_no_cancellation_period_value_tv);

        mCategoryNameTv = (TextView) findViewById(R.id.list_item_other_provider_profile_category_name_tv);
        mCallOutTv = (TextView) findViewById(R.id.list_item_other_provider_profile_call_out_val_tv);
        mCallOutLabelTv = (TextView) findViewById(R.id.list_item_other_provider_profile_call_out_tv);

        mRateTv = (TextView) findViewById(R.id.list_item_other_provider_profile_rate_val_tv);
        mRateTypeTv = (TextView) findViewById(R.id.list_item_other_provider_profile_rate_type_tv);


        mConfirmedDate = (TextView) findViewById(R.id.quote_date_tv);
        mConfirmedTime = (TextView) findViewById(R.id.quote_times_tv);

        mAgreementToggle = (ImageView) findViewById(R.id.agreement_toggle);

        mTotalQuoteTv = (TextView) findViewById(R.id.quote_estimated_cost_tv);
        mDurationTv = (TextView) findViewById(R.id.quote_duration_tv);
        mSendQuoteTv = (TextView) findViewById(R.id.send_quote_tv);
        mCancellationPeriodNoticeTv = (TextView) findViewById(R.id.cancellatin_period_notice_tv);
        mCancellationPeriodRl = (RelativeLayout) findViewById(R.id.no_cancellation_period_container);
        mCanyaFeeNotice = (TextView) findViewById(R.id.canya_fee_notice);
        mQuoteSummaryLabel = (TextView) findViewById(R.id.quote_summary_label);
        mFrequencyTv = (TextView) findViewById(R.id.frequency_tv);


    }

    private void initListeners() {
        // Only these two views route to onClick below; the links get their own ClickableSpan
        // handlers.
        mSendQuoteTv.setOnClickListener(this);
        mAgreementToggle.setOnClickListener(this);
    }

    private void initObjects() {
        mMasterDataAPIHelper = new MasterDataAPIHelper(this);
        // Provider line is "username, city", with ", state" appended only when the state is
        // non-empty.
        String providerName = mJobDetailsData.getProvider().getProviderUsername() + ", " + mJobDetailsData.getProvider().getCity();
        if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getState())) {
            providerName = providerName + ", " + mJobDetailsData.getProvider().getState();
        }
        mProviderName.setText(providerName);

        // A no-cancellation-period id of 1 hides both the period row and the fee notice; any other
        // id is shown as the text master data maps it to.
        if (mJobDetailsData.getProvider().getNoCancellationPeriodForClient() == 1) {
            mCancellationPeriodRl.setVisibility(View.GONE);
            mCancellationPeriodNoticeTv.setVisibility(View.GONE);
        } else {

            String noCnnlPeriodType = mMasterDataAPIHelper.getCancellationPeriodTypeForId(mJobDetailsData.getProvider().getNoCancellationPeriodForClient());
            mNoCancellationPeriodTv.setText(noCnnlPeriodType);

        }
        // Hide the call-out fields when there is no call-out charge
        if (mJobDetailsData.getProvider().getCallOut() > 0)
            mCallOutTv.setText(mJobDetailsData.getProvider().getCallOut() + "");
        else {
            findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
            mCallOutTv.setVisibility(View.GONE);
            mCallOutLabelTv.setVisibility(View.GONE);
        }
        // The value is written whether or not the call-out is positive; when it is zero or less
        // the views are already hidden, so it never shows.
        mCallOutTv.setText(mJobDetailsData.getProvider().getCallOut() + "");
        mRateTv.setText(mJobDetailsData.getProvider().getRate() + "");
        // The numeric rate type is turned into display text through master data; the same lookup
        // feeds the analytics event.
        mRateTypeTv.setText(mMasterDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
        // Pattern gives a two-digit day, abbreviated month name and two-digit year, in the
        // device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yy");

        String quoteDate;
        int totalQuoteTime;
        // Schedule type must be non-null. "time" shows a 12-hour start-end range and derives the
        // duration from the two times, "date" shows only the date and uses the stored total work
        // time, and any other value shows the any-time text with the stored total.
        if (mJobDetailsData.getQuotedDetails().getScheduleType().equalsIgnoreCase("time")) {
            mConfirmedTime.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getQuotedDetails().getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getQuotedDetails().getLocalEndTime()));
            quoteDate = format.format(CanyaUtils.convertStringToDate(mJobDetailsData.getQuotedDetails().getLocalStartDate()));
            mConfirmedDate.setText(quoteDate);
            // Duration is end minus start after converting each to minutes, e.g. 690 − 540 = 150
            // minutes for a window of two and a half hours. An end earlier than the start yields a
            // negative value.
            totalQuoteTime = CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getQuotedDetails().getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getQuotedDetails().getLocalStartTime());
        } else if (mJobDetailsData.getQuotedDetails().getScheduleType().equalsIgnoreCase("date")) {
            mConfirmedTime.setVisibility(View.GONE);
            quoteDate = format.format(CanyaUtils.convertStringToDate(mJobDetailsData.getQuotedDetails().getLocalStartDate()));
            mConfirmedDate.setText(quoteDate);
            totalQuoteTime = mJobDetailsData.getQuotedDetails().getTotalWorkTime();

        } else {

            mConfirmedTime.setVisibility(View.VISIBLE);
            mConfirmedDate.setText(getString(R.string.any_time_1));
            totalQuoteTime = mJobDetailsData.getQuotedDetails().getTotalWorkTime();
        }

        // The shown total already includes taxes; only a "$ " prefix is added.
        mTotalQuoteTv.setText("$ " + mJobDetailsData.getCostInclusiveTaxes());
        // Rate type 2 shows the flat-rate label instead of a duration string, so totalQuoteTime is
        // then unused.
        if (mJobDetailsData.getProvider().getRateType() == 2) {
            mDurationTv.setText(getString(R.string.flat_rate));
        } else {
            mDurationTv.setText(CanyaUtils.getDurationString(totalQuoteTime));
        }

        if (isInstantBookingAllowed) {
            mQuoteSummaryLabel.setText(getString(R.string.request_summary));
        } else {
            mQuoteSummaryLabel.setText(getString(R.string.quote_summary));
        }

        String frequency;
        // Instant requests take the frequency from the request map, defaulting to "single" when
        // the key is absent; quotes use the job's own value, which must be non-null.
        if (isInstantBookingAllowed) {
            frequency = directJobRequestMap.get("frequency");
            if (frequency == null)
                frequency = "single";
        } else {
            frequency = mJobDetailsData.getFrequency();
        }

        // The frequency row appears only for values other than "single" (case ignored), e.g.
        // "weekly" shows the label followed by "weekly".
        if (!frequency.equalsIgnoreCase("single")) {
            mFrequencyTv.setVisibility(View.VISIBLE);
            mFrequencyTv.setText(getString(R.string.frequency_label) + frequency);
        }
        mCategoryNameTv.setText(mJobDetailsData.getServiceName());
        // The fee percentage is compared after truncation to int, so 5 shows the notice with "5%"
        // inserted, while any fraction below 1 truncates to 0 and hides it.
        if (mJobDetailsData.getClientFeePer().intValue() > 0)
            mCanyaFeeNotice.setText(String.format(getString(R.string.plus_canya_fee), mJobDetailsData.getClientFeePer() + "%"));
        else {
            mCanyaFeeNotice.setVisibility(View.GONE);
        }
        // One intent is shared by all three links; each click overwrites the URL and OPTION extras
        // just before starting it. The URLs come from master-data preferences and are null when
        // never stored.
        final Intent settingWebActivityIntent = new Intent(this, SettingsWebViewActivity.class);

        // Each call pairs a notice string, the phrase inside it to make clickable, the handler and
        // the view that receives the text.
        CanyaUtils.setLinkToTextView(getString(R.string.confirm_booking_notice_1), "Fee and Charges", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(ConfirmBookingActivity.this,
                        "fees_and_charges_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.fee_and_charges));
                startActivity(settingWebActivityIntent);
            }
        }, mCancellationPeriodNoticeTv);

        CanyaUtils.setLinkToTextView(getString(R.string.confirm_booking_notice_2), "Terms of Service", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(ConfirmBookingActivity.this,
                        "terms_of_service_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.terms_service));
                startActivity(settingWebActivityIntent);
            }
        }, (TextView) findViewById(R.id.agreement_1_tv));


        // Service Charge opens the same fees-and-charges URL as the first link, only with a
        // different OPTION title.
        CanyaUtils.setLinkToTextView(getString(R.string.confirm_booking_notice_3), "Service Charge", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(ConfirmBookingActivity.this,
                        "fees_and_charges_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.service_charge));
                startActivity(settingWebActivityIntent);
            }
        }, (TextView) findViewById(R.id.agreement_2_tv));
    }

    @Override
    public void onClick(View v) {
        // The toggle swaps both the checkbox image and the flag, so they always agree.
        switch (v.getId()) {
            case R.id.agreement_toggle:
                if (isAgreementSelected) {
                    mAgreementToggle.setImageResource(R.drawable.check_border_status);
                    isAgreementSelected = false;
                } else {
                    mAgreementToggle.setImageResource(R.drawable.check_active);
                    isAgreementSelected = true;
                }
                break;
            case R.id.send_quote_tv:

                // When offline only a toast is shown and no dialog is opened.
                if (NetworkUtils.isNetworkAvailable(ConfirmBookingActivity.this)) {
                    // The dialog is shown before the agreement check, so the unticked branch must
                    // dismiss it again. The card and cash caution paths keep it up until callApi's
                    // response or a result clears it.
                    showProgressDialogNotCancellable();
                    if (isAgreementSelected) {
                        // Australian users go through the saved-card check. Everyone else sees
                        // CashCautionActivity under request code CASH_CAUTION, and onActivityResult turns
                        // its OK result into callApi.
                        if (CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(this))) {
                            isCardAdded();
                        } else {
                            startActivityForResult(new Intent(this, CashCautionActivity.class), AppConstants.RequestCodes.CASH_CAUTION);
                            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                        }


                    } else {
                        dismissProgressDialog();
                        shortToast(getString(R.string.select_agreement));

                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
        }
    }


    /**
     * Single entry point used after every payment check; it builds and sends the request chosen by
     * the flag.
     */
    private void callApi() {
        if (isInstantBookingAllowed)
            constructInstantBookingRequestObject();
        else
            constructConfirmBookingRequestObject();
    }

    /**
     * A stored "isCardAdded" value of 1 sends the request at once. Otherwise the dialog is
     * dismissed and PaymentActivity opens under request code ADD_PAYMENT_WHEN_JOB_REQUEST, whose OK result also reaches
     * callApi. The return value is always false, and callers ignore it.
     */
    private boolean isCardAdded() {
        if (SharedPreferenceUtils.readInteger(ConfirmBookingActivity.this, "isCardAdded", 0) == 1) {
            callApi();
        } else {
            dismissProgressDialog();
            Intent i = new Intent(this, PaymentActivity.class);
            i.putExtra("addPaymentNavigationKey", AppConstants.IAddPaymentNavigationCodes.IS_FROM_CONFIRM_BOOKING_ACTIVITY);
            startActivityForResult(i, AppConstants.RequestCodes.ADD_PAYMENT_WHEN_JOB_REQUEST);
        }

        return false;
    }


    /**
     * Shared handler for the confirmation request; the instant path uses its own anonymous
     * callback.
     */
    private Callback<ConfirmBookingResponse> mConfirmBookingCallback = new Callback<ConfirmBookingResponse>() {
        @Override
        public void onResponse(retrofit2.Call<ConfirmBookingResponse> call, Response<ConfirmBookingResponse> response) {
            dismissProgressDialog();
            // Success needs both an HTTP success and a body status of 200. The body must then be
            // non-null and carry the declined quotations list, which may be null or empty.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                setUserDidConfirmBkEvent("BookProvider");
                BkActivities.showActivity(ConfirmBookingActivity.this, "userConfirmBooking");
                sendConfirmMessageToProvider();
                sendDeclinedMessageToProviders(response.body().getData().getList().getDeclinedQuotations());
                shortToast(response.body().getMessage());
                // RESULT_OK tells the caller the booking went through before this screen finishes.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Any other response is parsed into an APIError and shown; the screen stays open
                // so the user can retry.
                APIError error = ErrorUtils.parseError(response);
                apiError(ConfirmBookingActivity.this, error);
            }

        }

        @Override
        public void onFailure(retrofit2.Call<ConfirmBookingResponse> call, Throwable throwable) {
            // Every failure, whatever the throwable, is reported as no internet connection.
            dismissProgressDialog();
            shortToast(getString(R.string.no_internet_connection));

        }
    };

    private void sendConfirmMessageToProvider() {
        String receiverThumbnail = "";
        String senderThumbnail = "";
        // Provider image becomes the sender thumbnail and client image the receiver thumbnail,
        // each left empty when blank.
        if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl()))
            senderThumbnail = mJobDetailsData.getProvider().getProviderProfileImageUrl();
        if (!TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl()))
            receiverThumbnail = mJobDetailsData.getClient().getClientProfileImageUrl();
        mApp = (CanyaApp) getApplication();
        // Job metadata is stored on the application before sending, with start date and time
        // joined by a single space.
        mApp.setMetadataForJobConfirmed(mJobDetailsData.getJobId(), mJobDetailsData.getStartDate() + " " + mJobDetailsData.getStartTime());

        // A stored conversation id reuses that conversation; otherwise a new message goes to the
        // provider with their city, state, business name and the current user's stored name.
        if (!TextUtils.isEmpty(mJobDetailsData.getChatConversationId())) {
            mApp.sendMessageToExistingConversation(mJobDetailsData, getString(R.string.quote_accepted), "Custom/JobConfirmed", mJobDetailsData.getChatConversationId());
        } else {
            mApp.sendMessage(mJobDetailsData.getProvider().getUserId(), mJobDetailsData.getProvider().getProviderUsername(),
                    getString(R.string.quote_accepted), "Custom/JobConfirmed", senderThumbnail,
                    receiverThumbnail, mJobDetailsData.getProvider().getCity(), mJobDetailsData.getProvider().getState(),
                    mJobDetailsData.getProvider().getBusinessName(),
                    SharedPreferenceUtils.readString(this, "userName", ""),
                    mJobDetailsData.getServiceId() + "", mJobDetailsData.getServiceName());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reuses the GPS dialog layout. The button labelled cancel job only dismisses. The add-payment
     * button opens PaymentActivity with the same key and request code ADD_PAYMENT_WHEN_JOB_REQUEST as isCardAdded, so its
     * result also leads to callApi.
     */
    private void showAddCardAlert() {
        final Dialog mDialog = CanyaUtils.createDialog(R.layout.dialog_gps_access, getString(R.string.app_name), ConfirmBookingActivity.this);
        TextView titleTv, messageTv, yesTv, noTv;
        titleTv = (TextView) mDialog.findViewById(R.id.title_tv);
        messageTv = (TextView) mDialog.findViewById(R.id.message_tv);
        yesTv = (TextView) mDialog.findViewById(R.id.yes_tv);
        noTv = (TextView) mDialog.findViewById(R.id.no_tv);


        titleTv.setText(getString(R.string.add_payment_info));
        messageTv.setText(getResources().getString(R.string.canya_add_card_message));

        // The yes view carries the cancel-job caption in orange and the no view the add-payment
        // caption, so the no view's handler is the one that opens PaymentActivity.
        yesTv.setText(getResources().getString(R.string.cancel_job));
        yesTv.setTextColor(getResources().getColor(R.color.canya_orange));
        noTv.setText(getResources().getString(R.string.add_payment_caption));

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view4) {
                mDialog.dismiss();
                Intent i = new Intent(ConfirmBookingActivity.this, PaymentActivity.class);
                i.putExtra("addPaymentNavigationKey", AppConstants.IAddPaymentNavigationCodes.IS_FROM_CONFIRM_BOOKING_ACTIVITY);
                startActivityForResult(i, AppConstants.RequestCodes.ADD_PAYMENT_WHEN_JOB_REQUEST);
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view4) {
                mDialog.dismiss();
            }
        });
        // The dialog may be dismissed by back or by touching outside, which also adds no payment.
        mDialog.setCancelable(true);
    }

    private void constructConfirmBookingRequestObject() {
        // Body carries only user, job and provider ids; all three must be non-null strings for the
        // JSON and the signature.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreferenceUtils.getUserId(this));
        map.put("job_id", String.valueOf(mJobDetailsData.getJobId()));
        map.put("provider_id", mJobDetailsData.getProvider().getUserId());

        long milliseconds = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(this);

        // The signature covers the timestamp, token and this exact map, and the same timestamp
        // string is sent with it. A key added to the map after this line would make the body and
        // signature disagree.
        String SHA1val = CanyaUtils.getSha1Key(milliseconds + "", accessToken, map);

        JSONObject obj = new JSONObject(map);
        showProgressDialog();
        // The response goes to mConfirmBookingCallback, which messages providers and finishes on
        // success.
        getCanyaServices(false).confirmBooking(milliseconds + "", SHA1val, accessToken, obj).enqueue(mConfirmBookingCallback);


    }

    private void constructInstantBookingRequestObject() {
        // Both keys are added before the JSON body and the signature are built, so both include
        // them. Calling this again overwrites them in the same map.
        directJobRequestMap.put("is_instant", "yes");
        directJobRequestMap.put("total_work_time", String.valueOf(mJobDetailsData.getQuotedDetails().getTotalWorkTime()));
        JSONObject obj = new JSONObject(directJobRequestMap);
        long milliseconds = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(this);

        String SHA1val = CanyaUtils.getSha1Key(milliseconds + "", accessToken, directJobRequestMap);


        // Disabled while the request is in flight; only an error or a failure re-enables it, so
        // after success it stays off.
        mSendQuoteTv.setEnabled(false);
        getCanyaServices(false).directJobRequest(milliseconds + "", SHA1val, accessToken, obj).enqueue(new Callback<JobRequestResponse>() {
            @Override
            public void onResponse(retrofit2.Call<JobRequestResponse> call, Response<JobRequestResponse> response) {

                dismissProgressDialog();
                // Body status must also be 200; anything else falls to the error branch, which
                // parses the response.
                if (response != null && response.isSuccessful() && response.body().getStatusCode() == 200) {
                    String userImgURL = "";
                    String receiverImage = "";
                    String senderUserName = SharedPreferenceUtils.readString(ConfirmBookingActivity.this, "userName", "");

                    // Sender image prefers the stored user profile image, then the provider
                    // profile image, and stays empty when both are blank.
                    if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(ConfirmBookingActivity.this, "userProfileImgUrl", ""))) {
                        userImgURL = SharedPreferenceUtils.readString(ConfirmBookingActivity.this, "userProfileImgUrl", "");
                    } else if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(ConfirmBookingActivity.this, "providerProfileImgUrl", ""))) {
                        userImgURL = SharedPreferenceUtils.readString(ConfirmBookingActivity.this, "providerProfileImgUrl", "");
                    }


                    // The caller must supply this extra for instant requests; its fields address
                    // the new conversation and feed getJobDetailsData.
                    otherProviderData = (CategoryListProvider)
                            getIntent().getSerializableExtra("other_provider_profile_object");
                    if (!TextUtils.isEmpty(otherProviderData.getProfileImageUrl())) {
                        receiverImage = otherProviderData.getProfileImageUrl();
                    }
                    CanyaApp application = (CanyaApp) getApplication();
                    // Creates a distinct conversation opened with the booking-request-sent text,
                    // then strips the conversation URI prefix to keep only the bare id used for
                    // the link and the server update.
                    final String conversationId = application.createNewDistinctConversation(otherProviderData.getUserId(), otherProviderData.getUsername(), getString(R.string.booking_request_sent), "Custom/JobRequested", receiverImage, userImgURL,
                            otherProviderData.getCity(), otherProviderData.getState(),
                            otherProviderData.getBusinessName(), senderUserName, mJobDetailsData.getServiceId() + "", mJobDetailsData.getServiceName()).replace("layer:///conversations/", "").trim();

                    if (conversationId != null) {
                        // Starts the asynchronous deep link chain; finishing the screen happens
                        // later, in updateConversationIdToCanya.
                        createBranchLinkForJob(conversationId, response.body().getJobCodeData());
                    }
                    // Sends the job description from the intent as a plain-text message; this runs
                    // without waiting for the link chain.
                    application.sendMessage(otherProviderData.getUserId(), otherProviderData.getUsername(),
                            getIntent().getStringExtra("jobDescription"), "text/plain", receiverImage, userImgURL,
                            otherProviderData.getCity(),
                            otherProviderData.getState(),
                            otherProviderData.getBusinessName(), senderUserName, mJobDetailsData.getServiceId() + "", mJobDetailsData.getServiceName());

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(ConfirmBookingActivity.this, error);
                    // Re-enabled so the user can retry after the server rejects the request.
                    mSendQuoteTv.setEnabled(true);
                }


            }

            @Override
            public void onFailure(retrofit2.Call<JobRequestResponse> call, Throwable throwable) {
                mSendQuoteTv.setEnabled(true);
                dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));

            }
        });


    }

    private void sendDeclinedMessageToProvider(Job job) {
        String receiverThumbnail = "";
        String senderThumbnail = "";
        // Here the provider image is the receiver thumbnail and the client image the sender
        // thumbnail, each empty when blank.
        if (!TextUtils.isEmpty(job.getProviderProfileImageUrl()))
            receiverThumbnail = job.getProviderProfileImageUrl();
        if (!TextUtils.isEmpty(job.getClientProfileImageUrl()))
            senderThumbnail = job.getClientProfileImageUrl();
        mApp = (CanyaApp) getApplication();
        // Message type marks a declined quote; the job's name is passed where other calls pass the
        // service name.
        mApp.sendMessage(job.getProviderId(), job.getProviderUsername(),
                getString(R.string.declined_quote), "Custom/JobQuoteDeclined", receiverThumbnail,
                senderThumbnail, job.getCity(), job.getState(), job.getBusinessName(),
                SharedPreferenceUtils.readString(this, "userName", ""),
                job.getServiceId() + "", job.getName());
    }

    private void sendDeclinedMessageToProviders(ArrayList<Job> jobs) {
        // A null or empty list sends nothing; otherwise one message goes out per job, in list
        // order.
        if (jobs != null && jobs.size() > 0) {
            for (int i = 0; i < jobs.size(); i++) {
                sendDeclinedMessageToProvider(jobs.get(i));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the payment (ADD_PAYMENT_WHEN_JOB_REQUEST) or cash caution (CASH_CAUTION) screen sends the request.
        // A cancelled result only dismisses the progress dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.ADD_PAYMENT_WHEN_JOB_REQUEST:
                case AppConstants.RequestCodes.CASH_CAUTION:
                    callApi();
                    break;
            }
        } else if (requestCode == AppConstants.RequestCodes.CASH_CAUTION) {
            dismissProgressDialog();
        }
    }

    /**
     * Sends the BK "user did confirm" event for the given action.
     */
    private void setUserDidConfirmBkEvent(String CONFIRM_ACTION) {
        // Callout value and rate are always sent as 0; the other fields come from the job and its
        // provider.
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(this);
        BKData data = new BKData();
        data.calloutValue = 0;
        data.rate = 0;
        // An enabled flag of 1 maps to "Yes", any other value to "No".
        data.calloutEnabled = mJobDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        data.rateType = masterDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType());
        data.providerId = mJobDetailsData.getProvider().getUserId();
        data.providerName = mJobDetailsData.getProvider().getProviderUsername();
        data.userId = SharedPreferenceUtils.getUserId(this);
        data.jobId = mJobDetailsData.getJobId();
        data.categoryName = mJobDetailsData.getServiceName();
        data.categoryId = mJobDetailsData.getServiceId();
        if (mJobDetailsData.getQuotedDetails() != null) {
            // Pre-tax total is formatted, parsed and truncated to int, e.g. "120.75" gives 120; it
            // is skipped when there are no quoted details.
            data.estimatedCost = (int) Double.parseDouble(CanyaUtils.getFormattedValue(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes()));
        }
        // Job type 1 is reported as "BroadCast", any other value as "Direct".
        data.jobType = mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct";
        data.action = CONFIRM_ACTION;
        data.city = mJobDetailsData.getProvider().getCity();
        data.state = mJobDetailsData.getProvider().getState();
        data.country = mJobDetailsData.getProvider().getCountry();

        BKCustomEvents.bkEventUserDidConfirm(data);
    }


    /**
     * Builds the invite link for a new job. The helper reports back through the delegate: no info
     * triggers another create, info not yet updated triggers an update, and updated info is
     * reported as a finished link built from its alias.
     */
    private void createBranchLinkForJob(final String conversationId, JobCodeData jobCodeData) {

        final BranchIoHelper branchIoHelper = new BranchIoHelper(this);
        final JobDetailsData jobDetailsData = getJobDetailsData(jobCodeData);
        branchIoHelper.delegate = new BranchIoHelperInterface() {
            @Override
            public void onBranchApiResponse(BranchUrlInfo info) {
                if (info == null) {
                    branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
                } else if (!info.isUpdated()) {
                    branchIoHelper.updateInviteBranchUrl(jobDetailsData, conversationId, "distinctConversation");
                } else if (info.isUpdated()) {
                    onLinkCreatedOrUpdated("https://app.example/" + info.getAlias());
                }
            }

            @Override
            public void onLinkCreatedOrUpdated(String jobLink) {
                // Once the link exists, the conversation id is posted to the server, which leads
                // to the invite screen.
                CanYaLog.e("Job Link Created ::", jobLink);
                updateConversationIdToCanya(jobDetailsData, conversationId);
            }
        };
        // Starts the chain; later steps run only through the delegate set above.
        branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
    }

    /**
     * Builds a minimal job for the link and invite screen: the client comes from the stored login,
     * the provider from otherProviderData, the service from the intent and request map, and the
     * job id and code from the server response.
     */
    private JobDetailsData getJobDetailsData(JobCodeData jobCodeData) {
        JobDetailsClient jobDetailsClient = new JobDetailsClient();
        JobDetailsProvider jobDetailsProvider = new JobDetailsProvider();
        JobDetailsData jobDetailsData = new JobDetailsData();
        LoginData loginData = CanyaUtils.getUserObject(ConfirmBookingActivity.this);

        // City and state come from the first contact entry only, and stay unset when there is
        // none.
        if (loginData.getContactDetails() != null && loginData.getContactDetails().size() > 0) {
            jobDetailsClient.setCity(loginData.getContactDetails().get(0).getCity());
            jobDetailsClient.setState(loginData.getContactDetails().get(0).getState());
        }
        jobDetailsClient.setBusinessName(loginData.getBusinessName());
        jobDetailsClient.setClientProfileImageUrl(loginData.getClientProfileImageUrl());
        jobDetailsClient.setUserId(loginData.getUserId());
        jobDetailsClient.setClientUsername(loginData.getClient_username());
        jobDetailsData.setClient(jobDetailsClient);

        jobDetailsProvider.setUserId(otherProviderData.getUserId());
        jobDetailsProvider.setProviderUsername(otherProviderData.getUsername());
        jobDetailsProvider.setBusinessName(otherProviderData.getBusinessName());
        jobDetailsProvider.setCity(otherProviderData.getCity());
        jobDetailsProvider.setState(otherProviderData.getState());
        jobDetailsProvider.setProviderProfileImageUrl(otherProviderData.getProfileImageUrl());
        jobDetailsData.setProvider(jobDetailsProvider);
        jobDetailsData.setServiceName(getIntent().getStringExtra("serviceName"));
        // "service_id" must be present and numeric in the request map, or parseInt throws.
        jobDetailsData.setServiceId(Integer.parseInt(directJobRequestMap.get("service_id")));
        jobDetailsData.setJobId(jobCodeData.getJobId());
        jobDetailsData.setJobCode(jobCodeData.getJobCode());
        return jobDetailsData;
    }


    /**
     * Only a success with no error opens the invite screen, returns RESULT_OK and finishes.
     * An error or a failure is reported and the screen stays open. The send button stays disabled,
     * because the job has already been created.
     */
    private void updateConversationIdToCanya(final JobDetailsData jobDetailsData, String conversationId) {
        new ConversationAPIHelper(new IConversationAPIHelper() {
            @Override
            public void onSuccess(UpdateConversationIdData response, APIError error) {
                if (error == null) {
                    openInviteJobActivity(jobDetailsData);
                    shortToast(getString(R.string.booking_request_sent));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    apiError(ConfirmBookingActivity.this, error);
                }

            }

            @Override
            public void onFailure() {
                // A failure only shows the no-connection toast; the screen stays open.
                shortToast(getString(R.string.no_internet_connection));
            }
        }, ConfirmBookingActivity.this).updateConversationIdToJob(jobDetailsData.getJobId() + "", conversationId);
    }

    private void openInviteJobActivity(JobDetailsData jobDetailsData) {
        Intent intent = new Intent(this, InviteActivity.class);
        // Passes the rebuilt job under the same "job_object" key this activity reads its own job
        // from.
        intent.putExtra("job_object", jobDetailsData);
        startActivity(intent);

    }
}
