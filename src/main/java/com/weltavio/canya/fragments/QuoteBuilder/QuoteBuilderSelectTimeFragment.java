/*
 * Fills the Quote Builder's time step from the job passed in the arguments and keeps three views
 * of the choice in step: the radio group for the schedule type, the date strip with the
 * availability scale, and the start, end and duration fields. The radio, date, scale and picker
 * callbacks each update the fields and then redraw the time and duration summary through
 * updateSummary. Choosing a time of day fetches the provider's availability for the selected date,
 * and the response reapplies any chosen times to the scale. onNext checks the choice and hands a
 * bundle to the host BuilderActivity.
 */
package com.weltavio.canya.fragments.QuoteBuilder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.BuilderActivity;
import com.weltavio.canya.bookingsui.DateObj;
import com.weltavio.canya.bookingsui.DateSelectedListener;
import com.weltavio.canya.bookingsui.MonthDatesAdapter;
import com.weltavio.canya.bookingsui.MonthDatesLayout;
import com.weltavio.canya.bookingsui.ScaleBookingAdapter;
import com.weltavio.canya.bookingsui.ScaleLayout;
import com.weltavio.canya.bookingsui.ScheduleSelectedListener;
import com.weltavio.canya.custom.EditTimesTimePicker;
import com.weltavio.canya.custom.EditTimestimePickerListener;
import com.weltavio.canya.custom.GetAvailabilityAPIHelper;
import com.weltavio.canya.custom.GetAvailabilityAPIHelperInterface;
import com.weltavio.canya.custom.ShowTimePicker;
import com.weltavio.canya.databinding.FragmentQuoteBuilderSelectTimeBinding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.models.ProviderAvailabilityData;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.QuoteDetails;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.weltavio.canya.utils.TimePickerListener;

/**
 * Time screen of Quote Builder: the provider picks when the job is done (any time, on a date, or
 * at a time of a date on the scale of his own availability) and how long it takes. The Cost screen
 * gets these as ScheduleType (0 any time, 1 date, 2 time), DurationHours/DurationMinutes, jobDate
 * (yyyy-MM-dd) and jobStartTime/jobEndTime (hh:mm am).
 */
