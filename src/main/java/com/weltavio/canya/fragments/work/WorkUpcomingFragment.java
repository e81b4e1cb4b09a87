/*
 * Fetches the provider's upcoming work from the server and shows it as a sectioned list, or shows
 * an empty-state message with a help link when every category is empty. A request is sent when the
 * fragment is created, when reloadList or reloadScreen is called, after an OK result for request
 * code 123, and when a job-confirmed or confirmed-job-cancelled broadcast arrives while the
 * fragment is resumed. The response callback stores six job lists and the fee and commission
 * settings in fields, updates the tab badges and the action bar history label, rebuilds the
 * adapter, and schedules local reminders for confirmed jobs. A tapped row opens the details,
 * invoice or completion screen depending on its view type, and the completion screen receives the
 * stored fee fields on the job.
 */
package com.weltavio.canya.fragments.work;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.Notifications.JobAlarmDetails;
import com.weltavio.canya.Notifications.LocalJobNotificationsDB;
import com.weltavio.canya.Notifications.LocalJobReminder;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobCompletionActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.SectionedRecyclerViewAdapter;
import com.weltavio.canya.adapters.WorkAvailableUpcomingRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.DividerItemDecoration;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.ReloadList;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.TabApiResponseCallback;
import com.weltavio.canya.fragments.bookings.JobDetailsFragment;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.work.WorkAvailableUpcomingData;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.models.work.WorkAvailableUpcomingResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen to display upcoming work
 */

public class WorkUpcomingFragment extends BaseFragment implements ReloadList {

    /**
     * The same recycler view is reused across responses; each non-empty successful response
     * replaces its layout manager and adapter in updateAdapter.
     */
    private RecyclerView mWorkAvailableUpcomingRv;
    private View mRootView;
    private TextView mNoBookingsTv;
    private TextView mGetMoreReqTv;
    private TextView mLearnMoreTv;
    /**
     * Public flag set to true once onCreate has started the first fetch; this class itself never
     * reads it.
     */
    public boolean isFragmentCreated;

    /**
     * Per-category lists from the latest successful response. They are null until the first
     * success or when the server omits a category, and they keep their previous values when a
     * later request fails.
     */
    private ArrayList<WorkAvailableUpcomingJob> mConfirmedList, mQuotedList, mAwaitingInvoiceList,
            mSuspendPaymentList;

    /**
     * These two categories hold Job objects rather than WorkAvailableUpcomingJob, so taps on them
     * reach the second click overload, which opens the invoice screen with request code 123.
     */
    private ArrayList<Job> mAwaitingPaymentsList, mAwaitingReviewsList;

    /**
     * Fee and commission settings from the response, parsed as decimals and truncated to whole
     * numbers, so "12.5" becomes 12. They are null until a response succeeds, and they are only
     * used when a tapped row goes to the completion screen.
     */
    private Integer clientFeePer;
    private Integer defaultProviderCommissionPer;
    private Integer tier1ProviderCommissionCutoff;
    private Integer tier1ProviderCommissionPer;
    private Integer tier2ProviderCommissionCutoff;
    private Integer tier2ProviderCommissionPer;

    /**
     * Optional badge listener; when it is null the response handler skips the badge update.
     */
    public TabApiResponseCallback mTabApiResponseCallback;
    private Integer cappedClientFee;

