/*
 * Lets a provider view and edit their default weekly availability: one checkbox and one start/end
 * time field per weekday, plus a double-bookings toggle and a button that opens the date-wise
 * availability screen. onCreateView inflates the layout once; initViews, initListeners and
 * initObjects then run in that order, and the last one fetches the saved availability. The
 * response fills a seven-entry list of Available models, indexed Monday to Sunday, and those
 * models are pushed into the views. The checkbox, time-field and picker listeners edit the same
 * models. Saving validates them, converts each selected day to UTC slots, posts the signed request
 * and closes the activity when it succeeds.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ShowTimePicker;
import com.weltavio.canya.models.Available;
import com.weltavio.canya.models.Default;
import com.weltavio.canya.models.DefaultAvailabilityData;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.Retry;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.weltavio.canya.utils.TimePickerListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for getting and setting default availability. Screen also contains calendar button to
 * navigate to date wise availablity
 */

public class DefaultAvailabilityFragment extends BaseFragment implements View.OnClickListener, Retry, TimePickerListener {
    /**
     * Size of mDayAvailability; it matches the length of each of the three view-id arrays, so
     * index i means the same weekday everywhere.
     */
    private static final int NUMBER_OF_WEEK_DAYS = 7;
    /**
     * Log tag for this fragment.
     */
    private static final String TAG = "DefaultAvailabilityFragment";
    private android.support.v7.app.AlertDialog alertDialog;
    private Button cancelButton;
    /**
     * Host activity, set in onAttach; it is cast to BaseActivity or AvailabilityActivity
     * throughout, so the fragment only works inside such an activity.
     */
    private Context mContext;
    //time picker instance
    private ShowTimePicker mShowTimePicker;
    //Calendar button reference
    private RelativeLayout mAvailabilityCalendar;
    //Double bookings check box reference
    private CheckBox mDoubleBookings;
    //whether double bookings are allowed
    private boolean isDoubleBookingsAllowed = false;
    //text view for removing focus from edit text
    private TextView mDummyView;
    //default call - 1 and set call - 2
    private int mWhichApiCall;
    //Actionbar reference
    private CanyaActionbar mCanyaActionbar;
    /**
     * End-time views, filled from mToTimeIds in initViews and indexed Monday (0) to Sunday (6)
     * like the models.
     */
    private TextView[] mEndTimeReferences;
    //Time references TextView references
    private TextView[] mFromTimeReferences;
    //fragment layout
    private View mRootView;
    //Reference of the Button
    private Button okButton;
    /**
     * Index of the day whose time field opened the picker; timeFocusListener resets it to -1 when
     * the field loses focus.
     */
    private int mPosition;
    /**
     * Which field the picker is editing: "fromTime", "toTime", or "" after focus is lost;
     * updateModelAndUi ignores picker results while it is empty.
     */
    private String mWhichField;
    //Ids of all chech boxs
    private int[] mCheckBoxesIds = {R.id.monday_check_box, R.id.tuesday_check_box,
            R.id.wednesday_check_box, R.id.thursday_check_box,
            R.id.friday_check_box, R.id.saturday_check_box,
            R.id.sunday_check_box};
    //Ids of all from time edit texts
    private int[] mFromTimeIds = {R.id.monday_from_time, R.id.tuesday_from_time, R.id.wednesday_from_time,
            R.id.thursday_from_time, R.id.friday_from_time, R.id.saturday_from_time,
            R.id.sunday_from_time};
    //Ids of all to time edit texts
    private int[] mToTimeIds = {R.id.monday_to_time, R.id.tuesday_to_time,
            R.id.wednesday_to_time, R.id.thursday_to_time,
            R.id.friday_to_time, R.id.saturday_to_time, R.id.sunday_to_time};
    //All the check box references
    private CheckBox[] mCheckBoxesReferences;
    /**
     * One Available per weekday, index 0 = Monday, created in initViews. startTime and endTime are
     * minutes from midnight, and -1 means the time is unset.
     */
    private List<Available> mDayAvailability;
    /**
     * Shared by the double-bookings toggle and all seven day checkboxes; the toggle only updates
     * the flag, while a day checkbox enables or greys out that day's time fields and marks the
     * model selected.
     */
    CompoundButton.OnCheckedChangeListener checkBoxStateChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The toggle is matched by id first, so it never falls into the weekday loop below.
            if (buttonView.getId() == R.id.allow_double_bookings_toggle) {
                if (isChecked)
                    isDoubleBookingsAllowed = true;
                else
                    isDoubleBookingsAllowed = false;
            } else {
                // Finds which weekday the checkbox belongs to by its position in mCheckBoxesIds,
                // which is also its index in the model and view arrays.
                for (int i = 0; i < mCheckBoxesIds.length; i++) {
                    if (buttonView.getId() == mCheckBoxesIds[i]) {
                        mFromTimeReferences[i].setEnabled(isChecked);
                        mEndTimeReferences[i].setEnabled(isChecked);
                        mDayAvailability.get(i).isSelected = isChecked;
                        // Moves focus off the time fields so a focused field does not keep the
                        // picker open through timeFocusListener.
                        dummyViewRequestFocus();
                        if (!isChecked) {
                            mFromTimeReferences[i].setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_gray));
                            mEndTimeReferences[i].setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_gray));
                        } else {
                            mFromTimeReferences[i].setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_user_authentication_flow_text_color));
                            mEndTimeReferences[i].setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_user_authentication_flow_text_color));
                            // A newly checked day with no start time gets 8:00 am (480 minutes),
                            // so it always has valid times; times that are already set are kept.
                            if (mDayAvailability.get(i).startTime == -1) {
                                mDayAvailability.get(i).startTime = 480;
                                mFromTimeReferences[i].setText("08:00 am");
                            }
                            // Same default for the end time: 1200 minutes, i.e. 20 × 60, shown as
                            // 08:00 pm.
                            if (mDayAvailability.get(i).endTime == -1) {
                                mDayAvailability.get(i).endTime = 1200;
                                mEndTimeReferences[i].setText("08:00 pm");
                            }
                        }
                        break;
                    }
                }

            }
        }
    };
    /**
     * Opens the time picker for a start-time field; it records which day and field are being
     * edited before show(), because selectedTimeListener relies on mPosition and mWhichField.
     */
    View.OnClickListener fromTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < mFromTimeIds.length; i++) {
                if (view.getId() == mFromTimeIds[i]) {
                    mPosition = i;
                    mWhichField = "fromTime";
                    mShowTimePicker.show();
                    // Parses the field's current text into mSelectedTime, so the picker opens on
                    // the time already shown.
                    setSelectedTimeToPicker();
                    mShowTimePicker.setSelectedTime(mSelectedTime);
                    break;
                }
            }
        }
    };

    /**
     * Constructs request object for api call. Constructs one json object for one time slot. So for
     * week there will be total upto 14 time slots
     *
     * @return array of time slots in UTC
     */
    private JSONArray  constructRequestObjectSetAvailability() {
        // Builds the "available" array for the save request: one JSON slot per selected day, or
        // two when the UTC conversion makes the range cross midnight.
        JSONArray mAvailableArray = new JSONArray();

        try {
            for (int i = 0; i < mDayAvailability.size(); i++) {
                Available available = mDayAvailability.get(i);
                if (available.isSelected) {
                    // Model times are formatted as 12-hour strings and converted back to 24-hour
                    // text, which is the form the UTC conversion takes.
                    String startTime = CanyaUtils.convert12To24Hour(available.getStartTimeString());
                    String endTime = CanyaUtils.convert12To24Hour(available.getEndTimeString());
                    // i + 1 turns the Monday-based index into a 1-based day number, which is then
                    // mapped to the day-of-week numbering the conversion utility uses.
                    int day = CanyaUtils.getDayOfWeekToJava(i + 1);
                    // Each result is a pair: element 0 is the UTC day and element 1 is the UTC
                    // time string. Start and end are converted separately, so they can land on
                    // different days.
                    String[] startDayAndTime = CanyaUtils.convertTimeAndWeekFromLocalToUTC(
                            startTime, day, TimeZone.getDefault().getID());
                    String[] endDayAndTime = CanyaUtils.convertTimeAndWeekFromLocalToUTC(endTime,
                            day, TimeZone.getDefault().getID());
                    // Re-maps the local day to the numbering sent to the server; both slots
                    // written below use this value.
                    day = CanyaUtils.getDayOfWeekToPHP(day);
                    JSONObject jsonObject = new JSONObject();
                    // Start and end fall on the same UTC day, so a single slot is enough.
                    if (startDayAndTime[0].equals(endDayAndTime[0])) {
                        jsonObject.put("day_of_the_week", day);
                        jsonObject.put("start_time", startDayAndTime[1]);
                        jsonObject.put("end_time", endDayAndTime[1]);
                        mAvailableArray.put(jsonObject);
                    } else {
                        // The range crosses UTC midnight, so it is split: the first slot runs from
                        // the start to 23:59, and the second from 00:00 to the end time.
                        jsonObject.put("day_of_the_week", day);
                        jsonObject.put("start_time", startDayAndTime[1]);
                        jsonObject.put("end_time", "23:59");
                        mAvailableArray.put(jsonObject);

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("day_of_the_week", day);
                        jsonObject1.put("start_time", "00:00");
                        jsonObject1.put("end_time", endDayAndTime[1]);
                        mAvailableArray.put(jsonObject1);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the array built so far is still returned, so the
            // request may carry fewer slots.
            CanYaLog.e("constructRequestObjectSetAvailability", e.getMessage());
            e.printStackTrace();
        }
        return mAvailableArray;
    }

    /**
     * Moves focus to a instance of a dummy view
     */
    private void dummyViewRequestFocus() {
        // The dummy view is looked up lazily on first use and cached after that.
        if (mDummyView == null) {
            mDummyView = (TextView) mRootView.findViewById(R.id.dummy_view);
            mDummyView.requestFocus();
        } else {
            mDummyView.requestFocus();
        }
    }

    /**
     * Builds the signed request that fetches the saved default availability; the body holds only
     * user_id.
     */
    private void getDefaultAvailability() {
        Map<String, String> getDefaultAvailabilityRequest = new HashMap<>();
        try {
            getDefaultAvailabilityRequest.put("user_id", SharedPreferenceUtils.getUserId(mContext));

            long unixTime = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String unixTimeString = unixTime + "";
            // The signature covers the timestamp, access token and request map; the same timestamp
            // string is sent with the call so the two match.
            String hashedString = CanyaUtils.getSha1Key(unixTimeString, accessToken, getDefaultAvailabilityRequest);
            JSONObject jsonObject = new JSONObject(getDefaultAvailabilityRequest);
            getDefaultAvailabilityApi(unixTimeString, hashedString, accessToken, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDefaultAvailabilityApi(String unixTime, String hashedString, String accessToken, String bodyString) {
        // Recorded so retryButtonClicked repeats the fetch (1) rather than the save (2) after a
        // network failure.
        mWhichApiCall = 1;
        ((BaseActivity) mContext).showProgressDialog();
        // The call runs asynchronously through enqueue, and the progress dialog is dismissed on
        // every outcome.
        Call<DefaultAvailabilityResponse> getDefaultAvailability = BaseActivity.getCanyaServices(false).getDefaultAvailability(unixTime, hashedString, accessToken, bodyString);
        getDefaultAvailability.enqueue(new Callback<DefaultAvailabilityResponse>() {
            @Override
            public void onResponse(Call<DefaultAvailabilityResponse> call, Response<DefaultAvailabilityResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A successful response fills the models and views; an HTTP error is handed to
                    // the shared apiError handler.
                    setDataToModelsAndRefreshViews(response);
                } else {
                    APIError apiError = ErrorUtils.parseError(response);
                    apiError(mContext, apiError);
                }
            }

            // A transport failure replaces the layout with the no-network screen, passing this
            // fragment as the Retry callback.
            @Override
            public void onFailure(Call<DefaultAvailabilityResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                ((BaseActivity) mContext).showNoNetworkLayout(mRootView.findViewById(R.id.parent_layout), DefaultAvailabilityFragment.this);
            }
        });
    }

    /**
     * Sends an analytics event that flags each weekday YES or NO according to whether it is
     * selected; every day starts as NO.
     */
    private void setAvailabilityBkEvent() {
        BKData bkData = new BKData();
        bkData.providerId = SharedPreferenceUtils.getUserId(mContext);
        bkData.providerName = SharedPreferenceUtils.readString(mContext, "providerName", "");
        bkData.monday = "NO";
        bkData.tuesday = "NO";
        bkData.wednesday = "NO";
        bkData.thursday = "NO";
        bkData.friday = "NO";
        bkData.saturday = "NO";
        bkData.sunday = "NO";

        for (int i = 0; i < mDayAvailability.size(); i++) {
            if (mDayAvailability.get(i).isSelected) {

                // whichDay gives the day name from string resources, and it is compared against
                // the English names below to pick the matching field.
                switch (whichDay(i)) {
                    case "Monday":
                        bkData.monday = "YES";
                        break;
                    case "Tuesday":
                        bkData.tuesday = "YES";
                        break;
                    case "Wednesday":
                        bkData.wednesday = "YES";
                        break;
                    case "Thursday":
                        bkData.thursday = "YES";
                        break;
                    case "Friday":
                        bkData.friday = "YES";
                        break;
                    case "Saturday":
                        bkData.saturday = "YES";
                        break;
                    case "Sunday":
                        bkData.sunday = "YES";
                        break;
                }
            }
        }
        BKCustomEvents.bkEventAvailability(bkData);
    }

    /**
     * Initialize and updated screen UI with the days and thier respective available time
     */
    private void setDataToFields(int doubleBooking) {
        for (int i = 0; i < mDayAvailability.size(); i++) {
            Available available = mDayAvailability.get(i);
            mCheckBoxesReferences[i].setChecked(available.isSelected);
            mFromTimeReferences[i].setText(available.getStartTimeString());
            mEndTimeReferences[i].setText(available.getEndTimeString());
        }
        if (doubleBooking == 1) {
            isDoubleBookingsAllowed = true;
            mDoubleBookings.setChecked(true);
        } else {
            isDoubleBookingsAllowed = false;
            mDoubleBookings.setChecked(false);
        }
    }

    /**
     * Set data to respective models, on the basis of them estalish days which providers are available for
     */
    private void setDataToModelsAndRefreshViews(Response<DefaultAvailabilityResponse> response) {
        DefaultAvailabilityData defaultAvailabilityData = response.body().getData();
        List<Default> defaultAvailability = defaultAvailabilityData.getDefault();

        ((AvailabilityActivity) mContext).setTimeZone(defaultAvailabilityData.getTimeZone());
        ((AvailabilityActivity) mContext).setDateWiseList(defaultAvailabilityData.getDatewise());
        ((AvailabilityActivity) mContext).setDefaultList(defaultAvailabilityData.getDefault());
        ((AvailabilityActivity) mContext).setUnavailableList(defaultAvailabilityData.getUnavailable());

        int length = defaultAvailability.size();
        for (int position = 0; position < length; position++) {
            Default defaultAvail = defaultAvailability.get(position);
            String[] startDayAndTime = defaultAvail.getLocalStartTime(defaultAvailabilityData.getTimeZone());
            String[] endDayAndTime = defaultAvail.getLocalEndTime(defaultAvailabilityData.getTimeZone());
            int day = defaultAvail.getDayOfTheWeek();
            // The models are not reset before merging, so any start or end already in a model also
            // takes part in the min/max comparison.
            Available available = mDayAvailability.get(day - 1);

            // Only element 1, the local time, is used; the converted day in element 0 is ignored,
            // so the slot stays on its server day.
            int startTimeMinutes = CanyaUtils.convertStringTimeToIntMinutes(startDayAndTime[1]);
            if (available.startTime == -1)
                available.startTime = startTimeMinutes;
            else if (startTimeMinutes < available.startTime)
                available.startTime = startTimeMinutes;
            available.isSelected = true;

            available = mDayAvailability.get(day - 1);
            int endTimeMinutes = CanyaUtils.convertStringTimeToIntMinutes(endDayAndTime[1]);
            if (available.endTime == -1)
                available.endTime = endTimeMinutes;
            else if (endTimeMinutes > available.endTime)
                available.endTime = endTimeMinutes;
            available.isSelected = true;
        }
        ((AvailabilityActivity) mContext).setAvailabilityList(mDayAvailability);

        // A missing double-bookings value is treated as 0, i.e. off.
        if (defaultAvailabilityData.getAllowDoubleBookings() != null)
            setDataToFields(defaultAvailabilityData.getAllowDoubleBookings());
        else
            setDataToFields(0);
    }

    /**
     * Builds and sends the save request. The map used for the signature holds the slot array as a
     * string, while the body embeds it as a JSON array. Both carry the same keys and values, and
     * the device's time-zone id.
     */
    private void setDefaultAvailability() {
        Map<String, String> setDefaultAvailabilityRequest = new HashMap<>();
        try {
            setDefaultAvailabilityRequest.put("allow_double_bookings", isDoubleBookingsAllowed ? "" + 1 : "" + 0);
            // constructRequestObjectSetAvailability runs here and again for the body; the two
            // results match because nothing changes the models in between.
            setDefaultAvailabilityRequest.put("available", constructRequestObjectSetAvailability().toString());
            setDefaultAvailabilityRequest.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            setDefaultAvailabilityRequest.put("time_zone", TimeZone.getDefault().getID());

            long unixTime = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String unixTimeString = unixTime + "";
            String hashedString = CanyaUtils.getSha1Key(unixTimeString, accessToken, setDefaultAvailabilityRequest);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("allow_double_bookings", isDoubleBookingsAllowed ? "" + 1 : "" + 0);
            jsonObject.put("available", constructRequestObjectSetAvailability());
            jsonObject.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            jsonObject.put("time_zone", TimeZone.getDefault().getID());
            setDefaultAvailabilityApi(unixTimeString, hashedString, accessToken, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultAvailabilityApi(String unixTime, String hashedString, String accessToken, String bodyString) {
        // Marks the save as the last call, so a retry goes back through validateDataAndCallApi.
        mWhichApiCall = 2;
        ((BaseActivity) mContext).showProgressDialog();
        Call<DefaultAvailabilityResponse> setDefaultAvailability = BaseActivity.getCanyaServices(false).setDefaultAvailability(unixTime, hashedString, accessToken, bodyString);
        setDefaultAvailability.enqueue(new Callback<DefaultAvailabilityResponse>() {
            @Override
            public void onResponse(Call<DefaultAvailabilityResponse> call, Response<DefaultAvailabilityResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                if (response.isSuccessful()) {
                    // On success the order is: analytics, a toast with the server message, a model
                    // refresh from the response, then the activity closes. In profile-builder mode
                    // (isProfileBuilder == 1), RESULT_OK is set before finishing.
                    setAvailabilityBkEvent();
                    shortToast(response.body().getMessage());
                    dummyViewRequestFocus();
                    setDataToModelsAndRefreshViews(response);
                    if (((AvailabilityActivity) mContext).isProfileBuilder == 1)
                        ((AvailabilityActivity) mContext).setResult(Activity.RESULT_OK);
                    ((AvailabilityActivity) mContext).finish();
                    ((AvailabilityActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } else {
                    // Unlike the fetch, a failed save shows only the parsed error message as a
                    // toast and stays on the screen.
                    APIError apiError = ErrorUtils.parseError(response);
                    shortToast(apiError.message());
                }
            }

            @Override
            public void onFailure(Call<DefaultAvailabilityResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                ((BaseActivity) mContext).showNoNetworkLayout(mRootView.findViewById(R.id.parent_layout), DefaultAvailabilityFragment.this);
            }
        });
    }
    /**
     * Sets previously selected time to the Time Picker
     */
    private void setSelectedTimeToPicker() {
        // Fills mSelectedTime as {hour, minute slot, am/pm} from the field text, e.g. "08:30 pm"
        // becomes {8, 1, 1}.
        String timeString = null;
        if (mWhichField.equalsIgnoreCase("fromTime")) {
            timeString = mFromTimeReferences[mPosition].getText().toString();
        } else {
            timeString = mEndTimeReferences[mPosition].getText().toString();
        }

        // Empty text or the "no time" placeholder leaves mSelectedTime as it is, so the picker
        // shows its previous values.
        if (timeString != null && timeString.length() > 0 && !timeString.equalsIgnoreCase(getString(R.string.time_empty))) {
            // Expects "hh:mm am" or "hh:mm pm"; the part after the space picks am (0) or pm (1).
            String time[] = timeString.split("\\s+");

            if (time[1].equalsIgnoreCase("am")) {
                mSelectedTime[2] = 0;
            } else {
                mSelectedTime[2] = 1;
            }

            time = time[0].split(":");
            String hour = time[0];
            String min = time[1];

            mSelectedTime[0] = Integer.parseInt(hour);
            // Only "00" and "30" are mapped, to slots 0 and 1; any other minute value leaves the
            // old slot unchanged.
            if (min.equalsIgnoreCase("00")) {
                mSelectedTime[1] = 0;
            } else if (min.equalsIgnoreCase("30")) {
                mSelectedTime[1] = 1;
            }
        }
    }

    /**
     * Get the name of the day for the given index
     *
     * @param index day index, 0 for monday
     * @return day name, empty for an unknown index
     */
    private String whichDay(int index) {
        // Builds the day label used in toasts and in the analytics switch; any index outside 0–6
        // returns an empty string.
        String w_day = "";
        switch (index) {
            case 0:
                w_day = getString(R.string.monday);
                break;
            case 1:
                w_day = getString(R.string.tuesday);
                break;
            case 2:
                w_day = getString(R.string.wednesday);
                break;
            case 3:
                w_day = getString(R.string.thursday);
                break;
            case 4:
                w_day = getString(R.string.friday);
                break;
            case 5:
                w_day = getString(R.string.saturday);
                break;
            case 6:
                w_day = getString(R.string.sunday);
                break;
            default:
                break;
        }
        return w_day;
    }

    private String timeZone;
    /**
     * Update model times on changes
     */
    private void updateModelAndUi(int hour, int minutes, int otherValue) {
        String amPm;
        if (otherValue == 0) {
            amPm = "am";
        } else {
            amPm = "pm";
        }
        // A picker result that arrives after focus was lost has no target field, so it is dropped.
        if (mWhichField != null && mWhichField.length() > 0) {
            if (mWhichField.equalsIgnoreCase("fromTime")) {
                if (otherValue == 0) {
                    int hourOfDay = (hour == 12) ? 0 : hour;
                    mDayAvailability.get(mPosition).startTime = CanyaUtils.convertTimeToMinutes(hourOfDay, minutes);
                } else {
                    int hourOfDay = (hour == 12) ? 12 : hour + 12;
                    mDayAvailability.get(mPosition).startTime = CanyaUtils.convertTimeToMinutes(hourOfDay, minutes);
                }
                mFromTimeReferences[mPosition].setText(CanyaUtils.convertTimeToString(hour, minutes, amPm));
                if (mIsFillDown) {
                    for (int j = mPosition; j < mFromTimeIds.length; j++) {
                        mDayAvailability.get(j).startTime = mDayAvailability.get(mPosition).startTime;
                        mFromTimeReferences[j].setText(CanyaUtils.convertTimeToString(hour, minutes, amPm));
                    }
                }
            } else {
                // 12:00 am as an end time would be minute 0, before any start, so it is rejected
                // with a toast and the model is left unchanged.
                if ((hour == 12 && minutes == 0) && otherValue == 0) {
                    shortToast(getString(R.string.end_time_12));
                } else {
                    if (otherValue == 0) {
                        int hourOfDay = (hour == 12) ? 0 : hour;
                        mDayAvailability.get(mPosition).endTime = CanyaUtils.convertTimeToMinutes(hourOfDay, minutes);
                    } else {
                        int hourOfDay = (hour == 12) ? 12 : hour + 12;
                        mDayAvailability.get(mPosition).endTime = CanyaUtils.convertTimeToMinutes(hourOfDay, minutes);
                    }
                    mEndTimeReferences[mPosition].setText(CanyaUtils.convertTimeToString(hour, minutes, amPm));

                    if (mIsFillDown) {
                        for (int j = mPosition; j < mToTimeIds.length; j++) {
                            mDayAvailability.get(j).endTime = mDayAvailability.get(mPosition).endTime;
                            mEndTimeReferences[j].setText(CanyaUtils.convertTimeToString(hour, minutes, amPm));
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates entered data
     */
    private void validateDataAndCallApi() {
        boolean allFieldEmpty = true;
        for (int i = 0; i < mDayAvailability.size(); i++) {
            Available available = mDayAvailability.get(i);
            if (available.isSelected) {
                if ((available.startTime == -1 && available.endTime == -1)) {
                    shortToast(getString(R.string.start_end_times_empty) + whichDay(i));
                    return;
                } else if (available.startTime == -1) {
                    shortToast(getString(R.string.start_time_empty) + whichDay(i));
                    return;
                } else if (available.endTime == -1) {
                    shortToast(getString(R.string.end_time_empty) + whichDay(i));
                    return;
                }
                if(!available.isValidTimings())
                {
                    longToast(getString(R.string.minimum_1_hour_availability));
                    return;
                }
                allFieldEmpty = false;
            }
        }
        if (allFieldEmpty) {
            shortToast(getString(R.string.one_field_mandatory));
        } else {
            setDefaultAvailability();
        }
    }

    public String getTimeZone(){
        return this.timeZone;
    }

    @Override
    protected void initActionbar() {
        // The activity's action bar is shared, so its title, colours and buttons are set every
        // time this runs.
        CanyaUtils.changeStatusBarColor(((AvailabilityActivity) mContext), true);
        mCanyaActionbar.setRightText(getString(R.string.save).toLowerCase());
        mCanyaActionbar.setScreenTitle(getString(R.string.availability_caption));
        mCanyaActionbar.setCanyaDarkBackround();
        ((AvailabilityActivity) mContext).setToolbarBackground(true);
        // The right-hand "save" text is the only way to start validation and the save call.
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateDataAndCallApi();
            }
        });
        // In profile-builder mode, the left side is a back button that returns RESULT_OK without
        // saving; otherwise a cancel icon closes the screen with a slide animation and no result.
        if (((AvailabilityActivity) mContext).isProfileBuilder == 1) {
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AvailabilityActivity) mContext).setResult(Activity.RESULT_OK);
                    ((AvailabilityActivity) mContext).finish();
                }
            });
        } else {
            mCanyaActionbar.setLeftIcon(R.drawable.cancel);
            mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AvailabilityActivity) mContext).finish();
                    ((AvailabilityActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        //Attach listner to double bookings check box
        mDoubleBookings.setOnCheckedChangeListener(checkBoxStateChangeListener);
        //Attach listner to calendar button
        mAvailabilityCalendar.setOnClickListener(this);

        //Apply checkbox state change listener on all checkboxes and disabled the to and from times
        for (int i = 0; i < mCheckBoxesReferences.length; i++) {
            // Time fields start disabled; they are enabled only when a day is checked, either by
            // the user or by setDataToFields.
            mCheckBoxesReferences[i].setOnCheckedChangeListener(checkBoxStateChangeListener);
            mFromTimeReferences[i].setEnabled(false);
            mEndTimeReferences[i].setEnabled(false);
        }

        //Apply click and focus listeners on all from time edit texts
        for (int i = 0; i < mFromTimeReferences.length; i++) {
            mFromTimeReferences[i].setOnClickListener(fromTimeListener);
            // Both field types share timeFocusListener, so focusing a time field opens the picker
            // just as a click does.
            mFromTimeReferences[i].setOnFocusChangeListener(timeFocusListener);
        }

        //Apply click and focus listeners on all to time edit texts
        for (int i = 0; i < mEndTimeReferences.length; i++) {
            mEndTimeReferences[i].setOnClickListener(toTimeListener);
            mEndTimeReferences[i].setOnFocusChangeListener(timeFocusListener);
        }

        //Sets up data to init UI in this fragment
        initObjects();
    }

    @Override
    public void initObjects() {
        //Get Data to init UI
        getDefaultAvailability();
    }

    View.OnClickListener toTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < mToTimeIds.length; i++) {
                if (view.getId() == mToTimeIds[i]) {
                    mPosition = i;
                    mWhichField = "toTime";
                    mShowTimePicker.show();
                    setSelectedTimeToPicker();
                    mShowTimePicker.setSelectedTime(mSelectedTime);
                    break;
                }
            }
        }
    };
    /**
     * Focus gained calls performClick, which goes to fromTimeListener or toTimeListener; focus
     * lost clears the edit target so stray picker results are ignored.
     */
    View.OnFocusChangeListener timeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus)
                view.performClick();
            else {
                mPosition = -1;
                mWhichField = "";
            }
        }
    };

    @Override
    protected void initViews() {
        //Time picker instance
        mShowTimePicker = new ShowTimePicker(mContext, true);
        // This fragment receives picker results through selectedTimeListener and the fill-down
        // checkbox state through mFillDownListener.
        mShowTimePicker.setTimePickerListener(this);
        mShowTimePicker.setFillDownListener(mFillDownListener);
        //Double bookings check box reference
        mDoubleBookings = (CheckBox) mRootView.findViewById(R.id.allow_double_bookings_toggle);
        //Calendar button reference
        mAvailabilityCalendar = (RelativeLayout) mRootView.findViewById(R.id.availability_calendar_layout);
        //Instantiate list to hold day wise availbilites
        mDayAvailability = new ArrayList<>();
        // Creates the seven weekday models before any listener or response can use them.
        for (int i = 0; i < NUMBER_OF_WEEK_DAYS; i++)
            mDayAvailability.add(new Available());

        //Instantiate References to check boxes, from and to times
        mCheckBoxesReferences = new CheckBox[mCheckBoxesIds.length];
        mFromTimeReferences = new TextView[mFromTimeIds.length];
        mEndTimeReferences = new TextView[mToTimeIds.length];

        //Init check boxes
        for (int i = 0; i < mCheckBoxesIds.length; i++)
            mCheckBoxesReferences[i] = (CheckBox) mRootView.findViewById(mCheckBoxesIds[i]);

        //Init From times
        for (int i = 0; i < mFromTimeIds.length; i++)
            mFromTimeReferences[i] = (TextView) mRootView.findViewById(mFromTimeIds[i]);

        //Init To times
        for (int i = 0; i < mToTimeIds.length; i++)
            mEndTimeReferences[i] = (TextView) mRootView.findViewById(mToTimeIds[i]);
        //Sets listnsers
        initListeners();
    }

    /**
     * If no context is passed, it falls back to getActivity(). The shared action bar is taken from
     * the host activity here, before initActionbar needs it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context == null) {
            this.mContext = getActivity();
        } else {
            this.mContext = context;
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {
        // Only the calendar layout is registered with this handler; it opens the date-wise
        // availability fragment.
        switch (v.getId()) {
            case R.id.availability_calendar_layout:
                ((BaseActivity) mContext).fragmentTransaction("EditAvailabilityFragment", new EditAvailabilityFragment(), true, 1);
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so initViews, and with it the fetch, runs
        // only on the first inflate.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.default_fragment_availability, container, false);
            initViews();
        } else {
            // A reused root view may still be attached to its old container; it is detached first,
            // because Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The action bar setup is reapplied on every resume, so the shared bar shows this screen's
        // controls again after another screen has used it.
        initActionbar();
    }
    @Override
    public void retryButtonClicked() {
        ((BaseActivity) mContext).removeNoNetworkLayout();
        // Repeats the last call: 1 refetches, and anything else re-validates and saves again.
        if (mWhichApiCall == 1)
            getDefaultAvailability();
        else
            validateDataAndCallApi();
    }

    @Override
    public void selectedTimeListener(int hour, int minutes, int otherValue) {
        // Called by ShowTimePicker with otherValue 0 for am and 1 for pm.
        updateModelAndUi(hour, minutes, otherValue);
    }

    /**
     * Stores a time-zone id in the timeZone field that getTimeZone returns.
     */
    public void setTimeZone(String timeZone){
        this.timeZone = timeZone;
    }

    //Selected Time in array
    int[] mSelectedTime = new int[3];

    /**
     * Used to set value of is check box in picker is selected or not
     */
    FillDownListener mFillDownListener = new FillDownListener() {
        @Override
        public void onValueFillDownValueChanged(boolean fillDown) {
            mIsFillDown = fillDown;
        }
    };

    private boolean mIsFillDown;

    /**
     * Listner to tell weather check box in the time picker is checked or not
     */
    public static interface FillDownListener {
        /**
         * Called by the picker whenever its fill-down checkbox changes.
         */
        void onValueFillDownValueChanged(boolean fillDown);
    }
}
