/*
 * Shows the cost breakdown of one booked or quoted job inside JobDetailsActivity: the header
 * party, extra materials, call-out fee, worked duration, base charge and total. onCreateView
 * inflates the layout once and takes the request and job data from the host activity. It then
 * reads the argument flag and runs initObjects, which fills every view. Fields carry state between
 * the helpers: setExtraMaterials sets totalMaterialCost and setJobtime sets totalMinutes.
 * initObjects stores totalJobCostInstant before calculateBaseCharge reads it. Because of this, the
 * helpers must run in the order initObjects calls them.
 */
package com.weltavio.canya.fragments.JobDetails;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.QuoteBuilderExtraMaterialAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.databinding.FragmentJobDetailsJobCostBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.Item;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.bookings.QuoteDetails;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JobDetailsBookingJobCostFragment extends BaseFragment {

    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private JobDetailsActivity activityContext;
    private JobDetailsRequest mJobDetailsRequest;
    private JobDetailsData mJobDetailsData;
    private FragmentJobDetailsJobCostBinding binding;
    /**
     * Boxed, so it is null until setExtraMaterials assigns 0. The total sum in initObjects unboxes
     * it, so setExtraMaterials must run first.
     */
    private Integer totalMaterialCost;
    /**
     * Work time in minutes, written by setJobtime. It keeps its earlier value (0 on a new
     * fragment) when the view type or schedule type matches no branch there.
     */
    private int totalMinutes;
    /**
     * totalCost is the pre-tax job amount that the base charge is worked out from.
     * totalJobCostInstant is call-out plus worked-duration price; it is read only for instant jobs
     * of view type 1.
     */
    private long totalCost = 0, totalJobCostInstant;
    private boolean isFromWorkFrag;


    /**
     * Chooses the amount the client fee applies to, by view type. Type 1 instant jobs use the
     * locally summed totalJobCostInstant. Types 2 and 6 use the quoted pre-tax total, and type 5
     * uses the confirmed one. Any other type, or a non-instant type 1, keeps whatever totalCost
     * already holds (0 at first). The fee percent, cap and cost are then handed to
     * CanyaUtils.getCalculatedBaseCharge.
     */
    private int calculateBaseCharge() {
        switch (mJobDetailsRequest.getViewType()) {
            case 1:
                if (mJobDetailsData.getIsInstant().equalsIgnoreCase("yes"))
                    totalCost = totalJobCostInstant;
                break;
            case 2:
            case 6:
                // The total arrives as text: it is parsed as a double and truncated, so "120.75"
                // becomes 120. Text that is not a number makes parseDouble throw.
                totalCost = (long) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes());
                break;
            case 5:
                totalCost = (long) Double.parseDouble(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                break;
        }

        int baseChargeCap = mJobDetailsData.getCappedClientFee();
        int chargeVal = CanyaUtils.getCalculatedBaseCharge(mJobDetailsData.getClientFeePer(), baseChargeCap, totalCost);
        return chargeVal;
    }

    /**
     * Prices the worked time from the provider's rate. Rate type 1 is hourly: the rate is divided
     * by 60 to get a per-minute price for the leftover minutes, and the whole hours are added at
     * full rate. For example, rate 40 at 1 h 30 min gives about 20 + 40 = 60 after rounding. Rate
     * type 2 returns the rate unchanged. Any other type returns 0.
     */
    private double calculateWorkedDurationPrice(int hours, int minutes) {
        long totalPrice = 0;
        int price = mJobDetailsData.getProvider().getRate();
        switch (mJobDetailsData.getProvider().getRateType()) {
            case 1:
                //hourly
                totalPrice = Math.round((double) (price / 60.0f) * minutes + price * hours);
                break;
            case 2:
                totalPrice = price;
                break;
        }
        return totalPrice;
    }

    /**
     * ISFROMWORKFRAG defaults to false when the key is absent or there are no arguments, so the
     * provider is shown in the header.
     */
    private void initArguments() {
        if (getArguments() != null) {
            isFromWorkFrag = getArguments().getBoolean("ISFROMWORKFRAG");
        }
    }

    /**
     * Header for the work-side view: it shows the client instead of the provider. The ABN line is
     * always hidden here because only the provider branch in initObjects fills it.
     */
    private void setDataForWorkQuoteSummary() {


        // An empty business name hides the line rather than leaving a blank row.
        if (TextUtils.isEmpty(mJobDetailsData.getClient().getBusinessName())) {
            binding.providerlocationTv.setVisibility(View.GONE);
        } else {
            binding.providerlocationTv.setText(mJobDetailsData.getClient().getBusinessName());
        }

        binding.providernameTv.setText(mJobDetailsData.getClient().getClientUsername());

        JobDetailsClient clientData = mJobDetailsData.getClient();
        // Joins the non-empty address parts in order with ", " between them, zip last. For
        // example, "1 Main St", "Town", "3000" becomes "1 Main St, Town, 3000".
        StringBuffer address = new StringBuffer();

        if (!TextUtils.isEmpty(clientData.getAddress1())) {
            address.append(clientData.getAddress1() + ", ");
        }
        if (!TextUtils.isEmpty(clientData.getAddress2())) {
            address.append(clientData.getAddress2() + ", ");
        }
        if (!TextUtils.isEmpty(clientData.getCity())) {
            address.append(clientData.getCity() + ", ");
        }
        if (!TextUtils.isEmpty(clientData.getState())) {
            address.append(clientData.getState() + ", ");
        }
        if (!TextUtils.isEmpty(clientData.getZip())) {
            address.append(clientData.getZip());
        }

        binding.providerAddressTv.setText(address);
        binding.abnValTv.setVisibility(View.GONE);
    }

    /**
     * Builds the extra-materials list for quoted (2, 6) or confirmed (5) jobs and sums their
     * prices. Other view types leave items null, which hides the list and leaves the total at 0.
     */
    private void setExtraMaterials() {

        ArrayList<Item> items = null;
        switch (mJobDetailsRequest.getViewType()) {
            case 2:
            case 6:
                items = mJobDetailsData.getQuotedDetails().getItems();
                break;
            case 5:
                items = mJobDetailsData.getConfirmedDetails().getItems();
                break;
        }

        // Reset on every call so a repeat call does not add to an old total, and so the field is
        // never null afterwards.
        totalMaterialCost = 0;
        ArrayList<Material> materials = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Material material = new Material();
                // An item missing its name or price is still added below as an empty Material, so
                // list rows keep the same positions as the items. Only positive prices count: 30,
                // -5 and 20 sum to 50.
                if (!TextUtils.isEmpty(items.get(i).itemName) && items.get(i).itemPrice != null) {
                    material.itemName = items.get(i).itemName;
                    material.itemPrice = items.get(i).itemPrice;
                    if (material.itemPrice > 0) {
                        totalMaterialCost = totalMaterialCost + material.itemPrice;
                    }
                }
                // Index i always equals the current list size here, so this is a plain append.
                materials.add(i, material);
            }

            binding.extraMaterialsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            QuoteBuilderExtraMaterialAdapter quoteBuilderExtraMaterialAdapter = new QuoteBuilderExtraMaterialAdapter(getActivity(), false, null);
            quoteBuilderExtraMaterialAdapter.addAll(materials);
            binding.extraMaterialsRv.setAdapter(quoteBuilderExtraMaterialAdapter);
        } else {
            binding.extraMaterialsRv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the date and time labels for quoted or confirmed jobs and sets totalMinutes. A "time"
     * schedule uses end time minus start time. "date" and "anytime" schedules use the stored total
     * work time. For type 1, only instant jobs set totalMinutes, from the instant work time.
     * SimpleDateFormat uses the device's default locale for the month name.
     */
    private void setJobtime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yy");
        if (mJobDetailsRequest != null) {
            switch (mJobDetailsRequest.getViewType()) {
                case 1:
                    if (mJobDetailsData.getIsInstant().equalsIgnoreCase("yes")) {
                        totalMinutes = mJobDetailsData.getInstantTotalWorkTime();
                    }
                    break;
                case 2:
                case 6:
                    QuoteDetails quotedDetails = mJobDetailsData.getQuotedDetails();
                    String formattedDate = simpleDateFormat.format(CanyaUtils.convertStringToDate(quotedDetails.getLocalStartDate()));
                    binding.quoteTimeTv.setText(CanyaUtils.convert24To12Format(quotedDetails.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(quotedDetails.getLocalEndTime()));
                    binding.quoteDateTv.setText(formattedDate);

                    if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {
                        // For example, if the converted times are 540 and 690 (09:00 and 11:30),
                        // the work time is 150 minutes.
                        totalMinutes = CanyaUtils.convertStringTimeToIntMinutes(quotedDetails.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(quotedDetails.getLocalStartTime());
                    } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
                        totalMinutes = quotedDetails.getTotalWorkTime();
                    } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("anytime")) {
                        totalMinutes = quotedDetails.getTotalWorkTime();
                    }

                    break;
                case 5:
                    QuoteDetails confirmedDetails = mJobDetailsData.getConfirmedDetails();
                    String confirmedFormattedDate = simpleDateFormat.format(CanyaUtils.convertStringToDate(confirmedDetails.getLocalStartDate()));
                    binding.quoteTimeTv.setText(CanyaUtils.convert24To12Format(confirmedDetails.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(confirmedDetails.getLocalEndTime()));
                    binding.quoteDateTv.setText(confirmedFormattedDate);

                    if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {
                        //Time
                        int max = CanyaUtils.convertStringTimeToIntMinutes(confirmedDetails.getLocalEndTime());
                        int min = CanyaUtils.convertStringTimeToIntMinutes(confirmedDetails.getLocalStartTime());
                        totalMinutes = max - min;
                    } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
                        //Date
                        totalMinutes = confirmedDetails.getTotalWorkTime();
                    } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("anytime")) {
                        //Anytime
                        totalMinutes = confirmedDetails.getTotalWorkTime();
                    }
                    break;
            }
        }
    }

    /**
     * Runs from onResume, so the activity's shared action bar is set back to this screen's title,
     * job code and back button each time the fragment comes to the front.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setScreenTitle(getString(R.string.quote_details));
        mCanyaActionbar.setSubTitle(mJobDetailsRequest.getJobCode());
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label behaves like the system back key by going through the activity.
                activityContext.onBackPressed();
            }
        });

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initObjects() {

        String url;
        // The work-side view shows the client's photo; otherwise the provider's photo is shown.
        if (isFromWorkFrag) {
            url = mJobDetailsData.getClient().getClientProfileImageUrl();
        } else {
            url = mJobDetailsData.getProvider().getProviderProfileImageUrl();
        }

        // An empty URL loads the watermark drawable at the same 140 by 140 size, so the image slot
        // looks the same either way.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(url, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .error(R.drawable.list_watermark)
                    .resize(140, 140).centerCrop()
                    .placeholder(R.drawable.list_watermark).into(binding.providerImg);
        } else {
            Picasso.with(mContext).load(R.drawable.list_watermark).resize(140, 140).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).into(binding.providerImg);
        }

        if (isFromWorkFrag) {
            setDataForWorkQuoteSummary();
        } else {
            //Add provider details
            if (TextUtils.isEmpty(mJobDetailsData.getProvider().getBusinessName())) {
                binding.providerlocationTv.setVisibility(View.GONE);
            } else {
                binding.providerlocationTv.setText(mJobDetailsData.getProvider().getBusinessName());
            }

            binding.providernameTv.setText(mJobDetailsData.getProvider().getProviderUsername());

            JobDetailsProvider providerData = mJobDetailsData.getProvider();
            StringBuffer address = new StringBuffer();

            if (!TextUtils.isEmpty(providerData.getAddress1())) {
                address.append(providerData.getAddress1() + ", ");
            }
            if (!TextUtils.isEmpty(providerData.getAddress2())) {
                address.append(providerData.getAddress2() + ", ");
            }
            if (!TextUtils.isEmpty(providerData.getCity())) {
                address.append(providerData.getCity() + ", ");
            }
            if (!TextUtils.isEmpty(providerData.getState())) {
                address.append(providerData.getState() + ", ");
            }
            if (!TextUtils.isEmpty(providerData.getZip())) {
                address.append(providerData.getZip());
            }

            binding.providerAddressTv.setText(address);

            if (!TextUtils.isEmpty(providerData.getAbn())) {
                binding.abnValTv.setVisibility(View.VISIBLE);
                binding.abnValTv.setText("ABN : " + providerData.getAbn());
            } else {
                binding.abnValTv.setVisibility(View.GONE);
            }
        }

        // These two must run before the pricing below, which reads totalMaterialCost and
        // totalMinutes.
        setExtraMaterials();
        setJobtime();
        int callOutCharge = 0;
        // A call-out of zero or less hides its label, dollar sign and value, and adds 0 to the
        // totals.
        if (mJobDetailsData.getProvider().getCallOut() > 0) {
            binding.callOutValueTv.setText("" + mJobDetailsData.getProvider().getCallOut());
            callOutCharge = mJobDetailsData.getProvider().getCallOut();
        } else {
            binding.callOutLabelTv.setVisibility(View.GONE);
            binding.callOutDollar.setVisibility(View.GONE);
            binding.callOutValueTv.setVisibility(View.GONE);
        }

        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        long workedDurationPrice;
        //Worked Duration
        if (mJobDetailsData.getProvider().getRateType() == 2) {
            binding.workedDurationTv.setText(masterDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            workedDurationPrice = mJobDetailsData.getProvider().getRate();
            binding.workedDurationPriceTv.setText("" + workedDurationPrice);
        } else {
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            workedDurationPrice = (long) calculateWorkedDurationPrice(hours, minutes);
            binding.workedDurationPriceTv.setText("" + workedDurationPrice);
            binding.workedDurationTv.setText(CanyaUtils.getDurationString(totalMinutes));
        }

        // Must be assigned before calculateBaseCharge, which reads it for instant type 1 jobs. For
        // example, call-out 30 plus duration 60 gives 90.
        totalJobCostInstant = callOutCharge + workedDurationPrice;

        int baseCharge = calculateBaseCharge();
        // The card total adds the base charge on top of the job cost. For example, duration 60,
        // materials 50, call-out 30 and base charge 9 give 149.
        long totalCardcharge = workedDurationPrice + totalMaterialCost + callOutCharge + baseCharge;

        //Base Charge
        if (baseCharge > 0) {
            binding.baseChargeValueTv.setVisibility(View.VISIBLE);
            binding.baseChargeDollar.setVisibility(View.VISIBLE);
            binding.baseChargeLabelTv.setVisibility(View.VISIBLE);
            binding.baseChargeValueTv.setText("" + baseCharge);
        } else {
            binding.baseChargeValueTv.setVisibility(View.GONE);
            binding.baseChargeDollar.setVisibility(View.GONE);
            binding.baseChargeLabelTv.setVisibility(View.GONE);
        }

        binding.totalValueTv.setText("$  " + totalCardcharge);

        // One Intent is reused for every tap; each tap writes its extras again.
        final Intent settingWebActivityIntent = new Intent(mContext, SettingsWebViewActivity.class);
        // Turns the phrase "Fee and Charges" in the note into a link. The URL is read from shared
        // preferences only when the link is tapped, and it is null if no URL has been stored.
        CanyaUtils.setLinkToTextView(getString(R.string.job_details_job_cost_note_2), "Fee and Charges", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "fees_and_charges_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.fee_and_charges));
                startActivity(settingWebActivityIntent);
            }
        }, binding.noteTv2);
    }

    /**
     * The cast ties this fragment to JobDetailsActivity; hosting it in any other activity throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCanyaActionbar = mContext.getCanyaActionBar();
        activityContext = (JobDetailsActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and binding are kept after the first inflation. When the fragment's view is
        // recreated, the old view is returned and the job data is not read again from the
        // activity.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_job_cost, container, false);
            mRootView = binding.getRoot();
            mJobDetailsRequest = activityContext.jobDetailsRequest;
            mJobDetailsData = activityContext.jobDetailsData;
            initArguments();
            initObjects();
        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            // A view can have only one parent, so the kept view is detached before the framework
            // adds it again.
            if (parent != null)
                parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set up here, not in onCreateView, so it is reapplied whenever the
        // fragment becomes visible again.
        initActionbar();
    }
}