    /*Reloads the list when a job is confirmed or a confirmed job is cancelled*/
    BroadcastReceiver workUpcomingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored. The receiver is only registered between
            // onResume and onPause, so events that arrive while the fragment is paused are not
            // seen.
            if (intent.getExtras() != null) {
                String mimeType = intent.getStringExtra("mimeType");

                // A missing mimeType is mapped to the empty string because switching on a null
                // String throws a NullPointerException; the empty string matches no case.
                switch (mimeType != null ? mimeType : "") {

                    // Either event changes the confirmed list, so both re-fetch the whole screen
                    // instead of patching one row.
                    case "Custom/JobConfirmed":
                    case "Custom/ConfirmedJobCancelledByClent":
                        constructWorkAvailableUpcomingRequestObject();
                        break;
                }
            }
        }
    };

    @Override
    protected void initViews() {
        mWorkAvailableUpcomingRv = (RecyclerView) mRootView.findViewById(R.id
                .history_bookings_rv);
        // initViews runs only on the first inflation (see onCreateView), so this decoration and
        // the click listener are added once even when the cached view is attached again.
        mWorkAvailableUpcomingRv.addItemDecoration(new DividerItemDecoration(mContext, 1));
        mNoBookingsTv = (TextView) mRootView.findViewById(R.id.no_bookings_tv);
        mGetMoreReqTv = (TextView) mRootView.findViewById(R.id.more_req_tv);
        mLearnMoreTv = (TextView) mRootView.findViewById(R.id.learn_more_btn);

        mNoBookingsTv.setText(getString(R.string.no_job_request));
        mGetMoreReqTv.setText(getString(R.string.get_more_request));

        initListeners();
    }

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initListeners() {
        // The help link opens the in-app web view with a fixed article address and a title from
        // resources; the button is only visible in the empty state.
        mLearnMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingsWebViewActivity.class);
                intent.putExtra("URL", "http://help.example/article/45-improving-your-ranking");
                intent.putExtra("OPTION", getString(R.string.improve_ranking));
                startActivity(intent);
            }
        });
    }

    @Override
    public void reloadList() {
        // Part of ReloadList; sends the same request that a broadcast or an OK result triggers.
        constructWorkAvailableUpcomingRequestObject();
    }


    @Override
    public void initObjects() {

    }

    /**
     * Only request code 123 reloads the list. Results for JOB_DETAILS_BOOKING and 116 reach this method but fall
     * through the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results never trigger a reload, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 123:
                    constructWorkAvailableUpcomingRequestObject();

                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetching here rather than in onCreateView sends one request per fragment instance, not
        // one each time the cached view is re-attached.
        constructWorkAvailableUpcomingRequestObject();
        isFragmentCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_upcoming_bookings, container, false);
            initViews();
        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so each register call is matched by exactly
        // one unregister.
        mContext.unregisterReceiver(workUpcomingReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only intents with the action "genericJobType" reach the receiver; the mimeType extra
        // tells which event it was.
        mContext.registerReceiver(workUpcomingReceiver, new IntentFilter("genericJobType"));

    }


    /**
     * Builds and enqueues a signed request for the current user; the progress dialog shown first
     * is dismissed by both onResponse and onFailure.
     */
    private void constructWorkAvailableUpcomingRequestObject() {
        mContext.showProgressDialog();
        HashMap<String, Object> map = new HashMap();
        try {
            map.put("user_id", SharedPreferenceUtils.getUserId(mContext));

            // One millisecond timestamp serves both as signing input and as the value sent with
            // the call, so the two always agree; reading the clock twice could make them differ.
            final long unixTime = System.currentTimeMillis();
            String token = SharedPreferenceUtils.getAccessToken(mContext);
            // The signature covers the timestamp, the access token and the same map that becomes
            // the JSON body below, so a field added to the map after this line would be sent
            // unsigned.
            String sha1_key = CanyaUtils.getSha1Key(unixTime + "", token, map);

            JSONObject jsonObject = new JSONObject(map);

            Call<WorkAvailableUpcomingResponse> providerHistoryResponse = BaseActivity
                    .getCanyaServices(false).getWorkAvailableUpcoming(unixTime + "", sha1_key,
                            token, jsonObject);
            // enqueue runs the call asynchronously; Retrofit on Android delivers the callback on
            // the main thread, which lets it touch views directly.
            providerHistoryResponse.enqueue(workAvailableUpcomingResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the upcoming-work response: on success it replaces all stored state and redraws the
     * screen, otherwise it reports the parsed API error.
     */
    private Callback<WorkAvailableUpcomingResponse>workAvailableUpcomingResponseCallback = new Callback<WorkAvailableUpcomingResponse>() {
        @Override
        public void onResponse(Call<WorkAvailableUpcomingResponse> call, Response<WorkAvailableUpcomingResponse> response) {
            mContext.dismissProgressDialog();
            // Success needs both an HTTP 2xx response and a status_code of 200 in the body;
            // anything else goes to the error branch.
            if (response.isSuccessful() && response.body().getStatus_code() == 200) {
                WorkAvailableUpcomingData data = response.body().getData();

                mConfirmedList = data.getList().getConfirmed();
                mQuotedList = data.getList().getQuoted();
                mAwaitingInvoiceList = data.getList().getAwaitingInvoice();
                mSuspendPaymentList = data.getList().getSuspendPayment();
                mAwaitingPaymentsList = data.getList().getAwaitingPayment();
                mAwaitingReviewsList = data.getList().getAwaitingReview();

                // All seven settings arrive as strings and go through Double.parseDouble before
                // the int cast.
                clientFeePer = (int) Double.parseDouble(data.getClient_fee_per());
                cappedClientFee = (int) Double.parseDouble(data.getCapped_client_fee());
                defaultProviderCommissionPer = (int) Double.parseDouble(data
                        .getDefaultProviderCommissionPer());
                tier1ProviderCommissionCutoff = (int) Double.parseDouble(data
                        .getTier1ProviderCommissionCutoff());
                tier1ProviderCommissionPer = (int) Double.parseDouble(data
                        .getTier1ProviderCommissionPer());
                tier2ProviderCommissionCutoff = (int) Double.parseDouble(data
                        .getTier2ProviderCommissionCutoff());
                tier2ProviderCommissionPer = (int) Double.parseDouble(data
                        .getTier2ProviderCommissionPer());

                setHistoryCount(data.getWork_history_count());

                // Tab 0 gets the work request count and tab 1 the upcoming count, each passed with
                // their sum. For example, 3 requests and 2 upcoming give badges 3 and 2 with a
                // total of 5.
                if (mTabApiResponseCallback != null) {
                    int completedJobCount = response.body().getData().getWork_requests_count();
                    int upcomingCount = response.body().getData().getWork_upcoming_count();
                    int totalCount = completedJobCount + upcomingCount;

                    mTabApiResponseCallback.setBadgeCount(0,
                            completedJobCount, totalCount);
                    mTabApiResponseCallback.setBadgeCount(1,
                            upcomingCount, totalCount);
                }

                // The list is shown when at least one of the six categories is non-null and
                // non-empty. Only then is the adapter rebuilt, so an empty response leaves the
                // previous adapter in place behind the hidden list.
                if (((mConfirmedList != null && mConfirmedList.size() > 0) ||
                        (mQuotedList != null && mQuotedList.size() > 0) ||
                        (mAwaitingInvoiceList != null && mAwaitingInvoiceList.size() > 0) ||
                        (mSuspendPaymentList != null && mSuspendPaymentList.size() > 0) ||
                        (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) ||
                        (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0))) {
                    mNoBookingsTv.setVisibility(View.GONE);
                    mGetMoreReqTv.setVisibility(View.GONE);
                    mLearnMoreTv.setVisibility(View.GONE);
                    mWorkAvailableUpcomingRv.setVisibility(View.VISIBLE);
                    updateAdapter();
                } else {
                    mNoBookingsTv.setVisibility(View.VISIBLE);
                    mGetMoreReqTv.setVisibility(View.VISIBLE);
                    mLearnMoreTv.setVisibility(View.VISIBLE);
                    mWorkAvailableUpcomingRv.setVisibility(View.GONE);
                }
            } else {
                APIError apiError = ErrorUtils.parseError(response);
                apiError(mContext, apiError);
            }
            // This runs after both branches, so on an error response it walks the confirmed list
            // kept from the last success. The jobExists check means neither that repeat nor a
            // repeated success adds a second alarm for a job already stored.
            if (mConfirmedList != null) {
                //add confirmed job to the Local Job Reminder
                for (WorkAvailableUpcomingJob job : mConfirmedList) {
                    String jobId = String.valueOf(job.getJobId());
                    if (!LocalJobNotificationsDB.getLocalJobNotificationsDB().jobExists(jobId)) {
                        JobAlarmDetails jobAlarmDetails = new JobAlarmDetails();
                        jobAlarmDetails.setJobId(jobId);
                        // The alarm time is the start date and the start time joined by one space,
                        // in whatever format the server sent them.
                        jobAlarmDetails.setJobTime(job.getStartDate() + " " + job.getStartTime());
                        jobAlarmDetails.setUserId(job.getUserId());
                        new LocalJobReminder().addJobAlarm(jobAlarmDetails);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<WorkAvailableUpcomingResponse> call, Throwable t) {
            // A network failure only closes the dialog; the lists and views keep their previous
            // contents.
            mContext.dismissProgressDialog();
        }
    };

    /**
     * Updates the action bar's right-hand label. isAdded is checked because getString needs the
     * fragment attached to its activity, which an asynchronous response cannot guarantee. A count
     * of 4 gives the history label followed by " (4)"; a count of 0 or less gives the plain label.
     */
    private void setHistoryCount(Integer historyCount) {
        if (isAdded()) {
            CanyaActionbar actionBar = mContext.getCanyaActionBar();
            if (actionBar != null) {
                if (historyCount > 0) {
                    actionBar.setRightText(getString(R.string.bookings_history) + " (" +
                            historyCount + ")");
                } else {
                    actionBar.setRightText(getString(R.string.bookings_history));
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch. A new row adapter is wrapped in a sectioned adapter whose
     * headers sit at the running offset of the categories before them, and then the six lists and
     * the click listener are handed to the row adapter.
     */
    private void updateAdapter() {
        mWorkAvailableUpcomingRv.setHasFixedSize(true);
        mWorkAvailableUpcomingRv.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        WorkAvailableUpcomingRecyclerAdapter mWorkAvailableUpcomingRecyclerAdapter = new
                WorkAvailableUpcomingRecyclerAdapter(mContext);

        // Each count stays 0 for an absent or empty list, so that section is skipped and adds
        // nothing to later offsets. For example, 2 confirmed, no quoted and 3 awaiting invoice
        // give headers at 0 "Confirmed" and 2 "Awaiting Invoice", and a suspended-payments header
        // would then come at 5.
        int confirmedCount = 0, quotedCount = 0, awaitingInvoiceCount = 0,
                suspendPaymentCount = 0, awaitingPaymentsCount = 0;
        List<SectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
        if (mConfirmedList != null && mConfirmedList.size() > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(0, "Confirmed"));
            confirmedCount = mConfirmedList.size();
        }
        if (mQuotedList != null && mQuotedList.size() > 0) {
            // Header positions assume the row adapter lays out categories in this same order, so
            // reordering these blocks without changing the adapter would put headers beside the
            // wrong rows.
            sections.add(new SectionedRecyclerViewAdapter.Section(confirmedCount, "Quoted"));
            quotedCount = mQuotedList.size();
        }
        if (mAwaitingInvoiceList != null && mAwaitingInvoiceList.size() > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(confirmedCount + quotedCount, "Awaiting Invoice"));
            awaitingInvoiceCount = mAwaitingInvoiceList.size();
        }
        if (mSuspendPaymentList != null && mSuspendPaymentList.size() > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(confirmedCount + quotedCount + awaitingInvoiceCount, "Suspended Payments"));
            suspendPaymentCount = mSuspendPaymentList.size();
        }
        if (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(confirmedCount + quotedCount + awaitingInvoiceCount + suspendPaymentCount, "Awaiting Payments"));
            awaitingPaymentsCount = mAwaitingPaymentsList.size();
        }
        if (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(confirmedCount + quotedCount + awaitingInvoiceCount + suspendPaymentCount + awaitingPaymentsCount, "Awaiting Reviews"));
        }


        // Only used to give toArray the element type and size.
        SectionedRecyclerViewAdapter.Section[] dummy = new SectionedRecyclerViewAdapter.Section[sections
                .size()];

        SectionedRecyclerViewAdapter mSectionedAdapter = new SectionedRecyclerViewAdapter
                (mContext, R.layout.section, R.id.section_text,
                        mWorkAvailableUpcomingRecyclerAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));

        mWorkAvailableUpcomingRv.setAdapter(mSectionedAdapter);

        // The lists are set after the adapter is attached, and absent categories are passed as
        // null.
        mWorkAvailableUpcomingRecyclerAdapter.setJobRequestsList(mConfirmedList);
        mWorkAvailableUpcomingRecyclerAdapter.setOpenJobsList(mQuotedList);
        mWorkAvailableUpcomingRecyclerAdapter.setAwaitingInvoice(mAwaitingInvoiceList);
        mWorkAvailableUpcomingRecyclerAdapter.setSuspendPaymentList(mSuspendPaymentList);
        mWorkAvailableUpcomingRecyclerAdapter.setAwaitingPaymentsList(mAwaitingPaymentsList);
        mWorkAvailableUpcomingRecyclerAdapter.setAwaitingReviewsList(mAwaitingReviewsList);
        mWorkAvailableUpcomingRecyclerAdapter.setOnWorkAvailableRequestsClickListener
                (onWorkAvailableUpcomingClicklistener);

        // Only the confirmed, quoted and awaiting-invoice counts are reported; the other counts
        // serve only as header offsets.
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("ProviderAwaitingInvoiceCount", awaitingInvoiceCount);
        payload.put("ProviderConfirmedCount", confirmedCount);
        payload.put("ProviderQuotedCount", quotedCount);

        BKUserInfoUtils.setOtherUserInfo(payload);
    }

    /**
     * Routes row taps. Both overloads check network availability first and show a toast instead of
     * opening anything when offline.
     */
    private OnWorkAvailableUpcomingClicklistener onWorkAvailableUpcomingClicklistener = new
            OnWorkAvailableUpcomingClicklistener() {
                @Override
                public void onWorkAvailableUpcomingClick(View view, WorkAvailableUpcomingJob
                        workAvailableUpcomingJob, int position, int viewType) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {

                        // View types 2 and 5 go to job details, 15 goes to the invoice screen, and
                        // every other value goes to the completion screen.
                        switch (viewType){
                            case 5:
                            case 2:
                            {
                                JobDetailsFragment fragment = new JobDetailsFragment();
                                Bundle args = new Bundle();
                                // The details screen receives a request built from the row, with
                                // the current user as provider id and the view type so it can tell
                                // which category was tapped.
                                JobDetailsRequest request = new JobDetailsRequest();
                                request.setJobId(workAvailableUpcomingJob.getJobId());
                                request.setJobType(workAvailableUpcomingJob.getJobType());
                                request.setProviderId(SharedPreferenceUtils.getUserId(mContext));
                                request.setStatusType(workAvailableUpcomingJob.getStatusType());
                                request.setUserId(workAvailableUpcomingJob.getUserId());
                                request.setJobCode(workAvailableUpcomingJob.getJobCode());
                                request.setViewType(viewType);
                                request.setScheduleType(workAvailableUpcomingJob.getScheduleType());
                                request.setFrequency(workAvailableUpcomingJob.getFrequency());

                                Intent intent = new Intent(mContext, JobDetailsActivity.class);
                                intent.putExtra("job_object", request);
                                intent.putExtra("isFromWorkFragment", true);
                                intent.putExtra("isFromWorkUpcoming", true);
                                startActivityForResult(intent, AppConstants.RequestCodes.JOB_DETAILS_BOOKING);
                            }
                            break;

                            case 15: {
                                Intent intent = new Intent(mContext, JobInvoiceActivity.class);
                                intent.putExtra("isFromWorkUpcoming", true);
                                intent.putExtra("view_type", viewType);
                                intent.putExtra("jobId", workAvailableUpcomingJob.getJobId());
                                startActivityForResult(intent, 116);
                            }
                                break;

                            default: {
                                // The completion screen gets fee settings from the last successful
                                // response, set on the row's own job object before it goes into
                                // the intent.
                                workAvailableUpcomingJob.setClientFeePer(clientFeePer);
                                workAvailableUpcomingJob.setClientCappedFee(cappedClientFee);
                                workAvailableUpcomingJob.setDefaultProviderCommissionPer(defaultProviderCommissionPer);
                                workAvailableUpcomingJob.setTier1ProviderCommissionCutoff(tier1ProviderCommissionCutoff);
                                workAvailableUpcomingJob.setTier1ProviderCommissionPer(tier1ProviderCommissionPer);
                                workAvailableUpcomingJob.setTier2ProviderCommissionCutoff(tier2ProviderCommissionCutoff);
                                workAvailableUpcomingJob.setTier2ProviderCommissionPer(tier2ProviderCommissionPer);

                                Intent intent = new Intent(mContext, JobCompletionActivity.class);
                                intent.putExtra("job_object", workAvailableUpcomingJob);
                                intent.putExtra("isFromWorkUpcoming", true);
                                intent.putExtra("isFromWorkFragment", true);
                                startActivityForResult(intent, 116);
                            }

                            break;
                        }

                    } else {
                        shortToast(mContext.getResources().getString(R.string
                                .no_internet_connection));
                    }
                }

                @Override
                public void onWorkAvailableUpcomingClick(View view, Job job, int position, int
                        viewType) {

                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        // Taps on Job rows open the invoice screen with request code 123, the only
                        // code whose OK result reloads this list.
                        Intent intent = new Intent(mContext, JobInvoiceActivity.class);
                        intent.putExtra("isFromCalendarFragment", true);
                        intent.putExtra("view_type", viewType);
                        intent.putExtra("job_object", job);
                        startActivityForResult(intent, 123);
                    } else {
                        shortToast(mContext.getResources().getString(R.string
                                .no_internet_connection));
                    }
                }

            };

    /*Callback for updating tab badge counts*/
    public void setTabCallback(TabApiResponseCallback tabApiResponse) {
        // A response uses whichever callback is set when it arrives, so the host must set this
        // before the fetch completes for that response to update the badges.
        mTabApiResponseCallback = tabApiResponse;
    }

    public void reloadScreen() {
        // Public entry for the host to force a re-fetch; takes the same path as reloadList.
        constructWorkAvailableUpcomingRequestObject();
    }

    /**
     * Implemented by the anonymous listener above, with one overload per row model, so the
     * adapter's choice of overload decides which screen opens.
     */
    public interface OnWorkAvailableUpcomingClicklistener {

        void onWorkAvailableUpcomingClick(View view, WorkAvailableUpcomingJob
                workAvailableUpcomingJob, int position, int viewType);

        void onWorkAvailableUpcomingClick(View view, Job job, int position, int viewType);
    }
}