public class QuoteBuilderSelectTimeFragment extends JobRequestBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DateSelectedListener, ScheduleSelectedListener,
        GetAvailabilityAPIHelperInterface, TimePickerListener, EditTimestimePickerListener {

    private FragmentQuoteBuilderSelectTimeBinding binding;
    private View mRootView;
    private JobDetailsData mJobDetailsData;
    /**
     * Stays 0 when the job carries no navigation code; onNext passes it on unchanged.
     */
    private int navigationCode;
    /**
     * 0, 1 or 2 as set by onCheckedChanged; it drives the summary, whether the duration picker
     * opens and the checks in onNext.
     */
    private int mScheduleType;
    private String mSelectedDate;
    /**
     * Set from the requested times, from a chosen start and end, or from the duration picker;
     * onNext refuses a total of zero minutes.
     */
    private int mDurationHours, mDurationMinutes;
    /**
     * {hour 1-12, minute, 0 for am or 1 for pm}, null until a time is chosen.
     */
    private int[] mStartTime, mEndTime;
    /**
     * 1 while the start time is being picked, 2 for the end time.
     */
    private int mWhichViewClicked;

    private MonthDatesAdapter horizontalRecyclerAdapter;
    private ScaleBookingAdapter scaleBookingAdapter;
    private ScaleLayout mBookSchedule;
    private LinearLayout mSelectTimingsLayout;
    private TextView mSelectedStartTime, mSelectedEndTime, mProviderNotAvailableToday;
    private ShowTimePicker mShowTimePicker;
    private EditTimesTimePicker mDurationPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept; when the fragment's view is recreated, the old root is
        // detached from its previous parent because a view can have only one parent.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_quote_builder_select_time, container, false);
            mRootView = binding.getRoot();
            initArguments();
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void initArguments() {
        if (getArguments() != null) {
            // initViews reads mJobDetailsData directly, so job_object must hold a JobDetailsData.
            mJobDetailsData = (JobDetailsData) getArguments().getSerializable("job_object");
        }
        if (mJobDetailsData != null && mJobDetailsData.getNavigationCode() != null) {
            navigationCode = mJobDetailsData.getNavigationCode();
        }
    }

    @Override
    protected void initViews() {
        // An edit starts from the quote, a re-quote from the confirmed booking, a new quote from
        // the request.
        String requestedDate, requestedStart, requestedEnd, scheduleType;
        // IS_EDIT_QUOTE takes the quote's details, IS_RE_QUOTE the confirmed details, and anything
        // else gets null, which falls back to the job's requested values.
        QuoteDetails details = navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE ? mJobDetailsData.getQuotedDetails()
                : navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE ? mJobDetailsData.getConfirmedDetails() : null;
        if (details != null) {
            requestedDate = details.getLocalStartDate();
            requestedStart = details.getLocalStartTime();
            requestedEnd = details.getLocalEndTime();
            scheduleType = details.getScheduleType();
        } else {
            requestedDate = mJobDetailsData.getLocalStartDate();
            requestedStart = mJobDetailsData.getLocalStartTime();
            requestedEnd = mJobDetailsData.getLocalEndTime();
            scheduleType = mJobDetailsData.getScheduleType();
        }
        binding.requestedDateTv.setText(CanyaUtils.dateFormatConversion(requestedDate, "EEE dd MMM yy"));
        binding.requestedTimeTv.setText(CanyaUtils.convert24To12Format(requestedStart) + " - " + CanyaUtils.convert24To12Format(requestedEnd));
        binding.requestedFrequencyTv.setText(mJobDetailsData.getFrequency());

        // Minutes between the requested end and start; e.g. 540 and 690 give 150, so 2 hours 30
        // minutes. A zero or negative difference leaves the 1 hour default with 0 minutes.
        int requestedMinutes = CanyaUtils.convertStringTimeToIntMinutes(requestedEnd) - CanyaUtils.convertStringTimeToIntMinutes(requestedStart);
        if (requestedMinutes > 0) {
            mDurationHours = requestedMinutes / 60;
            mDurationMinutes = requestedMinutes % 60;
        } else {
            mDurationHours = 1;
        }

        // A requested date already gone is replaced by today.
        mSelectedDate = CanyaUtils.compareDates(requestedDate) == 0 ? CanyaUtils.getTodayDate() : requestedDate;

        horizontalRecyclerAdapter = new MonthDatesAdapter(getContext());
        horizontalRecyclerAdapter.setOnItemClickListener(this);
        MonthDatesLayout monthDatesLayout = (MonthDatesLayout) mRootView.findViewById(R.id.horizontal_list);
        monthDatesLayout.getCustomRecyclerView().setAdapter(horizontalRecyclerAdapter);
        // Marks the chosen date in the strip by its position in the adapter.
        horizontalRecyclerAdapter.selectDate(horizontalRecyclerAdapter.getDatePostion(mSelectedDate));

        mBookSchedule = (ScaleLayout) mRootView.findViewById(R.id.book_schedule);
        scaleBookingAdapter = new ScaleBookingAdapter(getContext());
        // The scale accepts taps; a selection comes back through selectedTimings.
        scaleBookingAdapter.isScaleSelectable(true);
        scaleBookingAdapter.onSelectedTimeListener(this);
        mBookSchedule.getCustomRecyclerView().setAdapter(scaleBookingAdapter);

        mSelectTimingsLayout = (LinearLayout) mRootView.findViewById(R.id.select_timings_layout);
        mProviderNotAvailableToday = (TextView) mRootView.findViewById(R.id.provider_not_available_text);
        mSelectedStartTime = (TextView) mRootView.findViewById(R.id.start_time);
        mSelectedEndTime = (TextView) mRootView.findViewById(R.id.end_time);
        mSelectedStartTime.setText(getString(R.string.time_empty));
        mSelectedEndTime.setText(getString(R.string.time_empty));
        mProviderNotAvailableToday.setVisibility(View.GONE);

        mShowTimePicker = new ShowTimePicker(getContext(), false);
        mShowTimePicker.setTimePickerListener(this);
        mDurationPicker = new EditTimesTimePicker(getContext());
        mDurationPicker.setTimePickerListener(this);

        // Listeners are attached before a radio button is checked, so onCheckedChanged runs for
        // the initial type and sets mScheduleType, the visibilities and the summary.
        initListeners();

        if ("anytime".equalsIgnoreCase(scheduleType)) {
            binding.radioBtn1.setChecked(true);
        } else if ("date".equalsIgnoreCase(scheduleType)) {
            binding.radioBtn2.setChecked(true);
        } else {
            // The requested times are stored first so that, when the availability request started
            // by checking radioBtn3 returns, onAvailabilityReceived marks them on the scale.
            mStartTime = timeArray(CanyaUtils.convertStringTimeToIntMinutes(requestedStart));
            mEndTime = timeArray(CanyaUtils.convertStringTimeToIntMinutes(requestedEnd));
            binding.radioBtn3.setChecked(true);
        }
    }

    @Override
    protected void initListeners() {
        binding.sortLayout.setOnCheckedChangeListener(this);
        mSelectedStartTime.setOnClickListener(this);
        mSelectedEndTime.setOnClickListener(this);
        binding.durationValueTv.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
    }

    @Override
    protected void initActionbar() {
    }

    @Override
    public void updateView(ViewDataBinding viewDataBinding) {
        View view = viewDataBinding.getRoot();
        // The header view comes from the base class's binding; its cancel icon routes to onClick,
        // which calls onBack.
        view.findViewById(R.id.cancel_iv).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title_tv)).setText(getString(R.string.quote_job));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any time needs no date, a date needs no time of day, a time needs the scale.
        View scale = mRootView.findViewById(R.id.scale_lyt);
        if (checkedId == R.id.radio_btn_1) {
            mScheduleType = 0;
            scale.setVisibility(View.GONE);
        } else if (checkedId == R.id.radio_btn_2) {
            mScheduleType = 1;
            scale.setVisibility(View.VISIBLE);
            mBookSchedule.setVisibility(View.GONE);
            mSelectTimingsLayout.setVisibility(View.GONE);
        } else {
            mScheduleType = 2;
            scale.setVisibility(View.VISIBLE);
            mBookSchedule.setVisibility(View.VISIBLE);
            mSelectTimingsLayout.setVisibility(View.VISIBLE);
            // Each switch to a time of day fetches the availability of the current date again.
            getAvailabilityByDate();
        }
        updateSummary();
    }

    @Override
    public void onDateSelected(DateObj day) {
        if (day != null) {
            // A null day keeps the previous date; the summary is still redrawn.
            mSelectedDate = CanyaUtils.convertDateFormat(day);
        }
        // Only the time-of-day type shows the scale, so the other types skip the request.
        if (mScheduleType == 2) {
            getAvailabilityByDate();
        }
        updateSummary();
    }

    /**
     * The provider's own availability and bookings of the selected date.
     */
    private void getAvailabilityByDate() {
        ((BaseActivity) getActivity()).showProgressDialog();
        GetAvailabilityAPIHelper getAvailabilityAPIHelper = new GetAvailabilityAPIHelper(getActivity());
        getAvailabilityAPIHelper.mDelegate = this;
        String userId = SharedPreferenceUtils.getUserId(getContext());
        // The signed-in user's id goes in both id arguments.
        getAvailabilityAPIHelper.callGetAvailabilityApi(mSelectedDate, userId, userId);
    }

    @Override
    public void onAvailabilityReceived(ProviderAvailabilityData providerAvailabilityData) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
        // After the scale is refilled for the date, times chosen earlier are marked on it again
        // and passed through selectedTimings, which rewrites the fields, the duration and the
        // summary.
        scaleBookingAdapter.fillScaleData(providerAvailabilityData, mSelectedDate);
        if (mStartTime != null && mEndTime != null) {
            scaleBookingAdapter.setSelectedTimings(mStartTime, mEndTime);
            selectedTimings(mStartTime, mEndTime);
        }
    }

    /**
     * From the scale: the chosen start and end, and the duration between them.
     */
    @Override
    public void selectedTimings(int[] startTime, int[] endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        // The arrays are {hour, minute, am or pm}; e.g. {9, 5, 0} shows as 09:05 am.
        mSelectedStartTime.setText(timeText(mStartTime[0], mStartTime[1], mStartTime[2]));
        mSelectedEndTime.setText(timeText(mEndTime[0], mEndTime[1], mEndTime[2]));
        setDurationFromTimes();
        updateSummary();
    }

    /**
     * From the start or end time picker. An end at or before the start is refused.
     */
    @Override
    public void selectedTimeListener(int hours, int minutes, int amPm) {
        // Any nonzero amPm is stored as 1, pm.
        int[] time = {hours, minutes, amPm == 0 ? 0 : 1};
        int picked = CanyaUtils.convertTimeToMinutes(hours, minutes, amPm);
        if (mWhichViewClicked == 1) {
            // A start at or after the chosen end is refused with a toast and changes nothing; e.g.
            // with the end at 10:00 am, a start of 10:00 am is refused.
            if (mEndTime != null && picked >= CanyaUtils.convertTimeToMinutes(mEndTime[0], mEndTime[1], mEndTime[2])) {
                shortToast(getString(R.string.end_time_greater));
                return;
            }
            mStartTime = time;
            mSelectedStartTime.setText(timeText(hours, minutes, time[2]));
        } else {
            // Likewise for an end at or before the start; whichever time is chosen first is not
            // checked.
            if (mStartTime != null && picked <= CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2])) {
                shortToast(getString(R.string.end_time_greater));
                return;
            }
            mEndTime = time;
            mSelectedEndTime.setText(timeText(hours, minutes, time[2]));
        }
        // The duration follows the times only once both exist; until then it keeps its previous
        // value.
        if (mStartTime != null && mEndTime != null) {
            scaleBookingAdapter.setSelectedTimings(mStartTime, mEndTime);
            setDurationFromTimes();
        }
        updateSummary();
    }

    /**
     * From the duration picker (any time and date quotes).
     */
    @Override
    public void selectedTimeListener(int hour, int minute) {
        mDurationHours = hour;
        mDurationMinutes = minute;
        updateSummary();
    }

    private void setDurationFromTimes() {
        int difference = CanyaUtils.convertTimeToMinutes(mEndTime[0], mEndTime[1], mEndTime[2])
                - CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]);
        // A zero or negative difference gives 0 hours 0 minutes, which onNext then refuses; e.g. a
        // difference of 105 gives 1 hour 45 minutes.
        mDurationHours = difference > 0 ? difference / 60 : 0;
        mDurationMinutes = difference > 0 ? difference % 60 : 0;
    }

    private void updateSummary() {
        if (mScheduleType == 0) {
            binding.timeValueTv.setText(getString(R.string.any_time_1));
        } else if (mScheduleType == 1 || mStartTime == null || mEndTime == null) {
            binding.timeValueTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, "EEE dd MMM yy"));
        } else {
            binding.timeValueTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, "EEE dd MMM yy") + " "
                    + mSelectedStartTime.getText() + " - " + mSelectedEndTime.getText());
        }
        // The duration is formatted from total minutes, e.g. 2 hours 30 minutes as 150.
        binding.durationValueTv.setText(CanyaUtils.getDurationString(mDurationHours * 60 + mDurationMinutes));
    }

    /**
     * Minutes after midnight as {hour 1-12, minute, 0 for am or 1 for pm}.
     */
    private int[] timeArray(int minutesOfDay) {
        // E.g. 810 gives hour 13, so {1, 30, 1}; 0 gives {12, 0, 0} and 720 gives {12, 0, 1}.
        int hour = minutesOfDay / 60;
        return new int[]{hour % 12 == 0 ? 12 : hour % 12, minutesOfDay % 60, hour < 12 ? 0 : 1};
    }

    private String timeText(int hours, int minutes, int amPm) {
        // Two-digit hour and minute, so {1, 30, 1} reads 01:30 pm; these texts are what onNext
        // sends as jobStartTime and jobEndTime.
        return String.format("%02d:%02d %s", hours, minutes, amPm == 0 ? "am" : "pm");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_iv:
                onBack();
                break;
            case R.id.start_time:
                // Records which field the shared picker serves, since selectedTimeListener
                // receives only the time.
                mWhichViewClicked = 1;
                mShowTimePicker.show();
                // For a field that already has a time, the picker opens at that time.
                if (mStartTime != null) mShowTimePicker.setSelectedTime(mStartTime);
                break;
            case R.id.end_time:
                mWhichViewClicked = 2;
                mShowTimePicker.show();
                if (mEndTime != null) mShowTimePicker.setSelectedTime(mEndTime);
                break;
            case R.id.duration_value_tv:
                // With a time of day the duration follows the chosen times.
                if (mScheduleType != 2) {
                    mDurationPicker.show();
                    mDurationPicker.setSelection(mDurationHours, mDurationMinutes);
                }
                break;
        }
    }

    @Override
    public void onBack() {
        // Cancel finishes the whole host activity, not just this step.
        getActivity().finish();
    }

    @Override
    public void onNext() {
        // A time of day needs both ends chosen; every type needs a positive duration.
        if (mScheduleType == 2 && (mStartTime == null || mEndTime == null)) {
            shortToast(getString(R.string.time_validation));
            return;
        }
        if (mDurationHours * 60 + mDurationMinutes <= 0) {
            shortToast(getString(R.string.time_validation));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("job_object", mJobDetailsData);
        bundle.putInt("ScheduleType", mScheduleType);
        bundle.putInt("DurationHours", mDurationHours);
        bundle.putInt("DurationMinutes", mDurationMinutes);
        bundle.putInt("navigation_code", navigationCode);
        // jobDateView carries the summary text exactly as displayed.
        bundle.putString("jobDateView", binding.timeValueTv.getText().toString());
        bundle.putString("jobDate", mSelectedDate);
        // Start and end are sent only for a time of day, as the hh:mm am text of their fields.
        if (mScheduleType == 2) {
            bundle.putString("jobStartTime", mSelectedStartTime.getText().toString());
            bundle.putString("jobEndTime", mSelectedEndTime.getText().toString());
        }
        ((BuilderActivity) getActivity()).replaceFragment(1, bundle, true);
    }
}
