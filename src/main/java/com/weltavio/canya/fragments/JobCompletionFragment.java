/*
 * Builds and submits a provider's invoice for a finished job. Job data comes from the hosting
 * JobCompletionActivity, either as a compact awaiting-invoice record or as full job details, and
 * isAwaitingInvoice picks which one every later calculation reads. Each change the provider makes
 * (payment type, worked time, flat rate or extra materials) ends in calculateWorkedDurationPrice,
 * which recomputes totalJobCost, the on-screen total and the fee notice. Submitting builds a
 * request with a timestamp and a checksum from CanyaUtils.getSha1Key and posts it. For Australian
 * card invoices without a saved card, it first calls the credit-adjustment endpoint, which may
 * route through PaymentActivity. On success it sends a chat message to the client, fires an
 * analytics event and hands control back to the activity.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CashCautionActivity;
import com.weltavio.canya.activities.JobCompletionActivity;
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
import com.weltavio.canya.custom.JobCompletionInterface;
import com.weltavio.canya.custom.StatusBar;
import com.weltavio.canya.fragments.work.ExtraChargesFragment;
import com.weltavio.canya.models.CreditAdjustmentResponse;
import com.weltavio.canya.models.Item;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Casts mContext to JobCompletionActivity in several places, so it only works when hosted by that
 * activity; it also acts as the EditTimesTimePicker callback through selectedTimeListener.
 */
public class JobCompletionFragment extends BaseFragment implements View.OnClickListener, EditTimestimePickerListener {

    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private TextView mCreditTv, mCashTv, mBaseChargeLabelTv, mBaseChargeTv, mCallOutLabelTv, mCallOutTv, mWorkedDurationPriceTv,
            mWorkedDurationTv, mTotalCostTv, mEditTimesTv, mExtraChargesTv, mCollectCashFromClientTv, mCreditCashNoticeTv, mSubmitTv, mSendTaxInvoiceToClientTv;

    private LinearLayout mSendTaxInvoiceOptionContainer;
    private ImageView mSendTaxInvoiceToClientIv;
    /**
     * True when the activity's isFromWorkUpcomingFragment flag is set; then only
     * mAwaitingInvoiceDetails is filled, otherwise only mJobDetailsData, and every method branches
     * on this flag to pick the source.
     */
    private boolean isAwaitingInvoice;
    private WorkAvailableUpcomingJob mAwaitingInvoiceDetails;
    private EditTimesTimePicker mShowTimePicker;
    private JobDetailsData mJobDetailsData;
    /**
     * mPaymentType is set only by initCreditLayout and initCashLayout; emailInvoiceToClient starts
     * at 1 and setTaxInvoiceOption flips it between 1 and 0; isRegisteredForGST is 1 or 0 from the
     * job data and only changes the invoice option wording.
     */
    private int mPaymentType, emailInvoiceToClient = 1, isRegisteredForGST = 0;
    private RecyclerView mMaterialsRv;
    /**
     * Built by getMaterialsJsonArray from the current materials list and sent as the "materials"
     * entry of the completion request.
     */
    private JSONArray mMaterialsJsonArray;
    /**
     * mHours and mMinutes are the split form of the worked time; mWorkedMinutes is the total that
     * is submitted and is only set in selectedTimeListener.
     */
    private int mHours, mMinutes, mWorkedMinutes;
    /**
     * Sum of call-out, worked cost and truncated material prices; it feeds the 6000 submit cap,
     * the commission tiers and the credit-adjustment request.
     */
    private long totalJobCost;
    /**
     * Whole-dollar total as text, used after "$" in the chat message sent when the invoice
     * succeeds.
     */
    private String totalCashCost;
    private String totalCreditCost;
    /**
     * Last worked cost computed; sent as "flat_rate" for rate type 2 and reported as workCost in
     * analytics.
     */
    private long workedMinCost = 0;
    /**
     * Copied from the base charge in calculateWorkedDurationPrice for the analytics event.
     */
    private int canyaClientFee = 0;
    private int mJobId;
    private String mJobNotes;
    /**
     * The materials list currently shown; replaced each time pushMaterialsData receives a list,
     * and read by the image viewer, totals and ExtraChargesFragment.
     */
    private ArrayList<Material> mMaterialsArrayList;
    private int mRateType;
    private TextView workedCostDollar;
    /**
     * Integer sum of material prices, written only as a side effect of getMaterialsJsonArray.
     */
    private int totalMaterialsCost;
    /**
     * Initial materials built from the job's items in initArguments and pushed once from
     * initObjects.
     */
    private ArrayList<Material> materials = new ArrayList<>();
    /**
     * pushMaterialsData can run many times, and item decorations stack, so this guard keeps a
     * single divider on the list.
     */
    private boolean mDividerAdded = false;

    /**
     * Handed to ExtraChargesFragment through a static field before that fragment opens; it
     * receives the edited materials list and rebuilds the list and totals here.
     */
    JobCompletionInterface mJobCompletionInterface = new JobCompletionInterface() {
        @Override
        public void pushMaterialsData(ArrayList<Material> ar) {
            if (ar != null) {
                mMaterialsArrayList = ar;
                // Must run before the recalculation below, since getMaterialsJsonArray is what
                // updates totalMaterialsCost, which calculateWorkedDurationPrice adds into
                // totalJobCost.
                mMaterialsJsonArray = getMaterialsJsonArray(ar);
                // A fresh adapter is built each time, so the list always shows exactly the pushed
                // items.
                MaterialsListAdapter adapter = new MaterialsListAdapter(mContext, onImageClickListener);
                adapter.addAll(ar);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                // Auto-measure lets the list size itself to its content, which it needs because
                // nested scrolling is turned off in initViews.
                linearLayoutManager.setAutoMeasureEnabled(true);
                mMaterialsRv.setLayoutManager(linearLayoutManager);
                if (!mDividerAdded) {
                    mMaterialsRv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
                    mDividerAdded = true;
                }
                mMaterialsRv.setAdapter(adapter);
                // Recomputes with the current time so the totals include the new materials.
                calculateWorkedDurationPrice(mHours, mMinutes);
            }
        }
    };

