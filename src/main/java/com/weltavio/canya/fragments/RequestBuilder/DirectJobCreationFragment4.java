/*
 * Fourth step of building a direct job request. It takes the provider profile, the request JSON
 * and the request map from the fragment arguments, then finds the provider's service whose id
 * matches the stored "selectedServiceId". It prices the job each time a duration is picked and
 * keeps the result in totalJobCost and totalWorkTime. onNext hands those values to
 * ConfirmBookingActivity for an instant booking. The "request a quote instead" path posts the
 * request to the server, then opens a conversation with the provider, creates or updates a share
 * link, records the conversation id against the new job, and opens InviteActivity. initViews must
 * fill the fields before initObjects runs, because initObjects reads them.
 */
package com.weltavio.canya.fragments.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ConfirmBookingActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.activities.InviteActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.ConversationAPIHelper;
import com.weltavio.canya.custom.EditTimestimePickerListener;
import com.weltavio.canya.custom.IConversationAPIHelper;
import com.weltavio.canya.databinding.FragmentDirectJobCreationFragment4Binding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.JobCodeData;
import com.weltavio.canya.models.JobRequestResponse;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.models.UpdateConversationIdData;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.bookings.QuoteDetails;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back controls and the quote link, and as the duration
 * picker's listener through selectedTimeListener.
 */
