/*
 * Lets a provider price a job in a quote builder: a call-out fee, either an hourly or a flat rate,
 * and extra material rows, shown with a running total and an after-commission earning. Inputs are
 * seeded from the job's provider record or from a service-details request, then restored from the
 * "SAVE_STATE" preference that onBack writes. Text watchers and toggles all funnel into
 * calculateWorkedDurationPrice, which calls calculateTotalCost, which applies the tiered
 * commission from the job data. Edits in the editable material list come back through
 * onDataChangeListener, which copies complete rows into a read-only list that the total reads.
 * onNext validates the fields and passes everything, with the incoming schedule arguments, to the
 * next builder step.
 */
package com.weltavio.canya.fragments.QuoteBuilder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.BuilderActivity;
import com.weltavio.canya.adapters.QuoteBuilderExtraMaterialAdapter;
import com.weltavio.canya.custom.CustomArrayList;
import com.weltavio.canya.databinding.FragmentQuoteBuilderEstimatedCostBinding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.models.QuoteData;
import com.weltavio.canya.models.bookings.GetServiceDetailsResponse;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Estiamted Cost screen of Quote Builder
 */
public class QuoteBuilderEstimatedCostFragment extends JobRequestBaseFragment implements View.OnClickListener {
    /**
     * Read-only list of complete material rows (name set, non-zero price); calculateTotalCost and
     * getExtraMaterials read prices from here, not from the edit list.
     */
    private QuoteBuilderExtraMaterialAdapter mViewAdapter;
    /**
     * Editable material rows; it reports each change through onDataChangeListener, and its rows
     * are what saveState persists and onNext validates.
     */
    private QuoteBuilderExtraMaterialAdapter mEditAdapter;
    private Integer mScheduleType;
    private int mDurationHours;
    private int mDurationMinutes;
    /**
     * Exactly one of the two rate flags is true after setRate runs; while both are false the
     * worked price stays 0.
     */
    private boolean mHourlyRateEnabled;
    private boolean mFlatRateEnabled;
    /**
     * Worked price plus enabled call-out plus material prices, recomputed by calculateTotalCost
     * and checked against 1..6000 in onNext.
     */
    private long totalCost;
    /**
     * totalCost minus the rounded commission, forwarded to the next step as "youWillEarn".
     */
    private int youWillEarnVal;
    private Integer navigationCode;
    private View mRootView;
    private FragmentQuoteBuilderEstimatedCostBinding binding;
    /**
     * Price for the labour alone: hours and minutes at the hourly rate, or the flat rate as
     * entered.
     */
    private long workedDurationPrice;
    private JobDetailsData mJobDetailsData;

    public QuoteBuilderEstimatedCostFragment() {
        // Required empty public constructor
    }

    /**
     * The root view is built once per fragment instance and reused; on reuse it is detached from
     * its old parent, because a view can have only one parent and adding it again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            binding = (FragmentQuoteBuilderEstimatedCostBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_quote_builder_estimated_cost, container, false);
            mRootView = binding.getRoot();
            // Arguments must load first: initViews and every price calculation read
            // mJobDetailsData. Listeners go in before initViews so that text set by setFields
            // passes through the watchers.
            initArguments();
            initListeners();
            initViews();
        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Restores what saveState stored when the user last went back. The edit adapter already exists
     * here because onCreateView ran initViews, and each setText fires the watchers, so totals are
     * recomputed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Gson gson = new Gson();
        String savedData = SharedPreferenceUtils.readString(getContext(), "SAVE_STATE", "");
        if (!savedData.isEmpty()) {
            QuoteData quoteData = gson.fromJson(savedData, QuoteData.class);
            // The material list is stored as a nested JSON string inside QuoteData, so it takes a
            // second parse.
            CustomArrayList arrayList = gson.fromJson(quoteData.getArrayList(), CustomArrayList.class);
            if (!arrayList.isEmpty()) {
                mEditAdapter.addAll(arrayList);
            }
            binding.flatRateEt.setText(quoteData.getFlatRate());
            binding.quoteJobCallOutValEt.setText(quoteData.getCallOutRate());
            binding.hourlyRateEt.setText(quoteData.getHourlyRate());
        }

    }


    /**
     * Styles the shared title bar and routes both back controls to onClick, which calls onBack.
     */
    @Override
    public void updateView(ViewDataBinding viewDataBinding) {
        View rootView = viewDataBinding.getRoot();
        RelativeLayout titleLay = (RelativeLayout) rootView.findViewById(R.id.title_block);
        titleLay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
        rootView.findViewById(R.id.left_tv).setOnClickListener(this);
        rootView.findViewById(R.id.left_iv).setOnClickListener(this);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        titleTv.setText(getString(R.string.estimate_cost));
    }