    public JobCompletionFragment() {
        // Required empty public constructor
    }

    /**
     * Passed to MaterialsListAdapter; the adapter reports the clicked material's image URL and its
     * position in the list.
     */
    public interface MaterialImageClickListener {
        void onImageClick(String url, int position);
    }

    MaterialImageClickListener onImageClickListener = new MaterialImageClickListener() {
        @Override
        public void onImageClick(String url, int position) {

            // Only materials with a non-empty image URL go into the viewer list, so viewer indexes
            // differ from list positions. Example: materials A (no image) and B (url b); clicking
            // B gives position 1, the viewer list is [b], and indexOf finds index 0.
            ArrayList<String> workImageUrls = new ArrayList<>();
            if (mMaterialsArrayList != null && mMaterialsArrayList.size() > 0) {
                for (int i = 0; i < mMaterialsArrayList.size(); i++) {
                    if (!TextUtils.isEmpty(mMaterialsArrayList.get(i).getImageUrl()))
                        workImageUrls.add(mMaterialsArrayList.get(i).getImageUrl());
                }
            }

            // A tap on a material without an image opens nothing.
            if (!TextUtils.isEmpty(mMaterialsArrayList.get(position).getImageUrl())) {
                Intent photoViewerIntent = new Intent(mContext, PhotoViewerActivity.class);
                photoViewerIntent.putStringArrayListExtra("workImageUrls", workImageUrls);
                photoViewerIntent.putExtra("SelectedBitmapPos", workImageUrls.indexOf(url));
                startActivity(photoViewerIntent);
                mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }
    };

    /**
     * The inflated view is kept across view recreations, so arguments and views are set up only
     * once, while status view, listeners, payment layout and totals are reapplied every time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_job_completion, container, false);
            initArguments();
            initViews();
        } else {
            // A kept view that still has its old parent must be detached first, since Android
            // refuses to add a view that already has a parent.
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        // The provJobComplete screen activity is shown only for the full job details path.
        if (!isAwaitingInvoice)
            BkActivities.showActivity(mContext, "provJobComplete");

        setJobStatusView();

        initListeners();

        // Australian country codes start on the card layout and all others on cash; this must come
        // before initObjects so mPaymentType is already set when the totals are first computed.
        if(CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(getActivity()))) {
            initCreditLayout();
        } else {
            initCashLayout();
        }

        initObjects();
        return mRootView;
    }

    /**
     * Builds a minimal JobDetailsData for the chat call that needs one: client fields come from
     * the awaiting-invoice job, provider fields from shared preferences, and state and provider
     * business name are left as empty strings.
     */
    private JobDetailsData getJobDetailsDataFromBranchData(WorkAvailableUpcomingJob workAvailableUpcomingJob) {
        JobDetailsData mJobDetailsData = new JobDetailsData();
        JobDetailsProvider jobDetailsProvider = new JobDetailsProvider();
        JobDetailsClient jobDetailsClient = new JobDetailsClient();

        jobDetailsClient.setClientProfileImageUrl(workAvailableUpcomingJob.getClientProfileImageUrl());
        jobDetailsClient.setBusinessName(workAvailableUpcomingJob.getBusinessName());
        jobDetailsClient.setCity(workAvailableUpcomingJob.getCity());
        jobDetailsClient.setState("");
        jobDetailsClient.setUserId(workAvailableUpcomingJob.getUserId());
        jobDetailsClient.setClientUsername(workAvailableUpcomingJob.getClientUsername());

        jobDetailsProvider.setUserId(SharedPreferenceUtils.getUserId(mContext));
        jobDetailsProvider.setBusinessName("");
        jobDetailsProvider.setCity(SharedPreferenceUtils.readString(mContext, "city", ""));
        jobDetailsProvider.setState(SharedPreferenceUtils.readString(mContext, "state", ""));
        jobDetailsProvider.setProviderProfileImageUrl(SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", ""));
        jobDetailsProvider.setProviderUsername(SharedPreferenceUtils.readString(mContext, "userName", ""));

        mJobDetailsData.setServiceName(workAvailableUpcomingJob.getServiceName());
        mJobDetailsData.setJobCode(workAvailableUpcomingJob.getJobCode());
        mJobDetailsData.setServiceId(workAvailableUpcomingJob.getServiceId());
        mJobDetailsData.setJobId(workAvailableUpcomingJob.getJobId());
        mJobDetailsData.setProvider(jobDetailsProvider);
        mJobDetailsData.setClient(jobDetailsClient);

        return mJobDetailsData;
    }

    /**
     * Reads the job from the activity, derives the worked time from the schedule type, and turns
     * the job's items into Material objects.
     */
    private void initArguments() {
        ArrayList<Item> items = new ArrayList<>();
        String startTimeStr, endTimeStr;
        int workedMinutes = 0;
        if (((JobCompletionActivity) mContext).isFromWorkUpcomingFragment) {
            isAwaitingInvoice = true;
            mAwaitingInvoiceDetails = ((JobCompletionActivity) mContext).mWorkDirectRequest;
            mJobId = mAwaitingInvoiceDetails.getJobId();
            isRegisteredForGST = mAwaitingInvoiceDetails.getRegisteredForGst();

            startTimeStr = mAwaitingInvoiceDetails.getLocalStartTime();
            endTimeStr = mAwaitingInvoiceDetails.getLocalEndTime();

            // For "time" schedules the worked minutes are end minus start; for example, if the two
            // times convert to 570 and 675, the job has 105 minutes, or 1h 45min. "date" and
            // "anytime" use the stored total work time, and any other type leaves 0.
            if (mAwaitingInvoiceDetails.getScheduleType().equalsIgnoreCase("time")) {
                workedMinutes = CanyaUtils.convertStringTimeToIntMinutes(endTimeStr) - CanyaUtils.convertStringTimeToIntMinutes(startTimeStr);
            } else if (mAwaitingInvoiceDetails.getScheduleType().equalsIgnoreCase("date")) {
                workedMinutes = mAwaitingInvoiceDetails.getTotalWorkTime();
            } else if (mAwaitingInvoiceDetails.getScheduleType().equalsIgnoreCase("anytime")) {
                workedMinutes = mAwaitingInvoiceDetails.getTotalWorkTime();
            }

            items = mAwaitingInvoiceDetails.getItems();

            // Only the hours and minutes split is set here; mWorkedMinutes is filled later, when
            // initObjects calls selectedTimeListener.
            calculateWorkedHoursMinutes(workedMinutes);
        } else {
            mJobDetailsData = ((JobCompletionActivity) mContext).mJobDetailsData;
            mJobId = mJobDetailsData.getJobId();
            mJobNotes = ((JobCompletionActivity) mContext).mJobNotes;
            isRegisteredForGST = mJobDetailsData.getProvider().getRegisteredForGst();

            startTimeStr = mJobDetailsData.getConfirmedDetails().getLocalStartTime();
            endTimeStr = mJobDetailsData.getConfirmedDetails().getLocalEndTime();

            if (mJobDetailsData.getConfirmedDetails().getScheduleType().equalsIgnoreCase("time")) {
                workedMinutes = CanyaUtils.convertStringTimeToIntMinutes(endTimeStr) - CanyaUtils.convertStringTimeToIntMinutes(startTimeStr);

            } else if (mJobDetailsData.getConfirmedDetails().getScheduleType().equalsIgnoreCase("date")) {
                workedMinutes = mJobDetailsData.getConfirmedDetails().getTotalWorkTime();
            } else if (mJobDetailsData.getConfirmedDetails().getScheduleType().equalsIgnoreCase("anytime")) {
                workedMinutes = mJobDetailsData.getConfirmedDetails().getTotalWorkTime();
            }

            items = mJobDetailsData.getConfirmedDetails().getItems();

            calculateWorkedHoursMinutes(workedMinutes);
        }

        // Every item adds a Material at the same index; an item missing its name or price still
        // adds an empty Material, so positions stay aligned.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Material material = new Material();
                if (!TextUtils.isEmpty(items.get(i).itemName) && items.get(i).itemPrice != null) {
                    material.itemName = items.get(i).itemName;
                    material.itemPrice = items.get(i).itemPrice;
                }
                materials.add(i, material);
            }
        }
    }