public class DirectJobCreationFragment4 extends JobRequestBaseFragment implements
        View.OnClickListener, EditTimestimePickerListener {
    private View mRootView;
    private FragmentDirectJobCreationFragment4Binding binding;
    /**
     * Picked duration in minutes. It stays 0 until a non-zero duration is priced, and onNext
     * refuses to continue while it is 0.
     */
    private int totalWorkTime;
    private CategoryListProvider otherProviderData;
    private HashMap<String, String> directJobRequestMap;
    /**
     * Set only when the schedule type is "time"; for other schedules they stay null and are never
     * read.
     */
    private Integer durationHour, durationMinute;
    private Service selectedService;
    /**
     * Last total from selectedTimeListener: duration cost plus call-out plus capped client fee. It
     * goes to the host activity and into the job object for the confirm screen.
     */
    private long totalJobCost;
    /**
     * Copied from the request JSON's "schedule_type" key in initViews.
     */
    private String selectedScheduleType;
    private JSONObject diretJobRequestJson;
    private String selectedServiceName;
    private BaseActivity baseActivity;
    private String mFrequencyType;

    @Override
    protected void initActionbar() {
    }

    @Override
    protected void initListeners() {
        binding.rateTypeToggle.setOnClickListener(this);
        binding.timeDurationPicker.setTimePickerListener(this);
        binding.requestAQuoteInsteadTv.setOnClickListener(this);

    }

    @Override
    public void initObjects() {
        // Loops over the provider's services and keeps the first one whose id equals the stored
        // selectedServiceId (read with default 0). The rate labels, the pricing and both job
        // objects all read that service.
        binding.youCanBookInstantly.setText(String.format(getString(R.string.you_can_book_instantly), otherProviderData.getUsername()));
        ArrayList<Service> servicesList = otherProviderData.getServicesList();
        if (servicesList != null && servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                Service service = servicesList.get(i);
                if (service.getServiceId() == SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0)) {
                    selectedService = service;
                    break;
                }
            }
        }
        binding.rateTypeToggle.setImageResource(R.drawable.check_active);
        // A rate type of 1 gets the hourly label; any other value gets the flat-rate label.
        binding.rateTypeTv.setText(selectedService.getRateType() == 1 ? getString(R.string.hourly_rate_label) : getString(R.string.flat_rate_label));
        binding.rateValueTv.setText(getString(R.string.dollor_sign) +" "+ selectedService.getRate());
        // Presets the picker to 1 hour 0 minutes, which matches the default pricing in the else
        // branch below.
        binding.timeDurationPicker.setSelection(1, 0);

        // For a "time" schedule the duration comes from the arguments, so the picker and its
        // divider are hidden and the price uses that duration. Otherwise the price starts at the
        // picker's preset of one hour.
        if(selectedScheduleType.equalsIgnoreCase("time")){
            binding.timeDurationPicker.setVisibility(View.GONE);
            binding.timeDurationPickerDivider.setVisibility(View.GONE);
            selectedTimeListener(durationHour, durationMinute);
        }else {
            selectedTimeListener(1, 0);
        }
    }

    @Override
    protected void initViews() {
        // Argument keys here must match the ones the previous step puts in the bundle.
        otherProviderData = (CategoryListProvider) getArguments().getSerializable("other_provider_profile_object");
        String directJobRequestJsonStr = getArguments().getString("directJobRequestJson");
        directJobRequestMap = (HashMap<String, String>) getArguments().getSerializable("directJobRequestMap");
        selectedServiceName = getArguments().getString("categoryName");
        mFrequencyType = getArguments().getString("frequency_type");
        baseActivity = (BaseActivity) getActivity();

        try {
            // Duration hours and minutes are read only for a "time" schedule; Bundle.getInt
            // returns 0 for a missing key.
            diretJobRequestJson = new JSONObject(directJobRequestJsonStr);
            selectedScheduleType = diretJobRequestJson.getString("schedule_type");
            if(selectedScheduleType.equalsIgnoreCase("time")){
                durationHour = getArguments().getInt("DurationHours");
                durationMinute = getArguments().getInt("DurationMinutes");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the fields are set, because initObjects reads otherProviderData,
        // selectedScheduleType and the durations.
        initListeners();
        initObjects();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code CONFIRM_JOB_ACTIVITY is the one onNext uses for ConfirmBookingActivity. A confirmed booking
        // passes RESULT_OK up and closes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            // Request code CONFIRM_JOB_ACTIVITY is the one onNext uses for ConfirmBookingActivity.
            // A confirmed booking passes RESULT_OK up and closes the host activity.
            switch (requestCode) {
                case AppConstants.RequestCodes.CONFIRM_JOB_ACTIVITY:
                    mContext.setResult(Activity.RESULT_OK);
                    mContext.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBack() {
        ((DirectJobCreationActivity1) getActivity()).replaceFragment(2, null, false);
    }

    @Override
    public void onClick(View v) {
        // The back ids are wired in updateView and the quote link in initListeners.
        switch (v.getId()) {

            case R.id.left_iv:
            case R.id.left_tv:
                onBack();
                break;

            case R.id.request_a_quote_instead_tv:
                requestQuote();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once. On later calls the cached view is first
        // detached from its old parent, because Android throws if a view that already has a parent
        // is added to another one.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_direct_job_creation_fragment4, container, false);
            mRootView = binding.getRoot();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onNext() {
        // totalWorkTime is 0 before any non-zero pick, and a 0:00 pick also sets it back to 0.
        if (totalWorkTime == 0) {
            shortToast(getString(R.string.please_select_15_minutes));
        } else {
            Intent intent = new Intent(getActivity(), ConfirmBookingActivity.class);
            JobDetailsData jobDetailsObject = getJobDetailsObject();
            intent.putExtra("serviceName", selectedServiceName);
            intent.putExtra("job_object", jobDetailsObject);
            // Passes the map straight from the arguments, not from the directJobRequestMap field.
            intent.putExtra("directJobRequestMap", (HashMap<String, String>) getArguments().getSerializable("directJobRequestMap"));
            intent.putExtra("other_provider_profile_object", otherProviderData);
            intent.putExtra("jobDescription", getArguments().getString("jobDescription"));
            intent.putExtra("isInstantBookingAllowed", true);
            startActivityForResult(intent, AppConstants.RequestCodes.CONFIRM_JOB_ACTIVITY);
        }
    }

    @Override
    public void selectedTimeListener(int hour, int minute) {
        // Prices the chosen duration. An hourly service (type 1) costs ceil(rate/60 × minutes +
        // rate × hours); at rate 40 and 1h30 that is ceil(20 + 40) = 60. A flat service (type 2)
        // costs its rate whatever the duration.
        long durationCost = 0;
        int callOut = selectedService.getCallOut();
        // For 0:00 only totalWorkTime is reset and a toast shown; the labels, totalJobCost and the
        // host's cost keep their previous values.
        if (hour == 0 && minute == 0) {
            totalWorkTime = (hour * 60) + minute;
            shortToast(getString(R.string.please_select_15_minutes));
        } else {
            // When the call-out is disabled it counts as 0 and its row is hidden; otherwise the
            // service's call-out amount is shown.
            if (selectedService.getCallOutEnabled() == 0) {
                callOut = 0;
                binding.costCallOutLayout.setVisibility(View.GONE);
            } else {
                binding.callOutValueTv.setText("" + callOut);
            }
            int rate = selectedService.getRate();
            // Rate types other than 1 and 2 leave durationCost at 0.
            switch (selectedService.getRateType()) {
                case 1:
                    durationCost = (long) Math.ceil(rate / 60.0 * minute + rate * hour);
                    break;
                case 2:
                    durationCost = rate;
                    break;
                default:
                    break;
            }
            // The client fee is taken from call-out plus duration cost. The fee row is shown only
            // when that fee is above 0.
            int baseCharge = calculateBaseCharge(callOut + durationCost);
            if (baseCharge > 0) {
                binding.serviceChargeLayout.setVisibility(View.VISIBLE);
                binding.serviceChargeValueTv.setText("" + baseCharge);
            } else {
                binding.serviceChargeLayout.setVisibility(View.GONE);
            }
            binding.durationLabelTv.setText(CanyaUtils.getDurationString(hour * 60 + minute));
            binding.workedDurationPriceTv.setText("" + durationCost);
            // Continuing the example with a call-out of 25 and a fee of 5: 60 + 25 + 5 = 90.
            totalJobCost = durationCost + callOut + baseCharge;
            binding.totalValueTv.setText("" + totalJobCost);
            ((DirectJobCreationActivity1) mContext).setCost(totalJobCost);
            // Set last, so a non-zero value means all the price fields above were updated for this
            // pick.
            totalWorkTime = (hour * 60) + minute;
        }
    }

    @Override
    public void updateView(ViewDataBinding viewDataBinding) {
        // Wires the back controls in the given binding to this fragment's onClick and sets the
        // title text.
        View view = viewDataBinding.getRoot();
        view.findViewById(R.id.left_iv).setOnClickListener(this);
        view.findViewById(R.id.left_tv).setOnClickListener(this);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(getString(R.string.job_enquiry));
    }

    /**
     * Applies the client fee percentage to the cost, rounds it, and caps it at the provider's fee
     * cap. With a percentage of "10", a cap of "5" and a cost of 85: 8.5 rounds to 9, which is
     * above the cap, so 5 is returned. Both values arrive as strings, and Double.parseDouble
     * throws on text that is not a number.
     */
    private int calculateBaseCharge(long totalCostExcludingTaxes) {
        double maxCost = Double.parseDouble(otherProviderData.getCappedClientFee());
        int actualFees = (int) Math.round(Double.parseDouble(otherProviderData.getClientFeePer()) * totalCostExcludingTaxes / 100);
        int baseCharge = (actualFees > maxCost) ? (int) maxCost : actualFees;
        return baseCharge;
    }

    private void createBranchLinkForJob(final String conversationId, JobCodeData jobCodeData) {
        // The delegate is set before the first create call so the helper can report back. A null
        // info object leads to a create and an info object that is not updated leads to an update.
        // Updated info gives a URL built from its alias, which passes to onLinkCreatedOrUpdated.
        final BranchIoHelper branchIoHelper = new BranchIoHelper(getActivity());
        final JobDetailsData jobDetailsData = getJobDetailsData(jobCodeData);

        BranchIoHelperInterface branchIoHelperInterface = new BranchIoHelperInterface() {
            @Override
            public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
                if (branchUrlInfo == null) {
                    branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
                } else if (!branchUrlInfo.isUpdated()) {
                    branchIoHelper.updateInviteBranchUrl(jobDetailsData, conversationId, "distinctConversation");
                } else if (branchUrlInfo.isUpdated()) {
                    onLinkCreatedOrUpdated("https://app.jobs-platform.example/" + branchUrlInfo.getAlias());
                }
            }

            @Override
            public void onLinkCreatedOrUpdated(String branchUrl) {
                // Once the link exists, the conversation id is saved against the job on the
                // server, and that call finishes the flow.
                CanYaLog.e("Job Link Created ::", branchUrl);
                updateConversationIdToCanya(jobDetailsData, conversationId);
            }
        };
        branchIoHelper.delegate = branchIoHelperInterface;
        branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
    }

    /**
     * Builds the job shared in the link. The client fields come from the logged-in user, with city
     * and state only from the first contact detail when there is one. The provider fields come
     * from the profile, and the job id and code come from the server response.
     */
    private JobDetailsData getJobDetailsData(JobCodeData jobCodeData) {
        JobDetailsData jobDetailsData = new JobDetailsData();
        JobDetailsClient client = new JobDetailsClient();
        JobDetailsProvider provider = new JobDetailsProvider();
        LoginData loginData = CanyaUtils.getUserObject(getActivity());

        if (loginData.getContactDetails() != null && loginData.getContactDetails().size() > 0) {
            client.setCity(loginData.getContactDetails().get(0).getCity());
            client.setState(loginData.getContactDetails().get(0).getState());
        }
        client.setBusinessName(loginData.getBusinessName());
        client.setClientProfileImageUrl(loginData.getClientProfileImageUrl());
        client.setUserId(loginData.getUserId());
        client.setClientUsername(loginData.getClient_username());
        jobDetailsData.setClient(client);

        provider.setUserId(otherProviderData.getUserId());
        provider.setProviderUsername(otherProviderData.getUsername());
        provider.setBusinessName(otherProviderData.getBusinessName());
        provider.setCity(otherProviderData.getCity());
        provider.setState(otherProviderData.getState());
        provider.setProviderProfileImageUrl(otherProviderData.getProfileImageUrl());
        jobDetailsData.setProvider(provider);
        jobDetailsData.setServiceName(getArguments().getString("categoryName"));
        // The map's "service_id" must be a numeric string; Integer.parseInt throws on anything
        // else.
        jobDetailsData.setServiceId(Integer.parseInt(directJobRequestMap.get("service_id").toString()));
        jobDetailsData.setJobId(jobCodeData.getJobId());
        jobDetailsData.setJobCode(jobCodeData.getJobCode());
        return jobDetailsData;
    }

    /**
     * Builds the job sent to the confirm screen. Provider city and state come from the selected
     * service's business address rather than the profile, and rate, rate type and call-out come
     * from the selected service.
     */
    private JobDetailsData getJobDetailsObject() {
        JobDetailsData jobDetails = new JobDetailsData();
        JobDetailsProvider provider = new JobDetailsProvider();
        provider.setProviderProfileImageUrl(otherProviderData.getProfileImageUrl());
        provider.setUserId(otherProviderData.getUserId());
        provider.setProviderUsername(otherProviderData.getUsername());
        provider.setNoCancellationPeriodForClient(selectedService.getNoCancellationPeriod());
        provider.setCallOut(selectedService.getCallOut());
        provider.setRate(selectedService.getRate());
        provider.setRateType(selectedService.getRateType());
        provider.setBusinessName(otherProviderData.getBusinessName());
        provider.setCity(selectedService.getBusinessAddress().getCity());
        provider.setState(selectedService.getBusinessAddress().getState());

        jobDetails.setProvider(provider);
        QuoteDetails quotedDetails = new QuoteDetails();
        quotedDetails.setTotalWorkTime(totalWorkTime);
        // Keys are copied in order. A missing key throws at that point, so it and every key after
        // it stay unset in the quote details.
        try {
            quotedDetails.setScheduleType(diretJobRequestJson.getString("schedule_type"));
            quotedDetails.setEndDate(diretJobRequestJson.getString("end_date"));
            quotedDetails.setEndTime(diretJobRequestJson.getString("end_time"));
            quotedDetails.setStartDate(diretJobRequestJson.getString("start_date"));
            quotedDetails.setStartTime(diretJobRequestJson.getString("start_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same total is stored as the cost excluding taxes and as the cost inclusive of taxes.
        quotedDetails.setTotal_cost_excluding_taxes(totalJobCost + "");
        jobDetails.setQuotedDetails(quotedDetails);
        jobDetails.setCostInclusiveTaxes(totalJobCost + "");
        jobDetails.setServiceName(selectedServiceName);
        // The fee percentage is parsed and truncated, so "10.5" becomes 10.
        jobDetails.setClientFeePer(new Double(otherProviderData.getClientFeePer()).intValue());
        jobDetails.setTotalCostExcludingTaxes((int) totalJobCost);
        return jobDetails;
    }

    private void openInviteJobActivity(JobDetailsData jobDetailsData) {
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        intent.putExtra("job_object", jobDetailsData);
        startActivity(intent);
    }

    /**
     * Signs the request with a key made from the current time in milliseconds, the access token
     * and the request map. The same millisecond string goes with the call so both sides use one
     * timestamp.
     */
    private void requestQuote() {
        HashMap<String, String> directJobRequestMap = (HashMap<String, String>) getArguments().getSerializable("directJobRequestMap");
        long milliSeconds = System.currentTimeMillis();
        String access_token = SharedPreferenceUtils.getAccessToken(getContext());


        String sha1Key = CanyaUtils.getSha1Key(milliSeconds + "", access_token, directJobRequestMap);
        JSONObject directJobRequestJson = null;
        try {
            directJobRequestJson = new JSONObject((String) getArguments().getSerializable("directJobRequestJson"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog cannot be cancelled. Both onResponse and onFailure dismiss it before doing
        // anything else.
        mContext.showProgressDialogNotCancellable();

        Call<JobRequestResponse> call = BaseActivity.getCanyaServices(false).directJobRequest(milliSeconds + "", sha1Key, access_token, directJobRequestJson);
        call.enqueue(new Callback<JobRequestResponse>() {
            @Override
            public void onResponse(Call<JobRequestResponse> call, Response<JobRequestResponse> response) {
                mContext.dismissProgressDialog();
                // Success needs both an HTTP success and a status code of 200 in the body;
                // anything else is reported through the parsed error message.
                if (response != null && response.isSuccessful() && response.body().getStatusCode() == 200) {
                    String profileImagePath = "";
                    String otherProfileImgPath = "";
                    String myUserName = SharedPreferenceUtils.readString(mContext, "userName", "");
                    // The user's own image prefers the stored user image URL and falls back to the
                    // provider image URL. It stays empty if neither is set.
                    if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(getContext(), "userProfileImgUrl", ""))) {
                        profileImagePath = SharedPreferenceUtils.readString(getContext(), "userProfileImgUrl", "");
                    } else if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(getContext(), "providerProfileImgUrl", ""))) {
                        profileImagePath = SharedPreferenceUtils.readString(getContext(), "providerProfileImgUrl", "");
                    }
                    if (!TextUtils.isEmpty(otherProviderData.getProfileImageUrl())) {
                        otherProfileImgPath = otherProviderData.getProfileImageUrl();
                    }

                    CanyaApp mCanyaApp = (CanyaApp) baseActivity.getApplication();
                    // Opens a distinct conversation with the provider that carries job-request
                    // metadata. The returned identifier has its prefix stripped so only the bare
                    // conversation id is used from here on.
                    String conversationId = mCanyaApp.createNewDistinctConversation(otherProviderData.getUserId(), otherProviderData.getUsername(), getString(R.string.booked_you), "Custom/JobRequest", otherProfileImgPath, profileImagePath, otherProviderData.getCity(), otherProviderData.getState(), otherProviderData.getBusinessName(), myUserName, String.valueOf(getArguments().getInt("serviceID", 0)), getArguments().getString("categoryName"));
                    conversationId = conversationId.replace("layer:///conversations/", "").trim();

                    if (conversationId != null) {
                        // Starts the link creation, which goes on asynchronously and ends in
                        // updateConversationIdToCanya.
                        createBranchLinkForJob(conversationId, response.body().getJobCodeData());
                    }
                    // Sends the job description as a plain-text message to the provider, with the
                    // same profile and service details used for the conversation.
                    mCanyaApp.sendMessage(otherProviderData.getUserId(), otherProviderData.getUsername(),
                            getArguments().getString("jobDescription"), "text/plain", otherProfileImgPath,
                            profileImagePath, otherProviderData.getCity(), otherProviderData.getState(),
                            otherProviderData.getBusinessName(), myUserName, String.valueOf(getArguments().getInt("serviceID", 0)),
                            getArguments().getString("categoryName"));

                    shortToast(response.body().getMessage());
                } else {
                    APIError apiError = ErrorUtils.parseError(response);
                    shortToast(apiError.message());
                }
            }

            @Override
            public void onFailure(Call<JobRequestResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
                // Any transport failure is shown as a missing internet connection.
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    /**
     * Records the conversation id against the job id, sent as a string. Only a successful update
     * opens the invite screen and closes the host with RESULT_OK.
     */
    private void updateConversationIdToCanya(final JobDetailsData jobDetailsData, final String conversationId) {
        new ConversationAPIHelper(new IConversationAPIHelper() {
            @Override
            public void onSuccess(UpdateConversationIdData updateConversationIdData, APIError apiError) {
                // Only a successful update opens the invite screen and closes the host with
                // RESULT_OK. An error or failure leaves the user on this screen with a message.
                if (apiError == null) {
                    openInviteJobActivity(jobDetailsData);
                    baseActivity.setResult(Activity.RESULT_OK);
                    baseActivity.finish();
                } else {
                    shortToast(apiError.message());
                }
            }

            @Override
            public void onFailure() {
                // On failure the user stays on this screen with a connection message, and the
                // invite screen is not opened.
                shortToast(getString(R.string.no_internet_connection));
            }
        }, getActivity()).updateConversationIdToJob("" + jobDetailsData.getJobId(), conversationId);

    }


}
