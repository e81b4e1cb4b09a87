/*
 * Drives the scheduling step of a job request. The user picks "anytime", a date, or a date with
 * start and end times, and for direct jobs also a repeat frequency; the fragment then posts the
 * request or passes it on to the next step. For a direct job it first loads the provider's default
 * availability to colour the month strip, then fetches availability for the chosen date.
 * onAvailabilityReceived fills the half-hour scale and sets the bounds that
 * setSelectedTimingsToView checks, while broadcast jobs skip both calls and use a fixed 8:00 am to
 * 8:00 pm window. Chosen times live both in the mStartTime/mEndTime arrays and in the two labels,
 * and constructJobRequestObject reads the labels. After a posted direct request succeeds, a
 * conversation, an invite link and a first message follow before the flow closes.
 */
package com.weltavio.canya.fragments.RequestBuilder;

import android.databinding.DataBindingUtil;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.activities.InviteActivity;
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
import com.weltavio.canya.bookingsui.ScheduleData;
import com.weltavio.canya.bookingsui.ScheduleSelectedListener;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.ConversationAPIHelper;
import com.weltavio.canya.custom.GetAvailabilityAPIHelper;
import com.weltavio.canya.custom.GetAvailabilityAPIHelperInterface;
import com.weltavio.canya.custom.IConversationAPIHelper;
import com.weltavio.canya.custom.ScaleScrollInterface;
import com.weltavio.canya.custom.ShowTimePicker;
import com.weltavio.canya.custom.ViewRenderObserver;
import com.weltavio.canya.databinding.DirectJobCreationFragment3Binding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.DefaultAvailabilityData;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.models.JobCodeData;
import com.weltavio.canya.models.JobRequestResponse;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProviderAvailability;
import com.weltavio.canya.models.ProviderAvailabilityData;
import com.weltavio.canya.models.UpdateConversationIdData;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.weltavio.canya.utils.TimePickerListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On this page we'll be selecting date, time of job and very imp thing is to get availability of the other
 * guy at that day to complete the job
 *
 * 1) When user selects a date we call an api to get other provider's for the date.
 * 2) According to available data, rest will be seen on the page
 * 3) For broadcast job provider id will be null
 */