    /**
     * Called from onResume, so the shared activity action bar is restyled whenever this screen
     * returns, for example after ExtraChargesFragment is closed.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.job_invoice));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setCanyaDarkBackround();
        mContext.setToolbarBackground(true);
        CanyaUtils.changeStatusBarColor(mContext, true);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon leaves through onBack, which finishes the activity.
                onBack();
            }
        });
        mCanyaActionbar.enableRightLayout(false);
    }

    @Override
    protected void initListeners() {
        mSubmitTv.setOnClickListener(this);
        mEditTimesTv.setOnClickListener(this);
        mExtraChargesTv.setOnClickListener(this);
        mSendTaxInvoiceToClientIv.setOnClickListener(this);
        mCreditTv.setOnClickListener(this);
        mCashTv.setOnClickListener(this);
    }

    /**
     * Shows or hides the call-out row, loads the initial materials, and runs the first full
     * calculation.
     */
    @Override
    public void initObjects() {
        if (!isAwaitingInvoice) {
            if (mJobDetailsData.getProvider().getCallOut() > 0) {
                mCallOutTv.setText(mJobDetailsData.getProvider().getCallOut() + "");
            } else {
                mCallOutLabelTv.setVisibility(View.GONE);
                mCallOutTv.setVisibility(View.GONE);
                mRootView.findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
            }
        } else {
            // The awaiting-invoice call-out is text, parsed as a float and truncated, so "45.9"
            // shows as 45; a value that truncates to 0 hides the call-out label, value and dollar
            // sign.
            if ((int) Float.parseFloat(mAwaitingInvoiceDetails.getCallOut()) > 0) {
                mCallOutTv.setText((int) Float.parseFloat(mAwaitingInvoiceDetails.getCallOut()) + "");
            } else {
                mCallOutLabelTv.setVisibility(View.GONE);
                mCallOutTv.setVisibility(View.GONE);
                mRootView.findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
            }
        }
        // Pushing the initial items builds the list and sets totalMaterialsCost before the
        // calculation below.
        if (materials != null && materials.size() > 0) {
            mJobCompletionInterface.pushMaterialsData(materials);
        }
        // Goes through the time listener, not straight to the calculation, because that is the
        // only place mWorkedMinutes is set, and the submit request sends it.
        selectedTimeListener(mHours, mMinutes);
    }

