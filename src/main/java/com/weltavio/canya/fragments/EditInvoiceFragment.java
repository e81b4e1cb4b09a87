/*
 * Builds and submits the invoice for one completed job. onCreateView reads the job id and asks
 * InvoiceDetailsHelper for invoice details. The callback onInvoiceDetailsResponse stores them,
 * splits the total work time into hours and minutes, and only then looks up and fills the views,
 * so every calculation needs mInvoiceDetailsData to be set first. Edits to time, flat rate,
 * materials or payment type all end in calculateWorkedDurationPrice, which refreshes totalJobCost,
 * the shown totals and the commission or earnings notice. Submitting builds a signed request for
 * sendInvoice; on success it sends a chat message and an analytics event, then finishes the
 * activity.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CashCautionActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.MaterialsListAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.DividerItemDecoration;
import com.weltavio.canya.custom.EditTimesTimePicker;
import com.weltavio.canya.custom.EditTimestimePickerListener;
import com.weltavio.canya.custom.InvoiceDetailsHelper;
import com.weltavio.canya.custom.InvoiceDetailsInterface;
import com.weltavio.canya.custom.JobCompletionInterface;
import com.weltavio.canya.custom.StatusBar;
import com.weltavio.canya.fragments.work.ExtraChargesFragment;
import com.weltavio.canya.models.CreditAdjustmentResponse;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice screen for a finished job. Loads invoice details for the job id argument, lets the
 * provider adjust worked time or flat rate, materials, payment type and the emailed-invoice
 * option, shows totals and commission, then submits a signed request. mPaymentType is CASH for cash
 * and CREDIT for card.
 */
public class EditInvoiceFragment extends BaseFragment implements View.OnClickListener, EditTimestimePickerListener, InvoiceDetailsInterface {

    private CanyaActionbar mCanyaActionbar;
    private EditTimesTimePicker mShowTimePicker;

    private TextView mCreditTv;
    private TextView mCashTv;
    private TextView mBaseChargeLabelTv;
    private TextView mBaseChargeTv;
    private TextView mCallOutLabelTv;
    private TextView mCallOutTv;
    private TextView mWorkedDurationPriceTv;
    private TextView mWorkedDurationTv;
    private TextView mTotalCostTv;
    private TextView mCreditCashNoticeTv;
    private TextView mEditTimesTv;
    private TextView mExtraChargesTv;
    private TextView mCollectCashFromClientTv;
    private TextView mSubmitTv;
    private TextView workedCostDollar;
    private ImageView mSendTaxInvoiceToClientIv;
    private TextView mSendTaxInvoiceToClientTv;
    private LinearLayout mSendTaxInvoiceOptionContainer;
    private RecyclerView mMaterialsRv;

    /**
     * Read from the "job_id" argument; used to fetch the invoice and reported in analytics.
     */
    private int mJobId;
    /**
     * Holds AppConstants.IPaymentTypes.CASH or CREDIT. It is sent as payment_type and picks which
     * notice, chat message type and analytics label are used.
     */
    private int mPaymentType;
    /**
     * Hours and minutes as shown in the picker; mWorkedMinutes is set from them in
     * selectedTimeListener and sent as worked_minutes.
     */
    private int mHours;
    private int mMinutes;
    private int mWorkedMinutes;
    /**
     * Either 0 or 1. setTaxInvoiceOption flips it, and both layout switches reset it to 1.
     */
    private int emailInvoiceToClient = 0;
    /**
     * Set only by getMaterialsJsonArray to the sum of item prices, and added into totalJobCost.
     */
    private int totalMaterialsCost;
    /**
     * Worked price plus call-out plus materials. Submitting is refused above 6000, and the
     * commission is computed from this value.
     */
    private long totalJobCost;
    /**
     * Reset to 0 on every recalculation and reported in analytics as the client fee.
     */
    private int canyaClientFee;
    /**
     * The last worked price; sent as flat_rate when the rate type is 2.
     */
    private long workedMinCost = 0L;

