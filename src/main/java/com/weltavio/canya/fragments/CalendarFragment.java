/*
 * Shows a month calendar for provider users, marks the days that have events fetched from the
 * server, and lists the events of a chosen day; other users see a prompt to add skills, and a
 * retry layout appears when there is no network. onCreateView inflates the layout and calls
 * initViews, which goes through checkNetworkAndProceed to checkUserTypeAndProceed; for providers
 * that finds the calendar views, builds both adapters and calls initListeners and then
 * initObjects, which starts the first fetch. getCalendarEvents signs the month, year and user id,
 * and getCalendarEventsApi posts them; its callback stores the events, passes the marked dates to
 * the grid adapter and, while isCurrentDate holds, lists today's events. Month arrows change the
 * shared month, fetch again and redraw the grid, while grid taps filter the stored events through
 * fillDataToRecyclerView.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.adapters.CalendarEventsListAdapter;
import com.weltavio.canya.adapters.CalendarSingleSelectionAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.ExpandableHeightGridView;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.fragments.bookings.JobDetailsFragment;
import com.weltavio.canya.models.CalendarEventsResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handles clicks on the month arrows and the add-skills link, and taps on cells of the calendar
 * grid.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private static final String TAG = "CalendarFragment";
    /**
     * Displayed month, handed to mCalendarAdapter as the same instance and changed in place by the
     * arrows; Calendar.MONTH is zero-based, so December (11) is sent to the server as "12".
     */
    private GregorianCalendar month;
    private CalendarSingleSelectionAdapter mCalendarAdapter;

    private View mRootView;
    private ImageView mPreviousMonth;
    private ImageView mNextMonth;
    private ExpandableHeightGridView mCalendarGrid;
    private TextView mMonthText;
    private CanyaFontHelveticaNeue mCalendarSelectedDate;
    private RecyclerView mCalendarEventsRecyclerView;

    private RelativeLayout mNoProviderProfileLayout;
    private RelativeLayout mHasProviderProfileLayout;
    private CanyaFontHelveticaNeue mAddYourSkills;
    private View mNoNetworkLayout;
    private Button mRetryButton;

    /**
     * Stays true until the user first moves to another month; while true, each fetched result
     * fills the event list for today's date.
     */
    private boolean isCurrentDate = true;

    /**
     * Read from shared preferences in checkUserTypeAndProceed; if there was no network at start it
     * keeps its default 0, so initActionbar hides the right text.
     */
    private int userType;

    /**
     * Local date strings, converted from each event's UTC start date and time, of days with at
     * least one event; being a set, several events on one day give one entry.
     */
    private Set<String> mEventsDates;
    /**
     * The same instance is given to the events adapter in initObjects and is cleared and refilled
     * in place, so the adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<com.weltavio.canya.models.List> mDateWiseList;

    private CalendarEventsListAdapter mCalendarEventsListAdapter;

    /**
     * All events of the last successful fetch; null until the first response, which
     * fillDataToRecyclerView allows for.
     */
    private List<com.weltavio.canya.models.List> mCalendarDataEventsList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be set before initViews, since every view lookup goes through it.
        mRootView = inflater.inflate(R.layout.fragment_calender, null);
        initViews();

        BkActivities.showActivity(mContext, "tabCalender");

        return mRootView;
    }

    /**
     * Runs from onResume, so the right-hand caption reflects the userType read most recently.
     */
    @Override
    protected void initActionbar()
    {
        CanyaActionbar mCanyaActionbar=mContext.getCanyaActionBar();

        mCanyaActionbar.disableSubTitle();  // Do not display sub-title
        mCanyaActionbar.setScreenTitle(getString(R.string.calendar_title));
        mCanyaActionbar.setLeftIcon(R.drawable.hamberger_menu);  // Set left menu icon
        // Hide right button only for non-provider profile
        if(userType == AppConstants.IUserTypeValues.USERTYPE_PROVIDER) {
            mCanyaActionbar.enableRightLayout(true);
            mCanyaActionbar.setRightText(getString(R.string.availability_caption_1));
        }
        else {
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setRightText("");
        }
        mCanyaActionbar.setCanyaDarkBackround();
        mContext.setToolbarBackground(true);
        mCanyaActionbar.makeSearchLayoutHide();  // Hide search layout in this screen

        // Click listener for screen title
        mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });

        // Click listener for right text
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The listener stays attached for every user type, so this text check makes it do
                // nothing when the right text was cleared for non-provider users.
                if((mCanyaActionbar.getRightText()).equals(getString(R.string.availability_caption_1))) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        BkActivities.showActivity(mContext, "provViewAvailability");

                        Intent intent = new Intent(mContext, AvailabilityActivity.class);
                        intent.putExtra("isFromCalendarScreen", true);
                        startActivity(intent);
                        // The transition override follows startActivity so that it applies to the
                        // activity just started.
                        mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    }
                    else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            }
        });
    }

    /**
     * Called only from checkUserTypeAndProceed after the provider views are looked up; before that
     * these fields are null.
     */
    @Override
    protected void initListeners()
    {
        mPreviousMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
        mRetryButton.setOnClickListener(this);
        mCalendarGrid.setOnItemClickListener(this);
        mCalendarGrid.setExpanded(true);
    }

    /**
     * Each run creates a fresh date set and list, shows the month header and today's date,
     * connects both adapters and starts the fetch for the displayed month.
     */
    @Override
    public void initObjects()
    {
        mEventsDates = new HashSet<>();
        mDateWiseList = new ArrayList<>();

        mMonthText.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        mCalendarSelectedDate.setText(CanyaUtils.getTodayDateInCalendarUIFormat(CanyaUtils.getTodayDate()));
        mCalendarGrid.setAdapter(mCalendarAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        mCalendarEventsRecyclerView.setLayoutManager(mLayoutManager);
        mCalendarEventsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is handed over while still empty; later fills change this same list.
        mCalendarEventsListAdapter.setDateWiseItems(mDateWiseList);
        mCalendarEventsRecyclerView.setAdapter(mCalendarEventsListAdapter);
        // One is added to the zero-based month, so a January month (0) is requested as "1".
        getCalendarEvents(""+(month.get(Calendar.MONTH)+1), ""+month.get(Calendar.YEAR));
    }

    /**
     * Looks up only the layouts shared by every state; the calendar views are found later, and
     * only for providers.
     */
    @Override
    protected void initViews()
    {
        mNoProviderProfileLayout = (RelativeLayout) mRootView.findViewById(R.id.no_provider_profile);
        mHasProviderProfileLayout = (RelativeLayout) mRootView.findViewById(R.id.provider_profile_exists);
        mNoNetworkLayout = mRootView.findViewById(R.id.no_network_layout);
        mRetryButton = (Button) mRootView.findViewById(R.id.retry_button);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndProceed();
            }
        });
        checkNetworkAndProceed();
    }

    /**
     * Picks one of three layouts; with no network both content layouts are hidden and only the
     * retry layout shows.
     */
    public void checkNetworkAndProceed()
    {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            checkUserTypeAndProceed();
        } else {
            mNoProviderProfileLayout.setVisibility(View.GONE);
            mHasProviderProfileLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can run again after a retry or after returning from the profile screen with request code
     * ADD_YOUR_SKILLS. Each run rebuilds both adapters and resets month to the current one.
     */
    public void checkUserTypeAndProceed() {
        // Hides the retry layout, since this can follow a successful retry.
        mNoNetworkLayout.setVisibility(View.GONE);

        userType = SharedPreferenceUtils.getTabToShow(mContext);

        // User types 0 and 1 have no provider profile yet
        if(userType == 0 || userType == 1) {
            mNoProviderProfileLayout.setVisibility(View.VISIBLE);
            mHasProviderProfileLayout.setVisibility(View.GONE);
            // Found only in this branch, which is why the add_your_skills case in onClick can be
            // reached only after this runs.
            mAddYourSkills = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.add_your_skills);
            mAddYourSkills.setOnClickListener(this);
        } else {
            mNoProviderProfileLayout.setVisibility(View.GONE);
            mHasProviderProfileLayout.setVisibility(View.VISIBLE);

            mPreviousMonth = (ImageView) mRootView.findViewById(R.id.previous_month);
            mNextMonth = (ImageView) mRootView.findViewById(R.id.next_month);
            mCalendarGrid = (ExpandableHeightGridView) mRootView.findViewById(R.id.calendar_gridview);
            mMonthText = (TextView) mRootView.findViewById(R.id.month);
            mCalendarSelectedDate = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.calendar_selected_date);
            mCalendarEventsRecyclerView = (RecyclerView) mRootView.findViewById(R.id.calendar_events_recycler_view);

            // Each tapped event becomes a JobDetailsRequest carrying its job fields, the signed-in
            // user as provider and view type 5, and JobDetailsActivity is opened for a result;
            // without network only a toast is shown.
            mCalendarEventsListAdapter = new CalendarEventsListAdapter(mContext, new OnCalendarEventClickListener()
            {
                @Override
                public void onClick(com.weltavio.canya.models.List calendarEventData) {

                    if (NetworkUtils.isNetworkAvailable(mContext))
                    {
                        JobDetailsFragment calendarDetailsFragment = new JobDetailsFragment();
                        Bundle args = new Bundle();

                        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
                        jobDetailsRequest.setJobId(calendarEventData.jobId);
                        jobDetailsRequest.setJobType(calendarEventData.jobType);
                        jobDetailsRequest.setProviderId(SharedPreferenceUtils.getUserId(mContext));
                        jobDetailsRequest.setStatusType(calendarEventData.statusType);
                        jobDetailsRequest.setUserId(calendarEventData.userId);
                        jobDetailsRequest.setJobCode(calendarEventData.jobCode);
                        jobDetailsRequest.setScheduleType(calendarEventData.scheduleType);
                        jobDetailsRequest.setViewType(5);

                        args.putSerializable("job_object", jobDetailsRequest);
                        args.putBoolean("isFromCalendarFragment", true);
                        calendarDetailsFragment.setArguments(args);

                        Intent intent = new Intent(mContext, JobDetailsActivity.class);
                        intent.putExtra("job_object", jobDetailsRequest);
                        intent.putExtra("isFromCalendarFragment", true);
                        startActivityForResult(intent, AppConstants.RequestCodes.JOB_DETAILS_BOOKING);
                    }
                    else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            });

            Locale.setDefault(Locale.getDefault());
            // A new instance at the current time, so each run returns the calendar to the present
            // month.
            month = (GregorianCalendar) GregorianCalendar.getInstance();

            // Created after month so the adapter holds the instance that the arrows change.
            mCalendarAdapter = new CalendarSingleSelectionAdapter(mContext, month);

            // Listeners and objects come after the lookups above, since both use those views.
            initListeners();
            initObjects();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.previous_month:
                // The position remembered from the old month's grid is set to -1 before the month
                // changes and the grid is rebuilt.
                mCalendarAdapter.previousViewPosition = -1;
                setPreviousMonth();
                refreshCalendar();
                break;

            case R.id.next_month:
                mCalendarAdapter.previousViewPosition = -1;
                setNextMonth();
                refreshCalendar();
                break;

            case R.id.add_your_skills:
                Intent intent = new Intent(mContext, ProfileActivity.class);
                intent.putExtra("isFromUserIdentityFragment", true);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                CalendarFragment.this.startActivityForResult(intent, AppConstants.RequestCodes.ADD_YOUR_SKILLS);
                break;
        }
    }

    /**
     * Has the adapter rebuild its days from the shared month, then updates the header to match.
     */
    private void refreshCalendar() {

        mCalendarAdapter.refreshDays();
        mCalendarAdapter.notifyDataSetChanged();

        mMonthText.setText(DateFormat.format("MMMM yyyy", month));
    }

    /**
     * At the last month, for example December (11), it moves to the first month of the next year
     * on day 1 and requests "1"; otherwise it adds one to MONTH. The fetch is asynchronous, so the
     * grid is redrawn before the new events arrive.
     */
    private void setNextMonth()
    {
        isCurrentDate = false;
        if(month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
            getCalendarEvents(""+(month.get(Calendar.MONTH)+1), ""+month.get(Calendar.YEAR));
        }
        else {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
            getCalendarEvents(""+(month.get(Calendar.MONTH)+1), ""+month.get(Calendar.YEAR));
        }
    }

    /**
     * At the first month it moves to the last month of the previous year on day 1, so January goes
     * to December and requests "12"; otherwise it subtracts one from MONTH.
     */
    private void setPreviousMonth() {
        isCurrentDate = false;
        if(month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
            getCalendarEvents(""+(month.get(Calendar.MONTH)+1), ""+month.get(Calendar.YEAR));

        }
        else{
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
            getCalendarEvents(""+(month.get(Calendar.MONTH)+1), ""+month.get(Calendar.YEAR));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> mView, View itemView, int position, long id) {

        // The adapter's dayString holds each cell's date string by grid position, and this string
        // drives both the label and the event filter.
        String selectedDate = mCalendarAdapter.dayString.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            sdf.parse(selectedDate);
            sdf.parse(sdf.format(Calendar.getInstance().getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        mDateWiseList.clear();
        mCalendarAdapter.setSelected((TextView) itemView.findViewById(R.id.date), position);
        mCalendarSelectedDate.setText(CanyaUtils.getTodayDateInCalendarUIFormat(selectedDate));
        fillDataToRecyclerView(selectedDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);

        // Cancelled or failed results leave the screen as it is.
        if (resultcode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Re-reads the user type, so the screen switches to the calendar once the stored
                // type changes. Other request codes, including JOB_DETAILS_BOOKING, cause no refresh here.
                case AppConstants.RequestCodes.ADD_YOUR_SKILLS:
                    checkUserTypeAndProceed();
                    break;
            }
        }
    }

    /**
     * The result of compareDates picks the overdue rule: 0 marks each matching event overdue, 1
     * marks it overdue only if its local start time is before now, and any other value clears the
     * flag.
     */
    private void fillDataToRecyclerView(String selectedDate)
    {
        mDateWiseList.clear();

        int earlierDate = 0;
        earlierDate = CanyaUtils.compareDates(selectedDate);

        if(mCalendarDataEventsList!=null && mCalendarDataEventsList.size()!=0)
        {
            for(int i=0; i < mCalendarDataEventsList.size(); i++)  // Iterate EVENT LIST
            {
                com.weltavio.canya.models.List dataList = mCalendarDataEventsList.get(i);

                // For results 1 and 2, every "anytime" event is listed whatever its date, inserted
                // at the front; since each goes to index 0, anytime events A then B come out as B,
                // A.
                if(dataList.scheduleType.equalsIgnoreCase("anytime") && (earlierDate == 1 || earlierDate == 2)) {
                    mDateWiseList.add(0, dataList);
                }
                else {
                    // Uses the same UTC-to-local conversion as mEventsDates, so the days marked on
                    // the grid and the events listed for them agree.
                    if(selectedDate.equals(CanyaUtils.convertDateFromUTCToLocal(dataList.startDate + " " + dataList.startTime)))
                    {
                        if(earlierDate == 0)
                        {
                            dataList.isOverdue = true;
                        }
                        else if(earlierDate == 1)
                        {
                            dataList.isOverdue = CanyaUtils.isSelectedTimeBeforeCurrentTime(CanyaUtils.convertStringTimeToIntMinutes(dataList.getLocalStartTime()));
                        }
                        else
                        {
                            dataList.isOverdue = false;
                        }

                        mDateWiseList.add(dataList);
                    }
                }
            }
        }

        // Hands over the same list again and redraws it; when nothing matched, the list shows
        // empty.
        mCalendarEventsListAdapter.setDateWiseItems(mDateWiseList);
        mCalendarEventsListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the month, year and user_id payload, signs it with getSha1Key from the timestamp,
     * access token and payload, and posts it as a JSON string. If any step throws, the trace is
     * printed and no request is sent.
     */
    private void getCalendarEvents(String selectedmonth, String seletedYear)
    {
        try
        {
            HashMap<String, Object> postData = new HashMap<>();
            postData.put("month", selectedmonth);
            postData.put("year", seletedYear);
            postData.put("user_id", SharedPreferenceUtils.getUserId(mContext));

            long currTimeStamp = System.currentTimeMillis();
            String access_token = SharedPreferenceUtils.getAccessToken(mContext);
            // The same timestamp value goes into the signature and into the request, so the two
            // line up.
            String encryptedAuth = CanyaUtils.getSha1Key(currTimeStamp + "", access_token, postData);

            JSONObject jsonObject = new JSONObject(postData);

            getCalendarEventsApi(currTimeStamp + "", encryptedAuth, access_token, jsonObject.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getCalendarEventsApi(String timeStamp, String encryptedAuth, String access_token, String postData)
    {
        // The dialog is dismissed in either callback, but only while the fragment is still added.
        mContext.showProgressDialog();

        BaseActivity.getCanyaServices(false).getCalendarEvents(timeStamp, encryptedAuth, access_token, postData).enqueue(new Callback<CalendarEventsResponse>() {
            @Override
            public void onResponse(Call<CalendarEventsResponse> call, Response<CalendarEventsResponse> response)
            {
                // Responses arriving after the fragment is detached are ignored, since getString
                // and the screen's views need an attached fragment.
                if(isAdded())
                {
                    mContext.dismissProgressDialog();
                    if (response.isSuccessful()) {

                        mCalendarDataEventsList = response.body().calendarData.list;

                        for (int i = 0; i < mCalendarDataEventsList.size(); i++) {
                            mEventsDates.add(CanyaUtils.convertDateFromUTCToLocal(mCalendarDataEventsList.get(i).startDate + " " + mCalendarDataEventsList.get(i).startTime));
                        }
                        // The set is copied into a list for the adapter, so the order of the dates
                        // follows the HashSet and is not sorted.
                        mCalendarAdapter.setItems((ArrayList<String>) new ArrayList(mEventsDates));
                        mCalendarAdapter.notifyDataSetChanged();

                        // After the user has changed month, the list is no longer refilled here;
                        // it refills when a day is tapped.
                        if(isCurrentDate == true) {
                            fillDataToRecyclerView(CanyaUtils.getTodayDate());
                        }
                    }
                    else
                    {
                        // A non-success response is parsed into an APIError and handed to the base
                        // class's apiError.
                        APIError error = ErrorUtils.parseError(response);
                        apiError(mContext, error);
                    }
                }
            }

            @Override
            public void onFailure(Call<CalendarEventsResponse> call, Throwable t)
            {
                if (isAdded()) {
                    mContext.dismissProgressDialog();
                    // Network failures show a toast, and the previous events stay in place.
                    shortToast(getString(R.string.no_network_message));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
        CanyaUtils.changeStatusBarColor(mContext, true);
    }

    /**
     * Lets CalendarEventsListAdapter hand the tapped event back to this fragment, which opens its
     * job details.
     */
    public interface OnCalendarEventClickListener {
        void onClick(com.weltavio.canya.models.List calendarEventData);
    }
}