    @Override
    public void initViews() {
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
        // With nested scrolling off, the materials list scrolls together with the rest of the
        // page.
        mMaterialsRv.setNestedScrollingEnabled(false);
        workedCostDollar = (TextView) mRootView.findViewById(R.id.worked_cost_dollar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Keeps the activity's action bar so initActionbar can restyle it on each resume.
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    /**
     * Routes taps on submit, the payment type buttons, the tax invoice toggle, edit times and
     * extra charges.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    // Totals above 6000 are blocked with the cost_validation toast, and nothing is
                    // sent.
                    if (totalJobCost > 6000) {
                        shortToast(getString(R.string.cost_validation));
                        return;
                    } else {
                        // Payment type 1 in Australia goes through the saved-card check, payment
                        // type 1 elsewhere submits directly, and any other type logs
                        // provSubmitInvoice and submits.
                        if (mPaymentType == 1) {
                            if(CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(getActivity()))) {
                                isCardAdded();
                            } else {
                                constructRequestObject();
                            }
                        } else {
                            BkActivities.showActivity(mContext, "provSubmitInvoice");
                            constructRequestObject();
                        }
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.credit_tv:
                // Outside Australia the card button does not switch layouts; it opens
                // CashCautionActivity with request code 159.
                if(CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(getActivity()))) {
                    initCreditLayout();
                } else {
                    Intent intent = new Intent(getActivity(), CashCautionActivity.class);
                    startActivityForResult(intent, 159);
                }
                break;
            case R.id.cash_tv:
                initCashLayout();
                break;
            case R.id.send_tax_invoice_option_toggle:
                setTaxInvoiceOption();
                break;
            // In flat-rate mode calculateWorkedDurationPrice replaces this button's listener with
            // openEditFlatRate, so this case only runs for rate types other than 2.
            case R.id.edit_times_tv:
                openEditTimesDialog();
                break;
            case R.id.extra_charges_tv:
                openAddExtraChargesFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a new flat rate in a dialog; the numeric input is capped at five digits, so at most
     * 99999.
     */
    private void openEditFlatRate() {
        final CanyaEditTextWithClear et = new CanyaEditTextWithClear(mContext);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        et.setLayoutParams(layoutParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(et)
                .setTitle(getString(R.string.edit_flat_rate))
                .setPositiveButton(getString(R.string.OK), null);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        // Setting the positive button's listener after show() replaces the dialog's default
        // auto-dismiss, so an invalid entry keeps the dialog open with an error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    Integer flatRateVal = Integer.parseInt(et.getText().toString());
                    if (flatRateVal != null & flatRateVal > 0) {
                        if (flatRateVal > Integer.MAX_VALUE) {
                            shortToast(getString(R.string.flat_rate_validation));
                        } else {
                            // The awaiting-invoice record stores the rate as text and the job
                            // details provider as an int; calculateWorkedDurationPrice reads it
                            // back from the same place, so the new rate takes effect right away.
                            if (isAwaitingInvoice)
                                mAwaitingInvoiceDetails.setRate(flatRateVal.toString());
                            else
                                mJobDetailsData.getProvider().setRate(flatRateVal);
                            calculateWorkedDurationPrice(mHours, mMinutes);
                            hideKeyboard(et);
                            dialog.dismiss();
                        }
                    } else {
                        et.setError(getString(R.string.please_enter_rate));
                        et.requestFocus();
                    }
                } else {
                    // An empty entry gets the same error as a zero entry.
                    et.setError(getString(R.string.please_enter_rate));
                    et.requestFocus();
                }
            }
        });
        showSoftKeyboard(et);
    }

    private void openEditTimesDialog() {
        mShowTimePicker = new EditTimesTimePicker(mContext);
        mShowTimePicker.setTimePickerListener(this);
        mShowTimePicker.show();
        // The current hours and minutes are preselected after the picker is shown; a confirmed
        // choice comes back through selectedTimeListener.
        mShowTimePicker.setSelection(mHours, mMinutes);
    }


    private void isCardAdded() {
        // A stored "isCardAdded" value of 1 submits directly; any other value, including a missing
        // one, checks the credit adjustment first.
        if (SharedPreferenceUtils.readInteger(mContext, "isCardAdded", 0) == 1) {
            constructRequestObject();
        } else {
            checkCreditAdjustment();
        }
    }


    /**
     * Sends the gross totalJobCost to the credit-adjustment endpoint under a progress dialog.
     */
    private void checkCreditAdjustment() {
        mContext.showProgressDialog();

        HashMap<String, String> requestObject = new HashMap<>();
        requestObject.put("net_total_cost_for_client", "" + totalJobCost);

        long epoch = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        // The checksum is computed over the string form of the map; the JSON body then carries the
        // same key with a numeric value.
        String check_sum = CanyaUtils.getSha1Key("" + epoch, accessToken, requestObject);

        JSONObject request = new JSONObject(requestObject);
        try {
            request.put("net_total_cost_for_client", totalJobCost);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CanYaLog.e("JobCompletionRequestObject", request.toString());

        callCreditAdjustApi("" + epoch, check_sum, accessToken, request);

    }

    private void callCreditAdjustApi(final String timeStamp, String check_sum, String accessToken, JSONObject requestObject) {
        Call<CreditAdjustmentResponse> getCreditAdjustmentResponse = BaseActivity.getCanyaServices(false).getCreditAdjustment(timeStamp, check_sum, accessToken, requestObject.toString());
        getCreditAdjustmentResponse.enqueue(new Callback<CreditAdjustmentResponse>() {
            @Override
            public void onResponse(Call<CreditAdjustmentResponse> call, Response<CreditAdjustmentResponse> response) {
                mContext.dismissProgressDialog();

                // The amount compared is the total minus commission. Example: total 200 and
                // commission 20 give 180; if the returned credit adjustment is 250, the add-card
                // screen opens, otherwise the invoice is submitted.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    long net_total_cost_for_client = totalJobCost - calculateCanyaCommission();

                    if (net_total_cost_for_client < response.body().getData().getCreditAdjustment()) {
                        openAddCardScreen(net_total_cost_for_client);

                    } else {
                        constructRequestObject();
                    }
                } else if (response.body() != null && response.body().getStatusCode() == AppConstants.ErrorCodes.ERROR) {
                    // An error status closes the screen.
                    onBack();
                } else {
                    // Any other reply is parsed into an APIError and shown through apiError.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<CreditAdjustmentResponse> call, Throwable t) {
                // Every transport failure is reported as no internet connection.
                mContext.dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
            }
        });

    }

    /**
     * Opens PaymentActivity in edit-invoice mode with the provider's net amount; on RESULT_OK with
     * request code 120, onActivityResult submits the invoice.
     */
    private void openAddCardScreen(long netAmountForClient) {
        Intent paymentIntent = new Intent(mContext, PaymentActivity.class);
        paymentIntent.putExtra("providerEarnings", netAmountForClient);
        paymentIntent.putExtra("isEditInvoice", true);
        paymentIntent.putExtra("addPaymentNavigationKey", 305);
        startActivityForResult(paymentIntent, 120);
    }

    /**
     * Builds the completion request in two forms: a string map used for the checksum, and a JSON
     * body seeded from that map.
     */
    private void constructRequestObject() {
        mContext.showProgressDialog();

        HashMap<String, String> requestObject = new HashMap<>();
        requestObject.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        requestObject.put("job_id", String.valueOf(mJobId));

        if (mMaterialsJsonArray != null && mMaterialsJsonArray.length() > 0) {
            requestObject.put("materials", mMaterialsJsonArray.toString());
        } else {
            // With no materials, "[]" is still sent, so the key is always present.
            requestObject.put("materials", new JSONArray().toString());
        }

        requestObject.put("payment_type", String.valueOf(mPaymentType));
        requestObject.put("worked_minutes", String.valueOf(mWorkedMinutes));
        requestObject.put("email_invoice_to_client", String.valueOf(emailInvoiceToClient));

        // flat_rate is sent only for rate type 2, using the cost computed in the last
        // recalculation.
        if (mRateType == 2) {
            requestObject.put("flat_rate", String.valueOf(workedMinCost));
        }

        long epoch = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String check_sum = CanyaUtils.getSha1Key("" + epoch, accessToken, requestObject);

        // The JSON copy starts with every map entry as text, then the entries below are replaced
        // with typed values (numbers and a real array); user_id stays text.
        JSONObject request = new JSONObject(requestObject);
        try {
            if (mMaterialsJsonArray != null && mMaterialsJsonArray.length() > 0) {
                request.put("materials", mMaterialsJsonArray);
            } else {
                request.put("materials", new JSONArray());
            }
            if (mRateType == 2)
                request.put("flat_rate", workedMinCost);
            request.put("payment_type", mPaymentType);
            request.put("worked_minutes", mWorkedMinutes);
            request.put("email_invoice_to_client", emailInvoiceToClient);
            request.put("job_id", mJobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CanYaLog.e("JobCompletionRequestObject", request.toString());

        callJobCompletionApi("" + epoch, check_sum, accessToken, request);
    }

    private void callJobCompletionApi(final String timeStamp, String check_sum, String accessToken, JSONObject requestBody) {
        // Posts the invoice; the progress dialog from constructRequestObject is dismissed on every
        // outcome.
        Call<SimpleResponse> sendInvoice = BaseActivity.getCanyaServices(false).sendInvoice(timeStamp, check_sum, accessToken, requestBody);
        sendInvoice.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    mContext.dismissProgressDialog();
                    String profImgUrl = "";
                    // Both paths post the total to the client's chat, into the existing
                    // conversation when an id is known and otherwise as a new message built from
                    // the client's profile fields.
                    if (isAwaitingInvoice) {
                        // Shadows the field with a JobDetailsData rebuilt from the
                        // awaiting-invoice record, since the chat call needs that type.
                        JobDetailsData mJobDetailsData = getJobDetailsDataFromBranchData(mAwaitingInvoiceDetails);
                        if (!TextUtils.isEmpty(mAwaitingInvoiceDetails.getChatConversationId())) {
                            ((JobCompletionActivity) mContext).mApp.sendMessageToExistingConversation(mJobDetailsData, "$" + totalCashCost, "Custom/JobCreditInvoiveGenerated", mAwaitingInvoiceDetails.getChatConversationId());
                        } else {
                            ((JobCompletionActivity) mContext).mApp.sendMessage(mAwaitingInvoiceDetails.getUserId(), mAwaitingInvoiceDetails.getClientUsername()
                                    , "$" + totalCashCost, "Custom/JobCreditInvoiveGenerated", mAwaitingInvoiceDetails.getClientProfileImageUrl(), ""
                                    , mAwaitingInvoiceDetails.getCity(), "", mAwaitingInvoiceDetails.getBusinessName()
                                    , SharedPreferenceUtils.readString(mContext, "userName", ""), String.valueOf(mAwaitingInvoiceDetails.getServiceId()), mAwaitingInvoiceDetails.getServiceName());
                        }
                    } else {
                        // The provider image URL stays an empty string when the job has none.
                        if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl())) {
                            profImgUrl = mJobDetailsData.getProvider().getProviderProfileImageUrl();
                        }
                        String profName = mJobDetailsData.getProvider().getProviderUsername();
                        if(!TextUtils.isEmpty(mJobDetailsData.getChatConversationId())) {
                            ((JobCompletionActivity) mContext).mApp.sendMessageToExistingConversation(mJobDetailsData, "$" + totalCashCost, "Custom/JobCreditInvoiveGenerated", mJobDetailsData.getChatConversationId());
                        } else {
                            ((JobCompletionActivity) mContext).mApp.sendMessage(mJobDetailsData.getClient().getUserId(), mJobDetailsData.getClient().getClientUsername()
                                    , "$" + totalCashCost, "Custom/JobCreditInvoiveGenerated", mJobDetailsData.getClient().getClientProfileImageUrl(), profImgUrl
                                    , mJobDetailsData.getClient().getCity(), "", mJobDetailsData.getClient().getBusinessName()
                                    , profName, String.valueOf(mJobDetailsData.getServiceId()), mJobDetailsData.getServiceName());
                        }
                    }

                    // The analytics event is fired before the activity result is set, while the
                    // fields it reads still hold the submitted values.
                    setProvDidInvoiceBkEvent();
                    ((JobCompletionActivity) mContext).setActivityResultFromFragment();
                } else {
                    // Failed replies are parsed into an APIError and shown before the dialog is
                    // dismissed.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                    mContext.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    /**
     * Switches to a card invoice (payment type CREDIT) and recalculates, so the totals and notice text
     * match the new type.
     */
    private void initCreditLayout() {
        mPaymentType = AppConstants.IPaymentTypes.CREDIT;
        customScreenName = "JobInvoiceCardInvoice";
        getUserVisibleHint();
        mCashTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sort_availability_unselcted_background));
        mCreditTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sort_rating_selected_background));
        mCreditTv.setTextColor(getResources().getColor(R.color.white));
        mCashTv.setTextColor(getResources().getColor(R.color.canya_blue));
        mBaseChargeLabelTv.setVisibility(View.GONE);
        mBaseChargeTv.setVisibility(View.GONE);
        mCollectCashFromClientTv.setVisibility(View.GONE);
        // GST-registered providers see the tax invoice wording; others see the plain invoice
        // wording.
        if (isRegisteredForGST == 1)
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_tax_invoice_to_your_client));
        else
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_invoice_to_your_client));

        // The checkbox is redrawn from emailInvoiceToClient, so switching back to card keeps the
        // provider's earlier choice.
        mSendTaxInvoiceToClientIv.setImageResource(emailInvoiceToClient == 1 ? R.drawable.check_active : R.drawable.check_border_status);
        mSubmitTv.setText(getString(R.string.submit_to_client));
        workedCostDollar.setVisibility(View.VISIBLE);
        calculateWorkedDurationPrice(mHours, mMinutes);
    }

    /**
     * Switches to a cash invoice (payment type CASH) and recalculates. The cash notice shows the
     * commission owed.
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
        // For cash invoices the checkbox image is refreshed only for GST-registered providers;
        // only the label changes otherwise.
        if (isRegisteredForGST == 1) {
            mSendTaxInvoiceToClientIv.setImageResource(emailInvoiceToClient == 1 ? R.drawable.check_active : R.drawable.check_border_status);
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_tax_invoice_to_your_client));
        } else
            mSendTaxInvoiceToClientTv.setText(getString(R.string.send_invoice_to_your_client));
        calculateWorkedDurationPrice(mHours, mMinutes);
    }

    /**
     * Opens ExtraChargesFragment with the callback set through its static field first, so the
     * edited list can come back to pushMaterialsData.
     */
    private void openAddExtraChargesFragment() {
        ExtraChargesFragment.mJobCompletionInterface = mJobCompletionInterface;
        Fragment fragment = new ExtraChargesFragment();

        // The current list is passed as a Serializable "materialsList" argument; when none has
        // been pushed yet, the fragment gets no arguments.
        if (mMaterialsArrayList != null) {
            Bundle args = new Bundle();
            args.putSerializable("materialsList", mMaterialsArrayList);
            fragment.setArguments(args);
        }

        mContext.fragmentTransaction("ExtraChargesFragment", fragment, true, 1);
    }

    /**
     * Splits total minutes, e.g. 135 into 2 hours and 15 minutes.
     */
    private void calculateWorkedHoursMinutes(int workedMinutes) {
        mHours = workedMinutes / 60;
        mMinutes = workedMinutes - (60 * mHours);
    }

    /**
     * Computes the worked cost from the rate type, updates totalJobCost and the totals shown, and
     * refreshes the fee notice for the current payment type.
     */
    private double calculateWorkedDurationPrice(int mHours, int mMinutes) {
        long workedMinutesCost = 0, flatRate = 0, callOut = 0;
        int rateType;
        double baseCharge = 0;
        if (isAwaitingInvoice) {
            rateType = mAwaitingInvoiceDetails.getRateType();
            // Awaiting-invoice call-out and rate are text parsed as doubles and truncated, so
            // "49.99" counts as 49.
            callOut = (int) Double.parseDouble(mAwaitingInvoiceDetails.getCallOut());
            flatRate = (int) Double.parseDouble(mAwaitingInvoiceDetails.getRate());
        } else {
            callOut = mJobDetailsData.getProvider().getCallOut();
            flatRate = mJobDetailsData.getProvider().getRate();
            rateType = mJobDetailsData.getProvider().getRateType();
        }
        switch (rateType) {
            case 1:
                // Rate type 1 bills per hour and pro rata per minute, rounded up. Example: rate 50
                // for 1h 45min gives 50 + (50 / 60) * 45 = 87.5, which rounds up to 88.
                workedMinutesCost = (long) Math.ceil((mHours * flatRate) + ((double) ((float) flatRate / 60) * mMinutes));
                break;
            case 2:
                // Rate type 2 charges the flat rate whatever the time, and turns the edit-times
                // button into an edit-flat-rate button; any other type leaves the worked cost at
                // 0.
                workedMinutesCost = flatRate;
                mEditTimesTv.setText(getString(R.string.edit_flat_rate));
                mEditTimesTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditFlatRate();
                    }
                });
                mWorkedDurationTv.setText(getString(R.string.flat_rate));
                break;
            default:
                break;
        }

        // The material part here is totalMaterialsCost, so getMaterialsJsonArray must have run for
        // the current list for this total to include it.
        totalJobCost = callOut + workedMinutesCost + totalMaterialsCost;
        mBaseChargeTv.setText((long) baseCharge + "");
        mWorkedDurationPriceTv.setText(workedMinutesCost + "");
        int worCost = 0;

        // Truncated to a whole-dollar figure that the payment type branches below use.
        worCost = (int) calculateTotalCost(baseCharge, workedMinutesCost, callOut);

        // mPaymentType CASH is cash (initCashLayout) and CREDIT is card (initCreditLayout). Cash shows the
        // commission owed. Card shows what the provider earns.
        if (mPaymentType == AppConstants.IPaymentTypes.CASH) {
            totalCashCost = worCost + "";
            mTotalCostTv.setText("$ " + (int) calculateTotalCost(baseCharge, workedMinutesCost, callOut));
            setProviderEarnings();
        } else {
            double totalOf = calculateTotalCost(baseCharge, workedMinutesCost, callOut);
            totalCashCost = ((int) totalOf) + "";
            mTotalCostTv.setText("$ " + (int) calculateTotalCost(baseCharge, workedMinutesCost, callOut));
            // Card invoices show the provider's earnings as the total minus the tiered commission.
            // Example: total 130 with commission 13 shows 117.
            long earnings = worCost - calculateCanyaCommission().longValue();
            String earningsStr = String.format(getString(R.string.see_more_fee_charges), String.valueOf(earnings));
            mCreditCashNoticeTv.setText(earningsStr);
            final Intent settingWebActivityIntent = new Intent(mContext, SettingsWebViewActivity.class);
            // Turns the "Fee and Charges" words of the notice into a link that opens
            // SettingsWebViewActivity at the URL stored in the master data preferences.
            CanyaUtils.setLinkToTextView(earningsStr, "Fee and Charges", new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "fees_and_charges_url", null));
                    settingWebActivityIntent.putExtra("OPTION", getString(R.string.fee_and_charges));
                    startActivity(settingWebActivityIntent);
                }
            }, mCreditCashNoticeTv);
        }

        // Stores the rate type and worked cost that constructRequestObject and the analytics event
        // read later.
        mRateType = rateType;
        workedMinCost = workedMinutesCost;
        canyaClientFee = (int) baseCharge;
        return workedMinutesCost;
    }

    /**
     * Adds call-out, worked cost and material prices, each price truncated to whole dollars.
     * Example: worked 88, call-out 30 and one material at 12.99 give 88 + 30 + 12 = 130.
     */
    private double calculateTotalCost(double baseCharge, long workedMinutesCost, long callOut) {
        double total = 0.0;
        double materialCost = 0.0;
        if (mMaterialsArrayList != null) {
            for (int i = 0; i < mMaterialsArrayList.size(); i++) {
                materialCost += (double) mMaterialsArrayList.get(i).getItemPrice().intValue();
            }
        }

        // The base charge only applies to card invoices
        if (mPaymentType == AppConstants.IPaymentTypes.CASH) {
            total = workedMinutesCost + callOut + materialCost;
        } else {
            total = baseCharge + workedMinutesCost + callOut + materialCost;
        }
        return total;
    }

    /**
     * Takes the client fee percentage of the worked cost, caps it at the capped client fee, and
     * rounds up. Example: worked 200 at 10% gives 20, and a cap of 15 makes it 15.
     */
    private double calculateBaseCharge(double workedMinutesCost) {
        double baseCharge = 0;
        int cappedClientFee = isAwaitingInvoice ? mAwaitingInvoiceDetails.getClientCappedFee() : mJobDetailsData.getCappedClientFee();

        Integer clientFeePer = isAwaitingInvoice ? mAwaitingInvoiceDetails.getClientFeePer() : mJobDetailsData.getClientFeePer();
        baseCharge = (workedMinutesCost) * (clientFeePer) / 100;
        baseCharge = Math.ceil(baseCharge > cappedClientFee ? cappedClientFee : baseCharge);
        return baseCharge;
    }

    /**
     * Computes a marginal, tiered commission on totalJobCost, so it must run after that field is
     * updated. Each percentage and cutoff is truncated to a whole number first.
     */
    private Long calculateCanyaCommission() {
        double defaultComPer, tier1ProviderCommisionPer, tier1ProviderCommissionCutoff, tier2ProviderCommissionCutoff, tier2ProviderCommissionPer;

        if (isAwaitingInvoice)
            defaultComPer = mAwaitingInvoiceDetails.getDefaultProviderCommissionPer().intValue();
        else
            defaultComPer = (int) Double.parseDouble(mJobDetailsData.getDefaultProviderCommissionPer());

        if (isAwaitingInvoice)
            tier1ProviderCommisionPer = mAwaitingInvoiceDetails.getTier1ProviderCommissionPer().intValue();
        else
            tier1ProviderCommisionPer = (int) Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionPer());

        if (isAwaitingInvoice)
            tier1ProviderCommissionCutoff = mAwaitingInvoiceDetails.getTier1ProviderCommissionCutoff().intValue();
        else
            tier1ProviderCommissionCutoff = (int) Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionCutoff());

        if (isAwaitingInvoice)
            tier2ProviderCommissionCutoff = mAwaitingInvoiceDetails.getTier2ProviderCommissionCutoff().intValue();
        else
            tier2ProviderCommissionCutoff = (int) Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionCutoff());

        if (isAwaitingInvoice)
            tier2ProviderCommissionPer = mAwaitingInvoiceDetails.getTier2ProviderCommissionPer().intValue();
        else
            tier2ProviderCommissionPer = (int) Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionPer());

        // Starts with the default percentage over the whole total, then takes back the difference
        // between percentages on the part above each cutoff. This marginal reading holds when the
        // tier 2 cutoff is above the tier 1 cutoff.
        double canyaCommisionGlobal = (totalJobCost * defaultComPer) / 100;

        if (totalJobCost > tier1ProviderCommissionCutoff) {
//            Rate calculated for commission above Tier 1
            double rateAboveTier1 = ((defaultComPer - tier1ProviderCommisionPer) / 100) * (totalJobCost - tier1ProviderCommissionCutoff);
            canyaCommisionGlobal = canyaCommisionGlobal - rateAboveTier1;
        }

        if (totalJobCost > tier2ProviderCommissionCutoff) {
//            Rate calculated for commission above Tier 2
            double rateAboveTier2 = ((tier1ProviderCommisionPer - tier2ProviderCommissionPer) / 100) * (totalJobCost - tier2ProviderCommissionCutoff);
            // Example: total 1000, default 15%, tier 1 10% above 400, tier 2 5% above 800. That
            // gives 150, minus 5% of 600 (30), minus 5% of 200 (10), so 110, the same as 15% of
            // 400 plus 10% of 400 plus 5% of 200.
            canyaCommisionGlobal = canyaCommisionGlobal - rateAboveTier2;
        }

        return (long) Math.ceil(canyaCommisionGlobal);
    }

    /**
     * Called by the time picker and by initObjects; it is the only place mWorkedMinutes is set,
     * e.g. 2h 15min gives 135.
     */
    @Override
    public void selectedTimeListener(int hours, int minutes) {
        mHours = hours;
        mMinutes = minutes;
        mWorkedDurationTv.setText(hours + "h " + minutes + "min");
        mWorkedMinutes = (mHours * 60) + mMinutes;
        calculateWorkedDurationPrice(mHours, mMinutes);
    }

    /**
     * Converts materials to JSON entries with name, price and image URL ("" when there is none),
     * and as a side effect sets totalMaterialsCost to the sum of prices truncated to integers.
     */
    public JSONArray getMaterialsJsonArray(ArrayList<Material> materialsArrayList) {
        JSONArray jsonArray = new JSONArray();
        int totalCost = 0;
        for (int i = 0; i < materialsArrayList.size(); i++) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_name", materialsArrayList.get(i).getItemName());
                jsonObject.put("item_price", materialsArrayList.get(i).getItemPrice());
                totalCost += materialsArrayList.get(i).getItemPrice().intValue();
                if (!TextUtils.isEmpty(materialsArrayList.get(i).getImageUrl())) {
                    jsonObject.put("image_url", materialsArrayList.get(i).getImageUrl());
                } else {
                    jsonObject.put("image_url", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }
        totalMaterialsCost = totalCost;
        return jsonArray;
    }

    /**
     * Full-job invoices set the activity result before finishing; awaiting-invoice ones finish
     * without a result.
     */
    private void onBack() {
        if (isAwaitingInvoice) {
            ((JobCompletionActivity) mContext).finish();
        } else {
            ((JobCompletionActivity) mContext).setActivityResultFromFragment();
            ((JobCompletionActivity) mContext).finish();
        }
    }

    /**
     * Sets up the status header and caption for the invoice step, and turns the status bar into a
     * second submit control.
     */
    private void setJobStatusView() {
        TextView jobStatusHeadingTv = (TextView) mRootView.findViewById(R.id.job_status_val_tv);
        TextView jobStatusCaptionTv = (TextView) mRootView.findViewById(R.id.job_status_optional_caption_tv);
        StatusBar jobStatusTabLayout = (StatusBar) mRootView.findViewById(R.id.job_status_view);
        String[] statusArray = getResources().getStringArray(R.array.provider_statuses_array);
        try {
            jobStatusTabLayout.setStatesTextArray(statusArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jobStatusTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the status bar runs the same path as the submit button, including the
                // cost cap and network checks.
                mSubmitTv.performClick();
            }
        });

        jobStatusCaptionTv.setVisibility(View.VISIBLE);
        jobStatusCaptionTv.setText(getString(R.string.job_status_caption_provider_invoice));

        jobStatusHeadingTv.setText(getString(R.string.provider_invoice));
        jobStatusHeadingTv.setTextColor(ContextCompat.getColor(mContext, R.color.canya_blue));
        jobStatusTabLayout.setState(3, 0);
    }

    /**
     * Used only for cash invoices; shows the commission the provider owes, computed from the
     * current totalJobCost, with the same fee link as the card notice.
     */
    private void setProviderEarnings() {
        mCreditCashNoticeTv.setVisibility(View.VISIBLE);
        String providerEarnings = String.format(getString(R.string.cash_notice), calculateCanyaCommission() + "");
        mCreditCashNoticeTv.setText(providerEarnings);
        final Intent settingWebActivityIntent = new Intent(mContext, SettingsWebViewActivity.class);
        CanyaUtils.setLinkToTextView(providerEarnings, "Fee and Charges", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "fees_and_charges_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.fee_and_charges));
                startActivity(settingWebActivityIntent);
            }
        }, mCreditCashNoticeTv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 120 with RESULT_OK (a card added in PaymentActivity) submits the
        // invoice; other codes and cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 120:
                    constructRequestObject();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flips emailInvoiceToClient between 0 and 1 and redraws the checkbox; the value goes out as
     * email_invoice_to_client.
     */
    private void setTaxInvoiceOption() {
        if (emailInvoiceToClient == 0) {
            emailInvoiceToClient = 1;
            mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_active);
        } else {
            emailInvoiceToClient = 0;
            mSendTaxInvoiceToClientIv.setImageResource(R.drawable.check_border_status);
        }
    }

    /**
     * Collects the submitted invoice's figures for the provider-invoice analytics event, reading
     * from whichever job source is active.
     */
    private void setProvDidInvoiceBkEvent() {
        BKData postAuthBk = new BKData();
        postAuthBk.invoiceType = mPaymentType == AppConstants.IPaymentTypes.CASH ? "Cash" : "Card";
        // Materials whose truncated prices sum to 0 (for example a single item at 0.50) are
        // reported as no extra charges.
        postAuthBk.extraCharges = totalMaterialsCost == 0 ? "No" : "Yes";
        postAuthBk.emailTax = emailInvoiceToClient == 1 ? "Yes" : "No";
        postAuthBk.jobId = mJobId;

        postAuthBk.categoryId = isAwaitingInvoice ? mAwaitingInvoiceDetails.getServiceId() : mJobDetailsData.getServiceId();
        postAuthBk.userId = SharedPreferenceUtils.getUserId(mContext);
        postAuthBk.canYaClientFee = canyaClientFee;

        postAuthBk.calloutValue = isAwaitingInvoice ? (int) Double.parseDouble(mAwaitingInvoiceDetails.getCallOut()) : mJobDetailsData.getProvider().getCallOut();
        postAuthBk.rate = isAwaitingInvoice ? (int) Double.parseDouble(mAwaitingInvoiceDetails.getRate()) : mJobDetailsData.getProvider().getRate();
        // The awaiting-invoice call-out flag is text parsed as an int; in both paths only 1 counts
        // as enabled.
        postAuthBk.calloutEnabled = isAwaitingInvoice ? Integer.parseInt(mAwaitingInvoiceDetails.getCallOutEnabled()) == 1 ? "Yes" : "No" : (mJobDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No");
        postAuthBk.workedMinutes = mWorkedMinutes;
        postAuthBk.workCost = (int) Math.ceil(workedMinCost);
        // Earnings are the total minus the tiered commission, recomputed from the current
        // totalJobCost.
        postAuthBk.youWillEarn = (int) Math.ceil(totalJobCost - calculateCanyaCommission());
        postAuthBk.totalAmount = (int) Math.ceil(totalJobCost); // final cost

        postAuthBk.categoryName = isAwaitingInvoice ? mAwaitingInvoiceDetails.getServiceName() : mJobDetailsData.getServiceName();
        postAuthBk.providerId = isAwaitingInvoice ? SharedPreferenceUtils.getUserId(mContext) : mJobDetailsData.getProvider().getUserId();
        postAuthBk.jobType = isAwaitingInvoice ? (mAwaitingInvoiceDetails.getJobType() == 1 ? "BroadCast" : "Direct") : (mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct");
        postAuthBk.city = isAwaitingInvoice ? mAwaitingInvoiceDetails.getCity() : mJobDetailsData.getClient().getCity();
        // Awaiting-invoice jobs carry no client state or country, so both are reported empty, and
        // the provider id comes from shared preferences.
        postAuthBk.state = isAwaitingInvoice ? "" : mJobDetailsData.getClient().getState();
        postAuthBk.country = isAwaitingInvoice ? "" : mJobDetailsData.getClient().getCountry();

        BKCustomEvents.bkEventProvDidInvoice(postAuthBk);
    }
}
