/*
 * Builds and sends a provider's quote for a job. The screen shows the requested date and time,
 * lets the provider pick a day on a month strip and a time range on a schedule scale or time
 * picker, and takes a rate, a rate type and an optional call out. The total, commission and
 * earnings are recomputed on every change. onCreate runs a fixed chain (initArguments, initViews,
 * initListeners, initObjects), because each step uses what the one before it set. The availability
 * callback then seeds a default one-hour selection. mStartTime and mEndTime are shared by the
 * scale, the picker, the cost logic and the request builder. navigationCode selects the new, edit
 * or re-quote endpoint.
 */
package com.weltavio.canya.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.bookingsui.DateObj;
import com.weltavio.canya.bookingsui.DateSelectedListener;
import com.weltavio.canya.bookingsui.MonthDatesAdapter;
import com.weltavio.canya.bookingsui.MonthDatesLayout;
import com.weltavio.canya.bookingsui.ScaleBookingAdapter;
import com.weltavio.canya.bookingsui.ScaleLayout;
import com.weltavio.canya.bookingsui.ScaleRecyclerView;
import com.weltavio.canya.bookingsui.ScheduleSelectedListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.GetAvailabilityAPIHelper;
import com.weltavio.canya.custom.GetAvailabilityAPIHelperInterface;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.ShowTimePicker;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.models.ProviderAvailabilityData;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.GetServiceDetailsResponse;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.weltavio.canya.utils.TimePickerListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is used for quoting the job for sending the quote
 */
