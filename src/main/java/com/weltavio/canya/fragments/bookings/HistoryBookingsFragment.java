/*
 * Shows a user's booking history, or a provider's work history when the "isFromCalendarFragment"
 * argument is true, as a sectioned RecyclerView. onCreate reads the argument and starts a signed
 * Retrofit request, and the shared callback stores six job lists, updates optional tab badges, and
 * either shows the empty-state views or rebuilds the sectioned adapter. Taps on a row either
 * delete a cancelled job or open JobInvoiceActivity, and an OK result from it triggers a refetch.
 * In user mode, a broadcast receiver registered between onResume and onPause also refetches when
 * certain job notifications arrive.
 */
package com.weltavio.canya.fragments.bookings;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.HistoryBookingsRecyclerAdapter;
import com.weltavio.canya.adapters.SectionedRecyclerViewAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.DividerItemDecoration;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.TabApiResponseCallback;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.BookingsHistoryListResponse;
import com.weltavio.canya.models.bookings.Job;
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

public class HistoryBookingsFragment extends BaseFragment implements OnBookingsClickListener {

    /**
     * The job lists are replaced wholesale by each successful history response and may be null
     * when the server omits a group; every reader treats null the same as empty.
     */
    private RecyclerView mHistoryBookingsRv;
    private HistoryBookingsRecyclerAdapter mAdapter;
    private ArrayList<Job> mAwaitingPaymentList;
    private ArrayList<Job> mAwaitingReviewList;
    private ArrayList<Job> mCompletedList;
    private ArrayList<Job> mCancelledList;
    private ArrayList<Job> mAwaitingInvoice;
    private ArrayList<Job> mSuspendedPayment;
    private TextView mNoBookingsTv;
    private TextView mGetMoreReqTv;
    private TextView mLearnMoreTv;
    private TextView mLookingForJobReqTv;
    private ImageView mTapRightIv;
    /**
     * Set only in initArguments during onCreate and fixed afterwards; it picks the endpoint, which
     * sections are shown, the analytics keys, the action bar, and whether the receiver is used.
     */
    private boolean isFromCalendarFragment = false;
    /**
     * Optional; when null, the badge update in the response callback is skipped.
     */
    public TabApiResponseCallback mTabApiResponseCallback;
    private SectionedRecyclerViewAdapter mSectionedAdapter;
    /**
     * Count shown in the provider action bar title; it is set from the awaiting-review total in
     * updateAdapter and stays 0 until the first list is built.
     */
    private int mHistoryCount = 0;
    private View mRootView;
    /**
     * Becomes true once onCreate has read the arguments and started the first fetch.
     */
    public boolean isFragmentCreated;

