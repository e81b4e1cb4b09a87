/*
 * Shows work items in two sections, direct requests and open jobs, one page at a time, with an
 * empty-state panel when both sections are empty. constructWorkAvailableRequestsRequestObject
 * sends a signed request for the page held in pageCount and advances it. The Retrofit callback
 * then appends to or replaces the two lists, sets the tab badges after a reset, switches between
 * the list and the empty state, and calls updateAdapter. updateAdapter builds the RecyclerView
 * once and adds a scroll listener that fetches the next page near the end. reloadList clears the
 * paging, lists, badge counts and adapter so the next response rebuilds everything from page 0.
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

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.WorkAvailableRequestsRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.DividerItemDecoration;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.ReloadList;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.TabApiResponseCallback;
import com.weltavio.canya.models.work.WorkAvailableRequestsResponse;
import com.weltavio.canya.models.work.WorkDirectRequest;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WorkRequestsFragment extends BaseFragment implements ReloadList {

    /**
     * A null adapter tells updateAdapter to rebuild the layout manager, scroll listener and
     * adapter; reloadList sets it to null for that reason.
     */
    WorkAvailableRequestsRecyclerAdapter mAdapter;
    private RecyclerView mWorkAvailableRequestsRv;
    boolean isPageEnded;
    private TextView mNoBookingsTv, mGetMoreReqTv, mLearnMoreTv;
    private View mRootView;
    /**
     * On the first page these are the response's own list objects; later pages are appended into
     * them.
     */
    private ArrayList<WorkDirectRequest> mJobRequestsList, mOpenJobsList;
    public boolean isFragmentCreated;
    /**
     * isLoading is set once a request is queued and cleared in both callback branches, so
     * scrolling does not queue another page while one is pending.
     */
    private boolean isLastPage, isLoading;
    /**
     * Assigned through setTabCallback; while it is null, badge updates are skipped.
     */
    public TabApiResponseCallback mTabApiResponseCallback;
    /**
     * Zero in both counts means no badges have been set since the last reset, which is what lets
     * updateBadges run.
     */
    int work_requests_count;
    int work_upcoming_count;
    /**
     * Listens for "genericJobType" broadcasts while the fragment is resumed and reloads from page
     * 0 for the two job-request mime types; any other type is ignored.
     */
    BroadcastReceiver workRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                String type = intent.getStringExtra("mimeType");
                // A null mimeType is mapped to "" because switching on a null String throws
                // NullPointerException.
                switch (type != null ? type : "") {
                    case "Custom/JobRequested":
                    case "Custom/JobRequest":
                        reloadList();
                        break;
                }
            }
        }
    };

    /**
     * Unlike reloadList, nothing is cleared here, so the request continues from the current
     * pageCount.
     */
    public void reloadScreen() {
        constructWorkAvailableRequestsRequestObject();
    }

    /**
     * mCurrentPage is passed on to the job-details request as its view type.
     */
    public interface OnWorkAvailableRequestsClickListener {
        void onWorkAvailableRequestsClick(View view, WorkDirectRequest openJobs, int pos, int mCurrentPage);
    }

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initListeners() {
        // Opens the settings web view on a help article, passing the URL and a title string as
        // extras.
        mLearnMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSettings = new Intent(mContext, SettingsWebViewActivity.class);
                intentSettings.putExtra("URL", "http://help.app.example/article/45-improving-your-ranking");
                intentSettings.putExtra("OPTION", getString(R.string.improve_ranking));
                startActivity(intentSettings);
            }
        });
    }

    @Override
    public void initObjects() {
        constructWorkAvailableRequestsRequestObject();
    }

    @Override
    protected void initViews() {
        // The lookups go through mRootView, so this must run after onCreateView has inflated it.
        mWorkAvailableRequestsRv = (RecyclerView) mRootView.findViewById(R.id.history_bookings_rv);
        mNoBookingsTv = (TextView) mRootView.findViewById(R.id.no_bookings_tv);
        mGetMoreReqTv = (TextView) mRootView.findViewById(R.id.more_req_tv);
        mLearnMoreTv = (TextView) mRootView.findViewById(R.id.learn_more_btn);

        mNoBookingsTv.setText(getString(R.string.no_job_request));
        mGetMoreReqTv.setText(getString(R.string.get_more_request));

        // Called last because initListeners dereferences mLearnMoreTv, which is only assigned
        // above.
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // JOB_DETAILS_BOOKING is the request code used when opening job details below. A RESULT_OK from
                // there reloads from page 0.
                case AppConstants.RequestCodes.JOB_DETAILS_BOOKING:
                    reloadList();
                    break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested at creation, before any view exists; isFragmentCreated is
        // set only after the request is queued.
        constructWorkAvailableRequestsRequestObject();
        isFragmentCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The root view is inflated once and reused. If it is still attached to an old parent, it
        // is detached first, because a view that has a parent cannot be added to another one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_upcoming_bookings, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay matched.
        mContext.unregisterReceiver(workRequestReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext.registerReceiver(workRequestReceiver, new IntentFilter("genericJobType"));
    }

    @Override
    public void reloadList() {

        // Zero here makes the next request ask for page 0.
        pageCount = 0;
        if (mJobRequestsList != null) {
            mJobRequestsList.clear();
        }
        if (mOpenJobsList != null) {
            mOpenJobsList.clear();
        }
        // Zeroing both counts lets the next successful response refresh the badges.
        work_requests_count = 0;
        work_upcoming_count = 0;
        // Forces updateAdapter to rebuild, so pageSize is recomputed from the new first page.
        mAdapter = null;

        constructWorkAvailableRequestsRequestObject();
    }

    /**
     * Puts user_id and page into a map, signs the timestamp, token and map with
     * CanyaUtils.getSha1Key, and sends the timestamp, hash, token and the same map as JSON. An
     * exception is printed and no request is queued.
     */
    private void constructWorkAvailableRequestsRequestObject() {
        mContext.showProgressDialog();
        HashMap<String, String> requestObjectMap = new HashMap<>();
        try {
            requestObjectMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            // Post-increment: with pageCount 0, "0" is sent and pageCount is left at 1.
            requestObjectMap.put("page", "" + pageCount++);
            long timestamp = System.currentTimeMillis();
            String authToken = SharedPreferenceUtils.getAccessToken(mContext);
            // The hash covers this map, which is also the body, so the map must not change between
            // here and the JSON conversion.
            String hash = CanyaUtils.getSha1Key(timestamp + "", authToken, requestObjectMap);
            JSONObject jObject = new JSONObject(requestObjectMap);
            BaseActivity.getCanyaServices(false).getWorkAvailableRequests(timestamp + "", hash, authToken, jObject).enqueue(workAvailableRequestsResponseCallback);

            isLoading = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<WorkAvailableRequestsResponse> workAvailableRequestsResponseCallback = new Callback<WorkAvailableRequestsResponse>() {
        @Override
        public void onFailure(Call<WorkAvailableRequestsResponse> call, Throwable t) {
            isLoading = false;
            // Undoes the post-increment from the request, so the same page number is asked for
            // next time.
            pageCount--;
            mContext.dismissProgressDialog();

        }

        @Override
        public void onResponse(Call<WorkAvailableRequestsResponse> call, Response<WorkAvailableRequestsResponse> response) {
            mContext.dismissProgressDialog();
            isLoading = false;

            // Success needs both an HTTP success code and a status_code of 200 in the body;
            // anything else is parsed into an APIError and handled by apiError.
            if (response.isSuccessful() && response.body().getStatus_code() == HttpURLConnection.HTTP_OK) {

                // Only the open-jobs section affects paging. If an appended page has no open jobs,
                // pageCount drops back, for example from 2 to 1, so the next scroll asks for page
                // 1 again.
                if (mOpenJobsList != null && !mOpenJobsList.isEmpty()) {
                    if (!response.body().getData().getList().getOpen_jobs().isEmpty()) {
                        mOpenJobsList.addAll(response.body().getData().getList().getOpen_jobs());
                    } else if (response.body().getData().getList().getOpen_jobs().isEmpty()) {
                        pageCount--;
                    }
                } else {
                    // A null or empty list is replaced by the response's own list instance rather
                    // than filled in place.
                    mOpenJobsList = response.body().getData().getList().getOpen_jobs();
                }
                // Direct requests are appended the same way, but an empty page here leaves
                // pageCount unchanged.
                if (mJobRequestsList != null && !mJobRequestsList.isEmpty()) {
                    if (!response.body().getData().getList().getDirect_requests().isEmpty()) {
                        mJobRequestsList.addAll(response.body().getData().getList().getDirect_requests());
                    }
                } else {
                    mJobRequestsList = response.body().getData().getList().getDirect_requests();
                }

                if (mTabApiResponseCallback != null && work_requests_count == 0 && work_upcoming_count == 0) {
                    updateBadges(response);
                }

                // True when either section has items; it shows the list and hides the three
                // empty-state views, and the reverse when both are empty.
                boolean isUser = ((mOpenJobsList != null && mOpenJobsList.size() > 0) || (mJobRequestsList != null && mJobRequestsList.size() > 0));

                mNoBookingsTv.setVisibility(isUser ? View.GONE : View.VISIBLE);
                mGetMoreReqTv.setVisibility(isUser ? View.GONE : View.VISIBLE);
                mLearnMoreTv.setVisibility(isUser ? View.GONE : View.VISIBLE);
                mWorkAvailableRequestsRv.setVisibility(isUser ? View.VISIBLE : View.GONE);

                if (isUser) {
                    updateAdapter();
                }
            } else {
                APIError error = ErrorUtils.parseError(response);
                apiError(mContext, error);
            }

        }
    };

    /**
     * Tab 0 receives the request count and tab 1 the upcoming count, each along with the total.
     * For example, 3 requests and 2 upcoming give (0, 3, 5), (1, 2, 5) and a value of 5 for slot 4
     * on MainActivity, unless the host is MessageListActivity.
     */
    private void updateBadges(Response<WorkAvailableRequestsResponse> response) {
        work_requests_count = response.body().getData().getWork_requests_count();
        work_upcoming_count = response.body().getData().getWork_upcoming_count();

        int totalWorkCount = work_requests_count + work_upcoming_count;

        mTabApiResponseCallback.setBadgeCount(0, work_requests_count, totalWorkCount);
        mTabApiResponseCallback.setBadgeCount(1, work_upcoming_count, totalWorkCount);
        if (!(getActivity() instanceof MessageListActivity)) {
            ((MainActivity) mContext).setBadgeCount(4, (work_requests_count + work_upcoming_count));
        }
    }

    private void updateAdapter() {
        // These sizes are taken after the latest page has been appended.
        int jobRequestCount = mJobRequestsList.size();
        int openJobCount = mOpenJobsList.size();

        if (mAdapter == null) {
            mWorkAvailableRequestsRv.setHasFixedSize(true);
            // use a linear layout manager
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mWorkAvailableRequestsRv.setLayoutManager(layoutManager);

            // item count of the first page, including one header per non-empty section
            final int pageSize = (jobRequestCount != 0 ? 1 : 0) + jobRequestCount + (openJobCount != 0 ? 1 : 0) + openJobCount;

            // Loads the next page when the last item is visible (visible + first >= total), the
            // list has been laid out (first >= 0) and at least a first page's worth of items
            // exists. With 2 requests and 3 open jobs, pageSize is 7, so 5 visible items starting
            // at position 2 give 7 >= 7 and trigger a request.
            final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading && !isLastPage) {
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pageSize) {
                            constructWorkAvailableRequestsRequestObject();
                        }
                    }
                }
            };

            // setOnScrollListener replaces the previous listener, so a rebuild after reloadList
            // does not leave an old pageSize in use.
            mWorkAvailableRequestsRv.setOnScrollListener(onScrollListener);

            // After reloadList the old adapter is still attached at this point, so the divider is
            // added only on the very first build and is not stacked.
            if (mWorkAvailableRequestsRv.getAdapter() == null) {
                mWorkAvailableRequestsRv.addItemDecoration(new DividerItemDecoration(mContext, 1));
            }
            // specify an adapter
            mAdapter = new WorkAvailableRequestsRecyclerAdapter(mContext);
            mAdapter.setJobRequestsList(mJobRequestsList);
            mAdapter.setOpenJobsList(mOpenJobsList);
            mWorkAvailableRequestsRv.setAdapter(mAdapter);
            mAdapter.setOnWorkAvailableRequestsClickListener(onWorkAvailableRequestsClickListener);
        } else {
            // A response may have replaced a list instance, so the current lists are passed to the
            // adapter again before the refresh.
            mAdapter.setJobRequestsList(mJobRequestsList);
            mAdapter.setOpenJobsList(mOpenJobsList);
            mAdapter.notifyDataSetChanged();
        }

        // The section sizes are reported to BKUserInfoUtils under these exact keys after each list
        // update.
        HashMap<String, Object> otherUserInfo = new HashMap<>();
        otherUserInfo.put("Open jobsCount", openJobCount);
        otherUserInfo.put("Job Requests Count", jobRequestCount);

        BKUserInfoUtils.setOtherUserInfo(otherUserInfo);
    }

    /**
     * Needs network access. It builds a JobDetailsRequest from the tapped item with the current
     * user as provider, then starts JobDetailsActivity for a result, so a RESULT_OK reply reloads
     * the list in onActivityResult.
     */
    OnWorkAvailableRequestsClickListener onWorkAvailableRequestsClickListener = new OnWorkAvailableRequestsClickListener() {
        @Override
        public void onWorkAvailableRequestsClick(View view, WorkDirectRequest bean, int pos, int mCurrentPage) {

            if (NetworkUtils.isNetworkAvailable(mContext)) {

                JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
                jobDetailsRequest.setJobId(bean.getJobId());
                jobDetailsRequest.setJobType(bean.getJobType());
                jobDetailsRequest.setProviderId(SharedPreferenceUtils.getUserId(mContext));
                jobDetailsRequest.setStatusType(bean.getStatusType());
                jobDetailsRequest.setUserId(bean.getUserId());
                jobDetailsRequest.setJobCode(bean.getJobCode());
                jobDetailsRequest.setViewType(mCurrentPage);
                jobDetailsRequest.setScheduleType(bean.getScheduleType());

                Intent jobDetailsIn = new Intent(mContext, JobDetailsActivity.class);
                jobDetailsIn.putExtra("job_object", jobDetailsRequest);
                jobDetailsIn.putExtra("isFromWorkFragment", true);
                jobDetailsIn.putExtra("isFromWorkRequests", true);
                startActivityForResult(jobDetailsIn, AppConstants.RequestCodes.JOB_DETAILS_BOOKING);
            } else {
                shortToast(mContext.getResources().getString(R.string.no_internet_connection));
            }
        }
    };

    /**
     * The next page number to request. It is incremented for each request, decremented on failure
     * or on a page with no open jobs, and reset to 0 by reloadList.
     */
    int pageCount = 0;
    int totalCount = 0;

    /**
     * If the callback is set after a response has already filled the badge counts, badges are not
     * set until the next reset clears them.
     */
    public void setTabCallback(TabApiResponseCallback tabCallback) {
        mTabApiResponseCallback = tabCallback;
    }
}