public class QuoteJobActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, DateSelectedListener, ScheduleSelectedListener,
        GetAvailabilityAPIHelperInterface, TimePickerListener {

    /**
     * Job passed in the intent under "job_object". Nearly every method dereferences it without a
     * null check, so the extra must be present for the screen to work.
     */
    private JobDetailsData mJobDetailsData;
    /**
     * Shows the requested date, taken from the confirmed details, the quoted details or the job
     * itself, depending on navigationCode.
     */
    private TextView mRequestedDateTv;
    private TextView mRequestedTimeTv;
    private ImageView mCallOutToggle;
    /**
     * Call out amount field. It is enabled and counted in the cost only while mCallOutEnabledVal
     * is 1.
     */
    private EditText mCallOutEt;
    /**
     * Rate field. An empty value is treated as 0 by calculateCost and is rejected by the send
     * validation.
     */
    private EditText mRateEt;
    private CanyaEditText mQuoteMessageEt;
    private TextView mSendQuoteTv;
    /**
     * Holds the send notice text with a clickable terms of service link attached in initObjects.
     */
    private TextView mSendQuoteNoticeTv;
    /**
     * Shows the amount the provider will be paid, meaning the total minus the tiered commission.
     */
    private TextView mCanyaFeeNoticeTv;

    private TextView mRateTypeTv;

    /**
     * Date strip adapter. Its item clicks arrive in onDateSelected.
     */
    private MonthDatesAdapter horizontalRecyclerAdapter;

    private boolean isClicked;
    /**
     * Set by selectedTimings when the chosen range differs from the requested one; it is reported
     * only in the analytics event.
     */
    private boolean isTimeChanged;
    /**
     * Set in onDateSelected from isDateChanged and reported only in the analytics event.
     */
    private boolean isDateChanged;
    private boolean isEditQuote;
    /**
     * Read from each availability response (non-zero means true); tested in
     * setSelectedTimingsToView together with whether the selected date is today.
     */
    private boolean mAllowDoubleBookings;

    /**
     * Schedule scale. It stays GONE until the first availability response makes it visible.
     */
    private ScaleLayout mBookSchedule;
    /**
     * Draws the availability and the selected range. It also reports range picks back through
     * selectedTimings.
     */
    private ScaleBookingAdapter scaleBookingAdapter;
    /**
     * Date currently chosen for the quote. It is combined with the shown start and end text to
     * build the UTC values sent in the request and in analytics.
     */
    private String mSelectedDate;
    /**
     * Time picker opened from the start or end label; picked times come back through
     * selectedTimeListener.
     */
    private ShowTimePicker mShowTimePicker;
    private LinearLayout mSelectTimingsLayout;
    private TextView mSelectedStartTime;
    private TextView mSelectedEndTime;
    /**
     * Hidden on every availability response; nothing in this class makes it visible.
     */
    private TextView mProviderNotAvailableToday;
    /**
     * Shown together with the timings layout whenever a range is selected through selectedTimings.
     */
    private LinearLayout mPossibleConflictLayout;

    private TextView mQuoteSummaryDateTv;
    private TextView mQuoteSummaryTimeTv;
    private TextView mQuoteSummaryCostTv;
    /**
     * Despite its name, shows the quoted duration for rate type 1, the flat-rate label for rate
     * type 2, or the service's no-cancellation period label.
     */
    private TextView mQuoteSummaryNoCancellationPeriodTv;
    /**
     * 1 means the call out is enabled, 0 means disabled. It decides whether the call out is added
     * to the cost and what "call_out" is sent.
     */
    private int mCallOutEnabledVal;

    /**
     * Start and end in "hh:mm am" form. calculateCost parses them for the duration, and they also
     * fill the summary line.
     */
    private String mQuoteSummaryStartTime;
    private String mQuoteSummaryEndTime;
    /**
     * Total minus commission from the last calculateCost, sent only in the analytics event.
     */
    private int youWillEarnVal;
    /**
     * Read from the intent with default 0. The re-quote and edit codes pick their endpoint and
     * data source; any other value is a new quote.
     */
    private int navigationCode;
    /*
       * <p>
       *    Variable mWhichViewClicked to check which view is clicked.
       * </p>
       *   <p>
       *    Value '1' for mStartTime and '2' for mEndTime.
       * </p>
       */
    private int mWhichViewClicked;

    /**
     * Each array is {hour on a 12-hour clock, minute, 0 for am or 1 for pm}. They are null until
     * the first schedule draw, are handed to the scale adapter, and setSelectedTimingsToView edits
     * them in place.
     */
    int[] mStartTime, mEndTime;

    /**
     * This variable is used to show selected rate type value
     */
    private int rateType;

    /**
     * Window from the first available slot of the last availability response. With no slots it
     * becomes 0 and 23 * 60 + 30.
     */
    private int mProviderAvailabilityStartTime, mProviderAvailabilityEndTime;

    /**
     * Display pattern for dates: short day name, two-digit day, short month name and two-digit
     * year.
     */
    private String format = "EEE dd MMM yy";

    /**
     * Rate type display names from master data. Dialog indices refer to this array, and each name
     * is also a key of mRateTypesHashMap.
     */
    private String[] rate_type_arr;

    /**
     * Variable used to hold current selected rate type index value
     */
    private int mSelectedIndex = 0;

    /**
     * Variable used to hold current selected rate type Value
     */
    private int mSelectedRateType;

    /**
     * Source of the rate type names, the id-to-name lookups and the cancellation period labels.
     */
    private MasterDataAPIHelper mMasterDataAPIHelper;

    /**
     * This hashmap is used to hold the rate type id and value
     */
    private HashMap<String, Integer> mRateTypesHashMap;

    /**
     * String form of the last computed total, sent as "total_cost_excluding_taxes".
     */
    private String mTotalCost;
    /**
     * Baseline date for isDateChanged, taken from the same source as the requested date label.
     */
    private String mRequestedDate;
    /**
     * Requested start and end as 12-hour strings. They seed the default schedule selection and are
     * the baseline for isTimeChanged.
     */
    private String mRequestedStartTime;
    private String mRequestedEndtime;

    /**
     * The last total as a double. The send button refuses totals above 6000.
     */
    private double mEstimatedCost;

    /**
     * Commission is charged marginally: the default percent on the whole total, then the rate
     * difference is refunded on each part above a cutoff. Example with default 10, tier-1 8 above
     * 100 and tier-2 5 above 500, on a total of 600: 60, minus 0.02 × 500 = 50, minus 0.03 × 100 =
     * 47. Every job field read here must parse as a number, or Double.parseDouble throws.
     */
    private Long calculateCanyaCommission(long totalCost) {
        double noTierCommission = Double.parseDouble(mJobDetailsData.getDefaultProviderCommissionPer());
        double tierOneCommission = Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionPer());
        double tierTwoCommission = Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionPer());
        double tierOneCutoff = Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionCutoff());
        double tierTwoCutoff = Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionCutoff());
        // Start from the default percentage applied to the whole total.
        double serviceFeePrice = (totalCost * noTierCommission) / 100;
        // Above the first cutoff, give back the difference between default and tier-1 rates on the
        // amount past that cutoff.
        if (totalCost > tierOneCutoff) {
            serviceFeePrice -= ((noTierCommission - tierOneCommission) / 100) * (totalCost - tierOneCutoff);
        }
        // Above the second cutoff, give back the further tier-1 to tier-2 difference on the amount
        // past it. Both steps together add up to a marginal tiered rate when the second cutoff is
        // the higher one.
        if (totalCost > tierTwoCutoff) {
            serviceFeePrice -= ((tierOneCommission - tierTwoCommission) / 100) * (totalCost - tierTwoCutoff);
        }
        // Rounded to whole currency units, matching the whole-number totals calculateCost
        // produces.
        return Math.round(serviceFeePrice);
    }

    /**
     * Recomputes total, commission, earnings and the summary labels from the current fields. It
     * runs on every text change, toggle, rate type pick and time selection. Example for rate type
     * 1, 09:00 am to 10:30 am at rate 40 with no call out: difference 90 min, so 1 hr and 30 min,
     * 40 + round(30 × 40/60) = 60. Rate type 2 adds rate and call out directly. Any other rate
     * type, such as the initial 0 before service details arrive, leaves the total at 0.
     */
    private void calculateCost() {
        String rateVal = mRateEt.getText().toString().trim();
        String callOutVal = mCallOutEt.getText().toString().trim();
        int totalRate, callOut;
        // An empty rate counts as 0. Non-numeric or out-of-int-range text would make
        // Integer.parseInt throw.
        if (!TextUtils.isEmpty(rateVal)) {
            totalRate = Integer.parseInt(rateVal);
        } else {
            totalRate =0 ;
        }
        // The call out counts only while enabled; a typed value is ignored while the toggle is
        // off.
        if (mCallOutEnabledVal == 1) {
            if (!TextUtils.isEmpty(callOutVal)) {
                callOut = Integer.parseInt(callOutVal);
            } else {
                callOut = 0;
            }
        } else {
            callOut = 0;
        }
        long totalCost=0;
        Date startTimeValue = null, endTimeValue = null;
        // Per-minute rate for the leftover minutes, for example 40 / 60 ≈ 0.667.
        double minRate = totalRate / 60.0F;
        switch (mSelectedRateType) {
            case 1:
                // Only the time of day is parsed, so both values fall on the same base day and
                // their difference is the range length.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                try {
                    startTimeValue = format.parse(CanyaUtils.convert12To24Hour(mQuoteSummaryStartTime));
                    endTimeValue = format.parse(CanyaUtils.convert12To24Hour(mQuoteSummaryEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long difference = endTimeValue.getTime() - startTimeValue.getTime();

                // Minutes past the whole hours, for example 90 min gives 30.
                long minutes = (difference / (60 * 1000)) % 60;

                // Whole hours, wrapped to under a day. If end is before start the difference is
                // negative, so both parts are not positive and add nothing below.
                long totalHrs = (difference / (60 * 60 * 1000)) % 24;
                mQuoteSummaryNoCancellationPeriodTv.setText(totalHrs + " hrs " + minutes + " min ");

                long hourCost = 0;
                // Cost parts are added only when positive, so a zero or negative range contributes
                // 0.
                if (totalHrs > 0) {
                    hourCost = totalHrs * totalRate;
                }

                long minCost = 0;
                if (minutes > 0) {
                    // Leftover minutes are charged pro rata and rounded to the nearest unit.
                    minCost = Math.round((minutes * minRate));
                }
                totalCost = hourCost + minCost;

                // The call out is added before commission, so commission also applies to it.
                totalCost += callOut;
                break;
            case 2:
                totalCost = (totalRate + callOut);
                mQuoteSummaryNoCancellationPeriodTv.setText(getString(R.string.flat_rate));
                break;
        }
        // Earnings are the total minus the tiered commission.
        long canyaCommission = calculateCanyaCommission(totalCost);
        youWillEarnVal = (int) (totalCost - canyaCommission);
        // The payout notice shows the same total-minus-commission value computed with the same
        // total.
        mCanyaFeeNoticeTv.setText(String.format(getString(R.string.you_will_be_paid), totalCost - calculateCanyaCommission(totalCost) + ""));
        mQuoteSummaryCostTv.setText("$ " + totalCost);
        mTotalCost = "" + totalCost;
        // Kept for the 6000 limit check in onClick and for analytics.
        mEstimatedCost = Long.valueOf(totalCost).doubleValue();

    }

    /**
     * <p>
     * This variable is used to perform onTouch events.
     * </p>
     *
     * @see android.view.View.OnTouchListener
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Any touch on either amount field empties it, so the provider types a fresh value; the
        // resulting text change recalculates the cost. Returning false lets the EditText still
        // handle the touch for focus and cursor.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.quote_job_call_out_val_et:
                    mCallOutEt.setText("");
                    break;
                case R.id.quote_job_rate_val_et:
                    mRateEt.setText("");
                    break;
            }
            return false;
        }
    };

    /**
     * <p>
     * Called when this activity is created
     * </p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initArguments, because the initialisation chain it starts
        // looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_job);
        initArguments();

    }


    /**
     * <p>
     * This method is used for retrieve the values for serialise object.
     * </p>
     */
    private void initArguments() {
        if (getIntent() != null) {
            // A missing navigation code gives 0, which takes the new-quote path everywhere.
            mJobDetailsData = (JobDetailsData) getIntent().getSerializableExtra("job_object");
            navigationCode = getIntent().getIntExtra("navigation_code", 0);
        }
        // Views are looked up only after the job and navigation code are known, since initObjects
        // reads both.
        initViews();
    }

    /**
     * Builds the quote parameters, signs them and posts them. onClick calls it only after all
     * validation passes. Start and end combine mSelectedDate with the 24-hour form of the shown
     * labels. "start_date"/"end_date" and "start_time"/"end_time" use two different UTC
     * converters. The same timestamp is used for the signature and the request header.
     */
    private void constructSendQuoteRequestObject() {
        String providerQuoateNotes = mQuoteMessageEt.getText().toString().trim();
        HashMap<String, String> sendQuoteParamHashMap = new HashMap<>();
        sendQuoteParamHashMap.put("user_id", SharedPreferenceUtils.getUserId(this));
        sendQuoteParamHashMap.put("job_id", String.valueOf(mJobDetailsData.getJobId()));
        // Reads the label text, so the values sent are exactly what the provider sees on screen.
        sendQuoteParamHashMap.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString())));
        sendQuoteParamHashMap.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedEndTime.getText().toString())));
        sendQuoteParamHashMap.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString())));
        sendQuoteParamHashMap.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedEndTime.getText().toString())));
        // The call out is sent as typed only while enabled; otherwise "0" is sent, even if the
        // field still holds text.
        if (mCallOutEnabledVal == 1) {
            sendQuoteParamHashMap.put("call_out", mCallOutEt.getText().toString());
        } else {
            sendQuoteParamHashMap.put("call_out", String.valueOf(0));
        }
        sendQuoteParamHashMap.put("call_out_enabled", String.valueOf(mCallOutEnabledVal));
        sendQuoteParamHashMap.put("rate", mRateEt.getText().toString());
        sendQuoteParamHashMap.put("rate_type", String.valueOf(mSelectedRateType));
        // Total from the most recent calculateCost, which every input change reruns.
        sendQuoteParamHashMap.put("total_cost_excluding_taxes", mTotalCost);

        /**
         * Quote notes are sent empty if none were entered
         */
        sendQuoteParamHashMap.put("quote_notes", TextUtils.isEmpty(providerQuoateNotes) ? "" : providerQuoateNotes);
        long timestamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(QuoteJobActivity.this);
        // The signature covers the same map that becomes the JSON body, plus the timestamp and
        // access token.
        String shaKey = CanyaUtils.getSha1Key("" + timestamp, accessToken, sendQuoteParamHashMap);
        JSONObject jsonObject = new JSONObject(sendQuoteParamHashMap);
        CanYaLog.e("sendQuoteRequestJson", jsonObject.toString());
        // The dialog is dismissed in both mSendQuoteCallback paths.
        showProgressDialog();
        // Re-quotes a confirmed job, edits an existing quote, or, for anything else (including the
        // default 0) sends a new quote.
        if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE) {
            getCanyaServices(false).reQuoteJob("" + timestamp, shaKey, accessToken, jsonObject).enqueue(mSendQuoteCallback);
        } else if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE) {
            getCanyaServices(false).editQuotation("" + timestamp, shaKey, accessToken, jsonObject).enqueue(mSendQuoteCallback);
        } else {
            getCanyaServices(false).sendQuotation("" + timestamp, shaKey, accessToken, jsonObject).enqueue(mSendQuoteCallback);
        }
    }

    /**
     * <p>
     * Callback for the send quote API
     * </p>
     */
    private Callback<SimpleResponse> mSendQuoteCallback = new Callback<SimpleResponse>() {
        // Success needs both an HTTP success and a body status code of 200. Any other response is
        // parsed as an APIError and shown through apiError.
        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            dismissProgressDialog();
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                String clientUserName = mJobDetailsData.getProvider().getProviderUsername();
                String clientProfileUrl = "";
                if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl()))
                    clientProfileUrl = mJobDetailsData.getProvider().getProviderProfileImageUrl();
                String providerProfileUrl = "";
                if (!TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl()))
                    providerProfileUrl = mJobDetailsData.getClient().getClientProfileImageUrl();
                CanyaApp application = (CanyaApp) getApplication();
                CanYaLog.v("QuoteJob::", " Status Type::" + mJobDetailsData.getStatusType());

                shortToast(response.body().getMessage());
                // RESULT_OK tells the launching screen the quote was sent before this activity
                // finishes.
                setResult(RESULT_OK);
                finish();
                CanyaUtils.hideSoftKeyboard(getApplicationContext(), mCallOutEt);
            } else {
                // Non-200 body codes also land here, so server-side rejections show as API errors.
                APIError error = ErrorUtils.parseError(response);
                apiError(QuoteJobActivity.this, error);
            }
        }

        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            // Transport failures get the generic no-network message.
            dismissProgressDialog();
            shortToast(getString(R.string.no_network_message));
        }
    };

    /**
     * <p>
     * This method is used for initialise the views.
     * </p>
     */
    private void initViews() {

        // Looks up views and wires the adapters, then calls initListeners. The schedule stays
        // hidden until availability arrives.
        mRequestedDateTv = (TextView) findViewById(R.id.quote_job_requested_date_tv);
        mRequestedTimeTv = (TextView) findViewById(R.id.quote_job_requested_time_tv);
        mCallOutToggle = (ImageView) findViewById(R.id.quote_job_call_out_toggle);
        mCallOutEt = (EditText) findViewById(R.id.quote_job_call_out_val_et);
        mRateEt = (EditText) findViewById(R.id.quote_job_rate_val_et);
        mQuoteMessageEt = (CanyaEditText) findViewById(R.id.quote_message_et);

        mRateTypeTv = (TextView) findViewById(R.id.quote_job_rate_type_tv);

        mQuoteSummaryDateTv = (TextView) findViewById(R.id.quote_date_tv);
        mQuoteSummaryTimeTv = (TextView) findViewById(R.id.quote_times_tv);
        mQuoteSummaryCostTv = (TextView) findViewById(R.id.quote_estimated_cost_tv);
        mQuoteSummaryNoCancellationPeriodTv = (TextView) findViewById(R.id.quote_duration_tv);
        mSendQuoteTv = (TextView) findViewById(R.id.send_quote_tv);
        // Times picked in this picker come back through selectedTimeListener.
        mShowTimePicker = new ShowTimePicker(this, false);
        mShowTimePicker.setTimePickerListener(this);
        mSelectTimingsLayout = (LinearLayout) findViewById(R.id.select_timings_layout);
        mPossibleConflictLayout = (LinearLayout) findViewById(R.id.possible_conflict_lyt);
        MonthDatesLayout horizontalRecyclerView = (MonthDatesLayout) findViewById(R.id.horizontal_list);
        horizontalRecyclerAdapter = new MonthDatesAdapter(this);
        // Date strip clicks call onDateSelected on this activity.
        horizontalRecyclerAdapter.setOnItemClickListener(this);
        horizontalRecyclerView.getCustomRecyclerView().setAdapter(horizontalRecyclerAdapter);
        mBookSchedule = (ScaleLayout) findViewById(R.id.book_schedule);
        // Hidden until onAvailabilityReceived fills and shows it.
        mBookSchedule.setVisibility(View.GONE);
        ScaleRecyclerView scaleRecyclerView = mBookSchedule.getCustomRecyclerView();
        scaleBookingAdapter = new ScaleBookingAdapter(this);
        // A selectable scale reports range picks through selectedTimings.
        scaleBookingAdapter.isScaleSelectable(true);
        scaleBookingAdapter.onSelectedTimeListener(this);
        scaleRecyclerView.setAdapter(scaleBookingAdapter);
        mProviderNotAvailableToday = (CanyaFontHelveticaNeue) findViewById(R.id.provider_not_available_text);
        mSelectedStartTime = (CanyaFontHelveticaNeue) findViewById(R.id.start_time);
        mSelectedEndTime = (CanyaFontHelveticaNeue) findViewById(R.id.end_time);
        mSendQuoteNoticeTv = (CanyaFontHelveticaNeue) findViewById(R.id.send_quote_notice);
        mCanyaFeeNoticeTv = (TextView) findViewById(R.id.canya_fee_notice);
        // Listeners are attached only after every view field is assigned.
        initListeners();
    }

    /**
     * <p>
     * This method is used to initialise the listeners
     * </p>
     */
    private void initListeners() {
        // Attaches click, focus, text and touch listeners, then calls initObjects.
        mRateTypeTv.setOnClickListener(this);
        mCallOutToggle.setOnClickListener(this);
        mSendQuoteTv.setOnClickListener(this);
        mSelectedStartTime.setOnClickListener(this);
        mSelectedEndTime.setOnClickListener(this);
        // Focus on a time label is turned into a click by onFocusChange, so reaching it by focus
        // also opens the picker.
        mSelectedStartTime.setOnFocusChangeListener(this);
        mSelectedEndTime.setOnFocusChangeListener(this);
        // Both amount fields recalculate the cost after every edit through afterTextChanged.
        mCallOutEt.addTextChangedListener(this);
        mRateEt.addTextChangedListener(this);
        // Only the call out field is cleared on focus gain; the rate field is cleared by touch
        // only.
        mCallOutEt.setOnFocusChangeListener(this);
        mRateEt.setOnTouchListener(onTouchListener);
        mCallOutEt.setOnTouchListener(onTouchListener);
        // Prefill runs after listeners are attached, so the setText calls below also trigger
        // calculateCost.
        initObjects();
    }

    /**
     * <p>
     * This method is used to initialise the objects and fill the quote details
     * </p>
     */
    private void initObjects() {
        // Loads rate types, prefills the requested details and pricing, starts the availability
        // fetch for the opening date, and attaches the terms link.
        mMasterDataAPIHelper = new MasterDataAPIHelper(this);
        rate_type_arr = mMasterDataAPIHelper.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        mRateTypesHashMap = mMasterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        String dateFormatConversion, requestedTime;
        // Holds the requested range length as the difference of the two converted times. It is
        // shown by dividing by 60 for hours and taking the remainder for minutes.
        int hoursBetweenDates;

        // The requested date and times come from the confirmed details for a re-quote, the
        // quoted details for an edit, and the job itself otherwise.
        if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE) {
            mRequestedDate = mJobDetailsData.getConfirmedDetails().getLocalStartDate();
            dateFormatConversion = CanyaUtils.dateFormatConversion(mRequestedDate, format);
            mRequestedDateTv.setText(dateFormatConversion);
            // Example: a difference of 150 is later shown as "2 hrs 30 min".
            hoursBetweenDates = CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getConfirmedDetails().getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getConfirmedDetails().getLocalStartTime());
            mRequestedStartTime = CanyaUtils.convert24To12Format(mJobDetailsData.getConfirmedDetails().getLocalStartTime());
            mRequestedEndtime = CanyaUtils.convert24To12Format(mJobDetailsData.getConfirmedDetails().getLocalEndTime());
            requestedTime = mRequestedStartTime + " - " + mRequestedEndtime;
            mRequestedTimeTv.setText(requestedTime);
        } else if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE) {
            mRequestedDate = mJobDetailsData.getQuotedDetails().getLocalStartDate();
            dateFormatConversion = CanyaUtils.dateFormatConversion(mRequestedDate, format);
            mRequestedDateTv.setText(dateFormatConversion);
            hoursBetweenDates = CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getQuotedDetails().getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getQuotedDetails().getLocalStartTime());
            mRequestedStartTime = CanyaUtils.convert24To12Format(mJobDetailsData.getQuotedDetails().getLocalStartTime());
            mRequestedEndtime = CanyaUtils.convert24To12Format(mJobDetailsData.getQuotedDetails().getLocalEndTime());
            requestedTime = mRequestedStartTime + " - " + mRequestedEndtime;
            mRequestedTimeTv.setText(requestedTime);
        } else {
            mRequestedDate = mJobDetailsData.getLocalStartDate();
            dateFormatConversion = CanyaUtils.dateFormatConversion(mRequestedDate, format);
            mRequestedDateTv.setText(dateFormatConversion);
            hoursBetweenDates = CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getLocalStartTime());
            mRequestedStartTime = CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime());
            mRequestedEndtime = CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime());
            requestedTime = mRequestedStartTime + " - " + mRequestedEndtime;
            mRequestedTimeTv.setText(requestedTime);
        }
        // For job type 2 (labelled "Direct" in analytics) pricing comes from the job's provider
        // data. Other types fetch service details asynchronously, and until that reply the rate
        // type is 0 and the cost stays 0.
        if (mJobDetailsData.getJobType() == 2) {
            /**
             * This variable is used to set whether the callout value is enabled or not
             */
            if (mJobDetailsData.getProvider().getCallOutEnabled() == 1) {
                mCallOutEt.setEnabled(true);
                mCallOutToggle.setImageResource(R.drawable.check_active);
                mCallOutEnabledVal = 1;
            } else {
                mCallOutEt.setEnabled(false);
                mCallOutToggle.setImageResource(R.drawable.check_border_status);
                mCallOutEnabledVal = 0;
            }
            /**
             * This conditional statement is used for a proper display of call out
             */
            if (mJobDetailsData.getProvider().getCallOut() == 0) {
                mCallOutEt.setText("");
            } else {
                mCallOutEt.setText("" + mJobDetailsData.getProvider().getCallOut());
            }
            // Assumes rate type 1 is the first dialog entry and every other type is the second.
            mSelectedIndex = mJobDetailsData.getProvider().getRateType() == 1 ? 0 : 1;
            /**
             * This variable is used to set the rate type name to the rate type text view
             */
            mRateTypeTv.setText(mMasterDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            mRateEt.setText("" + mJobDetailsData.getProvider().getRate());
            // calculateCost at the end of initObjects may replace this text according to the rate
            // type.
            mQuoteSummaryNoCancellationPeriodTv.setText(hoursBetweenDates / 60 + " hrs " + hoursBetweenDates % 60 + " min ");
            mSelectedRateType = mJobDetailsData.getProvider().getRateType();
        } else {
            callGetServiceDetails();
        }
        /**
         * This conditional statement is used for a current date of selected slot.
         */
        if (CanyaUtils.compareDates(mJobDetailsData.getLocalStartDate()) == 0) {
            mSelectedDate = CanyaUtils.getTodayDate();
        } else {
            mSelectedDate = mJobDetailsData.getLocalStartDate();
        }
        // Shown before the availability request that follows.
        showProgressDialog();
        horizontalRecyclerAdapter.selectDate(horizontalRecyclerAdapter.getDatePostion(mSelectedDate));
        GetAvailabilityAPIHelper getAvailabilityAPIHelper = new GetAvailabilityAPIHelper(this);
        // With the delegate set, the response is delivered to onAvailabilityReceived on this
        // activity.
        getAvailabilityAPIHelper.mDelegate = this;
        getAvailabilityAPIHelper.callGetAvailabilityApi(mSelectedDate, SharedPreferenceUtils.getUserId(this), mJobDetailsData.getClient().getUserId());
        // The summary shows the requested date until another day is picked.
        mQuoteSummaryDateTv.setText(dateFormatConversion);
        // Always taken from the job's own times, even for a re-quote or edit, until a schedule
        // selection replaces them.
        mQuoteSummaryStartTime = CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime());
        mQuoteSummaryEndTime = CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime());
        mQuoteSummaryTimeTv.setText(requestedTime);
        // Gives the summary an initial total from the prefilled fields.
        calculateCost();
        // The terms link opens the web view with the terms URL from master data preferences, which
        // is null if none is stored.
        CanyaUtils.setLinkToTextView(getString(R.string.send_quote_notice), getString(R.string.terms_service), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent quoteJobIntent = new Intent(QuoteJobActivity.this, SettingsWebViewActivity.class);
                String urlVal = MasterDataSharedPreferenceUtils.readString(QuoteJobActivity.this, "terms_of_service_url", null);
                quoteJobIntent.putExtra("URL", urlVal);
                quoteJobIntent.putExtra("OPTION", getString(R.string.terms_service));
                startActivity(quoteJobIntent);
            }
        }, mSendQuoteNoticeTv);
    }

    /**
     * <p>
     * This will listen the click events
     * </p>
     */
    @Override
    public void onClick(View view) {
        // Handles the call out toggle, send, rate type label and the two time labels.
        switch (view.getId()) {
            case R.id.quote_job_call_out_toggle:
                // The toggle follows mCallOutEnabledVal, so a prefilled call out state is honoured.
                if (mCallOutEnabledVal != 1) {
                    isClicked = true;
                    mCallOutToggle.setImageResource(R.drawable.check_active);
                    mCallOutEnabledVal = 1;
                    mCallOutEt.setEnabled(true);
                    mCallOutEt.requestFocus();
                    CanyaUtils.showSoftKeyboard(QuoteJobActivity.this, view);
                } else {
                    mCallOutToggle.setImageResource(R.drawable.check_border_status);
                    isClicked = false;
                    mCallOutEnabledVal = 0;
                    mCallOutEt.setEnabled(false);
                    // Clearing the text also fires afterTextChanged; the explicit recalculation
                    // below also covers enabling, where the text does not change.
                    mCallOutEt.setText("");
                    CanyaUtils.hideSoftKeyboard(QuoteJobActivity.this, view);
                }
                calculateCost();
                break;
            case R.id.send_quote_tv:
                int providerStartTimeValue = 0;
                if (mStartTime != null) {
                    providerStartTimeValue = CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]);
                }
                // Checks run in order: network, both times chosen, rate present and above 0, total
                // at most 6000, then call out present and above 0 when enabled. The first failing
                // check shows its toast and stops.
                if (NetworkUtils.isNetworkAvailable(QuoteJobActivity.this)) {
                    // The labels hold the time_empty placeholder from each availability response
                    // until the schedule draw seeds a range.
                    if (mSelectedStartTime.getText().toString().equals(getString(R.string.time_empty)) || mSelectedEndTime.getText().toString().equals(getString(R.string.time_empty))) {
                        shortToast("Please Select startMap time and end time");
                    } else {
                        if (TextUtils.isEmpty(mRateEt.getText().toString())) {
                            shortToast("Rate is mandatory");
                        } else if (Integer.parseInt(mRateEt.getText().toString()) <= 0) {
                            shortToast("Rate cannot be Zero");
                        } else {
                            // Uses the total from the last recalculation, so it reflects the
                            // current fields.
                            if (mEstimatedCost > 6000) {
                                shortToast(getString(R.string.cost_validation));
                            } else {
                                if (mCallOutEnabledVal == 1) {
                                    if (TextUtils.isEmpty(mCallOutEt.getText().toString())) {
                                        shortToast("Call out is mandatory if enabled");
                                    } else if (Integer.parseInt(mCallOutEt.getText().toString()) <= 0) {
                                        shortToast("Call out cannot be Zero");
                                    } else {
                                        constructSendQuoteRequestObject();
                                    }
                                } else {
                                    constructSendQuoteRequestObject();
                                }
                            }
                        }
                    }
                } else {
                    shortToast(getString(R.string.no_network_message));
                }
                break;
            case R.id.quote_job_rate_type_tv:
                showRateTypeDialog();
                break;
            case R.id.start_time:
                // 1 marks the start as the end being edited; setSelectedTimingsToView reads this
                // marker.
                mWhichViewClicked = 1;
                mShowTimePicker.show();
                // Preloads the picker with the current start, which is null before the first
                // schedule draw.
                mShowTimePicker.setSelectedTime(mStartTime);
                break;
            case R.id.end_time:
                // 2 marks the end as the end being edited.
                mWhichViewClicked = 2;
                mShowTimePicker.show();
                mShowTimePicker.setSelectedTime(mEndTime);
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * This method is used for display the rate type dialog.
     * </p>
     */
    private void showRateTypeDialog() {
        // Single-choice dialog preselecting mSelectedIndex. A pick stores the index, maps the name
        // to its id through mRateTypesHashMap, updates the label and cost, then closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(QuoteJobActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.rate_type_dialog_title).setSingleChoiceItems(rate_type_arr, mSelectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSelectedIndex = which;
                /**
                 * This variable is used to obtain the rate type id from the hashmap based on selected index and set the rate type id to the variable
                 */
                mSelectedRateType = mRateTypesHashMap.get(rate_type_arr[which]);
                mRateTypeTv.setText(rate_type_arr[which]);
                calculateCost();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * <p>
     * This will listen the focus change events
     * </p>
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // An EditText gaining focus is emptied; in this class only the call out field uses this
        // listener. A non-EditText view that has focus gets a click, which opens the time picker
        // for the time labels.
        if (view instanceof EditText && b) {
            ((EditText) view).setText("");
        } else {
            if (view.hasFocus()) {
                view.performClick();
            }
        }
    }

    /**
     * Not needed; the cost is recalculated only after the text settles.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Not needed; nothing happens before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        calculateCost();
    }

    @Override
    public void onDateSelected(DateObj dateObj) {
        // Shown before the availability request for the new day.
        showProgressDialog();
        mSelectedDate = CanyaUtils.convertDateFormat(dateObj);
        GetAvailabilityAPIHelper getAvailabilityAPIHelper = new GetAvailabilityAPIHelper(this);
        getAvailabilityAPIHelper.mDelegate = this;
        getAvailabilityAPIHelper.callGetAvailabilityApi(mSelectedDate, SharedPreferenceUtils.getUserId(this), mJobDetailsData.getClient().getUserId());
        // The summary date follows the picked day right away, before availability arrives.
        mQuoteSummaryDateTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, format));
        /**
         * This is used to check inialDate with Selected Date.
         */
        isDateChanged = isDateChanged(mRequestedDate, mSelectedDate);
    }

    /**
     * <p>
     * This method is used to return the value if date is changed or not
     * </p>
     *
     * @return boolean values
     */
    private boolean isDateChanged(String initiaDate, String selectedDate) {
        // Returns true when compareDates returns 2 or 0, and false for any other result.
        int returnVal = CanyaUtils.compareDates(initiaDate, selectedDate);
        if (returnVal == 2 || returnVal == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAvailabilityReceived(ProviderAvailabilityData providerAvailabilityData) {
        // Any non-zero flag allows double bookings.
        mAllowDoubleBookings = providerAvailabilityData.allowDoubleBookings != 0;
        scaleDrawListener();
        mProviderNotAvailableToday.setVisibility(View.GONE);
        mBookSchedule.setVisibility(View.VISIBLE);
        mSelectTimingsLayout.setVisibility(View.GONE);
        mSelectedStartTime.setText(getString(R.string.time_empty));
        mSelectedEndTime.setText(getString(R.string.time_empty));
        scaleBookingAdapter.fillScaleData(providerAvailabilityData, mSelectedDate);
        // With no available slots the window spans the whole day from 0 to 23 * 60 + 30. Otherwise
        // only the first slot is used.
        if (providerAvailabilityData.available.size() == 0) {
            mProviderAvailabilityStartTime = 0;
            mProviderAvailabilityEndTime = 23 * 60 + 30;
        } else {
            mProviderAvailabilityStartTime = CanyaUtils.convertStringTimeToIntMinutes(providerAvailabilityData.available.get(0).getLocalStartTime());
            mProviderAvailabilityEndTime = CanyaUtils.convertStringTimeToIntMinutes(providerAvailabilityData.available.get(0).getLocalEndTime());
        }
    }

    /**
     * <p>
     * This will set the default selected timings once the schedule is drawn
     * </p>
     */
    private void scaleDrawListener() {
        // Runs once after the schedule is laid out. It selects the requested start plus one hour
        // and scrolls to it. Example: "09:30 am" gives {9, 30, 0} and an end of {10, 30, 0}.
        final ViewTreeObserver viewTreeObserver = mBookSchedule.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A ViewTreeObserver that is no longer alive throws on use, so the view's current
                // observer is asked instead.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this);
                } else {
                    mBookSchedule.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // mRequestedStartTime must look like "hh:mm am"; any suffix other than "am" counts
                // as pm.
                String[] providerAvailabilityStartTime = mRequestedStartTime.split(" ");
                String[] availabilityStartTime = providerAvailabilityStartTime[0].split(":");
                mStartTime = new int[]{Integer.parseInt(availabilityStartTime[0]), Integer.parseInt(availabilityStartTime[1]), providerAvailabilityStartTime[1].equals("am") ? 0 : 1};
                if (mStartTime != null) {
                    // The schedule has two rows per hour; this uses the start hour just set
                    // above. Example: hour 3 scrolls to position 4.
                    mBookSchedule.scrollToPosition(mStartTime[0] * 2 - 2);
                }

                // The end is the start plus 60 minutes, formatted back to 12-hour text and parsed
                // the same way.
                String[] endTimeString = CanyaUtils.convertMinutesTo12HourFormat(CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]) + 60).split(" ");
                String[] endtime = endTimeString[0].split(":");

                mEndTime = new int[]{Integer.parseInt(endtime[0]), Integer.parseInt(endtime[1]), endTimeString[1].equals("am") ? 0 : 1};
                // The scale draws the range first; selectedTimings then updates the labels,
                // summary and cost.
                scaleBookingAdapter.setSelectedTimings(mStartTime, mEndTime);
                selectedTimings(mStartTime, mEndTime);
                // Returning false cancels this frame so the next draw shows the selection.
                return false;
            }
        });
    }

    /**
     * Logs the screen activity name for a re-quote or a new quote.
     */
    private void setActivityBkEvent() {
        // An edit records no activity event.
        if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE) {
            BkActivities.showActivity(this, "provReQuote");
        } else if (navigationCode != AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE) {
            BkActivities.showActivity(this, "provQuoteJob");
        }
    }

    @Override
    protected void onResume() {
        // The action bar is set up on every resume, so its title, icon and listener are applied
        // again whenever the screen returns.
        super.onResume();
        initCanyaActionBar();

    }

    @Override
    public void initCanyaActionBar() {
        CanyaActionbar canyaActionbar = getCanyaActionBar();
        canyaActionbar.setScreenTitle(getString(R.string.quote_job));
        canyaActionbar.setLeftIcon(R.drawable.cancel);
        canyaActionbar.setCanyaDarkBackround();
        CanyaUtils.changeStatusBarColor(QuoteJobActivity.this, true);
        // Cancelling logs a "Cancel Quote" analytics event before going back.
        canyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSendQuoteBkEvent("Cancel Quote");
                onBackPressed();
                CanyaUtils.hideSoftKeyboard(getApplicationContext(), view);

            }
        });
    }

    /**
     * <p>
     * Method to set event for Send Quote action
     * </p>
     */
    private void setSendQuoteBkEvent(String event) {
        // Sends a quote analytics event only when the network is available. It reads the current
        // form state, the change flags and the last computed cost and earnings.
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            BKData bkData = new BKData();
            bkData.action = event;
            // The call out is reported only when enabled and not empty; otherwise 0.
            bkData.calloutValue = mCallOutEnabledVal == 1 && !TextUtils.isEmpty(mCallOutEt.getText()) ? Integer.parseInt(mCallOutEt.getText().toString()) : 0;
            if (!TextUtils.isEmpty(mRateEt.getText()))
                bkData.rate = Integer.parseInt(mRateEt.getText().toString());
            else
                bkData.rate = 0;
            bkData.calloutEnabled = mCallOutEnabledVal == 1 ? "Yes" : "No";
            bkData.rateType = masterDataAPIHelper.getRateTypeForId(mSelectedRateType);
            bkData.providerId = mJobDetailsData.getProvider().getUserId();
            bkData.providerName = mJobDetailsData.getProvider().getProviderUsername();
            bkData.userId = SharedPreferenceUtils.getUserId(this);
            bkData.jobId = mJobDetailsData.getJobId();
            bkData.categoryName = mJobDetailsData.getServiceName();
            bkData.categoryId = mJobDetailsData.getServiceId();
            bkData.timeChanged = isTimeChanged ? "Yes" : "No";
            bkData.dateChanged = isDateChanged ? "Yes" : "No";
            bkData.estimatedCost = (int) mEstimatedCost;
            bkData.youWillEarn = youWillEarnVal;
            // Uses the same local-to-UTC conversion of mSelectedDate and the shown times as the
            // request.
            bkData.jobDate = CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString()));
            bkData.startTime = String.valueOf(CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString())));
            bkData.endTime = String.valueOf(CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedEndTime.getText().toString())));
            // Job type 1 is reported as "BroadCast" and any other type as "Direct".
            bkData.jobType = mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct";
            bkData.city = SharedPreferenceUtils.readString(this, "city", "");
            bkData.state = SharedPreferenceUtils.readString(this, "state", "");
            bkData.country = SharedPreferenceUtils.readString(this, "country", "");
            BKCustomEvents.bkEventProvDidQuote(bkData);
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the base class.
        super.onBackPressed();
    }

    @Override
    public void selectedTimings(int[] startTime, int[] endTime) {

        mStartTime = startTime;
        mEndTime = endTime;
        // The selection rows are shown as soon as any range exists.
        mSelectTimingsLayout.setVisibility(View.VISIBLE);
        mPossibleConflictLayout.setVisibility(View.VISIBLE);
        String selectedEndHour, selectedEndMin;
        String selectedStartHour = mStartTime[0] + "";
        String selectedStartMin = mStartTime[1] + "";
        selectedStartHour = selectedStartHour.length() <= 1 ? "0" + selectedStartHour : selectedStartHour;
        selectedStartMin = selectedStartMin.length() <= 1 ? "0" + selectedStartMin : selectedStartMin;

        selectedEndHour = mEndTime[0] + "";
        selectedEndMin = mEndTime[1] + "";
        selectedEndHour = selectedEndHour.length() <= 1 ? "0" + selectedEndHour : selectedEndHour;
        selectedEndMin = selectedEndMin.length() <= 1 ? "0" + selectedEndMin : selectedEndMin;

        String startString = mStartTime[2] == 0 ? "am" : "pm";
        String endString = mEndTime[2] == 0 ? "am" : "pm";
        mQuoteSummaryStartTime = selectedStartHour + ":" + selectedStartMin + " " + startString;
        mQuoteSummaryEndTime = selectedEndHour + ":" + selectedEndMin + " " + endString;
        mSelectedStartTime.setText(mQuoteSummaryStartTime);
        mSelectedEndTime.setText(mQuoteSummaryEndTime);

        /**
         * This is used to check whether selectedTimings are changed are not.
         */
        isTimeChanged = isTimeChanged(mStartTime, mEndTime);
        // The cost is recomputed because the duration drives the rate type 1 total.
        mQuoteSummaryTimeTv.setText(mQuoteSummaryStartTime + " - " + mQuoteSummaryEndTime);
        calculateCost();
    }

    /**
     * <p>
     * This will check whether the selected time differs from the requested time
     * </p>
     *
     * @return boolean values
     */
    private boolean isTimeChanged(int[] startTime, int[] endTime) {
        // Parses both requested strings into the same {hour, minute, am/pm} form and compares in
        // minutes. It returns false only when both start and end match. Example: requested "09:00
        // am"-"10:00 am" against {9, 0, 0} and {10, 0, 0} gives false.
        String[] iniStartStringTime = mRequestedStartTime.split(" ");
        String[] initialStartTime = iniStartStringTime[0].split(":");
        int[] initStartTime = {Integer.parseInt(initialStartTime[0]), Integer.parseInt(initialStartTime[1]), iniStartStringTime[1].equals("am") ? 0 : 1};

        String[] iniEndStringTime = mRequestedEndtime.split(" ");
        String[] initialEndTime = iniEndStringTime[0].split(":");
        int[] initEndTime = {Integer.parseInt(initialEndTime[0]), Integer.parseInt(initialEndTime[1]), iniEndStringTime[1].equals("am") ? 0 : 1};

        int initSelectedStartTime = CanyaUtils.convertTimeToMinutes(initStartTime[0], initStartTime[1], initStartTime[2]);
        int selectedStartTime = CanyaUtils.convertTimeToMinutes(startTime[0], startTime[1], startTime[2]);

        int initSelectedEndTime = CanyaUtils.convertTimeToMinutes(initEndTime[0], initEndTime[1], initEndTime[2]);
        int selectedEndTime = CanyaUtils.convertTimeToMinutes(endTime[0], endTime[1], endTime[2]);

        if ((selectedStartTime - initSelectedStartTime == 0) && (selectedEndTime - initSelectedEndTime == 0)) {
            return false;
        } else
            return true;
    }

    @Override
    public void selectedTimeListener(int timeInHours, int timeInMinutes, int amPm) {
        setSelectedTimingsToView(timeInHours, timeInMinutes, amPm);
    }

    /**
     * <p>
     * This will set the selected timing to the views
     * </p>
     */
    private void setSelectedTimingsToView(int timeInHours, int timeInMinutes, int amPm) {
        // Applies a picked time to the start or the end and keeps at least 30 minutes between
        // them. Example: with end at 600, picking start 630 moves the end to 660, as long as the
        // availability end leaves 30 minutes. If it does not, the method returns with nothing
        // changed. Both arrays must already be set by a schedule draw.
        String selectedMinutes, selectedHour;
        selectedHour = timeInHours + "";
        selectedMinutes = timeInMinutes + "";
        String startString = amPm == 0 ? "am" : "pm";
        selectedHour = selectedHour.length() <= 1 ? "0" + selectedHour : selectedHour;
        selectedMinutes = selectedMinutes.length() <= 1 ? "0" + selectedMinutes : selectedMinutes;
        if (!mAllowDoubleBookings && CanyaUtils.isEqualToTodayDate(mSelectedDate)) {
            CanyaUtils.convert12To24Hour(timeInHours, timeInMinutes, amPm).first.intValue();
        }
        String hoursSelected;
        // Editing the start: if it reaches or passes the end, the end is pushed 30 minutes past
        // it.
        if (mWhichViewClicked == 1) {
            int startTimeInMins = CanyaUtils.convertTimeToMinutes(timeInHours, timeInMinutes, amPm);
            int endTimeInMins = CanyaUtils.convertTimeToMinutes(mEndTime[0], mEndTime[1], mEndTime[2]);
            if (startTimeInMins >= endTimeInMins) {
                // The provider's availability end is read as "HH:mm".
                String clientEndTime = scaleBookingAdapter.getProviderAvailability().getLocalEndTime();
                String[] endTimeToMinutes = clientEndTime.split(":");
                int endTimeInMinutes = CanyaUtils.convertTimeToMinutes(Integer.parseInt(endTimeToMinutes[0]), Integer.parseInt(endTimeToMinutes[1]));
                // Less than 30 minutes between the new start and availability end leaves every
                // value unchanged.
                if (endTimeInMinutes - startTimeInMins < 30)
                    return;
                int startTimeInMinutes = startTimeInMins + 30;
                String minutesTo12HourFormat = CanyaUtils.convertMinutesTo12HourFormat(startTimeInMinutes);
                String[] minutesTo12String = minutesTo12HourFormat.split(" ");
                String[] timeString = minutesTo12String[0].split(":");
                mEndTime[0] = Integer.parseInt(timeString[0]);
                mEndTime[1] = Integer.parseInt(timeString[1]);
                mEndTime[2] = minutesTo12String[1].equals("am") ? 0 : 1;
                mSelectedEndTime.setText(minutesTo12HourFormat);
            }
            // The start array is changed in place, so the adapter holding it sees the new values.
            mStartTime[0] = timeInHours;
            mStartTime[1] = timeInMinutes;
            mStartTime[2] = amPm == 0 ? 0 : 1;
            hoursSelected = selectedHour + ":" + selectedMinutes + " " + startString;
            mQuoteSummaryStartTime = hoursSelected;
            hoursSelected = hoursSelected + " - " + mQuoteSummaryEndTime;
            mSelectedStartTime.setText(mQuoteSummaryStartTime);
        } else {
            // 12:00 am is rejected as an end time with a toast.
            if (timeInHours == 12 && timeInMinutes == 0 && amPm == 0) {
                shortToast(getString(R.string.end_time_12_scale));
                return;
            }
            int selectedTimeInMins = CanyaUtils.convertTimeToMinutes(timeInHours, timeInMinutes, amPm);
            // Editing the end: if it reaches or falls before the start, the start is pulled 30
            // minutes before it, as long as the availability start allows.
            if (CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]) >= selectedTimeInMins) {
                String clientStartTime = scaleBookingAdapter.getProviderAvailability().getLocalStartTime();
                String[] startTimeMinutes = clientStartTime.split(":");
                int endTimeInMinutes = CanyaUtils.convertTimeToMinutes(Integer.parseInt(startTimeMinutes[0]), Integer.parseInt(startTimeMinutes[1]));
                // Less than 30 minutes after availability start leaves every value unchanged.
                if (selectedTimeInMins - endTimeInMinutes < 30)
                    return;
                int startTimeInMinutes = selectedTimeInMins - 30;
                String minutesTo12HourFormat = CanyaUtils.convertMinutesTo12HourFormat(startTimeInMinutes);
                String[] minutesTo12String = minutesTo12HourFormat.split(" ");
                String[] timeString = minutesTo12String[0].split(":");
                mStartTime[0] = Integer.parseInt(timeString[0]);
                mStartTime[1] = Integer.parseInt(timeString[1]);
                mStartTime[2] = minutesTo12String[1].equals("am") ? 0 : 1;
                mSelectedStartTime.setText(minutesTo12HourFormat);
            }
            mEndTime[0] = timeInHours;
            mEndTime[1] = timeInMinutes;
            mEndTime[2] = amPm == 0 ? 0 : 1;
            hoursSelected = selectedHour + ":" + selectedMinutes + " " + startString;
            mQuoteSummaryEndTime = hoursSelected;
            hoursSelected = mQuoteSummaryStartTime + " - " + mQuoteSummaryEndTime;
            mSelectedEndTime.setText(selectedHour + ":" + selectedMinutes + " " + startString);
        }
        // Refreshes the cost, the summary line and the scale with the adjusted range.
        calculateCost();
        mQuoteSummaryTimeTv.setText(hoursSelected);
        scaleBookingAdapter.setSelectedTimings(mStartTime, mEndTime);
    }

    /**
     * To get the Service details to fill the quote details
     */
    private void callGetServiceDetails() {
        // Fetches the service's pricing for jobs other than type 2. It is signed the same way as
        // the send request, but the JSON goes as a string. Exceptions while building it are only
        // printed, and no progress dialog is shown.
        HashMap<String, String> postValues = new HashMap<>();
        try {
            postValues.put("service_id", String.valueOf(mJobDetailsData.getServiceId()));
            postValues.put("user_id", SharedPreferenceUtils.getUserId(this));
            long timeStamp = System.currentTimeMillis();
            String shaKey = CanyaUtils.getSha1Key(String.valueOf(timeStamp), SharedPreferenceUtils.getAccessToken(this), postValues);
            String accessToken = SharedPreferenceUtils.getAccessToken(this);
            JSONObject jsonObject = new JSONObject(postValues);
            getCanyaServices( false).getServiceDetails(String.valueOf(timeStamp), shaKey, accessToken, jsonObject.toString()).enqueue(getServiceDetailsCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a 200 reply, prefills the call out state and amount, rate type, dialog index and rate.
     * The setText calls trigger calculateCost.
     */
    private Callback<GetServiceDetailsResponse> getServiceDetailsCallback = new Callback<GetServiceDetailsResponse>() {
        @Override
        public void onResponse(Call<GetServiceDetailsResponse> call, Response<GetServiceDetailsResponse> response) {
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                if (response.body().getData().getCallOutEnabled() == 1) {
                    mCallOutEt.setEnabled(true);
                    mCallOutToggle.setImageResource(R.drawable.check_active);
                    mCallOutEnabledVal = 1;
                } else {
                    mCallOutEt.setEnabled(false);
                    mCallOutToggle.setImageResource(R.drawable.check_border_status);
                    mCallOutEnabledVal = 0;
                }
                // The call out is shown even when 0, unlike the job-type-2 prefill, which leaves
                // it empty.
                mCallOutEt.setText("" + response.body().getData().getCallOut());
                mSelectedRateType = response.body().getData().getRateType();
                /**
                 * This variable is used to set the rate type name to the rate type text view
                 */
                mRateTypeTv.setText(mMasterDataAPIHelper.getRateTypeForId(mSelectedRateType));
                mSelectedIndex = mSelectedRateType == 1 ? 0 : 1;
                mRateEt.setText("" + response.body().getData().getRate());
                // Set after the rate, whose text change reruns calculateCost, so this cancellation
                // period label is what stays shown.
                mQuoteSummaryNoCancellationPeriodTv.setText(mMasterDataAPIHelper.getCancellationPeriodTypeForId(response.body().getData().getNoCancellationPeriod()));
            }
        }

        // A failed fetch leaves the pricing fields as they were.
        @Override
        public void onFailure(Call<GetServiceDetailsResponse> call, Throwable t) {

        }
    };

    /**
     * Builds a signed request with only the user id. Exceptions while building it are printed.
     */
    private void getDefaultAvailability() {
        HashMap<String, String> postValues = new HashMap<>();
        try {
            postValues.put("user_id", SharedPreferenceUtils.getUserId(this));
            long timeStamp = System.currentTimeMillis();
            String shaKey = CanyaUtils.getSha1Key(String.valueOf(timeStamp), SharedPreferenceUtils.getAccessToken(this), postValues);
            String accessToken = SharedPreferenceUtils.getAccessToken(this);
            JSONObject jsonObject = new JSONObject(postValues);
            getDefaultAvailabilityApi(String.valueOf(timeStamp), shaKey, accessToken, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. An unsuccessful response is parsed and
     * shown through apiError.
     */
    private void getDefaultAvailabilityApi(String timeStamp, String shaKey, String accessToken, String requetParams) {
        showProgressDialog();
        getCanyaServices(false).getDefaultAvailability(timeStamp, shaKey, accessToken, requetParams).enqueue(new Callback<DefaultAvailabilityResponse>() {
            @Override
            public void onResponse(Call<DefaultAvailabilityResponse> call, Response<DefaultAvailabilityResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    response.body().getData();
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(QuoteJobActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<DefaultAvailabilityResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }
}