    /**
     * Built by pushMaterialsData; when it is null or empty, an empty array is sent instead.
     */
    private JSONArray mMaterialsJsonArray;
    /**
     * Kept across view recreations so the invoice is fetched only once per fragment instance.
     */
    private View mRootView;
    private InvoiceDetailsData mInvoiceDetailsData;
    private ArrayList<Material> mMaterialsArrayList;
    private DividerItemDecoration mMaterialsDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and the fetch started only on the first call. Later calls reuse
        // the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_job_completion, container, false);
            // The job id must be read before getInvoiceDetails, which sends it in the request.
            initArguments();
            getInvoiceDetails();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned. Returning it while still attached would throw
            // IllegalStateException.
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        BkActivities.showActivity(mContext, "provViewCompletedJob");
        return mRootView;
    }

    @Override
    public void initViews() {
        // Called from onInvoiceDetailsResponse, not from onCreateView, so the views are looked up
        // only once invoice data exists.
        mCreditTv = (TextView) mRootView.findViewById(R.id.credit_tv);
        mCashTv = (TextView) mRootView.findViewById(R.id.cash_tv);

        mBaseChargeLabelTv = (TextView) mRootView.findViewById(R.id.base_charge_label_tv);
        mBaseChargeTv = (TextView) mRootView.findViewById(R.id.base_charge_value_tv);
        mCallOutLabelTv = (TextView) mRootView.findViewById(R.id.call_out_label_tv);
        mCallOutTv = (TextView) mRootView.findViewById(R.id.call_out_value_tv);
        mWorkedDurationPriceTv = (TextView) mRootView.findViewById(R.id.worked_duration_price_tv);
        mWorkedDurationTv = (TextView) mRootView.findViewById(R.id.worked_duration_value_tv);
        mTotalCostTv = (TextView) mRootView.findViewById(R.id.total_value_tv);
        mEditTimesTv = (TextView) mRootView.findViewById(R.id.edit_times_tv);
        mExtraChargesTv = (TextView) mRootView.findViewById(R.id.extra_charges_tv);
        mSendTaxInvoiceToClientTv = (TextView) mRootView.findViewById(R.id.send_tax_invoice_option_tv);
        mCollectCashFromClientTv = (TextView) mRootView.findViewById(R.id.collect_Cash_from_client_tv);

        mCreditCashNoticeTv = (TextView) mRootView.findViewById(R.id.credit_cash_notice);
        mSubmitTv = (TextView) mRootView.findViewById(R.id.submit_tv);
        mSendTaxInvoiceToClientIv = (ImageView) mRootView.findViewById(R.id.send_tax_invoice_option_toggle);
        mSendTaxInvoiceOptionContainer = (LinearLayout) mRootView.findViewById(R.id.send_tax_invoice_option_container);
        mMaterialsRv = (RecyclerView) mRootView.findViewById(R.id.extra_materials_rv);
        workedCostDollar = (TextView) mRootView.findViewById(R.id.worked_cost_dollar);

        // Listeners come first, then initObjects, which fills the views just looked up.
        initListeners();
        initObjects();
    }

    @Override
    public void initObjects() {

        // A call-out of zero or less hides the label, the value and its dollar sign.
        if (mInvoiceDetailsData.getProvider().getCallOut() > 0) {
            mCallOutTv.setText(mInvoiceDetailsData.getProvider().getCallOut() + "");
        } else {
            mCallOutLabelTv.setVisibility(View.GONE);
            mCallOutTv.setVisibility(View.GONE);
            mRootView.findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
        }

        // Fills the duration text and mWorkedMinutes from the split made by
        // calculateWorkedHoursMinutes. Without this call, worked_minutes would stay 0 unless the
        // time was edited.
        selectedTimeListener(mHours, mMinutes);

       // A GST flag of 1 picks the GST notice. The layout call below recalculates and writes this
       // same text view again.
       if (mInvoiceDetailsData.getIsGstIncluded() == 1){

           mCreditCashNoticeTv.setText(getString(R.string.total_price_gst));
       }else {
           mCreditCashNoticeTv.setText(getString(R.string.job_invoice_note));
       }

        // A server payment type of CREDIT opens the card layout only when isAustralianCC accepts
        // the stored country code. Every other case opens the cash layout.
        if (mInvoiceDetailsData.getPaymentType() == AppConstants.IPaymentTypes.CREDIT) {
            if (CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(getActivity()))){
                initCreditLayout();
            }else {
                initCashLayout();
            }
        } else {
            initCashLayout();
        }

        // Materials already saved on the invoice go through the same callback that
        // ExtraChargesFragment uses, so their prices enter the totals.
        if (mInvoiceDetailsData.getMaterials() != null && mInvoiceDetailsData.getMaterials().size() > 0)
            mJobCompletionInterface.pushMaterialsData(mInvoiceDetailsData.getMaterials());

        setJobStatusView();
    }


    @Override
    protected void initActionbar() {
        // Runs from onResume, so the title, icon and colours are reapplied each time the screen
        // returns to the front.
        mCanyaActionbar.setScreenTitle(getString(R.string.job_invoice));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setCanyaDarkBackround();
        mCanyaActionbar.enableRightLayout(false);

        ((JobInvoiceActivity) mContext).setToolbarBackground(true);

        CanyaUtils.changeStatusBarColor(((JobInvoiceActivity) mContext), true);

        // The cancel icon closes the activity without submitting anything.
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((JobInvoiceActivity) mContext).finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // For rate type 2, calculateWorkedDurationPrice later replaces the edit-times listener
        // with one that opens the flat-rate dialog.
        mSubmitTv.setOnClickListener(this);
        mEditTimesTv.setOnClickListener(this);
        mExtraChargesTv.setOnClickListener(this);
        mSendTaxInvoiceToClientIv.setOnClickListener(this);
        mCreditTv.setOnClickListener(this);
        mCashTv.setOnClickListener(this);
    }


    @Override
    public void onInvoiceDetailsResponse(InvoiceDetailsData invoiceDetailsData) {
        // Closes the progress dialog opened in getInvoiceDetails, whether or not data came back.
        mContext.dismissProgressDialog();
        mInvoiceDetailsData = invoiceDetailsData;
        // A null result is reported as a connection problem, and the views stay unfilled.
        if (this.mInvoiceDetailsData != null) {
            calculateWorkedHoursMinutes(mInvoiceDetailsData.getTotalWorkTime());
            initViews();
        } else {
            shortToast(getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void selectedTimeListener(int hours, int minutes) {
        // Called by EditTimesTimePicker after an edit and by initObjects with the fetched time.
        this.mHours = hours;
        this.mMinutes = minutes;

        mWorkedDurationTv.setText(mHours + " hrs " + mMinutes + " min");
        // For example, 2 hrs 15 min gives 135 minutes.
        mWorkedMinutes = (mHours * 60) + mMinutes;

        calculateWorkedDurationPrice(mHours, minutes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.submit_tv:
                // Checks run in this order: network, then the cost cap, then the payment path.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    if (totalJobCost <= 6000L) {
                        // Card path: with an accepted country code, isCardAdded may first run a
                        // credit-adjustment check. Otherwise the invoice is sent straight away.
                        if (mPaymentType == 1) {
                            if (CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(getActivity()))){
                                    isCardAdded();
                            }else{
                                constructRequestObject();
                            }
                        } else {
                            // The submit analytics event fires only on the cash path.
                            BkActivities.showActivity(mContext, "provSubmitInvoice");
                            constructRequestObject();
                        }
                    } else {
                        shortToast(getString(R.string.cost_validation));
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }

                break;

            case R.id.credit_tv:
                 // With an accepted country code, tapping card switches the layout. Otherwise
                 // CashCautionActivity opens with request code 128+31=159 and the layout does not
                 // change.
                 if (CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(getActivity()))){
                     initCreditLayout();
                 }else{
                     Intent cautionInIntent = new Intent(getActivity(), CashCautionActivity.class);
                     startActivityForResult(cautionInIntent, 159);
                 }
                break;

            case R.id.cash_tv:
                initCashLayout();
                break;

            case R.id.send_tax_invoice_option_toggle:
                setTaxInvoiceOption();
                break;

            case R.id.edit_times_tv:
                openEditTimesDialog();
                break;

            case R.id.extra_charges_tv:
                openAddExtraChargesFragment();
                break;

        }
    }

    /**
     * hourlyRate is the provider's current rate, shown pre-filled in a number-only field.
     */
    private void openEditFlatRate(final long hourlyRate) {
        final CanyaEditTextWithClear flatRateEt = new CanyaEditTextWithClear(mContext);
        flatRateEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        flatRateEt.setText(hourlyRate+"");
        // Limiting input to five digits keeps the value at 99999 or less, so Integer.parseInt
        // cannot overflow.
        flatRateEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        flatRateEt.setSelection(flatRateEt.getText().toString().length());

        LinearLayout container = new LinearLayout(mContext);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLp.setMargins(30, 0, 30, 0);
        containerLp.gravity = Gravity.CENTER_HORIZONTAL;
        flatRateEt.setLayoutParams(containerLp);
        container.addView(flatRateEt);

       final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(container)
                .setTitle(getString(R.string.edit_flat_rate))
                .setPositiveButton(getString(R.string.OK), null);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // Keeps the soft keyboard open as soon as the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rate = flatRateEt.getText().toString();
                // Empty input and a rate of zero both show the same field error.
                if (!TextUtils.isEmpty(rate)) {
                    Integer hourlyRate = Integer.parseInt(rate);
                    if (hourlyRate != null & hourlyRate > 0) {
                        if (hourlyRate > Integer.MAX_VALUE) {
                            shortToast(getString(R.string.flat_rate_validation));
                        } else {
                            // The new rate is written into the invoice data, so the recalculation,
                            // the flat_rate sent later and the analytics rate all use it.
                            mInvoiceDetailsData.getProvider().setRate(hourlyRate);
                            calculateWorkedDurationPrice(mHours, mMinutes);
                            CanyaUtils.hideSoftKeyboard(mContext, mRootView);
                            dialog.dismiss();
                        }
                    } else {
                        flatRateEt.setError(getString(R.string.please_enter_rate));
                        flatRateEt.requestFocus();
                    }
                } else {
                    flatRateEt.setError(getString(R.string.please_enter_rate));
                    flatRateEt.requestFocus();
                }
            }
        });

        // Hides the keyboard however the dialog closes, including cancel and back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CanyaUtils.hideSoftKeyboard(mContext, mRootView);
            }
        });
    }

    private void openAddExtraChargesFragment() {
        // The callback is handed over through a static field, so the extra charges screen reports
        // materials back through pushMaterialsData.
        ExtraChargesFragment.mJobCompletionInterface = mJobCompletionInterface;
        ExtraChargesFragment mExtraChargesFragment = new ExtraChargesFragment();
        // Materials pushed earlier are passed as "materialsList" so the screen opens with them. On
        // the first visit, no arguments are set.
        if (mMaterialsArrayList != null) {
            Bundle materialsBundle = new Bundle();
            materialsBundle.putSerializable("materialsList", mMaterialsArrayList);
            mExtraChargesFragment.setArguments(materialsBundle);
        }
        mContext.fragmentTransaction("ExtraChargesFragment", mExtraChargesFragment, true, 1);
    }

    private void openEditTimesDialog() {
        mShowTimePicker = new EditTimesTimePicker(mContext);
        mShowTimePicker.setTimePickerListener(this);
        mShowTimePicker.show();
        // The current time is preselected after show(), so the picker opens on the values already
        // shown.
        mShowTimePicker.setSelection(mHours, mMinutes);
    }

    private void setTaxInvoiceOption() {
        // Flips the flag between 0 and 1 and swaps the check icon to match.
        if (emailInvoiceToClient == 0) {
            emailInvoiceToClient = 1;
            mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_active);
        } else {
            emailInvoiceToClient = 0;
            mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_border_status);
        }
    }

    /**
     * Switches to card: sets mPaymentType CREDIT, hides the cash collection hint, turns on invoice
     * email and recalculates so that the notice shows provider earnings.
     */
    private void initCreditLayout() {
        mPaymentType = AppConstants.IPaymentTypes.CREDIT;

        // The screen name is updated to match the chosen payment type.
        customScreenName = "JobInvoiceCardInvoice";
        getUserVisibleHint();

        mCashTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sort_availability_unselcted_background));
        mCreditTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sort_rating_selected_background));
        mCreditTv.setTextColor(getResources().getColor(R.color.white));
        mCashTv.setTextColor(getResources().getColor(R.color.canya_blue));
        mBaseChargeLabelTv.setVisibility(View.GONE);
        mBaseChargeTv.setVisibility(View.GONE);
        mCollectCashFromClientTv.setVisibility(View.GONE);
        if (mInvoiceDetailsData.getIsGstIncluded() == 1){
            mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_active);
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_tax_invoice_to_your_client));
        }else {
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_invoice_to_your_client));
        }
        // The check icon and the flag are forced on here whatever the GST flag is, which discards
        // an earlier toggle.
        mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_active);
        emailInvoiceToClient = 1;
        mSubmitTv.setText(getString(R.string.submit_to_client));
        workedCostDollar.setVisibility(View.VISIBLE);
        // Recalculates so the total and the card earnings notice reflect the new payment type.
        calculateWorkedDurationPrice(mHours, mMinutes);
    }

    /**
     * Switches to cash: sets mPaymentType CASH, shows the cash collection hint and recalculates so
     * that the notice shows the commission.
     */
    private void initCashLayout() {
        mPaymentType = AppConstants.IPaymentTypes.CASH;

        customScreenName = "JobInvoiceCashInvoice";
        getUserVisibleHint();

        mCashTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sort_availability_selceted_background));
        mCreditTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sort_rating_button_unselected_background));
        mCashTv.setTextColor(getResources().getColor(R.color.white));
        mCreditTv.setTextColor(getResources().getColor(R.color.canya_blue));
        mBaseChargeLabelTv.setVisibility(View.GONE);
        mBaseChargeTv.setVisibility(View.GONE);
        mCollectCashFromClientTv.setVisibility(View.VISIBLE);
        mSubmitTv.setText(getString(R.string.close_job));
        workedCostDollar.setVisibility(View.GONE);
        if (mInvoiceDetailsData.getIsGstIncluded() == 1){
            mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_active);
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_tax_invoice_to_your_client));
        }else {
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_invoice_to_your_client));
        }

        // Switching to cash also forces the invoice email back on.
        mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_active);
        emailInvoiceToClient = 1;

        calculateWorkedDurationPrice(mHours, mMinutes);
    }

    /*returns the calculated worked duration price for an hourly or flat rate*/
    private double calculateWorkedDurationPrice(int hours, int minutes) {
        // Stays 0 for any rate type other than 1 or 2, so only call-out and materials count then.
        long calculatedPrice = 0;

        int callOutCharges = mInvoiceDetailsData.getProvider().getCallOut();
        final int rate = mInvoiceDetailsData.getProvider().getRate();

        switch (mInvoiceDetailsData.getProvider().getRateType()) {
            // Hourly: rate 50 at 1 h 30 min gives 50 + 50/60 × 30 = 75. Rate 45 at 0 h 10 min
            // gives 7.5, which is rounded up to 8.
            case 1:
                calculatedPrice = (long) Math.ceil((double) rate * (double) hours + (rate / 60.0) * (double) minutes);
                break;
            // Flat rate: the worked time has no effect. The edit button is turned into a flat-rate
            // editor that opens with the current rate, and the duration label reads as flat rate.
            case 2:
                calculatedPrice = rate;
                mEditTimesTv.setText(getString(R.string.edit_flat_rate));
                mEditTimesTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEditFlatRate(rate);
                    }
                });
                mWorkedDurationTv.setText(getString(R.string.flat_rate));
                break;
        }
        // For example, 75 worked + 20 call-out + 30 materials = 125. totalMaterialsCost must
        // already be set by getMaterialsJsonArray.
        totalJobCost = calculatedPrice + callOutCharges + totalMaterialsCost;

        int baseCharge = 0;

        // The base charge shown is always 0 here.
        mBaseChargeTv.setText(baseCharge + "");
        mWorkedDurationPriceTv.setText(calculatedPrice + "");
        if (mPaymentType == AppConstants.IPaymentTypes.CASH) {
            mTotalCostTv.setText("$ " + calculateTotalCost(baseCharge, calculatedPrice, callOutCharges));
        } else {
            mTotalCostTv.setText("$ " + calculateTotalCost(baseCharge, calculatedPrice, callOutCharges));
        }

        // Cash shows the commission through setProviderEarnings. Card shows earnings as
        // totalJobCost minus the commission, for example 125 − 18 = 107, with the "Fee and
        // Charges" phrase linked.
        if (mPaymentType == AppConstants.IPaymentTypes.CASH)
            setProviderEarnings();
        else {
            final String creditNoticeText = String.format(getString(R.string.see_more_fee_charges), String.valueOf(totalJobCost - calculateCanyaCommission()));
                mCreditCashNoticeTv.setText(creditNoticeText);
                final Intent settingWebActivityIntent = new Intent(mContext, SettingsWebViewActivity.class);
                CanyaUtils.setLinkToTextView(creditNoticeText, "Fee and Charges", new ClickableSpan() {
                    public void onClick(View view) {
                        // The link target is read from master-data preferences when the link is
                        // tapped; if the key is missing, the URL extra is null.
                        settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "fees_and_charges_url", null));
                        settingWebActivityIntent.putExtra("OPTION", getString(R.string.fee_and_charges));
                        startActivity(settingWebActivityIntent);
                    }
                }, mCreditCashNoticeTv);
        }
        // Stored so that submit and analytics use the price from the latest recalculation.
        workedMinCost = calculatedPrice;
        canyaClientFee = 0;

        return calculatedPrice;
    }

    private long calculateTotalCost(int totalBaseCharge, long totalWorkedDurationPrice, int calloutCharges) {
        // This local total shadows the field and is summed again from mMaterialsArrayList; a null
        // list counts as 0.
        long totalMaterialsCost = 0;
        if (mMaterialsArrayList != null) {
            for (int i = 0; i < mMaterialsArrayList.size(); i++) {
                totalMaterialsCost = totalMaterialsCost + mMaterialsArrayList.get(i).getItemPrice();
            }
        }
        // Cash always drops the base charge from the total.
        if (mPaymentType == AppConstants.IPaymentTypes.CASH) {
            totalBaseCharge = 0;
        }
        // With base 0, 75 worked, 20 call-out and 30 materials, the total is 125, shown as "$
        // 125".
        return totalBaseCharge + totalWorkedDurationPrice + calloutCharges + totalMaterialsCost;
    }

    private int calculateBaseCharge(long totalJobCost) {

        int maxCapping = mInvoiceDetailsData.getCappedClientFee();

        // The client fee percentage of the total, rounded up and then capped. For example, 125 at
        // 10% gives 12.5, rounded up to 13; with a cap of 10, the result is 10.
        double baseCharge = ((double) totalJobCost * (double) mInvoiceDetailsData.getClientFeePer()) / 100;
        int calculatedBaseCharge = (int) Math.ceil(baseCharge);

        if (calculatedBaseCharge <= maxCapping) {
            return calculatedBaseCharge;
        } else {
            return maxCapping;
        }
    }

    /**
     * Each material becomes an object with item_name, item_price and image_url. A missing URL is
     * sent as an empty string.
     */
    public JSONArray getMaterialsJsonArray(ArrayList<Material> materialArrayList) {
        JSONArray materialArray = new JSONArray();
        int totalPrice = 0;

        for (int i = 0; i < materialArrayList.size(); i++) {
            JSONObject material = new JSONObject();
            try {
                material.put("item_name", materialArrayList.get(i).getItemName());
                material.put("item_price", materialArrayList.get(i).getItemPrice());
                totalPrice += materialArrayList.get(i).getItemPrice();

                if (!TextUtils.isEmpty(materialArrayList.get(i).getImageUrl())) {
                    material.put("image_url", materialArrayList.get(i).getImageUrl());
                } else {
                    material.put("image_url", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            materialArray.put(material);
        }
        // Side effect: this updates totalMaterialsCost, so it has to run before the next
        // recalculation. pushMaterialsData follows that order.
        totalMaterialsCost = totalPrice;
        return materialArray;
    }

    private void callJobCompletionApi(String timestamp, String sha1Key, String authKey, JSONObject requestObject) {
        CommonActivity commonActivity = mContext;
        commonActivity.getCanyaServices(false).sendInvoice(timestamp, sha1Key, authKey, requestObject).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // The progress dialog from constructRequestObject is closed on every response.
                mContext.dismissProgressDialog();
                String clientUserName = mInvoiceDetailsData.getClient().getClientUsername();
                // Success needs both an HTTP success and a body status code of 200.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    String imageUrl = "";
                    String totalCost = "";
                    // When both images exist, the client image overrides the provider image.
                    if (!TextUtils.isEmpty(mInvoiceDetailsData.getProvider().getProviderProfileImageUrl()))
                        imageUrl = mInvoiceDetailsData.getProvider().getProviderProfileImageUrl();
                    if (!TextUtils.isEmpty(mInvoiceDetailsData.getClient().getClientProfileImageUrl()))
                        imageUrl = mInvoiceDetailsData.getClient().getClientProfileImageUrl();

                    // substring(2) strips the "$ " prefix written by calculateWorkedDurationPrice;
                    // for example, "$ 125" becomes "125".
                    if (!TextUtils.isEmpty(mTotalCostTv.getText().toString())) {
                        totalCost = mTotalCostTv.getText().toString().substring(2, mTotalCostTv.getText().length());
                    }

                    // The custom message type depends on the payment type. An existing
                    // conversation id gets the message directly; otherwise a new message is sent
                    // with the provider, client and service details.
                    if (mPaymentType == AppConstants.IPaymentTypes.CASH) {
                        if (!TextUtils.isEmpty(mInvoiceDetailsData.getChatConversationId())) {
                            ((JobInvoiceActivity) mContext).mApp.sendMessageToExistingConversation(getJobDetailsDataFromInvoiceDetails(mInvoiceDetailsData)
                                    , "$" + totalCost, "Custom/JobCashInvoiveUpdated", mInvoiceDetailsData.getChatConversationId());
                        } else {
                            ((JobInvoiceActivity) mContext).mApp.sendMessage(mInvoiceDetailsData.getProvider().getUserId(),
                                    mInvoiceDetailsData.getProvider().getProviderUsername(), "$" + totalCost
                                    , "Custom/JobCashInvoiveUpdated", imageUrl, "", mInvoiceDetailsData.getProvider().getCity(), mInvoiceDetailsData.getProvider().getState(),
                                    mInvoiceDetailsData.getProvider().getBusinessName(), clientUserName, String.valueOf(mInvoiceDetailsData.getServiceId()), mInvoiceDetailsData.getServiceName());
                        }
                    } else {
                        if (!TextUtils.isEmpty(mInvoiceDetailsData.getChatConversationId())) {
                            ((JobInvoiceActivity) mContext).mApp.sendMessageToExistingConversation(getJobDetailsDataFromInvoiceDetails(mInvoiceDetailsData)
                                    , "$" + totalCost, "Custom/JobCreditInvoiveUpdated", mInvoiceDetailsData.getChatConversationId());
                        } else {
                            ((JobInvoiceActivity) mContext).mApp.sendMessage(mInvoiceDetailsData.getProvider().getUserId(),
                                    mInvoiceDetailsData.getProvider().getProviderUsername(), "$" + totalCost
                                    , "Custom/JobCreditInvoiveUpdated", imageUrl, "", mInvoiceDetailsData.getProvider().getCity(), mInvoiceDetailsData.getProvider().getState(),
                                    mInvoiceDetailsData.getProvider().getBusinessName(), clientUserName, String.valueOf(mInvoiceDetailsData.getServiceId()), mInvoiceDetailsData.getServiceName());

                        }
                    }

                    // The analytics event is sent before the activity finishes, while the invoice
                    // fields are still available.
                    setProvDidInvoiceBkEvent();

                    shortToast(response.body().getMessage());
                    ((JobInvoiceActivity) mContext).finishActivity();

                } else {
                    // Non-success responses are parsed into an APIError and handled by the base
                    // class's apiError.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });

    }

    private JobDetailsData getJobDetailsDataFromInvoiceDetails(InvoiceDetailsData invoiceDetailsData) {
        // Copies client, provider, service and job identifiers into the JobDetailsData shape that
        // sendMessageToExistingConversation takes.
        JobDetailsData data = new JobDetailsData();

        data.setClient(invoiceDetailsData.getClient());
        data.setProvider(invoiceDetailsData.getProvider());
        data.setServiceName(invoiceDetailsData.getServiceName());
        data.setServiceId(invoiceDetailsData.getServiceId());
        data.setJobId(invoiceDetailsData.getJobId());
        data.setJobCode(invoiceDetailsData.getJobCode());

        return data;
    }

    private void initArguments() {

        if (getArguments() != null) {

            // Without arguments, mJobId stays 0 and that id is requested.
            mJobId = getArguments().getInt("job_id");

        }
    }

    /**
     * This endpoint takes the JSON body as a string.
     */
    private void callCreditAdjustApi(String timestamp, String sha1Key, String authToken, final JSONObject requestObject) {
        BaseActivity.getCanyaServices(false).getCreditAdjustment(timestamp, sha1Key, authToken, requestObject.toString()).enqueue(new Callback<CreditAdjustmentResponse>() {
            @Override
            public void onResponse(Call<CreditAdjustmentResponse> call, Response<CreditAdjustmentResponse> response) {
                mContext.dismissProgressDialog();

                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    // When earnings fall below the server's credit adjustment, the add-card screen
                    // opens. For example, earnings of 107 against an adjustment of 150 open
                    // PaymentActivity; otherwise the invoice is sent.
                    long earnings = totalJobCost - calculateCanyaCommission();
                    if (earnings < response.body().getData().getCreditAdjustment()) {
                        openAddCardScreen(earnings);
                    } else {
                        constructRequestObject();
                    }
                } else {

                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);

                }
            }

            @Override
            public void onFailure(Call<CreditAdjustmentResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });
    }

    private void openAddCardScreen(long earnings) {
        Intent paymentIntent = new Intent(mContext, PaymentActivity.class);
        paymentIntent.putExtra("providerEarnings", earnings);
        paymentIntent.putExtra("isEditInvoice", true);
        paymentIntent.putExtra("addPaymentNavigationKey", AppConstants.IAddPaymentNavigationCodes.IS_FROM_EDIT_INVOICE_FRAGMENT);
        // A RESULT_OK reply for request code 120 is picked up in onActivityResult, which then
        // sends the invoice.
        startActivityForResult(paymentIntent, 120);
    }


    private void getInvoiceDetails() {
        // The delegate must be this fragment so the result arrives in onInvoiceDetailsResponse.
        InvoiceDetailsHelper invoiceDetailsHelper = new InvoiceDetailsHelper(((JobInvoiceActivity) mContext));
        invoiceDetailsHelper.delegate = this;
        invoiceDetailsHelper.getInvoiceDetails(String.valueOf(mJobId));
        mContext.showProgressDialog();
    }

    private void isCardAdded() {
        // A stored "isCardAdded" value of 1 skips the credit-adjustment check; any other value,
        // including a missing one (default 0), runs it.
        if (SharedPreferenceUtils.readInteger(mContext, "isCardAdded", 0) == 1) {
            constructRequestObject();
        } else {
            checkCreditAdjustment();
        }
    }

    private void checkCreditAdjustment() {
        mContext.showProgressDialog();
        Map<String, String> fieldMap = new HashMap<>();
        // The string value is signed. The body then replaces it with the same rounded number as a
        // numeric value.
        fieldMap.put("net_total_cost_for_client", String.valueOf(Math.round(mInvoiceDetailsData.getNetTotalCostForClient())));
        long timestamp = System.currentTimeMillis();
        String authKey = SharedPreferenceUtils.getAccessToken(mContext);
        // The signature covers the timestamp string, the access token and the field map. The same
        // timestamp string goes with the request.
        String sha1Key = CanyaUtils.getSha1Key(timestamp + "", authKey, fieldMap);
        JSONObject requestObject = new JSONObject(fieldMap);
        try {
            requestObject.put("net_total_cost_for_client", Math.round(mInvoiceDetailsData.getNetTotalCostForClient()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CanYaLog.e("JobCompletionRequestObject", requestObject.toString());
        callCreditAdjustApi(timestamp + "", sha1Key, authKey, requestObject);
    }


    private void constructRequestObject() {
        mContext.showProgressDialog();
        Map<String, String> fieldMap = new HashMap<>();
        // The string field map is what gets signed. The JSON body starts as a copy of it, and then
        // some fields are overwritten with typed values, so a new field has to be added to both.
        fieldMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        fieldMap.put("job_id", String.valueOf(mInvoiceDetailsData.getJobId()));
        fieldMap.put("job_notes", "");
        // Materials are sent as "[]" when none have been pushed or the list is empty.
        if (mMaterialsJsonArray != null && mMaterialsJsonArray.length() > 0) {
            fieldMap.put("materials", mMaterialsJsonArray.toString());
        } else {
            fieldMap.put("materials", new JSONArray().toString());
        }
        fieldMap.put("payment_type", String.valueOf(mPaymentType));
        fieldMap.put("worked_minutes", String.valueOf(mWorkedMinutes));
        fieldMap.put("email_invoice_to_client", String.valueOf(emailInvoiceToClient));

        // flat_rate appears only for rate type 2 and carries the last calculated price.
        if (mInvoiceDetailsData.getProvider().getRateType() == 2)
            fieldMap.put("flat_rate", String.valueOf(workedMinCost));

        long timestamp = System.currentTimeMillis();

        String authKey = SharedPreferenceUtils.getAccessToken(mContext);
        String sha1Key = CanyaUtils.getSha1Key(timestamp + "", authKey, fieldMap);

        JSONObject requestObject = new JSONObject(fieldMap);
        try {
            // In the body, materials become a real JSON array rather than its string form.
            // payment_type, worked_minutes, email_invoice_to_client and job_id become numbers;
            // user_id and job_notes stay strings.
            if (mMaterialsJsonArray != null && mMaterialsJsonArray.length() > 0) {
                requestObject.put("materials", mMaterialsJsonArray);
            } else {
                requestObject.put("materials", new JSONArray());
            }

            if (mInvoiceDetailsData.getProvider().getRateType() == 2)
                requestObject.put("flat_rate", workedMinCost);

            requestObject.put("payment_type", mPaymentType);
            requestObject.put("worked_minutes", mWorkedMinutes);
            requestObject.put("email_invoice_to_client", emailInvoiceToClient);
            requestObject.put("job_id", mInvoiceDetailsData.getJobId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CanYaLog.e("JobCompletionRequestObject", requestObject.toString());
        callJobCompletionApi(timestamp + "", sha1Key, authKey, requestObject);
    }


    private void setProviderEarnings() {
        mCreditCashNoticeTv.setVisibility(View.VISIBLE);
        // The cash notice shows the commission taken from the total; for a total of 125, that is
        // 18 in the example under calculateCanyaCommission.
        final String cashNoticeText = String.format(getString(R.string.cash_notice), calculateCanyaCommission() + "");
        mCreditCashNoticeTv.setText(cashNoticeText);
        final Intent settingWebActivityIntent = new Intent(mContext, SettingsWebViewActivity.class);
        CanyaUtils.setLinkToTextView(cashNoticeText, "Fee and Charges", new ClickableSpan() {
            public void onClick(View view) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "fees_and_charges_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.fee_and_charges));
                startActivity(settingWebActivityIntent);
            }
        }, mCreditCashNoticeTv);
    }

    /*tiered commission: the percentage drops for the part of the cost above each cutoff*/
    private Long calculateCanyaCommission() {
        // The percentages are read as whole percentages. Each tier step removes the difference in
        // rate for the part of the total above that cutoff.
        double tier1Cutoff = mInvoiceDetailsData.getTier1ProviderCommissionCutoff();
        double commissionPercentage = mInvoiceDetailsData.getDefaultProviderCommissionPer();

        double tier2Cutoff = mInvoiceDetailsData.getTier2ProviderCommissionCutoff();
        double tier2CommissionPercentage = mInvoiceDetailsData.getTier2ProviderCommissionPer();

        double tier1CommissionPercentage = mInvoiceDetailsData.getTier1ProviderCommissionPer();
        // Example with default 15%, tier 1 above 100 at 10% and tier 2 above 500 at 5%: a total of
        // 125 gives 18.75 − 25 × 0.05 = 17.5, which rounds to 18. A total of 600 gives 90 − 25 − 5
        // = 60.
        double commission = totalJobCost * commissionPercentage / 100;
        if (totalJobCost > tier1Cutoff) {
            commission = commission - ((totalJobCost - tier1Cutoff) * ((commissionPercentage - tier1CommissionPercentage) / 100));

        }
        if (totalJobCost > tier2Cutoff) {
            commission = commission - (tier1CommissionPercentage - tier2CommissionPercentage) / 100 * (totalJobCost - tier2Cutoff);
        }
        // Math.round rounds halves up, so 17.5 becomes 18.
        return Math.round(commission);
    }

    private void calculateWorkedHoursMinutes(int totalMinutes) {
        // Integer division splits the total; for example, 135 minutes gives 2 hours and 15
        // minutes.
        mHours = totalMinutes / 60;
        mMinutes = totalMinutes - (mHours * 60);
    }

    private void setJobStatusView() {
        View jobStatusFragment = mRootView.findViewById(R.id.job_status_view);
        TextView jobStatusValTv = (TextView) mRootView.findViewById(R.id.job_status_val_tv);
        TextView jobStatusOptionalCaptionTv = (TextView) mRootView.findViewById(R.id.job_status_optional_caption_tv);
        // The same view id is also cast to StatusBar for the state calls.
        StatusBar statusBar = (StatusBar) mRootView.findViewById(R.id.job_status_view);

        String[] statesTextArray = getResources().getStringArray(R.array.provider_statuses_array);
        try {
            // If setting the state labels throws, the exception is printed and setup continues.
            statusBar.setStatesTextArray(statesTextArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the status bar runs the same path as the submit button.
        statusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubmitTv.performClick();
            }
        });

        // The status caption names the client from the invoice data.
        jobStatusValTv.setText(String.format(getString(R.string.provider_invoiced), mInvoiceDetailsData.getClient().getClientUsername()));
        statusBar.setState(3, 2, getString(R.string.client_to_pay));

    }

    /**
     * Shared with ExtraChargesFragment through its static field. Each push replaces the list, the
     * JSON array and the adapter, then recalculates the totals; a null list is ignored and the
     * previous materials stay.
     */
    JobCompletionInterface mJobCompletionInterface = new JobCompletionInterface() {
        @Override
        public void pushMaterialsData(ArrayList<Material> materialsList) {
            if (materialsList != null) {
                mMaterialsArrayList = materialsList;
                mMaterialsJsonArray = getMaterialsJsonArray(materialsList);
                MaterialsListAdapter materialsListAdapter = new MaterialsListAdapter(mContext, onImageClickListener);
                materialsListAdapter.addAll(materialsList);
                mMaterialsRv.setLayoutManager(new LinearLayoutManager(mContext));
                // The divider decoration is added only on the first push, so repeated pushes do
                // not stack decorations on the same RecyclerView.
                if (mMaterialsDivider == null) {
                    mMaterialsDivider = new DividerItemDecoration(mContext, 1);
                    mMaterialsRv.addItemDecoration(mMaterialsDivider);
                }
                mMaterialsRv.setAdapter(materialsListAdapter);
                calculateWorkedDurationPrice(mHours, mMinutes);
            }
        }
    };

    JobCompletionFragment.MaterialImageClickListener onImageClickListener = new JobCompletionFragment.MaterialImageClickListener() {
        @Override
        public void onImageClick(String imageUrl, int position) {
            // Only materials that have an image URL are collected, so the viewer index comes from
            // indexOf in this filtered list, not from position. For example, with [no image, image
            // B], tapping position 1 opens index 0.
            ArrayList<String> imagesArray = new ArrayList<>();

            if (mMaterialsArrayList != null && mMaterialsArrayList.size() > 0) {
                for (int i = 0; i < mMaterialsArrayList.size(); i++) {
                    if (!TextUtils.isEmpty(mMaterialsArrayList.get(i).getImageUrl())) {
                        imagesArray.add(mMaterialsArrayList.get(i).getImageUrl());
                    }
                }
            }
            // Tapping a material with no image does nothing.
            if (!TextUtils.isEmpty(mMaterialsArrayList.get(position).getImageUrl())) {
                Intent photoIntent = new Intent(mContext, PhotoViewerActivity.class);
                photoIntent.putStringArrayListExtra("workImageUrls", imagesArray);
                photoIntent.putExtra("SelectedBitmapPos", imagesArray.indexOf(imageUrl));
                startActivity(photoIntent);
                mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the action bar each time the fragment resumes, for example after returning
        // from the extra charges screen or the payment screen.
        initActionbar();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 120 from the add-card screen is acted on, by sending
        // the invoice.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 120:
                    constructRequestObject();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The action bar is fetched once on attach; initActionbar configures it on every resume.
        mCanyaActionbar = mContext.getCanyaActionBar();

    }

    private void setProvDidInvoiceBkEvent() {
        BKData data = new BKData();
        // Runs after a successful submit. Extra charges count as "Yes" whenever the materials
        // total is nonzero.
        data.invoiceType = (mPaymentType == AppConstants.IPaymentTypes.CASH) ? "Cash" : "Card";
        data.extraCharges = (totalMaterialsCost != 0) ? "Yes" : "No";
        data.emailTax = (emailInvoiceToClient == 1) ? "Yes" : "No";
        data.jobId = mJobId;
        data.categoryId = mInvoiceDetailsData.getServiceId();
        data.userId = SharedPreferenceUtils.getUserId(mContext);
        data.canYaClientFee = canyaClientFee;
        data.calloutValue = mInvoiceDetailsData.getProvider().getCallOut();
        data.rate = mInvoiceDetailsData.getProvider().getRate();
        data.calloutEnabled = mInvoiceDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        data.workedMinutes = mWorkedMinutes;
        data.workCost = (int) Math.ceil(workedMinCost);
        // Earnings are recomputed from the current totalJobCost with the tiered commission,
        // matching the card notice.
        data.youWillEarn = (int) Math.ceil(totalJobCost - calculateCanyaCommission());
        data.totalAmount = (int) Math.ceil(totalJobCost);
        data.categoryName = mInvoiceDetailsData.getServiceName();
        data.providerId = mInvoiceDetailsData.getProvider().getUserId();
        data.city = mInvoiceDetailsData.getProvider().getCity();
        data.state = mInvoiceDetailsData.getProvider().getState();
        data.country = mInvoiceDetailsData.getProvider().getCountry();


        BKCustomEvents.bkEventProvDidInvoice(data);
    }

}