public class DirectJobCreationFragment3 extends JobRequestBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener
        , DateSelectedListener, ScheduleSelectedListener, GetAvailabilityAPIHelperInterface, ScaleScrollInterface, TimePickerListener {


    /**
     * Profile of the provider being booked, read from the arguments for direct jobs only. It stays
     * null for broadcast jobs, so the code that reads it is reached only on direct-job paths.
     */
    private CategoryListProvider mOtherProviderData;

    // to know which view was clicked start time or end time
    private int mWhichViewClicked = 0;

    /**
     * The summary panel slides by changing its top margin in onCheckedChanged. The scale layout's
     * height sets both its minimum height and its lowest position.
     */
    private RelativeLayout mRequestSummarylayout, mScaleLayout;
    /**
     * Shown in place of the scale and the time fields when the date's availability marks the
     * provider as unavailable.
     */
    private CanyaFontHelveticaNeue mProviderNotAvailableToday;

    /**
     * A single picker serves both time fields; mWhichViewClicked tells selectedTimeListener which
     * field the picked time belongs to.
     */
    private ShowTimePicker mShowTimePicker;
    private LinearLayout mSelectTimingsLayout;

    /**
     * Three choices: radio_btn_1 is anytime, radio_btn_2 a date, radio_btn_3 a date with times.
     * The checked id drives the summary text, the slide animation, validation in submitJob and
     * schedule_type in the request.
     */
    private RadioGroup timeRadioGroup;
    /**
     * Set from each per-date availability response. When false and a free slot exists, only that
     * slot is preselected instead of the whole available span.
     */
    private boolean mAllowDoubleBookings;

    /**
     * Month date strip adapter; it receives default availability and reports taps through
     * onDateSelected.
     */
    private MonthDatesAdapter horizontalRecyclerAdapter;
    private ScaleLayout bookSchedule;
    private MonthDatesLayout monthDatesRecyclerView;
    private ScaleRecyclerView scaleRecyclerView;
    /**
     * Half-hour scale adapter. Its testData list holds two entries per hour, which
     * setSelectedTimingsToView indexes to detect slots that are already booked.
     */
    private ScaleBookingAdapter scaleBookingAdapter;
    /**
     * Holds the same activity as baseActivity; both are assigned from getActivity() in initViews.
     */
    private BaseActivity activity;
    /**
     * Provider's window for the selected date in minutes, converted from the local start and end
     * strings. The end value rejects picked end times that run past it.
     */
    private int mProviderAvailabilityEndTime, mProviderAvailabilityStartTime;
    /**
     * Each array is {hour on a 12-hour clock, minute, 0 for am or 1 for pm}, as selectedTimings
     * formats them. Both stay null until a timing is first set, and setSelectedTimingsToView edits
     * them element by element in place.
     */
    int[] mEndTime, mStartTime;
    private CanyaFontHelveticaNeue mSelectedStartTime, mSelectedEndTime;
    /**
     * Date string from CanyaUtils.convertDateFormat. Every request time is built by appending a
     * space and a 24-hour time to it.
     */
    private String mSelectedDate;
    /**
     * Inflated once and reused across view recreation, so initViews runs only on the first
     * onCreateView.
     */
    private View mRootView;
    private String mProviderId;
    private BaseActivity baseActivity;
    /**
     * Read from the arguments. It decides whether provider availability is loaded, which endpoint
     * receives the request, and whether a conversation is created after success.
     */
    private boolean isBroadcastJob;
    DirectJobCreationFragment3Binding directJobCreationFragment3Binding;

    /**
     * This callback serves only the path without instant booking, for both direct and broadcast
     * requests. A 200 status with a successful response clears the submit flag. Only direct jobs
     * then open a conversation, build the job link and send the description as the first message;
     * a broadcast job closes the progress dialog and ends the flow with RESULT_OK at once, as a
     * direct job does after its invite link. Both get the toast.
     */
    private Callback<JobRequestResponse> jobRequestCallback = new Callback<JobRequestResponse>() {
        @Override
        public void onResponse(Call<JobRequestResponse> call, Response<JobRequestResponse> response) {
            // Both the HTTP status and the body's own status code must be 200; any other reply
            // goes to the error branch, which also closes the progress dialog.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                isSubmitJobClicked = false;
                String profileImage = "";
                String receiptientImage = "";

                // The sender's profile image falls back from the user image to the provider image,
                // and stays empty when neither is stored.
                String mSenderFirstName = SharedPreferenceUtils.readString(mContext, "userName", "");
                if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(getContext(), "userProfileImgUrl", "")))
                    profileImage = SharedPreferenceUtils.readString(getContext(), "userProfileImgUrl", "");
                else if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(getContext(), "providerProfileImgUrl", "")))
                    profileImage = SharedPreferenceUtils.readString(getContext(), "providerProfileImgUrl", "");

                if (!isBroadcastJob) {
                    // The recipient image stays empty when the provider has no profile image.
                    if (!TextUtils.isEmpty(mOtherProviderData.getProfileImageUrl()))
                        receiptientImage = mOtherProviderData.getProfileImageUrl();

                    // The conversation is created with the other user's profile data plus the
                    // service id and category name from the arguments; its returned id is what
                    // later links the job to the chat.
                    CanyaApp app = (CanyaApp) baseActivity.getApplication();
                    String conversationId = app.createNewDistinctConversation(mOtherProviderData.getUserId(), mOtherProviderData.getUsername(), getString(R.string.booked_you),
                            "Custom/JobRequest",
                            receiptientImage,
                            profileImage, mOtherProviderData.getCity(), mOtherProviderData.getState(), mOtherProviderData.getBusinessName(),
                            mSenderFirstName,
                            String.valueOf(getArguments().getInt("serviceID", 0)),
                            getArguments().getString("categoryName"));

                    // remove layer from this string
                    conversationId = conversationId.replace("layer:///conversations/", "").trim();
                    // Link creation runs asynchronously, so the description message below is sent
                    // without waiting for it; on a successful id update,
                    // updateConversationIdToCanya closes the screen later.
                    if (conversationId != null)
                        createBranchLinkForJob(conversationId, response.body().getJobCodeData());

                    // send job description as a message to the other user
                    app.sendMessage(mOtherProviderData.getUserId(), mOtherProviderData.getUsername(),
                            getArguments().getString("jobDescription"), "text/plain",
                            receiptientImage, profileImage, mOtherProviderData.getCity(), mOtherProviderData.getState(), mOtherProviderData.getBusinessName(),
                            mSenderFirstName,
                            String.valueOf(getArguments().getInt("serviceID", 0)),
                            getArguments().getString("categoryName"));

                } else {
                    // Broadcast jobs end the flow here, since there is no single recipient to
                    // message or link to.
                    baseActivity.dismissProgressDialog();
                    baseActivity.setResult(Activity.RESULT_OK);
                    baseActivity.finish();
                }

                // Both direct and broadcast successes show the server's message; for a broadcast
                // job the activity is already finishing at this point.
                shortToast(response.body().getMessage());

            } else {
                // Any non-success reply resets the flag and closes the dialog before the parsed
                // server error is shown; the user stays on this step.
                isSubmitJobClicked = false;
                baseActivity.dismissProgressDialog();
                APIError error = ErrorUtils.parseError(response);
                apiError(getContext(), error);
            }
        }

        @Override
        public void onFailure(Call<JobRequestResponse> call, Throwable t) {
            // A network failure also clears the flag and dialog and leaves the user on this step
            // to retry.
            isSubmitJobClicked = false;
            baseActivity.dismissProgressDialog();
            shortToast(getContext().getString(R.string.no_network_message));
        }
    };
    /**
     * Duration of the chosen time range. setDuration recomputes it after every timing change, and
     * it is stored in the arguments when the schedule type is time.
     */
    private int durationHour;
    private int durationMinute;


    @Override
    protected void initViews() {
        // initViews needs mRootView and the binding, so it runs from onCreateView only after
        // inflation.
        activity = (BaseActivity) getActivity();

        horizontalRecyclerAdapter = new MonthDatesAdapter(getContext());
        horizontalRecyclerAdapter.setOnItemClickListener(this);
        // Views are looked up on mRootView, which onCreateView must have set first.
        bookSchedule = (ScaleLayout) mRootView.findViewById(R.id.book_schedule);
        timeRadioGroup = (RadioGroup) mRootView.findViewById(R.id.sort_layout);
        timeRadioGroup.setOnCheckedChangeListener(this);
        timeRadioGroup.setOnCheckedChangeListener(this);
        mRequestSummarylayout = (RelativeLayout) mRootView.findViewById(R.id.request_summary_lyt);
        mScaleLayout = (RelativeLayout) mRootView.findViewById(R.id.scale_lyt);
        // The picker is created once and reused for both time fields.
        mShowTimePicker = new ShowTimePicker(getContext(), false);
        mShowTimePicker.setTimePickerListener(this);
        mSelectTimingsLayout = (LinearLayout) mRootView.findViewById(R.id.select_timings_layout);
        mSelectTimingsLayout.setVisibility(View.VISIBLE);
        mSelectedStartTime = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.start_time);
        mSelectedStartTime.setOnClickListener(onClickListener);
        mSelectedEndTime = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.end_time);
        mSelectedEndTime.setOnClickListener(onClickListener);
        mSelectedStartTime.setOnFocusChangeListener(this);
        mSelectedEndTime.setOnFocusChangeListener(this);
        mProviderNotAvailableToday = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.provider_not_available_text);
        monthDatesRecyclerView = (MonthDatesLayout) mRootView.findViewById(R.id.horizontal_list);
        directJobCreationFragment3Binding.requestSummaryLyt.setOnClickListener(this);
        scaleBookingAdapter = new ScaleBookingAdapter(getContext());
        // The scale is made selectable here, so the user can pick slots on it directly as well as
        // through the time fields.
        scaleBookingAdapter.isScaleSelectable(true);

        scaleBookingAdapter.onSelectedTimeListener(this);
        baseActivity = (BaseActivity) getActivity();
        bookSchedule.setScrollListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Broadcast requests hide the scale, show the city in the summary and highlight strip
            // position 0 without loading any availability.
            isBroadcastJob = bundle.getBoolean("is_broadcast_job_request", false);
            if (isBroadcastJob) {
                bookSchedule.setVisibility(View.GONE);
                directJobCreationFragment3Binding.directJobCreationJobForTvValue.setText(bundle.getString("broadcast_job_city"));
                horizontalRecyclerAdapter.selectDate(0);
            } else {
                // Direct requests read the provider and their default availability from the
                // arguments, show that at once on the strip, then refresh it from the server
                // through getDefaultAvailability.
                mOtherProviderData = (CategoryListProvider) bundle.getSerializable("other_provider_profile_object");
                DefaultAvailabilityData defaultAvailabilityData = (DefaultAvailabilityData) bundle.getSerializable("other_provider_availability_object");
                mProviderId = mOtherProviderData.getUserId();
                // The scale's recycler view gets its adapter only for direct jobs; broadcast jobs
                // keep the scale hidden.
                scaleRecyclerView = bookSchedule.getCustomRecyclerView();
                scaleRecyclerView.setAdapter(scaleBookingAdapter);

                horizontalRecyclerAdapter.setAvailability(defaultAvailabilityData);

                getDefaultAvailability();

                String serviceName = bundle.getString("categoryName");
                // The summary shows the provider's name and the service on two lines.
                directJobCreationFragment3Binding.directJobCreationJobForTvValue.setText(String.format("%s\n%s", mOtherProviderData.getUsername(), serviceName));
            }
        }

        // fullAddress element 6 is shown first and replaced below by element 7 when that one is
        // not empty.
        directJobCreationFragment3Binding.directJobCreationLocationTvValue.setText(bundle.getStringArray("fullAddress")[6]);

        mScaleLayout.setVisibility(View.VISIBLE);
        ViewRenderObserver viewRenderObserver = new ViewRenderObserver();
        // Runs when the scale layout is about to draw, once it has a measured height. Checking the
        // first radio button then fires onCheckedChanged, which places the summary in the anytime
        // position.
        viewRenderObserver.setOnObserverCallback(mScaleLayout, new ViewRenderObserver.ViewRenderObserverCallback() {
            @Override
            public void onPreDraw() {
                mRequestSummarylayout.setMinimumHeight(mScaleLayout.getHeight());
                ((RadioButton) timeRadioGroup.getChildAt(0)).setChecked(true);
            }
        });

        // The strip adapter is attached after the availability data has been set on it.
        monthDatesRecyclerView.getCustomRecyclerView().setAdapter(horizontalRecyclerAdapter);

        if (!TextUtils.isEmpty(bundle.getStringArray("fullAddress")[7])) {
            directJobCreationFragment3Binding.directJobCreationLocationTvValue.setText(bundle.getStringArray("fullAddress")[7]);
        }

        // Frequency choices appear only for direct jobs whose host activity allows repeat
        // bookings; otherwise mFrequencyType stays "single" and no frequency is sent.
        if (!isBroadcastJob && ((DirectJobCreationActivity1)mContext).isRepeatBookingsAllowed) {
            directJobCreationFragment3Binding.freqLabelTv.setVisibility(View.VISIBLE);
            directJobCreationFragment3Binding.freqLayout.setVisibility(View.VISIBLE);
            directJobCreationFragment3Binding.freqRadioBtn1.setOnClickListener(mFreqClickListener);
            directJobCreationFragment3Binding.freqRadioBtn2.setOnClickListener(mFreqClickListener);
            directJobCreationFragment3Binding.freqRadioBtn3.setOnClickListener(mFreqClickListener);
            directJobCreationFragment3Binding.freqRadioBtn4.setOnClickListener(mFreqClickListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached root keeps the user's selections. A root still attached to an old
        // parent must be detached before it is returned, because Android throws when adding a view
        // that already has a parent.
        if (mRootView == null) {
            directJobCreationFragment3Binding = (DirectJobCreationFragment3Binding) DataBindingUtil.inflate(inflater, R.layout.direct_job_creation_fragment_3, container, false);
            mRootView = directJobCreationFragment3Binding.getRoot();
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }


    /**
     * Records which field was tapped (1 for start, 2 for end) before opening the picker. The
     * picker is preset from the current start or end array, which is still null before the first
     * selection.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.start_time:
                    mWhichViewClicked = 1;
                    mShowTimePicker.show();
                    mShowTimePicker.setSelectedTime(mStartTime);
                    break;
                case R.id.end_time:
                    mWhichViewClicked = 2;
                    mShowTimePicker.show();
                    mShowTimePicker.setSelectedTime(mEndTime);
                    break;
            }
        }
    };

    // Api call to get other provider availibilties on weeks for fill in dates with colors
    private void getDefaultAvailability() {
        // The signature is built from the same timestamp string, token and map that are sent, so
        // one mills value serves both the signature and the request.
        HashMap<String, Object> jsonMap = new HashMap<>();
        try {
            jsonMap.put("user_id", mProviderId);
            // Only user_id is signed and sent; the server answers with the provider's default
            // availability.
            long mills = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(getContext());
            String sha2 = CanyaUtils.getSha1Key("" + mills, accessToken, jsonMap);
            JSONObject jsonData = new JSONObject(jsonMap);
            String params = jsonData.toString();
            getDefaultAvailabilityApi("" + mills, sha2, accessToken, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getDefaultAvailabilityApi(String timeStamp, String sha2, String accessToken, String requestBody) {
        activity.showProgressDialog();
        // The dialog shown here is closed in both callbacks before anything else runs.
        Call<DefaultAvailabilityResponse> getDefaultAvailability = BaseActivity.getCanyaServices(false).getDefaultAvailability(timeStamp, sha2, accessToken, requestBody);
        getDefaultAvailability.enqueue(new Callback<DefaultAvailabilityResponse>() {
            @Override
            public void onResponse(Call<DefaultAvailabilityResponse> call, Response<DefaultAvailabilityResponse> response) {
                activity.dismissProgressDialog();
                // On success the strip gets fresh availability and highlights the date passed in
                // otherProviderSelectedDate. mSelectedDate then moves to the first available date,
                // the strip scrolls there, and that date's availability is fetched.
                if (response.isSuccessful()) {
                    DefaultAvailabilityData availabilityData = response.body().getData();
                    horizontalRecyclerAdapter.setAvailability(availabilityData);

                    // to hightlight the previous selected date
                    horizontalRecyclerAdapter.selectDate(horizontalRecyclerAdapter.getDatePostion(getArguments().getString("otherProviderSelectedDate")));

                    // get availability for first available Date
                    DateObj date = horizontalRecyclerAdapter.getFirstAvailabeDate();
                    mSelectedDate = CanyaUtils.convertDateFormat(date);

                    // Auto scroll to first available date
                    monthDatesRecyclerView.getCustomRecyclerView().scrollToPosition(horizontalRecyclerAdapter.getDatePostion(mSelectedDate));

                    // calling other provider api for first available date
                    getAvailabilityByDate();

                } else {
                    // A server error is shown, but the user stays on this step with the
                    // availability from the arguments.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(getContext(), error);
                }
            }

            @Override
            public void onFailure(Call<DefaultAvailabilityResponse> call, Throwable t) {
                activity.dismissProgressDialog();
                shortToast(getString(R.string.no_network_message));
                // A network failure shows a toast and returns to step 1 through onBack.
                onBack();
            }
        });

    }

    /**
     * Availability for mSelectedDate comes back through onAvailabilityReceived because this
     * fragment is the helper's delegate. The request carries both the provider id and the current
     * user id.
     */
    private void getAvailabilityByDate() {
        ((BaseActivity) getActivity()).showProgressDialog();
        GetAvailabilityAPIHelper getAvailabilityAPIHelper = new GetAvailabilityAPIHelper(getActivity());
        getAvailabilityAPIHelper.mDelegate = this;
        getAvailabilityAPIHelper.callGetAvailabilityApi(mSelectedDate, mProviderId, SharedPreferenceUtils.getUserId(getContext()));
    }

    @Override
    public void initObjects() {
        // work is done in initViews
    }

    /**
     * Sets up the shared header: both left controls go back to step 1, and the title uses the
     * job_enquiry string.
     */
    @Override
    public void updateView(android.databinding.ViewDataBinding binding) {
        View headerView = binding.getRoot();
        headerView.findViewById(R.id.left_iv).setOnClickListener(this);
        headerView.findViewById(R.id.left_tv).setOnClickListener(this);
        TextView headerTitle = (TextView) headerView.findViewById(R.id.title_tv);
        String title = getString(R.string.job_enquiry);
        headerTitle.setText(title);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initActionbar() {
    }

    @Override
    public void onAvailabilityReceived(ProviderAvailabilityData providerAvailabilityData) {
        // based on this data show available and dispabled time slots and showing message if not available
        mAllowDoubleBookings = providerAvailabilityData.allowDoubleBookings.intValue() != 0;
        // An unavailable day hides the scale and the time fields and shows the message. The bounds
        // and the previous timing arrays are left as they were.
        if (providerAvailabilityData.unavailable.intValue() == 1) {
            bookSchedule.setVisibility(View.GONE);
            mProviderNotAvailableToday.setVisibility(View.VISIBLE);
            mSelectTimingsLayout.setVisibility(View.GONE);
        } else {

            mProviderNotAvailableToday.setVisibility(View.GONE);
            bookSchedule.setVisibility(View.VISIBLE);
            // Queues a one-time scroll to just before the first available slot once the scale is
            // laid out.
            scaleDrawListener();
            mSelectTimingsLayout.setVisibility(View.VISIBLE);
            // on providerAvailability success
            mSelectedStartTime.setText(getString(R.string.time_empty));
            // Both labels are reset to the empty placeholder for the new date, so submitJob in
            // time mode rejects the request until a selection sets them again.
            mSelectedEndTime.setText(getString(R.string.time_empty));

            // The scale is filled for mSelectedDate before any slot is selected on it.
            scaleBookingAdapter.fillScaleData(providerAvailabilityData, mSelectedDate);
            ProviderAvailability providerAvailability = new ProviderAvailability();
            // After the loop, endTime holds the last window's end. startTime comes from the first
            // window. An empty list leaves both at the defaults of a new
            // ProviderAvailability.
            boolean isFirstWindow = true;
            // Example: two windows, the first starting at 9:00 and the second ending at 17:00,
            // give a span from 9:00 to 17:00, covering the gap between them.
            for (ProviderAvailability mProviderAvailability : providerAvailabilityData.available) {
                if (isFirstWindow) {
                    providerAvailability.startTime = mProviderAvailability.startTime;
                    isFirstWindow = false;
                }
                providerAvailability.endTime = mProviderAvailability.endTime;
            }

            int firstAvailablePos = scaleBookingAdapter.getFirstAvailablePos();
            // With double bookings off and a free slot found, only that slot is selected.
            // Otherwise, including when no slot is free (-1), the whole span from the first
            // window's start to the last window's end is selected.
            if (!mAllowDoubleBookings && firstAvailablePos != -1) {
                scaleBookingAdapter.setSelection(firstAvailablePos);
            } else {
                int[] startTime = CanyaUtils.convertDateTo12HourIntArray(providerAvailability.startTime);
                int[] endTime = CanyaUtils.convertDateTo12HourIntArray(providerAvailability.endTime);
                scaleBookingAdapter.setSelectedTimings(startTime, endTime);
            }

            // These bounds come from the local times in minutes; setSelectedTimingsToView compares
            // picked end times with the end bound.
            mProviderAvailabilityStartTime = CanyaUtils.convertStringTimeToIntMinutes(providerAvailability.getLocalStartTime());
            mProviderAvailabilityEndTime = CanyaUtils.convertStringTimeToIntMinutes(providerAvailability.getLocalEndTime());
        }
    }

    /**
     * Returns to fragment index 1 of DirectJobCreationActivity1 with no arguments; the cast
     * requires that activity as host.
     */
    @Override
    public void onBack() {
        ((DirectJobCreationActivity1) getActivity()).replaceFragment(1, null, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // While a slide runs, a new choice changes neither the summary text nor its position.
        if (animator.isRunning())
            return;

        RelativeLayout.LayoutParams mRequestSummarylayoutParams = (RelativeLayout.LayoutParams) mRequestSummarylayout.getLayoutParams();
        RelativeLayout.LayoutParams mRequestSummaryTextLayoutParams = (RelativeLayout.LayoutParams) directJobCreationFragment3Binding.directJobCreationRequestSummaryTv.getLayoutParams();
        // The date choice gets both a top and a bottom margin on the summary text; the other
        // choices get only the bottom margin.
        int viewsMargin = (int) getResources().getDimension(R.dimen.margin10);
        if (checkedId == R.id.radio_btn_2) {
            mRequestSummaryTextLayoutParams.setMargins(0, viewsMargin, 0, viewsMargin);
        } else {
            mRequestSummaryTextLayoutParams.setMargins(0, 0, 0, viewsMargin);
        }
        // Each choice slides the summary's top margin from its current value: to 0 for anytime, to
        // the bottom edge of the month strip for a date, and to the full scale layout height for a
        // timed booking, uncovering the controls above. Example: a strip at y 40 with height 120
        // gives a target margin of 160.
        switch (checkedId) {
            case R.id.radio_btn_1:
                directJobCreationFragment3Binding.directJobCreationTimeValTv.setText(getString(R.string.any_time_1));
                animator.setIntValues(mRequestSummarylayoutParams.topMargin, 0);
                break;
            case R.id.radio_btn_2:
                // Date and time modes show the selected date formatted as dd MMM yyyy.
                directJobCreationFragment3Binding.directJobCreationTimeValTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, "dd MMM yyyy"));
                animator.setIntValues(mRequestSummarylayoutParams.topMargin, (int) (monthDatesRecyclerView.getHeight() + monthDatesRecyclerView.getY()));
                break;
            case R.id.radio_btn_3:
                directJobCreationFragment3Binding.directJobCreationTimeValTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, "dd MMM yyyy"));
                animator.setIntValues(mRequestSummarylayoutParams.topMargin, mScaleLayout.getHeight());
                break;
            default:
                break;
        }
        // Each change replaces the update listener on the shared animator. It writes the
        // animated value into the top margin.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRequestSummarylayout.getLayoutParams();
                // The animated int is written straight into the top margin, and setLayoutParams
                // triggers a new layout on each frame.
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                mRequestSummarylayout.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * A single animator is shared by every radio change, so isRunning in onCheckedChanged sees any
     * slide in progress.
     */
    ValueAnimator animator = new ValueAnimator();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
            case R.id.left_tv:
                onBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSelected(DateObj day) {
        // A null day keeps the previous date.
        if (day != null) {
            mSelectedDate = CanyaUtils.convertDateFormat(day);
        }

        // The summary date and the analytics event follow only when date or time mode is active;
        // anytime ignores the chosen date.
        if (timeRadioGroup.getCheckedRadioButtonId() != R.id.radio_btn_1) {
            directJobCreationFragment3Binding.directJobCreationTimeValTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, "dd MMM yyyy"));
            BkActivities.showActivity(getContext(), "userSelectDate");
        }

        // Broadcast jobs fetch no availability. The times are fixed to {8,0,0} and {8,0,1}, which
        // selectedTimings shows as 08:00 am and 08:00 pm.
        if (isBroadcastJob) {
            mStartTime = new int[]{8, 0, 0};
            mEndTime = new int[]{8, 0, 1};
            selectedTimings(mStartTime, mEndTime);
        } else {
            // Direct jobs reload availability for the new date, which resets the labels and
            // selection in onAvailabilityReceived.
            getAvailabilityByDate();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus acts as a click, so the first tap on a time field opens the picker instead
        // of only focusing it.
        if (v.hasFocus()) {
            v.performClick();
        }
    }

    @Override
    public void onNext() {
        // The host's next action submits the job.
        submitJob();
    }

    @Override
    public void scrollListener() {
        // Only logs an analytics activity when the scale is scrolled.
        BkActivities.showActivity(getContext(), "provAvailabilityScroll");
    }

    @Override
    public void selectedTimeListener(int hours, int minutes, int amPm) {
        //Expected input values : hours (whole hour - 0,1,2,...12)
        //Expected input values : minutes (0 or 30) amPm (0 or 1)
        setSelectedTimingsToView(hours, minutes, amPm);
    }

    /**
     * Stores the given arrays themselves, not copies, so later in-place edits in
     * setSelectedTimingsToView change the same arrays the caller passed.
     */
    @Override
    public void selectedTimings(int[] mStartTime, int[] mEndTime) {
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;

        // When the timing fields are hidden, they are shown and the next draw pass is cancelled by
        // returning false. The listener removes itself first, through the saved observer if it is
        // still alive or through a fresh one otherwise.
        if (!mSelectTimingsLayout.isShown()) {
            mSelectTimingsLayout.setVisibility(View.VISIBLE);
            final ViewTreeObserver viewTreeObserver = mSelectTimingsLayout.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    } else {
                        mSelectTimingsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return false;
                }
            });
        }

        // Show time for start and end time
        String localstartHour = "" + mStartTime[0];
        String localstartMinute = "" + mStartTime[1];
        String localendHour = "" + mEndTime[0];
        String localendMinute = "" + mEndTime[1];
        // Single-digit values get a leading zero; for example {9,5,1} formats as 09:05 pm.
        String starthour = (localstartHour.length() <= 1) ? "0" + localstartHour : localstartHour;
        String startMinutes = (localstartMinute.length() <= 1) ? "0" + localstartMinute : localstartMinute;
        String endHour = (localendHour.length() <= 1) ? "0" + localendHour : localendHour;
        String endMinute = (localendMinute.length() <= 1) ? "0" + localendMinute : localendMinute;
        String startTimemeredian = (mStartTime[2] == 0) ? "am" : "pm";
        String endTimeMeridian = (mEndTime[2] == 0) ? "am" : "pm";
        mSelectedStartTime.setText(String.format("%s:%s %s", starthour, startMinutes, startTimemeredian));
        mSelectedEndTime.setText(String.format("%s:%s %s", endHour, endMinute, endTimeMeridian));
        setDuration();
    }

    private void setDuration() {
        //timings are in hour and minute format hence duration is hour + minute
        int hour = 0;
        int minute = 0;
        // Both times are converted to minutes and the difference is split into hours and minutes.
        // A difference of 90 gives 1 hour 30 minutes, and a zero or negative difference gives 0
        // and 0.
        int startTime = CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]);
        int endTime = CanyaUtils.convertTimeToMinutes(mEndTime[0], mEndTime[1], mEndTime[2]);
        int timeDifference = endTime - startTime;
        if (timeDifference > 0) {
            hour = timeDifference / 60;
            minute = timeDifference % 60;
        }
        durationHour = hour;
        durationMinute = minute;
    }

    //Expected input values : hours (whole hour - 0,1,2,...12)
    //Expected input values : minutes (0 or 30) amPm (0 or 1)
    private void setSelectedTimingsToView(int hours, int minutes, int amPm) {
        // These padded strings hold the picked time itself and are used for whichever field is
        // being set.
        String starthour = "" + hours;
        String startMinutes = "" + minutes;
        String startTimemeredian = (amPm == 0) ? "am" : "pm";
        starthour = (starthour.length() <= 1) ? "0" + starthour : starthour;
        startMinutes = (startMinutes.length() <= 1) ? "0" + startMinutes : startMinutes;

        // Direct jobs first check the picked slot against the scale data; broadcast jobs have no
        // scale data to check.
        if (!isBroadcastJob) {
            Pair mStartTimepair = CanyaUtils.convert12To24Hour(hours, minutes, amPm);
            ArrayList<ScheduleData> dataList = scaleBookingAdapter.testData;

            // two scale slots per hour, the second one is the half hour
            int mathdata = (((Integer) mStartTimepair.second).intValue() == 30) ? 1 : 0;
            // Example: a 24-hour pair of 14 and 30 gives index 1 + 28 = 29, or 30 for a start
            // time.
            int index = (mathdata + ((Integer) mStartTimepair.first).intValue() * 2);

            // for a start time the slot after the selected one is checked
            if (mWhichViewClicked == 1)
                index += 1;

            ScheduleData temData = dataList.get(index);
            // A first-sector state of -1 marks the slot as taken; the pick is dropped with a toast
            // and no field changes.
            if (temData.getSector1State() == -1) {
                shortToast(getString(R.string.bookings_overlapped));
                return;
            }
        }

        // If start time is chosen
        if (mWhichViewClicked == 1 && mEndTime != null) {
            int selectedStartTime = CanyaUtils.convertTimeToMinutes(hours, minutes, amPm);

            // When the new start is not before the current end, the end is pushed to start plus 30
            // minutes. For direct jobs this happens only if the provider's local end time is at
            // least 30 minutes after the new start; otherwise the pick is ignored without a
            // message.
            if (selectedStartTime >= CanyaUtils.convertTimeToMinutes(mEndTime[0], mEndTime[1], mEndTime[2])) {
                //check diff between selected and provider's end time >= 30 mins
                boolean isDiffMoreThan30Mins;

                if (!isBroadcastJob) {
                    String providerAvailabilityEndTime = scaleBookingAdapter.getProviderAvailability().getLocalEndTime();
                    String[] time = providerAvailabilityEndTime.split(":");
                    // The provider's local end is an hours:minutes string, split on the colon and
                    // converted to minutes before comparing.
                    int providerEndTime = CanyaUtils.convertTimeToMinutes(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                    int diffSelectedAnsProviderEndTime = providerEndTime - selectedStartTime;
                    isDiffMoreThan30Mins = diffSelectedAnsProviderEndTime >= 30;
                } else
                    isDiffMoreThan30Mins = true;

                // User should select a pick up time at least 30 minutes before the provider’s end time
                if (!isDiffMoreThan30Mins)
                    return;

                // The shifted end comes back as a 12-hour string with a space before am or pm. It
                // is split into hour, minute and meridian and written into mEndTime in place; for
                // example a start of 5:00 pm gives an end of 5:30 pm.
                String ts = CanyaUtils.convertMinutesTo12HourFormat(selectedStartTime + 30);
                String[] time = ts.split(" ");
                String[] timeHM = time[0].split(":");

                mEndTime[0] = Integer.parseInt(timeHM[0]);
                mEndTime[1] = Integer.parseInt(timeHM[1]);
                mEndTime[2] = (time[1].equals("am")) ? 0 : 1;
                mSelectedEndTime.setText(ts);
            }

            // The picked start is written into the existing array element by element; the label
            // uses the padded strings built at the top.
            mStartTime[0] = hours;
            mStartTime[1] = minutes;
            mStartTime[2] = (amPm == 0) ? 0 : 1;
            mSelectedStartTime.setText(starthour + ":" + startMinutes + " " + startTimemeredian);
        } else {
            // 12:00 am cannot be an end time; a toast explains this and nothing changes.
            if (hours == 12 && minutes == 0 && amPm == 0) {
                shortToast(getString(R.string.end_time_12_scale));
                return;
            }

            // Without a start time there is nothing to order the end against, so the pick is
            // ignored.
            if (mStartTime == null)
                return;

            int endTime = CanyaUtils.convertTimeToMinutes(hours, minutes, amPm);
            int startTime = CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]);

            if (!isBroadcastJob) {
                // For direct jobs the end may not pass the provider's end bound set in
                // onAvailabilityReceived.
                if (endTime > mProviderAvailabilityEndTime) {
                    shortToast(getString(R.string.after_available_hours));
                    return;
                }
            }

            // If Slected endtime is not after start time, move start time 30 minutes before it
            if (startTime >= endTime) {
                // When the new end is not after the start, the start is pulled back to end minus
                // 30 minutes. For direct jobs this requires the end to be at least 30 minutes past
                // the provider's local start time, otherwise the pick is ignored. Example: a start
                // of 3:00 pm with a new end of 2:00 pm gives a start of 1:30 pm.
                boolean isDiffMoreThan30Mins;
                if (!isBroadcastJob) {

                    String providerAvailabilityStartTime = scaleBookingAdapter.getProviderAvailability().getLocalStartTime();
                    String[] time = providerAvailabilityStartTime.split(":");
                    int providerStartTime = CanyaUtils.convertTimeToMinutes(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                    int diffSelectedAnsProviderStartTime = endTime - providerStartTime;
                    isDiffMoreThan30Mins = diffSelectedAnsProviderStartTime >= 30;
                } else
                    isDiffMoreThan30Mins = true;

                // User should select a drop off time at least 30 minutes after the provider’s start time
                if (!isDiffMoreThan30Mins)
                    return;

                // The new start is formatted and parsed the same way as the shifted end in the
                // start branch.
                int mStartTime1 = endTime - 30;
                String ts = CanyaUtils.convertMinutesTo12HourFormat(mStartTime1);
                String[] time = ts.split(" ");
                String[] timeHM = time[0].split(":");


                mStartTime[0] = Integer.parseInt(timeHM[0]);
                mStartTime[1] = Integer.parseInt(timeHM[1]);
                mStartTime[2] = (time[1].equals("am")) ? 0 : 1;

                mSelectedStartTime.setText(ts);
            }
            mEndTime[0] = hours;
            mEndTime[1] = minutes;
            mEndTime[2] = (amPm == 0) ? 0 : 1;
            // starthour, startMinutes and startTimemeredian hold the picked time in both branches,
            // so here they format the new end.
            mSelectedEndTime.setText(String.format("%s:%s %s", starthour, startMinutes, startTimemeredian));
        }

        // Scroll to selected start time
        if (mStartTime != null) {
            // The scale scrolls to the start hour's first slot at two slots per hour; a 24-hour
            // start of 9 gives position 18.
            Pair mStartTime24 = CanyaUtils.convert12To24Hour(mStartTime[0], mStartTime[1], mStartTime[2]);
            bookSchedule.scrollToPosition(((Integer) mStartTime24.first).intValue() * 2);
        }

        if (!isBroadcastJob) {
            // Only direct jobs have a visible scale to mirror the arrays on.
            scaleBookingAdapter.setSelectedTimings(mStartTime, mEndTime);
        }


        // Duration is refreshed after every accepted pick so constructJobRequestObject stores
        // current values.
        setDuration();
    }


    /**
     * Cleared when a submission stops early or when the request callback returns.
     */
    private boolean isSubmitJobClicked;

    private void submitJob() {
        // Only a timed booking needs both labels filled; anytime and date choices go straight to
        // building the request.
        if (timeRadioGroup.getCheckedRadioButtonId() == R.id.radio_btn_3) {
            String mStartTime = mSelectedStartTime.getText().toString().trim();
            String mEndTime = mSelectedEndTime.getText().toString().trim();

            if (mStartTime.equals(getString(R.string.time_empty)) || mEndTime.equals(getString(R.string.time_empty))) {
                shortToast(getString(R.string.time_validation));
                isSubmitJobClicked = false;
                return;
            }
        }

        // The analytics event is logged before the request is built, whether or not it is later
        // posted.
        BkActivities.showActivity(getContext(), "userRequestQuote");
        constructJobRequestObject();
    }

    /**
     * Service id of the request. It is saved here because getJobDetailsData reads it after the
     * response arrives, so constructJobRequestObject must run first.
     */
    private int requestedServiceId;

    private void constructJobRequestObject() {
        Bundle bundle = getArguments();
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("user_id", SharedPreferenceUtils.getUserId(getContext()));
        // provider_id is added only for direct jobs; broadcast jobs instead add loc_latitude and
        // loc_longitude with the same coordinates.
        if (!isBroadcastJob)
            jsonMap.put("provider_id", mProviderId);
        requestedServiceId = bundle.getInt("serviceID", 0);
        jsonMap.put("service_id", String.valueOf(requestedServiceId));
        jsonMap.put("job_description", bundle.getString("jobDescription"));
        // Image URLs go into the map as a string so the signature can be computed over them.
        jsonMap.put("job_image_urls", CanyaUtils.getJobImageUrlsJSONArray(getArguments()).toString());

        jsonMap.put("latitude", String.valueOf(bundle.getDouble("lat")));
        jsonMap.put("longitude", String.valueOf(bundle.getDouble("long")));

        if (isBroadcastJob) {
            jsonMap.put("loc_latitude", String.valueOf(bundle.getDouble("lat")));
            jsonMap.put("loc_longitude", String.valueOf(bundle.getDouble("long")));
        }

        // fullAddress elements 0, 1, 2, 3 and 5 fill the address keys, each trimmed, so each of
        // those elements must be non-null.
        String[] fullAddress = bundle.getStringArray("fullAddress");
        jsonMap.put("address1", fullAddress[0].trim());
        jsonMap.put("address2", fullAddress[1].trim());
        jsonMap.put("city", fullAddress[2].trim());
        jsonMap.put("state", fullAddress[3].trim());
        jsonMap.put("zip", fullAddress[5].trim());
        String scheduleType = null;


        // Each schedule type sends start and end as separate UTC date and date-time values.
        // Anytime uses 9:00 to 10:00 am tomorrow and overwrites mSelectedDate, date uses 12:00 to
        // 12:30 pm on the selected date, and time uses the two label texts.
        switch (timeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_btn_1:
                scheduleType = "anytime";
                mSelectedDate = CanyaUtils.getTomorrowDate();
                jsonMap.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("09:00 am")));
                jsonMap.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("10:00 am")));
                jsonMap.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("09:00 am")));
                jsonMap.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("10:00 am")));
                break;
            case R.id.radio_btn_2:
                scheduleType = "date";
                jsonMap.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("12:00 pm")));
                jsonMap.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("12:30 pm")));
                jsonMap.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("12:00 pm")));
                jsonMap.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour("12:30 pm")));
                break;
            case R.id.radio_btn_3:
                scheduleType = "time";
                // The label texts are in "hh:mm am" form, as the time setters write them, and are
                // converted to 24-hour time before the date is prepended.
                jsonMap.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString())));
                jsonMap.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedEndTime.getText().toString())));
                jsonMap.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString())));
                jsonMap.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedEndTime.getText().toString())));
                break;
        }

        // check if freq type id not single
        if (!mFrequencyType.equalsIgnoreCase("single")) {
            jsonMap.put("frequency", mFrequencyType);
        }

        // A null scheduleType would fail on the next line, so one of the three radio buttons must
        // be checked here.
        jsonMap.put("schedule_type", scheduleType);
        if (scheduleType.equalsIgnoreCase("time")) {
            // Store duration
            bundle.putInt("DurationHours", durationHour);
            bundle.putInt("DurationMinutes", durationMinute);
        }

        long mills = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(getContext());

        // The signature covers the map, where job_image_urls is a string; the JSON body then
        // replaces that key with the array itself.
        String sha2 = CanyaUtils.getSha1Key("" + mills, accessToken, jsonMap);
        JSONObject jsonObject = new JSONObject(jsonMap);
        try {
            jsonObject.put("job_image_urls", CanyaUtils.getJobImageUrlsJSONArray(getArguments()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CanYaLog.e("mDirectJobRequestJson", jsonObject.toString());
        // With instant bookings allowed, nothing is posted here: the JSON, the map, the frequency
        // and the flag go in the arguments to fragment index 3.
        if (((DirectJobCreationActivity1) getActivity()).isInstantBookingsAllowed) { // if provider allows instant bookings

            bundle.putString("directJobRequestJson", jsonObject.toString());
            bundle.putString("frequency_type", mFrequencyType);
            bundle.putBoolean("isInstantBookingAllowed", true);
            bundle.putSerializable("directJobRequestMap", jsonMap);
            ((DirectJobCreationActivity1) getActivity()).replaceFragment(3, bundle, true);
        } else { // if provider doesnot allow  instant bookings
            // The dialog cannot be cancelled while the request runs. Direct and broadcast
            // endpoints share jobRequestCallback, which closes it on failure.
            baseActivity.showProgressDialogNotCancellable();
            if (!isBroadcastJob)
                BaseActivity.getCanyaServices(false).directJobRequest("" + mills, sha2, accessToken, jsonObject).enqueue(jobRequestCallback);
            else
                BaseActivity.getCanyaServices(false).broadcastJobRequest("" + mills, sha2, accessToken, jsonObject).enqueue(jobRequestCallback);
        }
    }


    /**
     * Runs once, at the next draw of the scale. It scrolls two positions before the first
     * available slot, which is one hour earlier at two slots per hour, and cancels that draw pass
     * by returning false.
     */
    private void scaleDrawListener() {
        final ViewTreeObserver viewTreeObserver = bookSchedule.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this);
                } else {
                    bookSchedule.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                bookSchedule.scrollToPosition(scaleBookingAdapter.getFirstAvailabilityTime() - 2);
                return false;
            }
        });
    }

    // Freq layout changes
    private String mFrequencyType = "single";

    /**
     * Each button sets mFrequencyType, highlights itself and resets the other three, then updates
     * the repeat line of the summary.
     */
    View.OnClickListener mFreqClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.freq_radio_btn_1: {
                    highlightSelectedView(directJobCreationFragment3Binding.freqRadioBtn1, getResources().getDrawable(R.drawable.sort_rating_selected_background), 0);
                    mFrequencyType = "single";
                    setFrequencyView(mFrequencyType);
                    break;
                }
                case R.id.freq_radio_btn_2: {
                    mFrequencyType = "weekly";
                    highlightSelectedView(directJobCreationFragment3Binding.freqRadioBtn2, getResources().getDrawable(R.drawable.sort_price_selected_background), 1);
                    setFrequencyView(mFrequencyType);
                    break;
                }
                case R.id.freq_radio_btn_3: {
                    mFrequencyType = "fortnightly";
                    highlightSelectedView(directJobCreationFragment3Binding.freqRadioBtn3, getResources().getDrawable(R.drawable.sort_price_selected_background), 2);
                    setFrequencyView(mFrequencyType);
                    break;
                }
                case R.id.freq_radio_btn_4: {
                    mFrequencyType = "monthly";
                    highlightSelectedView(directJobCreationFragment3Binding.freqRadioBtn4, getResources().getDrawable(R.drawable.sort_availability_selceted_background), 3);
                    setFrequencyView(mFrequencyType);
                    break;
                }
            }
        }
    };

    /**
     * A single booking hides the repeat label and value; any other frequency shows both, with its
     * name as the value.
     */
    private void setFrequencyView(String frequencyType) {

        directJobCreationFragment3Binding.directJobCreationRepeatValueTv.setText(frequencyType);
        if (!frequencyType.equalsIgnoreCase("single")) {
            directJobCreationFragment3Binding.directJobCreationRepeatTv.setVisibility(View.VISIBLE);
            directJobCreationFragment3Binding.directJobCreationRepeatValueTv.setVisibility(View.VISIBLE);
        } else {
            directJobCreationFragment3Binding.directJobCreationRepeatTv.setVisibility(View.GONE);
            directJobCreationFragment3Binding.directJobCreationRepeatValueTv.setVisibility(View.GONE);
        }
    }

    /**
     * type is the button's position from 0 to 3 and picks which three other buttons are reset;
     * each position keeps its own unselected background.
     */
    private void highlightSelectedView(TextView textView, Drawable selectedBackground, int type) {
        textView.setBackgroundDrawable(selectedBackground);
        textView.setTextColor(getResources().getColor(R.color.white));

        if (type == 0) { // selected first
            deselectView(directJobCreationFragment3Binding.freqRadioBtn2, getResources().getDrawable(R.drawable.sort_price_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn3, getResources().getDrawable(R.drawable.sort_price_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn4, getResources().getDrawable(R.drawable.sort_availability_unselcted_background));

        } else if (type == 1) { // selected second
            deselectView(directJobCreationFragment3Binding.freqRadioBtn1, getResources().getDrawable(R.drawable.sort_rating_button_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn3, getResources().getDrawable(R.drawable.sort_price_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn4, getResources().getDrawable(R.drawable.sort_availability_unselcted_background));

        } else if (type == 2) {
            deselectView(directJobCreationFragment3Binding.freqRadioBtn1, getResources().getDrawable(R.drawable.sort_rating_button_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn2, getResources().getDrawable(R.drawable.sort_price_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn4, getResources().getDrawable(R.drawable.sort_availability_unselcted_background));

        } else if (type == 3) {
            deselectView(directJobCreationFragment3Binding.freqRadioBtn1, getResources().getDrawable(R.drawable.sort_rating_button_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn2, getResources().getDrawable(R.drawable.sort_price_unselected_background),
                    directJobCreationFragment3Binding.freqRadioBtn3, getResources().getDrawable(R.drawable.sort_price_unselected_background));

        }
    }

    /**
     * Gives each of the three buttons its unselected background and the canya_blue text colour.
     */
    private void deselectView(TextView one, Drawable backgrund1, TextView two, Drawable backgrund2, TextView three, Drawable backgrund3) {
        one.setBackgroundDrawable(backgrund1);
        one.setTextColor(getResources().getColor(R.color.canya_blue));

        two.setBackgroundDrawable(backgrund2);
        two.setTextColor(getResources().getColor(R.color.canya_blue));

        three.setBackgroundDrawable(backgrund3);
        three.setTextColor(getResources().getColor(R.color.canya_blue));
    }


    // Creating branch link after getting conversation id
    private void createBranchLinkForJob(final String conversationId, JobCodeData jobCodeData) {
        // The job details are built once and shared by every step of link handling.
        final BranchIoHelper branchIoHelper = new BranchIoHelper(getActivity());
        final JobDetailsData jobDetailsData = getJobDetailsData(jobCodeData);

        // The delegate is set before the first create call so that its replies reach this handler.
        branchIoHelper.delegate = new BranchIoHelperInterface() {
            @Override
            public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
                // A null reply creates the link, a reply not yet updated updates it, and an
                // updated one builds the job URL from its alias and moves straight on.
                if (branchUrlInfo == null) {
                    branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
                } else if (!branchUrlInfo.isUpdated()) {
                    branchIoHelper.updateInviteBranchUrl(jobDetailsData, conversationId, "distinctConversation");
                } else if (branchUrlInfo.isUpdated()) {
                    String branchUrl = "https://app.bookings.example/" + branchUrlInfo.getAlias();
                    onLinkCreatedOrUpdated(branchUrl);
                }
            }

            @Override
            public void onLinkCreatedOrUpdated(String url) {
                // After the link exists, the job's conversation id is sent to the server; the
                // screen closes only once that succeeds.
                CanYaLog.e("Job Link Created ::", url);
                // need to update conversation id of the job on the server
                updateConversationIdToCanya(jobDetailsData, conversationId);
            }
        };
        branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
    }

    private void updateConversationIdToCanya(final JobDetailsData jobDetailsData, String conversationId) {
        ConversationAPIHelper conversationAPIHelper = new ConversationAPIHelper(new IConversationAPIHelper() {
            @Override
            public void onSuccess(UpdateConversationIdData updateConversationIdData, APIError error) {
                // Success opens the invite screen, logs the request event and closes the flow with
                // RESULT_OK. An error or network failure only closes the dialog and reports it,
                // leaving the user on this step.
                if (error == null) {
                    openInviteJobActivity(jobDetailsData);
                    setBkEvent();
                    // close screen
                    baseActivity.setResult(Activity.RESULT_OK);
                    baseActivity.finish();
                } else {
                    baseActivity.dismissProgressDialog();
                    apiError(getContext(), error);
                }
            }

            @Override
            public void onFailure() {
                baseActivity.dismissProgressDialog();
                shortToast(getString(R.string.no_network_message));
            }
        }, getActivity());
        // The job id comes from the job request response, passed in through getJobDetailsData.
        conversationAPIHelper.updateConversationIdToJob(jobDetailsData.getJobId() + "", conversationId);
    }

    /**
     * Builds the link payload: the client from the stored login, the provider from
     * mOtherProviderData, and the job id and code from the response.
     */
    private JobDetailsData getJobDetailsData(JobCodeData jobCodeData) {
        JobDetailsClient client = new JobDetailsClient();
        JobDetailsProvider provider = new JobDetailsProvider();
        JobDetailsData jobDetailsData = new JobDetailsData();

        LoginData loginData = CanyaUtils.getUserObject1(getActivity());
        // City and state come from the first contact entry, and only when at least one exists.
        if (loginData.getContactDetails() != null && loginData.getContactDetails().size() > 0) {
            client.setCity(loginData.getContactDetails().get(0).getCity());
            client.setState(loginData.getContactDetails().get(0).getState());
        }
        client.setBusinessName(loginData.getBusinessName());
        client.setClientProfileImageUrl(loginData.getClientProfileImageUrl());
        client.setUserId(loginData.getUserId());
        client.setClientUsername(loginData.getClient_username());
        jobDetailsData.setClient(client);

        provider.setUserId(mOtherProviderData.getUserId());
        provider.setProviderUsername(mOtherProviderData.getUsername());
        provider.setBusinessName(mOtherProviderData.getBusinessName());
        provider.setCity(mOtherProviderData.getCity());
        provider.setState(mOtherProviderData.getState());

        provider.setProviderProfileImageUrl(mOtherProviderData.getProfileImageUrl());
        jobDetailsData.setProvider(provider);

        jobDetailsData.setServiceName(getArguments().getString("categoryName"));

        // requestedServiceId was set in constructJobRequestObject before the request was sent.
        jobDetailsData.setServiceId(requestedServiceId);
        jobDetailsData.setJobId(jobCodeData.getJobId());
        jobDetailsData.setJobCode(jobCodeData.getJobCode());


        return jobDetailsData;
    }

    private void openInviteJobActivity(JobDetailsData jobDetailsData) {
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        // The invite screen receives the same job details used for the link.
        intent.putExtra("job_object", jobDetailsData);
        startActivity(intent);
    }

    private void setBkEvent() {
        Bundle bundle = getArguments();
        String serviceName = bundle.getString("categoryName");
        boolean isCategoryChanged = bundle.getBoolean("isCategoryChanged");
        // BK Event for user request completed from user side
        BKData bkData = new BKData();
        // userType follows the tab shown: User for the client tab, Provider otherwise.
        bkData.userType = SharedPreferenceUtils.getTabToShow(getContext()) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";
        bkData.userId = SharedPreferenceUtils.getUserId(getContext());
        bkData.city = SharedPreferenceUtils.readString(getContext(), "city", "");
        bkData.state = SharedPreferenceUtils.readString(getContext(), "state", "");
        bkData.country = SharedPreferenceUtils.readString(getContext(), "country", "");

        bkData.categoryId = bundle.getInt("serviceID", 0);
        bkData.jobType = isBroadcastJob ? "BroadCast" : "Direct";
        bkData.categoryName = serviceName;
        bkData.categoryChanged = isCategoryChanged ? "YES" : "NO";
        bkData.jobDescription = bundle.getString("jobDescription");

        // Times are included when either label holds a picked time; start, end and job date are
        // converted from the labels together with mSelectedDate.
        if (!mSelectedStartTime.getText().toString().equalsIgnoreCase(getString(R.string.time_empty)) ||
                !mSelectedEndTime.getText().toString().equalsIgnoreCase(getString(R.string.time_empty))) {
            bkData.startTime = CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString()));
            bkData.endTime = CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedEndTime.getText().toString()));
            bkData.jobDate = CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mSelectedStartTime.getText().toString()));
        }

        // photoCount is 0 when there is no image array.
        bkData.photoCount = CanyaUtils.getJobImageUrlsJSONArray(getArguments()) != null ? CanyaUtils.getJobImageUrlsJSONArray(getArguments()).length() : 0;

        // Provider fields are added for direct jobs only.
        if (!isBroadcastJob) {
            bkData.providerId = mOtherProviderData.getUserId();
            bkData.providerName = mOtherProviderData.getUsername();
        }
        BKCustomEvents.bkEventUserDidRequest(bkData);
    }

}
