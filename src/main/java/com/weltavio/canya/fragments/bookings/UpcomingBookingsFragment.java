/*
 * Shows the user's upcoming bookings as one list split into Confirmed, Quoted and Requests
 * sections, or an empty-state panel with a help link when all three are empty. A signed request is
 * sent on creation, on a matching broadcast, and when the job details screen returns RESULT_OK.
 * The Retrofit callback stores the three lists, pushes badge counts to the tab host, then either
 * rebuilds the adapter or shows the empty panel. The broadcast receiver is registered in onResume
 * and unregistered in onPause, so push-driven reloads happen only while the fragment is resumed.
 */
package com.weltavio.canya.fragments.bookings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.SectionedRecyclerViewAdapter;
import com.weltavio.canya.adapters.UpcomingBookingsRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.custom.DividerItemDecoration;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.ReloadList;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.TabApiResponseCallback;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.UpcomingBookingsResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.OnBookingsClickListener;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UpcomingBookingsFragment extends BaseFragment implements OnBookingsClickListener{

    /**
     * Set to true in onCreate right after the first request is started; nothing in this class sets
     * it back to false.
     */
    public boolean isFragmentCreated;

    private View mRootView;
    private RecyclerView mUpcomingBookingsRv;
    /**
     * These three lists are replaced whole by each successful response, and any of them can be
     * null, which is why every use checks for null before size.
     */
    private ArrayList<Job> mQuotedList;
    private ArrayList<Job> mConfirmedList;
    private ArrayList<Job> mRequestsList;
    private TextView mNoBookingsTv;
    private ImageView mTapRightIv;
    private TextView mGetMoreReqTv;
    private TextView mLearnMoreTv;
    private TextView mLookingForJobReqTv;
    /**
     * Optional host callback set through setTabCallback; when it is null the badge counts from a
     * response are skipped.
     */
    public TabApiResponseCallback mTabApiResponseCallback;

    /**
     * Reloads on "genericJobType" broadcasts whose "mimeType" extra is one of the four job events
     * below; an intent without extras, without a mimeType, or with any other type is ignored.
     */
    BroadcastReceiver bookingUpcomingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                String mimeType = intent.getStringExtra("mimeType");
                if (mimeType == null) {
                    return;
                }
                switch (mimeType) {
                    case "Custom/JobQuoted":
                    case "Custom/JobReQuoted":
                    case "Custom/JobRequestCancelByProvider":
                    case "Custom/JobComplete":
                        constructUpcomingBookingsRequestObject();
                        break;
                }
            }
        }
    };
    /**
     * Reload hook that runs the same signed fetch as reloadScreen.
     */
    ReloadList mReloadUpcomingBookings = new ReloadList() {
        @Override
        public void reloadList() {
            constructUpcomingBookingsRequestObject();
        }
    };

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initListeners() {
        // Opens the help article in the settings web view, passing the bookings option title as
        // "OPTION".
        mLearnMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingsWebViewActivity.class);
                intent.putExtra("URL", "http://help.example/article/24-user-bookings");
                intent.putExtra("OPTION", getString(R.string.booking_providers));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initObjects() {

    }

    /**
     * Initialize all view components.
     */
    @Override
    protected void initViews() {
        // initViews runs only when the root view is first inflated, so the divider decoration is
        // added once and not stacked on each view recreation.
        mUpcomingBookingsRv = (RecyclerView) mRootView.findViewById(R.id.history_bookings_rv);
        mUpcomingBookingsRv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mNoBookingsTv = (TextView) mRootView.findViewById(R.id.no_bookings_tv);
        mGetMoreReqTv = (TextView) mRootView.findViewById(R.id.more_req_tv);
        mLearnMoreTv = (TextView) mRootView.findViewById(R.id.learn_more_btn);
        mLookingForJobReqTv = (TextView) mRootView.findViewById(R.id.looking_for_job_req_tv);
        mTapRightIv = (ImageView) mRootView.findViewById(R.id.tap_right_iv);
        // initListeners must run after mLearnMoreTv is looked up, since it sets a listener on that
        // view.
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // JOB_DETAILS_BOOKING is the request code used when opening job details in onClick. The list
                // reloads only when that screen returns RESULT_OK.
                case AppConstants.RequestCodes.JOB_DETAILS_BOOKING:
                    reloadScreen();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        constructUpcomingBookingsRequestObject();
        isFragmentCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation; a kept view is detached
        // from its old parent first because a View can have only one parent and adding it again
        // would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_upcoming_bookings, container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        mContext.unregisterReceiver(bookingUpcomingReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
        mContext.registerReceiver(bookingUpcomingReceiver, new IntentFilter("genericJobType"));
    }

    /**
     * Reload the data on screen
     */
    public void reloadScreen() {
        constructUpcomingBookingsRequestObject();
    }

    private void constructUpcomingBookingsRequestObject() {
        // The body holds only the user id. The message id is the current time in milliseconds; it
        // goes with the access token and the map into getSha1Key, and the same message id, key and
        // token are sent with the JSON body.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            long messageId = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String key = CanyaUtils.getSha1Key(String.valueOf(messageId), accessToken, map);
            JSONObject jsonObject = new JSONObject(map);
            // Non-cancellable, so the user waits until one of the callback branches dismisses it.
            mContext.showProgressDialogNotCancellable();
            BaseActivity.getCanyaServices(false)
                    .getUpcomingBookings(String.valueOf(messageId), key, accessToken, jsonObject).enqueue(upcomingBookingsResponseCallback);
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed, and the shown
            // lists stay as they were.
            e.printStackTrace();
        }
    }

    private Callback<UpcomingBookingsResponse> upcomingBookingsResponseCallback = new Callback<UpcomingBookingsResponse>() {
        @Override
        public void onFailure(Call<UpcomingBookingsResponse> call, Throwable error) {
            mContext.dismissProgressDialog();
        }

        @Override
        public void onResponse(Call<UpcomingBookingsResponse> call, Response<UpcomingBookingsResponse> response) {
            // Success is checked at two levels: HTTP success from Retrofit, then a statusCode of
            // 200 inside the body. Either failure parses the response with ErrorUtils and reports
            // it through apiError.
            if (response.isSuccessful()) {
                if (response.body().getStatusCode() == 200) {
                    mContext.dismissProgressDialog();
                    mConfirmedList = response.body().getData().getList().getConfirmed();
                    mQuotedList = response.body().getData().getList().getQuoted();
                    mRequestsList = response.body().getData().getList().getRequests();
                    if(mTabApiResponseCallback != null){
                        // Tab 0 gets the upcoming count and tab 1 the history count, both with
                        // their sum as total; for example 4 upcoming and 6 history give badges 4
                        // and 6 with total 10.
                        int upcomingCount = response.body().getData().getBookingsUpcomingCount();
                        int historyCount = response.body().getData().getBookingsHistoryCount();
                        int bookingCount = upcomingCount + historyCount;
                        mTabApiResponseCallback.setBadgeCount(0,upcomingCount, bookingCount);
                        mTabApiResponseCallback.setBadgeCount(1,historyCount, bookingCount);
                    }
                    // Any non-empty list shows the recycler and hides the empty-state views; only
                    // when all three lists are null or empty does the panel with the help link
                    // appear.
                    if ((mConfirmedList != null && mConfirmedList.size() > 0) ||
                            (mQuotedList != null && mQuotedList.size() > 0)
                            || (mRequestsList != null && mRequestsList.size() > 0))
                    {
                        mNoBookingsTv.setVisibility(View.GONE);
                        mLookingForJobReqTv.setVisibility(View.GONE);
                        mTapRightIv.setVisibility(View.GONE);
                        mGetMoreReqTv.setVisibility(View.GONE);
                        mLearnMoreTv.setVisibility(View.GONE);
                        mUpcomingBookingsRv.setVisibility(View.VISIBLE);
                        updateAdapter();
                    }
                    else {
                        mNoBookingsTv.setVisibility(View.VISIBLE);
                        mNoBookingsTv.setText(mContext.getString(R.string.no_bookings_request));
                        mGetMoreReqTv.setText(mContext.getString(R.string.find_out_booking));
                        mLookingForJobReqTv.setVisibility(View.VISIBLE);
                        mTapRightIv.setVisibility(View.VISIBLE);
                        mGetMoreReqTv.setVisibility(View.VISIBLE);
                        mLearnMoreTv.setVisibility(View.VISIBLE);
                        mUpcomingBookingsRv.setVisibility(View.GONE);
                    }
                } else {
                    mContext.dismissProgressDialog();
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            } else {
                mContext.dismissProgressDialog();
                APIError error = ErrorUtils.parseError(response);
                apiError(mContext, error);
            }
        }
    };

    /**
     * Builds the sectioned list of confirmed, quoted and requested jobs and reports
     * their counts as user info.
     */
    private void updateAdapter() {
        int quotedJobsCount = 0;
        int confirmedJobsCount = 0;
        int requestedJobsCount = 0;

        // A new layout manager and new adapters are created on every call, replacing the previous
        // ones rather than updating them.
        mUpcomingBookingsRv.setHasFixedSize(true);
        mUpcomingBookingsRv.setLayoutManager(new LinearLayoutManager(mContext));
        UpcomingBookingsRecyclerAdapter sectionedAdapter = new UpcomingBookingsRecyclerAdapter(mContext, this);

        // Each section gets the position where its rows start in the combined list, counting only
        // non-empty lists before it. confirmedJobsCount is still 0 when Confirmed is added, so it
        // starts at 0. For 2 confirmed, 3 quoted and 1 request the sections start at 0, 2 and 5;
        // with no confirmed jobs Quoted starts at 0.
        List<SectionedRecyclerViewAdapter.Section> sectionsList = new ArrayList<>();
        if (mConfirmedList != null && mConfirmedList.size() > 0) {
            sectionsList.add(new SectionedRecyclerViewAdapter.Section(confirmedJobsCount, "Confirmed"));
            confirmedJobsCount = mConfirmedList.size();
        }
        if (mQuotedList != null && mQuotedList.size() > 0) {
            sectionsList.add(new SectionedRecyclerViewAdapter.Section(confirmedJobsCount, "Quoted"));
            quotedJobsCount = mQuotedList.size();
        }
        if (mRequestsList != null && mRequestsList.size() > 0) {
            sectionsList.add(new SectionedRecyclerViewAdapter.Section(confirmedJobsCount +
                    quotedJobsCount, "Requests"));
            requestedJobsCount = mRequestsList.size();
        }
        SectionedRecyclerViewAdapter.Section[] sections = new SectionedRecyclerViewAdapter.Section[sectionsList.size()];
        // Wraps the row adapter with headers from R.layout.section, whose text goes into
        // R.id.section_text; this wrapper is what the RecyclerView displays.
        SectionedRecyclerViewAdapter mSectionAdapter = new SectionedRecyclerViewAdapter(mContext, R.layout.section, R.id.section_text, sectionedAdapter);
        mSectionAdapter.setSections(sectionsList.toArray(sections));
        mUpcomingBookingsRv.setAdapter(mSectionAdapter);
        // The lists reach the row adapter after it is attached; null lists are passed on as they
        // are.
        sectionedAdapter.setConfirmedList(mConfirmedList);
        sectionedAdapter.setQuotedList(mQuotedList);
        sectionedAdapter.setRequestsList(mRequestsList);

        // Each count stays 0 for a null or empty list; the counts are handed to setOtherUserInfo
        // under these keys.
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("UserConfirmedCount", confirmedJobsCount);
        userInfo.put("UserQuotedCount", quotedJobsCount);
        userInfo.put("UserRequestsCount", requestedJobsCount);
        BKUserInfoUtils.setOtherUserInfo(userInfo);
    }

    @Override
    public void onClick(View view, Job data, int position, int screenType) {
        // Without a network connection the tap only shows a toast and no screen opens.
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            shortToast(getString(R.string.no_internet_connection));
            return;
        }
        // Built from the tapped job's fields plus the stored user id; screenType from the adapter
        // becomes the request's view type.
        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
        jobDetailsRequest.setJobCode(data.getJobCode());
        jobDetailsRequest.setUserId(SharedPreferenceUtils.getUserId(mContext));
        jobDetailsRequest.setProviderId(data.getProviderId());
        jobDetailsRequest.setStatusType(data.getStatusType());
        jobDetailsRequest.setJobId(data.getJobId());
        jobDetailsRequest.setJobType(data.getJobType());
        jobDetailsRequest.setViewType(screenType);
        jobDetailsRequest.setScheduleType(data.getScheduleType());
        Intent intent = new Intent(mContext, JobDetailsActivity.class);
        intent.putExtra("job_object", jobDetailsRequest);
        // Flags to the details screen that it was not opened from the work fragment.
        intent.putExtra("ISFROMWORKFRAG", false);
        // The result comes back through onActivityResult with code JOB_DETAILS_BOOKING.
        startActivityForResult(intent, AppConstants.RequestCodes.JOB_DETAILS_BOOKING);
    }

    /**
     * The host should set this before a response arrives, otherwise that response's badge counts
     * are skipped.
     */
    public void setTabCallback(TabApiResponseCallback mTabApiResponseCallback) {
        this.mTabApiResponseCallback = mTabApiResponseCallback;
    }

    /**
     * Its method has the same parameters as onClick; the fragment itself implements
     * OnBookingsClickListener, not this interface.
     */
    public interface OnUpcomingBookingsClickListener {
        void onBookingClick(View view, Job data, int position, int screenType);
    }
}