    @Override
    protected void initActionbar() {
        //Nothing So Far
    }

    /**
     * Taps on the "dummy" layouts over the disabled fields act like the matching toggle, so
     * tapping a greyed field also selects it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
            case R.id.left_iv:
                onBack();
                break;

            case R.id.add_item_tv:
                addListItem();
                break;

            case R.id.quote_job_call_out_toggle:

                // The call-out field's enabled state is the on/off flag for the fee, so the toggle
                // inverts it.
                boolean isEnabled = !binding.quoteJobCallOutValEt.isEnabled();
                if (isEnabled) {
                    binding.quoteJobCallOutValEt.requestFocus();
                    showSoftKeyboard(binding.quoteJobCallOutValEt);
                } else {
                    CanyaUtils.hideSoftKeyboard(mContext, binding.quoteJobCallOutValEt);
                }
                setCallOut(isEnabled);
                break;
            case R.id.call_out_et_rlyt_dummy:
                isEnabled = true;
                binding.quoteJobCallOutValEt.requestFocus();
                showSoftKeyboard(binding.quoteJobCallOutValEt);
                setCallOut(isEnabled);
                break;
            case R.id.hourly_rate_et_layout_dummy:
            case R.id.hourly_rate_toggle:
                int rate = 0;
                String hourlyRateString = binding.hourlyRateEt.getText().toString();
                String flatRateString = binding.flatRateEt.getText().toString();

                // Carries the flat value over when the hourly field is still empty: flat "50",
                // hourly "" gives 50 in the hourly field. A non-zero hourly value is kept as it
                // is.
                if (TextUtils.isEmpty(hourlyRateString) && !TextUtils.isEmpty(flatRateString))
                    rate = Integer.parseInt(flatRateString);

                binding.hourlyRateEt.requestFocus();
                // Puts the cursor after any existing digits before the keyboard opens.
                binding.hourlyRateEt.setSelection(binding.hourlyRateEt.getText().length());
                showSoftKeyboard(binding.hourlyRateEt);
                setRate(1, rate);//hourly rate

                break;
            case R.id.flat_rate_et_layout_dummy:
            case R.id.flat_rate_toggle:
                // Mirror of the hourly case: an entered hourly value is copied into an empty flat
                // field.
                rate = 0;
                hourlyRateString = binding.hourlyRateEt.getText().toString();
                flatRateString = binding.flatRateEt.getText().toString();

                if (!TextUtils.isEmpty(hourlyRateString) && TextUtils.isEmpty(flatRateString))
                    rate = Integer.parseInt(hourlyRateString);
                binding.flatRateEt.requestFocus();
                binding.flatRateEt.setSelection(binding.flatRateEt.getText().length());
                showSoftKeyboard(binding.flatRateEt);
                setRate(0, rate);//flat rate
                break;
        }
    }

    @Override
    protected void initListeners() {
        //set toggle buttons
        binding.flatRateToggle.setOnClickListener(this);
        binding.hourlyRateToggle.setOnClickListener(this);
        binding.quoteJobCallOutToggle.setOnClickListener(this);
        binding.addItemTv.setOnClickListener(this);
        binding.callOutEtRlytDummy.setOnClickListener(this);
        binding.hourlyRateEtLayoutDummy.setOnClickListener(this);
        binding.flatRateEtLayoutDummy.setOnClickListener(this);


        //Text Watcher added to update values accordingly
        binding.quoteJobCallOutValEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int callOutVal = TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString());
                updateCallOutPriceDetails(callOutVal);
            }
        });

        //Text Watcher added to update values accordingly
        binding.hourlyRateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateWorkedDurationPrice();
            }
        });

        //Text Watcher added to update values accordingly
        binding.flatRateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateWorkedDurationPrice();
            }
        });
    }

    /**
     * Shows the value in the cost summary and reprices, since the call-out row's visibility and
     * the total depend on it.
     */
    private void updateCallOutPriceDetails(int callOutVal) {
        binding.callOutValueTv.setText("" + callOutVal);
        calculateWorkedDurationPrice();
    }

