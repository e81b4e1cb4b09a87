/*
 * Lets the user tap dates on a month grid, marking each as available for a time range or as
 * unavailable, and then saves the result to the server. On creation it fills the shared static
 * list mSelectedItems, and selectedDates alongside it, from the host activity's date-wise and
 * unavailable lists. Each grid tap toggles one date in or out of both lists, and a newly added
 * date takes its times from the matching weekday default. Saving checks the timings, builds two
 * JSON arrays in UTC, signs the request and posts it. On success it replaces the activity's lists
 * and pops itself. The host is cast to AvailabilityActivity throughout, and initObjects must run
 * before prepareModelAndSetViews because it creates mSelectedItems.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.adapters.AvailabilityDatesAdapter;
import com.weltavio.canya.adapters.CalendarMultiSelectionAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ExpandableHeightGridView;
import com.weltavio.canya.models.Available;
import com.weltavio.canya.models.Datewise;
import com.weltavio.canya.models.Default;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.models.Unavailable;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.Retry;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAvailabilityFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Retry {

    private static final String TAG = "EditAvailabilityFragment";

    /**
     * month is the same object handed to the calendar adapter, so setNextMonth and
     * setPreviousMonth change it in place and refreshCalendar only has to redraw.
     */
    public GregorianCalendar month, itemmonth;
    public CalendarMultiSelectionAdapter mCalendarAdapter;
    private Context mContext;
    private View mRootView;

    private ImageView mPreviousMonth;
    private ImageView mNextMonth;
    private TextView mMonthText;

    /**
     * Date strings of every row in mSelectedItems, kept in step with that list and passed to the
     * calendar adapter so it can highlight those cells.
     */
    private ArrayList<String> selectedDates = new ArrayList<>();
    /**
     * Static, so it outlives a single instance: initObjects replaces it and onDestroy clears it
     * and sets it to null.
     */
    public static ArrayList<Available> mSelectedItems;
    private AvailabilityDatesAdapter mAvailabilityDatesAdapter;
    private RecyclerView mDatesRecyclerView;

    private List<Default> mDefaultAvailability;
    private ScrollView mScrollView;
    private ExpandableHeightGridView mCalendarGrid;
    private CanyaActionbar mCanyaActionbar;

    /**
     * Both arrays are rebuilt from scratch on each save, so a retry does not send duplicate
     * entries.
     */
    private JSONArray mAvailableArray;
    private JSONArray mUnAvailableArray;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to the activity when the framework passes no context.
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        // The host must be a BaseActivity; any other host throws ClassCastException here.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initViews and the data seeding run only once per
        // instance; returning from the back stack keeps the user's edits.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_edit_availability, container, false);
            initViews();
        } else {
            // from previous back stack so remove from parent
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        BkActivities.showActivity(mContext, "provViewAvailabilityCal");

        return mRootView;
    }


    @Override
    protected void initViews() {
        mScrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);
        mPreviousMonth = (ImageView) mRootView.findViewById(R.id.previous_month);
        mNextMonth = (ImageView) mRootView.findViewById(R.id.next_month);
        mCalendarGrid = (ExpandableHeightGridView) mRootView.findViewById(R.id.calendar_gridview);
        mMonthText = (TextView) mRootView.findViewById(R.id.month);
        mDatesRecyclerView = (RecyclerView) mRootView.findViewById(R.id.dates_recycler_view);

        Locale.setDefault(Locale.getDefault());
        // The grid opens on the current month, and the adapter shares this same calendar object.
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        itemmonth = (GregorianCalendar) month.clone();
        mCalendarAdapter = new CalendarMultiSelectionAdapter(mContext, month);

        initListeners();
        initObjects();
    }


    @Override
    protected void initListeners() {
        mPreviousMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
        mCalendarGrid.setOnItemClickListener(this);
        mCalendarGrid.setExpanded(true);
    }

    @Override
    public void initObjects() {
        mSelectedItems = new ArrayList<>();
        // Weekly defaults are read once here and used by onItemClick to pre-fill the times of
        // newly tapped dates.
        mDefaultAvailability = ((AvailabilityActivity) mContext).getDefaultList();

        // add items into adapter
        mAvailabilityDatesAdapter = new AvailabilityDatesAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        mDatesRecyclerView.setLayoutManager(linearLayoutManager);
        mDatesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mDatesRecyclerView.setAdapter(mAvailabilityDatesAdapter);
        // Header shows the full month name and four-digit year.
        mMonthText.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        mCalendarGrid.setAdapter(mCalendarAdapter);

        // Must follow creation of mSelectedItems and both adapters, because it fills the list and
        // refreshes them.
        prepareModelAndSetViews();

    }

    @Override
    protected void initActionbar() {
        CanyaUtils.changeStatusBarColor(((AvailabilityActivity) mContext), true);
        // The action bar belongs to the activity, so its labels and listeners are set again each
        // time this fragment resumes.
        mCanyaActionbar.setRightText(getString(R.string.save).toLowerCase());
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.availability_calendar));
        mCanyaActionbar.setCanyaDarkBackround();

        ((AvailabilityActivity) mContext).setToolbarBackground(true);

        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateDataAndCallApi();
            }
        });

        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back discards unsaved edits; only a successful save pushes changes to the
                // activity.
                getFragmentManager().popBackStack();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    @Override
    public void onClick(View view) {
        // Each arrow moves the shared month one step, then the grid and header are rebuilt from
        // it.
        switch (view.getId()) {
            case R.id.previous_month:
                setPreviousMonth();
                refreshCalendar();
                break;
            case R.id.next_month:
                setNextMonth();
                refreshCalendar();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's static dayString list is indexed by grid position and holds the cell's
        // date as a string.
        String selectedGridDate = CalendarMultiSelectionAdapter.dayString.get(position);
        Available session;
        // check if past date then return

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(selectedGridDate);
            // Formatting and reparsing today cuts off the time of day, so today itself is not
            // before today and stays tappable; yesterday returns early. If parsing fails, the tap
            // is handled like any future date.
            date2 = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            if (date1.before(date2)) {
                return;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A date that is already in the list is toggled off: it is removed from both lists, its
        // cell is cleared, and the method returns so it is not added again.
        for (int i = 0; i < mSelectedItems.size(); i++) {
            // remove the item
            if (selectedGridDate.equalsIgnoreCase(mSelectedItems.get(i).date)) {
                session = mSelectedItems.get(i);

                mSelectedItems.remove(session);
                selectedDates.remove(selectedGridDate);
                mCalendarAdapter.setItems(selectedDates);
                mCalendarAdapter.removeSelected(view, position);
                // The list is re-sorted after every change so the rows below the grid stay in
                // order.
                Collections.sort(mSelectedItems);
                mAvailabilityDatesAdapter.notifyDataSetChanged();
                return;
            }
        }


        // Compared with each default's weekday after getDayOfWeekToJava maps it onto the same
        // numbering.
        int dayOfWeek = CanyaUtils.getDayOfWeekFromStringDate(selectedGridDate);
        String timeZone = ((AvailabilityActivity) mContext).getTimeZone();


        // use the default availability of that weekday, if any
        session = new Available();
        session.date = selectedGridDate;
        // With no weekday match (or no defaults at all), the row stays unavailable and -1 marks
        // no time. A later matching default overwrites that, and break keeps the first match.
        for (int j = 0; j < mDefaultAvailability.size(); j++) {
            Default defaultAvailability = mDefaultAvailability.get(j);
            if (CanyaUtils.getDayOfWeekToJava(defaultAvailability.getDayOfTheWeek()) == dayOfWeek) {
                session.date = selectedGridDate;
                session.isSelected = true;
                // Only element 1 of the array returned by getLocalStartTime and getLocalEndTime is
                // converted; the default's times are taken in the activity's time zone.
                session.startTime = CanyaUtils.convertStringTimeToIntMinutes(defaultAvailability.getLocalStartTime(timeZone)[1]);
                session.endTime = CanyaUtils.convertStringTimeToIntMinutes(defaultAvailability.getLocalEndTime(timeZone)[1]);
                break;
            } else {
                session.date = selectedGridDate;
                session.isSelected = false;
                session.startTime = -1;
                session.endTime = -1;
            }
        }
        // A newly added date goes into both lists, its cell is marked selected, and the list is
        // re-sorted.
        selectedDates.add(selectedGridDate);
        mCalendarAdapter.setItems(selectedDates);
        mCalendarAdapter.setSelected(view);
        mSelectedItems.add(session);
        Collections.sort(mSelectedItems);
        mAvailabilityDatesAdapter.notifyDataSetChanged();


    }


    /**
     * Merges the activity's date-wise available entries and its unavailable entries into one row
     * per date, matched through Available's contains and indexOf. When a date repeats, only
     * endTime is updated: entries 09:00–12:00 then 14:00–18:00 on one date become one row from
     * 09:00 to 18:00. An unavailable entry on a date already listed as available likewise changes
     * only the end time and leaves the row available.
     */
    private void prepareModelAndSetViews() {
        List<Datewise> listDateWise = ((AvailabilityActivity) mContext).getDateWiseList();
        List<Unavailable> listUnAvailable = ((AvailabilityActivity) mContext).getUnavailableList();
        Available session;
        if (listDateWise != null) {
            for (int i = 0; i < listDateWise.size(); i++) {
                session = new Available();
                session.isSelected = true;
                // Available entries are converted with the activity's time zone, while the
                // unavailable entries below take no zone argument.
                String timeZone = ((AvailabilityActivity) mContext).getTimeZone();
                session.date = listDateWise.get(i).getLocalDate(timeZone);
                if (!mSelectedItems.contains(session)) {
                    session.startTime = CanyaUtils.convertStringTimeToIntMinutes(listDateWise.get(i).getLocalStartTime(timeZone));
                    session.endTime = CanyaUtils.convertStringTimeToIntMinutes(listDateWise.get(i).getLocalEndTime(timeZone));
                    mSelectedItems.add(session);
                    selectedDates.add(session.date);
                } else {
                    mSelectedItems.get(mSelectedItems.indexOf(session)).endTime = CanyaUtils.convertStringTimeToIntMinutes(listDateWise.get(i).getLocalEndTime(timeZone));
                }

            }
        }

        if (listUnAvailable != null) {
            for (int i = 0; i < listUnAvailable.size(); i++) {
                session = new Available();
                session.isSelected = false;
                session.date = listUnAvailable.get(i).getLocalDate();
                if (!mSelectedItems.contains(session)) {
                    session.startTime = CanyaUtils.convertStringTimeToIntMinutes(listUnAvailable.get(i).getLocalStartTime());
                    session.endTime = CanyaUtils.convertStringTimeToIntMinutes(listUnAvailable.get(i).getLocalEndTime());
                    mSelectedItems.add(session);
                    selectedDates.add(session.date);
                } else {
                    mSelectedItems.get(mSelectedItems.indexOf(session)).endTime = CanyaUtils.convertStringTimeToIntMinutes(listUnAvailable.get(i).getLocalEndTime());

                }
            }
        }
        // The highlights, order and row list are refreshed only once, after both lists are merged.
        mCalendarAdapter.setItems(selectedDates);
        Collections.sort(mSelectedItems);
        mAvailabilityDatesAdapter.notifyDataSetChanged();


    }

    /**
     * In the last month of the year it jumps to day 1 of the first month of the next year;
     * otherwise it adds one to the MONTH field.
     */
    private void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    /**
     * Mirror of setNextMonth: from the first month it moves to day 1 of the last month of the
     * previous year.
     */
    private void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
    }


    public void refreshCalendar() {
        // The adapter rebuilds its days from the shared month object before the grid is notified.
        mCalendarAdapter.refreshDays();
        mCalendarAdapter.notifyDataSetChanged();
        mMonthText.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Only available rows are checked. The first row with invalid timings shows a toast naming its
     * date, and nothing is sent.
     */
    private void validateDataAndCallApi() {
        for (int i = 0; i < mSelectedItems.size(); i++) {
            if (mSelectedItems.get(i).isSelected && !mSelectedItems.get(i).isValidTimings()) {
                shortToast(getString(R.string.end_time_greater) + " " + mSelectedItems.get(i).date);
                return;
            }
        }
        // build the request arrays from the selected items and send them
        mAvailableArray = new JSONArray();
        mUnAvailableArray = new JSONArray();
        constructRequestObjectDateWiseAvailability();
        constructRequestObjectDateWiseUnAvailability();
        setDateWiseAvailability();

    }

    /**
     * For each available row, the 12-hour start and end strings become 24-hour times, are joined
     * with the local date and are converted to a UTC date. If both land on the same UTC date, one
     * entry is written; otherwise the slot is split. For example, a start at 22:00 on one UTC date
     * and an end at 03:00 on the next give 22:00–23:59 and 00:00–03:00. A JSONException skips that
     * row only.
     */
    private void constructRequestObjectDateWiseAvailability() {

        for (int i = 0; i < mSelectedItems.size(); i++) {
            Available datewise = mSelectedItems.get(i);
            if (datewise.isSelected) {
                try {
                    String startTimeString = CanyaUtils.convert12To24Hour(datewise.getStartTimeString());
                    String endTimeString = CanyaUtils.convert12To24Hour(datewise.getEndTimeString());
                    String startDateUtc = CanyaUtils.convertDateFromLocalToUTC(datewise.date + " " + startTimeString, ((AvailabilityActivity) mContext).getTimeZone());
                    String endDateUtc = CanyaUtils.convertDateFromLocalToUTC(datewise.date + " " + endTimeString, ((AvailabilityActivity) mContext).getTimeZone());

                    JSONObject jsonObject = new JSONObject();
                    if (startDateUtc.equals(endDateUtc)) {
                        jsonObject.put("date", startDateUtc);
                        jsonObject.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(datewise.date + " " + startTimeString));
                        jsonObject.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(datewise.date + " " + endTimeString));

                        mAvailableArray.put(jsonObject);
                    } else {
                        // the slot spans two UTC dates, so split it at midnight
                        jsonObject.put("date", startDateUtc);
                        jsonObject.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(datewise.date + " " + startTimeString));
                        jsonObject.put("end_time", "23:59");
                        mAvailableArray.put(jsonObject);

                        jsonObject = new JSONObject();
                        jsonObject.put("date", endDateUtc);
                        jsonObject.put("start_time", "00:00");
                        jsonObject.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(datewise.date + " " + endTimeString));
                        mAvailableArray.put(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Each unavailable row becomes a single entry spanning local 00:00 to 23:30 converted to UTC;
     * its date is the UTC date of local midnight.
     */
    private void constructRequestObjectDateWiseUnAvailability() {

        for (int i = 0; i < mSelectedItems.size(); i++) {
            Available datewise = mSelectedItems.get(i);
            if (!datewise.isSelected) {
                try {
                    String dateUtc = CanyaUtils.convertDateFromLocalToUTC(datewise.date + " " + "00:00");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("date", dateUtc);
                    jsonObject.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(datewise.date + " " + "00:00"));
                    jsonObject.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(datewise.date + " " + "23:30"));
                    mUnAvailableArray.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * The SHA-1 key is computed from the timestamp, the access token and a map that holds the
     * arrays as strings. The body carries the same values with the arrays nested as JSON. Both use
     * the device's default time zone ID, not the activity's. Any exception stops here with no
     * request sent.
     */
    private void setDateWiseAvailability() {
        HashMap rawParameters = new HashMap<>();
        try {

            rawParameters.put("unavailable", mUnAvailableArray.toString());
            rawParameters.put("available", mAvailableArray.toString());
            rawParameters.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            rawParameters.put("time_zone", TimeZone.getDefault().getID());
            // This one timestamp is both signed and sent with the request, so both must come from
            // the same value.
            long timestamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String secretKey = CanyaUtils.getSha1Key(timestamp + "", accessToken, rawParameters);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("available", mAvailableArray);
            jsonObject.put("unavailable", mUnAvailableArray);
            jsonObject.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            jsonObject.put("time_zone", TimeZone.getDefault().getID());
            String body = jsonObject.toString();

            setDateWiseAvailabilityApi(timestamp + "", secretKey, accessToken, body);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and enqueues the call asynchronously; both callbacks dismiss the
     * dialog.
     */
    private void setDateWiseAvailabilityApi(String timestamp, String secretKey, String accessToken, String body) {
        ((BaseActivity) mContext).showProgressDialog();

        BaseActivity.getCanyaServices(false).setDateWiseAvailability(timestamp, secretKey, accessToken, body)
                .enqueue(new Callback<DefaultAvailabilityResponse>() {
            @Override
            public void onResponse(Call<DefaultAvailabilityResponse> call, Response<DefaultAvailabilityResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // On success, the server's lists replace the activity's, so the screen this pops
                // back to reflects the saved state.
                if (response.isSuccessful()) {
                    ((AvailabilityActivity) mContext).setDateWiseList(response.body().getData().getDatewise());
                    ((AvailabilityActivity) mContext).setUnavailableList(response.body().getData().getUnavailable());
                    shortToast(response.body().getMessage());
                    getFragmentManager().popBackStack();
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    // Non-2xx responses are parsed into an APIError and shown through the base
                    // fragment's apiError.
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<DefaultAvailabilityResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                ((BaseActivity) mContext).showNoNetworkLayout(mRootView.findViewById(R.id.parent_layout), EditAvailabilityFragment.this);
            }
        });

    }

    @Override
    public void retryButtonClicked() {
        // A retry repeats validation and rebuilds both arrays with a new timestamp and signature,
        // instead of resending the old body.
        validateDataAndCallApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the static list stops it from carrying rows into a later instance.
        mSelectedItems.clear();
        mSelectedItems = null;
        // Detaching the adapter releases it from the RecyclerView.
        mDatesRecyclerView.setAdapter(null);
    }
}