    public HistoryBookingsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before anything else here because the analytics call and the
        // endpoint choice both depend on the flag.
        initArguments();
        if (isFromCalendarFragment) {
            BkActivities.showActivity(mContext, "tabWorkCompleted");
        }
        // The fetch starts in onCreate rather than onCreateView, so returning to a cached view
        // does not fire a new request.
        constructHistoryBookingsRequestObject();
        isFragmentCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. A reused view is first detached from its old
        // parent, because Android throws IllegalStateException when a view that already has a
        // parent is added to another container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_upcoming_bookings, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {
        mHistoryBookingsRv = (RecyclerView) mRootView.findViewById(R.id.history_bookings_rv);
        mNoBookingsTv = (TextView) mRootView.findViewById(R.id.no_bookings_tv);
        mGetMoreReqTv = (TextView) mRootView.findViewById(R.id.more_req_tv);
        mLearnMoreTv = (TextView) mRootView.findViewById(R.id.learn_more_btn);
        mLookingForJobReqTv = (TextView) mRootView.findViewById(R.id.looking_for_job_req_tv);
        mTapRightIv = (ImageView) mRootView.findViewById(R.id.tap_right_iv);
        // Decoration is added only on first inflation, so reusing the view does not stack
        // dividers.
        mHistoryBookingsRv.addItemDecoration(new DividerItemDecoration(mContext, 1));
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is re-applied on every resume because other screens can change the shared
        // bar while this one is hidden.
        initActionbar();
        if (!isFromCalendarFragment) {
            // Registration and the matching unregister in onPause use the same flag, which cannot
            // change after onCreate, so each register is paired with exactly one unregister.
            mContext.registerReceiver(bookingHistoryReceiver, new IntentFilter("genericJobType"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isFromCalendarFragment) {
            mContext.unregisterReceiver(bookingHistoryReceiver);
        }
    }

    private void initArguments() {
        // Without arguments, the defaults apply: user mode and an unchanged screen name.
        if (getArguments() != null) {
            isFromCalendarFragment = getArguments().getBoolean("isFromCalendarFragment", false);
            if (isFromCalendarFragment) {
                customScreenName = "HistoryBookingsFragment_Work";
            } else {
                customScreenName = null;
            }
        }
    }

    @Override
    protected void initListeners() {
        // The help link is reachable only from the empty-state view, where showNoHistoryView makes
        // this button visible.
        mLearnMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingsWebViewActivity.class);
                intent.putExtra("URL", "http://help.bookings-app.example/article/24-user-bookings");
                intent.putExtra("OPTION", getString(R.string.booking_providers));
                startActivity(intent);
            }
        });
    }

    private void constructHistoryBookingsRequestObject() {
        // The signature is computed over the same parameter map that is sent as the JSON body,
        // together with the timestamp string and the access token. The identical timestamp string
        // is then passed to the call, so both sides derive the key from the same inputs.
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key(String.valueOf(timeStamp), accessToken, hashMap);
            JSONObject jsonObject = new JSONObject(hashMap);
            // The dialog cannot be cancelled by the user; it is dismissed in onFailure, and in
            // onResponse while the fragment is still added.
            mContext.showProgressDialogNotCancellable();
            if (isFromCalendarFragment) {
                BaseActivity.getCanyaServices(false).getProviderBookingsHistory(String.valueOf(timeStamp), sha1Key, accessToken, jsonObject).enqueue(historyBookingsResponseCallback);
            } else {
                BaseActivity.getCanyaServices(false).getBookingsHistory(String.valueOf(timeStamp), sha1Key, accessToken, jsonObject).enqueue(historyBookingsResponseCallback);
            }
        } catch (Exception e) {
            // Any exception while building or enqueuing the request is only printed, so no request
            // is made and no error is shown.
            e.printStackTrace();
        }
    }

    /**
     * Shared by the initial load, reloadScreen, the activity result, and the broadcast receiver,
     * so overlapping refetches all report to this single handler.
     */
    private Callback<BookingsHistoryListResponse> historyBookingsResponseCallback = new Callback<BookingsHistoryListResponse>() {
        @Override
        public void onResponse(Call<BookingsHistoryListResponse> call, Response<BookingsHistoryListResponse> response) {
            // Stops UI work once the fragment is detached, since getString and the views need an
            // attached fragment.
            if (!isAdded()) {
                return;
            }
            // The response must be HTTP-successful and also carry a status code of 200 in its
            // body; anything else goes to the error branch.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                mContext.dismissProgressDialog();
                mAwaitingPaymentList = response.body().getData().getList().getAwaitingPayment();
                mAwaitingReviewList = response.body().getData().getList().getAwaitingReview();
                mCompletedList = response.body().getData().getList().getCompleted();
                mCancelledList = response.body().getData().getList().getCancelled();
                mAwaitingInvoice = response.body().getData().getList().getAwaitingInvoice();
                mSuspendedPayment = response.body().getData().getList().getSuspendPayment();
                if (mTabApiResponseCallback != null) {
                    // Example: upcoming 3 and history 2 give a total of 5, so tab 0 gets 3 and tab
                    // 1 gets 2, and both receive 5 as the total.
                    int upcomingTabCount = response.body().getData().getBookingsUpcomingCount();
                    int historyTabCount = response.body().getData().getBookingsHistoryCount();
                    int totalCount = upcomingTabCount + historyTabCount;
                    mTabApiResponseCallback.setBadgeCount(0, upcomingTabCount, totalCount);
                    mTabApiResponseCallback.setBadgeCount(1, historyTabCount, totalCount);
                }
                boolean isHistoryListsEmpty;
                boolean isPendingListsEmpty;
                // History groups are awaiting payment, awaiting review, cancelled and completed.
                // Pending groups are suspended payment and awaiting invoice. Only when all six are
                // null or empty does the screen show the empty state.
                if (!((mAwaitingPaymentList != null && mAwaitingPaymentList.size() > 0) || (mAwaitingReviewList != null && mAwaitingReviewList.size() > 0) || (mCancelledList != null && mCancelledList.size() > 0) || (mCompletedList != null && mCompletedList.size() > 0))) {
                    isHistoryListsEmpty = true;
                } else {
                    isHistoryListsEmpty = false;
                }
                if (!((mSuspendedPayment != null && mSuspendedPayment.size() > 0) || (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0))) {
                    isPendingListsEmpty = true;
                } else {
                    isPendingListsEmpty = false;
                }
                if (isHistoryListsEmpty && isPendingListsEmpty) {
                    showNoHistoryView();
                } else {
                    showList();
                }
            } else {
                mContext.dismissProgressDialog();
                APIError apiError = ErrorUtils.parseError(response);
                apiError(mContext, apiError);
            }
        }

        @Override
        public void onFailure(Call<BookingsHistoryListResponse> call, Throwable t) {
            // The dialog is dismissed even if the fragment has been detached, but the toast is
            // shown only while the fragment is still added.
            mContext.dismissProgressDialog();
            if (isAdded()) {
                shortToast(getString(R.string.no_internet_connection));
            }
        }
    };

    /**
     * Hides every empty-state view and then rebuilds the adapter from the current lists.
     */
    private void showList() {
        mNoBookingsTv.setVisibility(View.GONE);
        mLookingForJobReqTv.setVisibility(View.GONE);
        mTapRightIv.setVisibility(View.GONE);
        mGetMoreReqTv.setVisibility(View.GONE);
        mLearnMoreTv.setVisibility(View.GONE);
        mHistoryBookingsRv.setVisibility(View.VISIBLE);
        updateAdapter();
    }

    /**
     * Keeps the RecyclerView gone, so any previous adapter stays attached but is not visible.
     */
    private void showNoHistoryView() {
        mNoBookingsTv.setVisibility(View.VISIBLE);

        mLookingForJobReqTv.setVisibility(View.VISIBLE);
        mTapRightIv.setVisibility(View.VISIBLE);
        mGetMoreReqTv.setVisibility(View.VISIBLE);
        mLearnMoreTv.setVisibility(View.VISIBLE);
        mNoBookingsTv.setText(getString(R.string.no_bookings_request));
        mGetMoreReqTv.setText(getString(R.string.find_out_booking));
        mHistoryBookingsRv.setVisibility(View.GONE);
    }

    /**
     * Rebuilds both adapters from scratch on each call, which is how a deletion or a refetch
     * refreshes the screen. Each section header is placed at the sum of the sizes of the groups
     * added before it.
     */
    private void updateAdapter() {
        int awaitingPaymentTotal = 0;
        int suspendedPaymentTotal = 0;
        int awaitingReview = 0;
        int completedTotal = 0;
        int cancelledTotal = 0;
        int awaitingInvoiceTotal = 0;
        mHistoryBookingsRv.setHasFixedSize(true);
        mHistoryBookingsRv.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter is created on every rebuild, so row clicks always go to this
        // fragment through OnBookingsClickListener.
        mAdapter = new HistoryBookingsRecyclerAdapter(mContext, this);
        if (isFromCalendarFragment) {
            mAdapter.setIsFromCalendarFragment();
        }
        List<SectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();

        // The four groups guarded by the calendar flag appear only in user mode; provider mode
        // shows just the Completed and Cancelled sections.
        if (!isFromCalendarFragment && mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
            awaitingInvoiceTotal = mAwaitingInvoice.size();
            // This is the first possible header, and awaitingPaymentTotal is still 0 at this
            // point, so it is placed at position 0.
            sections.add(new SectionedRecyclerViewAdapter.Section(awaitingPaymentTotal, "Awaiting Invoice" + " (" + awaitingInvoiceTotal + ")"));
        }


        if (!isFromCalendarFragment && mAwaitingPaymentList != null && mAwaitingPaymentList.size() > 0) {
            awaitingPaymentTotal = mAwaitingPaymentList.size();
            sections.add(new SectionedRecyclerViewAdapter.Section(awaitingInvoiceTotal, "Awaiting Payments" + "(" + awaitingPaymentTotal + ")"));

        }
        if (!isFromCalendarFragment && mSuspendedPayment != null && mSuspendedPayment.size() > 0) {
            suspendedPaymentTotal = mSuspendedPayment.size();
            // Example: with 2 awaiting invoice and 3 awaiting payment, this header starts at
            // position 5.
            sections.add(new SectionedRecyclerViewAdapter.Section(awaitingInvoiceTotal + awaitingPaymentTotal, "Suspended Payments" + " (" + suspendedPaymentTotal + ")"));
        }
        if (!isFromCalendarFragment && mAwaitingReviewList != null && mAwaitingReviewList.size() > 0) {
            awaitingReview = mAwaitingReviewList.size();
            sections.add(new SectionedRecyclerViewAdapter.Section(awaitingInvoiceTotal + awaitingPaymentTotal + suspendedPaymentTotal, "Awaiting Reviews" + " (" + awaitingReview + ")"));
        }

        if (mCompletedList != null && mCompletedList.size() > 0) {
            completedTotal = mCompletedList.size();
            // Example: with invoice 2, payment 3, suspended 0 and review 1, the headers sit at 0,
            // 2, 5 and 6, and Completed starts at 6.
            sections.add(new SectionedRecyclerViewAdapter.Section(awaitingInvoiceTotal + awaitingPaymentTotal + suspendedPaymentTotal + awaitingReview, "Completed" + " (" + completedTotal + ")"));
        }
        if (mCancelledList != null && mCancelledList.size() > 0) {
            cancelledTotal = mCancelledList.size();
            sections.add(new SectionedRecyclerViewAdapter.Section(awaitingInvoiceTotal + awaitingPaymentTotal + suspendedPaymentTotal + awaitingReview + completedTotal, "Cancelled" + " (" + cancelledTotal + ")"));
        }
        // The zero-length-correct array is only a type template for toArray, which fills an array
        // of exactly sections.size() elements.
        SectionedRecyclerViewAdapter.Section[] dummy = new SectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new SectionedRecyclerViewAdapter(mContext, R.layout.section, R.id.section_text, mAdapter);
        // Sections are set before the adapter is attached and before the inner adapter receives
        // its lists.
        mSectionedAdapter.setSections(sections.toArray(dummy));
        mHistoryBookingsRv.setAdapter(mSectionedAdapter);
        mAdapter.setAwaitingPaymentsList(mAwaitingPaymentList);
        mAdapter.setAwaitingReviewsList(mAwaitingReviewList);
        mAdapter.setCompletedList(mCompletedList);
        mAdapter.setCancelledList(mCancelledList);
        mAdapter.setAwaitingInvoice(mAwaitingInvoice);
        mAdapter.setSuspendedPayment(mSuspendedPayment);
        // This must be set before the initActionbar call below, which reads it for the title.
        mHistoryCount = awaitingReview;
        HashMap<String, Object> other = new HashMap<>();
        // The analytics keys differ by mode, but the same four counts are reported in both.
        if (isFromCalendarFragment) {
            other.put("ProviderAwaitingPaymentCount", awaitingPaymentTotal);
            other.put("ProviderAwaitingReviewCount", awaitingReview);
            other.put("ProviderCancelledCount", cancelledTotal);
            other.put("ProviderCompletedCount", completedTotal);
        } else {
            other.put("UserAwaitingPaymentCount", awaitingPaymentTotal);
            other.put("UserAwaitingReviewCount", awaitingReview);
            other.put("UserCompletedCount", completedTotal);
            other.put("UserCancelledCount", cancelledTotal);
        }
        BKUserInfoUtils.setOtherUserInfo(other);
        // Re-applied here so the provider title shows the count that was just computed.
        initActionbar();

    }

    @Override
    protected void initActionbar() {
        // Only provider mode customises the shared action bar; in user mode this method does
        // nothing.
        if (isFromCalendarFragment) {
            CanyaActionbar canyaActionBar = mContext.getCanyaActionBar();
            canyaActionBar.disableSubTitle();
            canyaActionBar.setLeftText(getString(R.string.back));
            canyaActionBar.setDrawableForLeftText(R.drawable.back_arrrow);
            // The count is appended only when it is positive; otherwise the plain title is shown.
            if (mHistoryCount > 0) {
                canyaActionBar.setScreenTitle(getString(R.string.job_history) + "(" + mHistoryCount + ")");
            } else {
                canyaActionBar.setScreenTitle(getString(R.string.job_history));
            }
            canyaActionBar.enableRightLayout(false);
            canyaActionBar.setRightText("");
            canyaActionBar.setCanyaDarkBackround();
            mContext.setToolbarBackground(true);
            canyaActionBar.makeSearchLayoutHide();
            // An empty listener replaces any title-click behaviour left by another screen.
            canyaActionBar.setOnScreenTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            canyaActionBar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When hosted in MessageListActivity the fragment was pushed onto the standard
                    // back stack; otherwise the host activity's "Work" fragment stack is popped.
                    if (getActivity() instanceof MessageListActivity) {
                        getFragmentManager().popBackStack();
                    } else {
                        mContext.popFragments("Work");
                    }
                }
            });
        }

    }

    /**
     * Must be called before a response arrives for the badges to update.
     */
    public void setTabCallback(TabApiResponseCallback tabApiResponseCallback) {
        mTabApiResponseCallback = tabApiResponseCallback;
    }

    /**
     * Public entry point for refetching; it goes through the same path as the initial load,
     * including the progress dialog.
     */
    public void reloadScreen() {
        constructHistoryBookingsRequestObject();
    }

    @Override
    public void onClick(View view, Job job, int position, int from) {
        // A value of 6 in from routes the tap to deletion of the job at that adapter position; any
        // other value is forwarded to JobInvoiceActivity as view_type.
        if (from == 6) {
            deleteConfirmedCancelledJob(mAdapter, position);
        } else {
            // Connectivity is checked first, so offline taps show a toast instead of opening the
            // invoice screen.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                Intent jobInvoiceIntent = new Intent(mContext, JobInvoiceActivity.class);
                if (isFromCalendarFragment) {
                    jobInvoiceIntent.putExtra("isFromCalendarFragment", true);
                } else {
                    jobInvoiceIntent.putExtra("isFromCalendarFragment", false);
                }
                jobInvoiceIntent.putExtra("view_type", from);
                jobInvoiceIntent.putExtra("job_object", job);
                // Request code 123 is matched in onActivityResult to refetch after the invoice
                // screen returns.
                startActivityForResult(jobInvoiceIntent, 123);
            } else {
                shortToast(getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results leave the current lists untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 123:
                    constructHistoryBookingsRequestObject();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The parameter shadows the mAdapter field, but both refer to the current adapter when called
     * from onClick.
     */
    private void deleteConfirmedCancelledJob(HistoryBookingsRecyclerAdapter mAdapter, int position) {
        mContext.showProgressDialog();
        // The job is looked up before the request, so position must still be valid in the adapter
        // when the tap is handled.
        int jobId = mAdapter.getItem(position).getJobId();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            // The request is signed over both user_id and job_id, in the same way as the history
            // request.
            hashMap.put("job_id", String.valueOf(jobId));
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key(String.valueOf(timeStamp), accessToken, hashMap);
            JSONObject jsonObject = new JSONObject(hashMap);
            BaseActivity.getCanyaServices(false).deleteConfirmedCancelledJob(String.valueOf(timeStamp), sha1Key, accessToken, jsonObject).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    mContext.dismissProgressDialog();
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        // On success the row is removed locally and the sections are rebuilt
                        // without fetching the history again.
                        mAdapter.removeCancelledJob(position);
                        updateAdapter();
                    } else {
                        APIError apiError = ErrorUtils.parseError(response);
                        apiError(mContext, apiError);
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    mContext.dismissProgressDialog();
                    if (isAdded()) {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            });
        } catch (Exception e) {
            // As with the history request, an exception here is only printed, and the progress
            // dialog shown above stays up.
            e.printStackTrace();
        }
    }

    /**
     * Registered only in user mode; it listens for the "genericJobType" action.
     */
    BroadcastReceiver bookingHistoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                String mimeType = intent.getStringExtra("mimeType");
                // A null mimeType is mapped to an empty string because switching on a null String
                // throws NullPointerException; the empty string matches no case and is ignored.
                switch (mimeType != null ? mimeType : "") {
                    case "Custom/JobReview":
                    case "Custom/JobComplete":
                    case "Custom/JobCreditInvoiveGenerated":
                        // Each of the three matching types triggers a full refetch; all other
                        // types are ignored.
                        constructHistoryBookingsRequestObject();
                        break;
                }
            }
        }
    };
}