    /**
     * Appends a blank row only when every existing row has a name and a positive price. Otherwise
     * no row is added and the button is disabled and greyed.
     */
    private void addListItem() {
        if (isValidList()) {
            binding.addItemTv.setEnabled(true);
            binding.addItemTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_white));
            Material material = new Material();
            mEditAdapter.add(material);

        } else {
            binding.addItemTv.setEnabled(false);
            binding.addItemTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lighter_gray));
        }
    }

    /**
     * Reprices the labour from the active rate and the duration arguments, updates the duration
     * label and the call-out row, then chains into calculateTotalCost.
     */
    private void calculateWorkedDurationPrice() {

        String callOutVal = binding.quoteJobCallOutValEt.getText().toString();
        boolean callOutEnabled = !TextUtils.isEmpty(callOutVal) && (Integer.parseInt(callOutVal) != 0);


        //display callout cost layout in case call out is neabled
        if (callOutEnabled && binding.quoteJobCallOutValEt.isEnabled()) {
            binding.costCallOutLayout.setVisibility(View.VISIBLE);
        } else {
            binding.costCallOutLayout.setVisibility(View.GONE);
        }


        workedDurationPrice = 0;
        // Whole hours at the full rate, plus minutes at rate/60, rounded once. Rate 40 for 2 h 30
        // min: 80, then 80 + (40/60)·30 = 100. With no minutes the result is the exact product.
        if (mHourlyRateEnabled) {
            double ratePerMinute;
            int ratePerHour = 0;
            try {
                ratePerHour = Integer.parseInt(binding.hourlyRateEt.getText().toString());
            } catch (Exception e) {
                ratePerHour = 0;
            }
            ratePerMinute = ratePerHour / 60.0F;
            if (mDurationHours > 0) {
                workedDurationPrice = mDurationHours * ratePerHour;
            }
            if (mDurationMinutes > 0) {
                workedDurationPrice = Math.round(workedDurationPrice + ratePerMinute * mDurationMinutes);
            }
            if (mDurationMinutes == 0) {
                binding.durationLabelTv.setText(getString(R.string.rate_hours_label, mDurationHours));
            } else {
                binding.durationLabelTv.setText(getString(R.string.rate_label, mDurationHours, mDurationMinutes));
            }
        } else if (mFlatRateEnabled) {
            int rate = 0;
            try {
                rate = Integer.parseInt(binding.flatRateEt.getText().toString());
            } catch (Exception e) {
                rate = 0;
            }
            workedDurationPrice = rate;
            binding.durationLabelTv.setText(getString(R.string.estimate_flat_rate_label));
        }
        binding.workedDurationPriceTv.setText("" + workedDurationPrice);
        calculateTotalCost();
    }


    /**
     * Sums the worked price, the call-out if enabled, and each positive material price from the
     * view list, then derives the earning from that sum.
     */
    private void calculateTotalCost() {
        int callOutVal = 0;
        // A disabled call-out adds nothing, even if its text view still holds an older value.
        if (binding.quoteJobCallOutValEt.isEnabled()) {
            try {
                callOutVal = Integer.parseInt(binding.callOutValueTv.getText().toString());
            } catch (Exception e) {
                callOutVal = 0;
            }
        }

        totalCost = workedDurationPrice + callOutVal;
        ArrayList<Material> arrayList = new ArrayList<>();
        if (mViewAdapter != null) {
            arrayList = mViewAdapter.getItemList();
        }

        if (arrayList != null && arrayList.size() > 0) {
            for (int index = 0; index < arrayList.size(); index++) {
                //If material has price add it to total cost.
                if (arrayList.get(index).getItemPrice() != null && arrayList.get(index).getItemPrice() > 0) {
                    totalCost += arrayList.get(index).getItemPrice();
                }
            }
        }
        binding.totalValueTv.setText("" + totalCost);
        youWillEarnVal = (int) (totalCost - calculateCanyaCommission(totalCost));
    }

    /**
     * Tiered commission from percentage and cutoff strings in the job data. It charges the default
     * percentage on the whole cost, then for the part above each cutoff takes back the gap to the
     * next tier's percentage. Default 20, tier1 15 above 100, tier2 10 above 500, cost 600: 120 −
     * 0.05·500 − 0.05·100 = 90.
     */
    private Long calculateCanyaCommission(long cost) {
        double defaultCommissionPer = Double.parseDouble(mJobDetailsData.getDefaultProviderCommissionPer());
        double tier1CommissionPer = Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionPer());
        double tier2CommissionPer = Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionPer());
        double tier1CommissionCutoff = Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionCutoff());
        double tier2CommissionCutoff = Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionCutoff());

        double finalCommission = (cost * defaultCommissionPer) / 100.0;
        if (cost > tier1CommissionCutoff) {
            finalCommission -= ((defaultCommissionPer - tier1CommissionPer) / 100.0) * (cost - tier1CommissionCutoff);
        }
        if (cost > tier2CommissionCutoff) {
            finalCommission -= ((tier1CommissionPer - tier2CommissionPer) / 100.0) * (cost - tier2CommissionCutoff);
        }
        // Rounded to a whole unit, so youWillEarnVal is an integer difference.
        return Math.round(finalCommission);
    }


    /**
     * Method to change the layout on selecting CALL OUT
     */
    private void setCallOut(boolean isEnabled) {
        TextView dollarSignTv = binding.dollarSign;
        if (isEnabled) {
            binding.quoteJobCallOutValEt.setEnabled(true);
            binding.quoteJobCallOutToggle.setImageResource(R.drawable.check_active);
            binding.quoteJobCallOutValEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
            binding.callOutTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
            dollarSignTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
        } else {
            binding.quoteJobCallOutValEt.setEnabled(false);
            binding.quoteJobCallOutToggle.setImageResource(R.drawable.check_border_status);
            binding.callOutTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
            dollarSignTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
            binding.quoteJobCallOutValEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
        }
        calculateWorkedDurationPrice();
    }


    /**
     * Method to change the layout on selecting HOURLY RATE as well as FLAT RATE
     */
    private void setRate(int ratePosition, int rate) {
        //hourly Rate
        if (ratePosition == 1) {
            binding.hourlyRateToggle.setImageResource(R.drawable.check_active);
            // The selected toggle is disabled, so tapping it again does nothing; the colouring
            // below reads that enabled state as "not selected".
            binding.hourlyRateToggle.setEnabled(false);
            binding.hourlyRateEt.setEnabled(true);
            binding.hourlyRateEt.setVisibility(View.VISIBLE);
            if (rate != 0) {
                // setText fires the hourly watcher before the flags below change, so the explicit
                // recompute after them is what prices with the new mode.
                binding.hourlyRateEt.setText(rate + "");
                binding.hourlyRateEt.setSelection((rate + "").length());
            }

            binding.flatRateToggle.setImageResource(R.drawable.check_border_status);
            binding.flatRateToggle.setEnabled(true);
            binding.flatRateEt.setEnabled(false);
            // Both rate fields stay visible; only the selected one is editable.
            binding.flatRateEt.setVisibility(View.VISIBLE);

            mHourlyRateEnabled = true;
            mFlatRateEnabled = false;
        } else {
            binding.hourlyRateToggle.setImageResource(R.drawable.check_border_status);
            binding.hourlyRateToggle.setEnabled(true);
            binding.hourlyRateEt.setEnabled(false);
            binding.hourlyRateEt.setVisibility(View.VISIBLE);

            binding.flatRateToggle.setImageResource(R.drawable.check_active);
            binding.flatRateToggle.setEnabled(false);
            binding.flatRateEt.setEnabled(true);
            binding.flatRateEt.setVisibility(View.VISIBLE);
            if (rate != 0) {
                binding.flatRateEt.setText(rate + "");
                binding.flatRateEt.setSelection((rate + "").length());
            }

            mHourlyRateEnabled = false;
            mFlatRateEnabled = true;
        }
        // Runs after the flags change so the price uses the newly selected mode.
        calculateWorkedDurationPrice();

        //Setting color to the fields depending on the toggle
        if (binding.hourlyRateToggle.isEnabled()) {
            binding.hourlyRateDollarSign.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
            binding.hourlyRateEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
            binding.hourlyRateLabelTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
        } else {
            binding.hourlyRateDollarSign.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
            binding.hourlyRateEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
            binding.hourlyRateLabelTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
        }
        if (binding.flatRateToggle.isEnabled()) {
            binding.flatRateDollarSign.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
            binding.flatRateEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
            binding.flatRateLabelTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
        } else {
            binding.flatRateDollarSign.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
            binding.flatRateEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
            binding.flatRateLabelTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_blue));
        }
    }

    @Override
    public void initObjects() {

    }

    /**
     * For job type 2 the provider's stored call-out and rate seed the fields directly; any other
     * type fetches them with a service-details request and seeds them in its callback.
     */
    @Override
    protected void initViews() {
        if (mJobDetailsData.getJobType() == 2) {
            JobDetailsProvider provider = mJobDetailsData.getProvider();
            setFields(provider.getCallOutEnabled(), provider.getCallOut(), provider.getRateType(), provider.getRate());
        } else {
            callGetServiceDetails();
        }

        setUpExtraMaterialLists();

        //set call out et on top
        binding.callOutEtRlytDummy.bringToFront();
    }

    /**
     * Bundle.getInt gives 0 for missing keys, so absent duration or code arguments read as zero.
     */
    private void initArguments() {
        if (getArguments() != null) {
            mDurationHours = getArguments().getInt("DurationHours");
            mDurationMinutes = getArguments().getInt("DurationMinutes");
            navigationCode = getArguments().getInt("navigation_code");
            mScheduleType = getArguments().getInt("ScheduleType");
            mJobDetailsData = (JobDetailsData) getArguments().getSerializable("job_object");
        }
    }

    /*
    * Call back when we receive service detail response
    * with data.
    * */
    private Callback<GetServiceDetailsResponse> getServiceDetailsCallback = new Callback<GetServiceDetailsResponse>() {
        @Override
        public void onResponse(Call<GetServiceDetailsResponse> call, Response<GetServiceDetailsResponse> response) {
            BuilderActivity builderActivity = (BuilderActivity) getActivity();
            if (builderActivity != null) {
                builderActivity.dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    int callOutEnabled = response.body().getData().getCallOutEnabled();
                    int callOut = response.body().getData().getCallOut();
                    int rate_type = response.body().getData().getRateType();
                    int rate = response.body().getData().getRate();

                    setFields(callOutEnabled, callOut, rate_type, rate);
                }
            }

        }

        @Override
        public void onFailure(Call<GetServiceDetailsResponse> call, Throwable t) {
            BuilderActivity builderActivity = (BuilderActivity) getActivity();
            if (builderActivity != null) {
                builderActivity.dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
                onBack();
            }
        }
    };

    /**
     * Signs the request with a SHA-1 key built from the timestamp, access token and parameters.
     * The same timestamp string goes in the request, and the parameters travel as a JSON string.
     * The progress dialog it opens is dismissed in the callback.
     */
    private void callGetServiceDetails() {
        ((BuilderActivity) getActivity()).showProgressDialog();

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("service_id", String.valueOf(mJobDetailsData.getServiceId()));
            params.put("user_id", SharedPreferenceUtils.getUserId(getActivity()));
            long currentTimeMills = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(getActivity());
            String sha1Key = CanyaUtils.getSha1Key(currentTimeMills + "", accessToken, params);
            JSONObject object = new JSONObject(params);

            Call<GetServiceDetailsResponse> getServiceDetails = BaseActivity.getCanyaServices(false).getServiceDetails(currentTimeMills + "", sha1Key, accessToken, object.toString());
            getServiceDetails.enqueue(getServiceDetailsCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the inputs before switching fragments so onActivityCreated can restore them when this
     * screen is shown again.
     */
    @Override
    public void onBack() {
        hideKeyboard(binding.quoteJobCallOutValEt);
        saveState();
        ((BuilderActivity) getActivity()).replaceFragment(0, null, false);
    }

    /**
     * Stores the edit rows and the raw text of the three rate fields, including empty or partial
     * entries, under "SAVE_STATE".
     */
    private void saveState() {
        Gson gson = new Gson();
        String toSerialize = gson.toJson(mEditAdapter.getItemList());
        QuoteData quoteData = new QuoteData();
        quoteData.setArrayList(toSerialize);
        quoteData.setFlatRate(binding.flatRateEt.getText().toString());
        quoteData.setCallOutRate(binding.quoteJobCallOutValEt.getText().toString());
        quoteData.setHourlyRate(binding.hourlyRateEt.getText().toString());
        String serializedData = gson.toJson(quoteData);
        SharedPreferenceUtils.writeString(getContext(), "SAVE_STATE", serializedData);
    }


    /**
     * Given to the edit adapter. It rebuilds the view list from the edit rows, reprices, and
     * enables or greys the add button by the same rule as addListItem. A null list does nothing.
     */
    public DataChangeListener onDataChangeListener = new DataChangeListener() {

        @Override
        public void onDataChange(CustomArrayList materials) {
            ArrayList<Material> arrMaterials = new ArrayList<>();
            if (materials != null) {
                for (int index = 0; index < materials.size(); index++) {
                    Material material = materials.get(index);
                    //Only items with a name and a non-zero price go to the view list.
                    if (!TextUtils.isEmpty(material.getItemName()) && material.getItemPrice() != null && material.getItemPrice() != 0) {
                        arrMaterials.add(material);
                    }
                }
                //update view list with recent data
                mViewAdapter.addAll(arrMaterials);
                calculateTotalCost();
                if (isValidList()) {
                    binding.addItemTv.setEnabled(true);
                    binding.addItemTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.canya_white));
                } else {
                    binding.addItemTv.setEnabled(false);
                    binding.addItemTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lighter_gray));
                }
            }

        }
    };

    public interface DataChangeListener {
        void onDataChange(CustomArrayList material);
    }


    @Override
    public void onNext() {

        //Check the fields of rate based on input selected.
        int hourlyRate = 0, flatRate = 0, callOutValue = 0;
        try {
            hourlyRate = Integer.parseInt(binding.hourlyRateEt.getText().toString());
        } catch (Exception e) {
        }

        try {
            flatRate = Integer.parseInt(binding.flatRateEt.getText().toString());
        } catch (Exception e) {
        }

        //set callout data.
        try {
            callOutValue = Integer.parseInt(binding.callOutValueTv.getText().toString());
        } catch (Exception e) {
        }


        boolean isItemValid = true;
        ArrayList<Material> arrMaterials = mEditAdapter.getItemList();

        if (arrMaterials != null) {
            for (int index = 0; index < arrMaterials.size(); index++) {
                Integer price = arrMaterials.get(index).getItemPrice();
                /*
                * Validate item name and price of item.
                * */
                String itemName = arrMaterials.get(index).getItemName();
                // A blank name with any price of 0 or more is rejected, and so is a name with no
                // positive price. A row with a blank name and a null price passes, which lets the
                // blank entry row through.
                if ((TextUtils.isEmpty(itemName) || TextUtils.isEmpty(itemName.trim())) && price != null && price >= 0) {
                    isItemValid = false;
                    shortToast(getString(R.string.estimate_no_item_name));
                    break;
                }//item name is not empty and item price is zero,invalid case

                else if (!TextUtils.isEmpty(itemName) && !TextUtils.isEmpty(itemName.trim()) && (price == null || price <= 0)) {
                    isItemValid = false;
                    shortToast(getString(R.string.estimate_no_item_price, itemName));
                    break;
                }
            }
        }

        // The first failing check wins: call-out, then the active rate, then material rows, then
        // the total. Only a total of 1 to 6000 moves on.
        if (binding.quoteJobCallOutValEt.isEnabled() && callOutValue <= 0) {
            shortToast(getString(R.string.please_enter_callOut));
            return;
        } else if (mHourlyRateEnabled && hourlyRate <= 0) {
            shortToast(getString(R.string.please_enter_rate));

        } else if (mFlatRateEnabled && flatRate <= 0) {
            shortToast(getString(R.string.please_enter_rate));

        } else if (isItemValid) {
            if (totalCost <= 0) {
                shortToast(getString(R.string.error_total_cost));
            } else if (totalCost > 6000) {
                shortToast(getString(R.string.cost_validation));
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("job_object", mJobDetailsData);
                bundle.putInt("ScheduleType", mScheduleType);
                bundle.putInt("DurationHours", mDurationHours);
                bundle.putInt("DurationMinutes", mDurationMinutes);
                bundle.putInt("navigation_code", navigationCode);

                bundle.putInt("callOut", callOutValue);
                bundle.putInt("callOutEnabled", binding.quoteJobCallOutValEt.isEnabled() ? 1 : 0);
                // "rate" carries whichever rate is active, and the boolean "rateType" tells the
                // next step which one it is.
                if (mHourlyRateEnabled)
                    bundle.putInt("rate", hourlyRate);
                else
                    bundle.putInt("rate", flatRate);

                bundle.putParcelableArrayList("extraMaterials", getExtraMaterials());
                bundle.putBoolean("rateType", mHourlyRateEnabled);
                bundle.putInt("youWillEarn", youWillEarnVal);
                bundle.putLong("totalCost", totalCost);

                // The date and time strings pass through from this fragment's own arguments
                // unchanged.
                bundle.putString("jobDateView", getArguments().getString("jobDateView"));
                bundle.putString("jobDate", getArguments().getString("jobDate"));
                bundle.putString("jobStartTime", getArguments().getString("jobStartTime"));
                bundle.putString("jobEndTime", getArguments().getString("jobEndTime"));

                ((BuilderActivity) getActivity()).replaceFragment(2, bundle, true);
            }

        }
    }

    /**
     * Filters the view list again, keeping only named rows with a positive price, for the
     * parcelable list sent on.
     */
    private ArrayList<Material> getExtraMaterials() {
        ArrayList<Material> extraMaterials = new ArrayList<>();
        CustomArrayList mViewMaterialList = mViewAdapter.getItemList();
        //Check the list of material for empty name and price null/0 and excluding such value.
        for (int index = 0; index < mViewMaterialList.size(); index++) {
            Material material = mViewMaterialList.get(index);
            if (!TextUtils.isEmpty(material.getItemName()) && material.getItemPrice() != null && material.getItemPrice() > 0) {
                extraMaterials.add(material);
            }
        }
        return extraMaterials;
    }

    /**
     * Each adapter is created only once. The edit adapter gets the change listener and the view
     * adapter gets none. A blank row is inserted at the top so the user always has a row to type
     * into.
     */
    private void setUpExtraMaterialLists() {
        if (mEditAdapter == null) {
            mEditAdapter = new QuoteBuilderExtraMaterialAdapter(mContext, true, onDataChangeListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            binding.extraMaterialEditRv.setLayoutManager(layoutManager);
            binding.extraMaterialEditRv.setAdapter(mEditAdapter);
        }
        if (mViewAdapter == null) {
            mViewAdapter = new QuoteBuilderExtraMaterialAdapter(mContext, false, null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            binding.extraMaterialRv.setLayoutManager(layoutManager);
            binding.extraMaterialRv.setAdapter(mViewAdapter);
        }
        mEditAdapter.add(0, new Material());
        mEditAdapter.notifyDataSetChanged();
        mViewAdapter.notifyDataSetChanged();
    }

    /**
     * True only when the list has at least one row and every row has a trimmed, non-empty name and
     * a positive price; an empty or null list gives false.
     */
    private boolean isValidList() {
        boolean isValid = false;
        ArrayList<Material> materialList = mEditAdapter.getItemList();
        if (materialList != null) {
            for (int index = 0; index < materialList.size(); index++) {
                Integer materialPrice = materialList.get(index).getItemPrice();
                String materialItemName = materialList.get(index).getItemName();

                if (TextUtils.isEmpty(materialItemName) || TextUtils.isEmpty(materialItemName.trim()) || materialPrice == null || materialPrice <= 0) {
                    isValid = false;
                    break;
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Text is set before setCallOut so the watcher has already copied it into callOutValueTv when
     * the total is computed. rate_type goes straight to setRate, where 1 means hourly.
     */
    private void setFields(int callOutEnabled, int callOut, int rate_type, int rate) {
        boolean enabled = callOutEnabled == 1 ? true : false;
        if (enabled) {
            binding.quoteJobCallOutValEt.setText(String.valueOf(callOut));
        }
        setCallOut(enabled);
        setRate(rate_type, rate);
    }
}
