package com.weltavio.canya.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.ShowTimePicker;
import com.weltavio.canya.fragments.EditAvailabilityFragment;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.TimePickerListener;

import java.text.SimpleDateFormat;

/**
 * Lists the rows of the static EditAvailabilityFragment.mSelectedItems and shares one time picker
 * across all rows. mPosition, mWhichField and mSetSelectedTime record which row and field the next
 * picked time belongs to.
 */
public class AvailabilityDatesAdapter extends RecyclerView.Adapter<AvailabilityDatesAdapter.MyViewHolder> implements TimePickerListener {

    private static final String TAG = "AvailabilityDatesAdapter";
    private Context mContext;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    private ShowTimePicker mShowTimePicker;
    private int mPosition;
    private String mWhichField;

    private int mCanyaBlue;
    private int mCanyaGrey;
    private String mEndTime12;
    private String mTimeEmpty;

    private TextView mSetSelectedTime;  // The 'TextView' on which the selected time will be set to.

    public AvailabilityDatesAdapter(Context context) {
        this.mContext = context;
        Resources resources = mContext.getResources();
        mCanyaBlue = resources.getColor(R.color.canya_user_authentication_flow_text_color);
        mCanyaGrey = resources.getColor(R.color.canya_gray);
        mEndTime12 = resources.getString(R.string.end_time_12);
        mTimeEmpty = resources.getString(R.string.time_empty);
        mShowTimePicker = new ShowTimePicker(mContext, false);
        mShowTimePicker.setTimePickerListener(this);    // Since 'this' adapter implements 'TimePickerListener'

    }

    /**
     * Called from the picked time listener.
     * This is to update the modelObject of 'AvailabilityDate' as well as to the view.
     *
     * @param hour Time hour
     * @param min Time Min
     * @param amPmSelected 0 - AM, 1 - PM
     */
    private void updateModelAndUi(int hour, int min, int amPmSelected){
        String amPm = (amPmSelected == 0) ? "am" : "pm";
        // mWhichField is cleared to "" when a time field loses focus, so a picker result that
        // arrives after that changes neither the model nor any view.
        if (mWhichField != null && mWhichField.length() > 0) {
            if (mWhichField.equalsIgnoreCase("fromTime")) {
                if(amPmSelected == 0){    // is am selected then set 12 to 00.
                    // Converts the 12-hour pick to a 0-23 hour before it is stored. 12 am becomes
                    // 0 and 3 am stays 3.
                    int start = (hour == 12) ? 0 : hour;
                    EditAvailabilityFragment.mSelectedItems.get(mPosition).startTime = CanyaUtils.convertTimeToMinutes(start, min);
                }else{
                    // 12 pm stays 12 and other pm hours gain 12, so 3 pm becomes 15.
                    int start = (hour == 12) ? 12 : hour+12;
                    EditAvailabilityFragment.mSelectedItems.get(mPosition).startTime = CanyaUtils.convertTimeToMinutes(start, min);
                }
            } else {
                // Prevent the user to set end time as 12 am. since this is next day midnight.
                if(hour == 12 && min == 0 && amPmSelected == 0){
                    // Returns before the model or the text is touched, so the previous end time
                    // stays in both.
                    Toast.makeText(mContext, mEndTime12, Toast.LENGTH_SHORT).show();
                    return;
                }


                if(amPmSelected == 0){    // is am selected then set 12 to 00.
                    int end = (hour == 12) ? 0 : hour;
                    EditAvailabilityFragment.mSelectedItems.get(mPosition).endTime = CanyaUtils.convertTimeToMinutes(end, min);
                }else{
                    int end = (hour == 12) ? 12 : hour + 12;
                    EditAvailabilityFragment.mSelectedItems.get(mPosition).endTime = CanyaUtils.convertTimeToMinutes(end, min);
                }
            }

            // The field shows the 12-hour form with am/pm, while the model holds the 24-hour
            // value.
            mSetSelectedTime.setText(CanyaUtils.convertTimeToString(hour, min, amPm));
        }
    }

    @Override
    public int getItemCount() {
        return EditAvailabilityFragment.mSelectedItems.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String myDate = dateFormat.format(CanyaUtils.convertStringToDate(EditAvailabilityFragment.mSelectedItems.get(position).date));
        holder.date.setText(myDate);

        // If the model object 'AvailabilityDate' isSelected is true then the check box setChecked will be true and the enabled true.
        boolean isAvailable = EditAvailabilityFragment.mSelectedItems.get(position).isSelected;
        // setChecked fires onCheckedChanged when the state changes. That writes the same flag back
        // and fills any -1 times with the defaults.
        holder.checkBox.setChecked(isAvailable);
        holder.fromTime.setEnabled(isAvailable);
        holder.toTime.setEnabled(isAvailable);

        // Handle the color changes based on the availability.
        if(holder.checkBox.isChecked()){
            holder.fromTime.setTextColor(mCanyaBlue);
            holder.toTime.setTextColor(mCanyaBlue);
        }else{
            holder.fromTime.setTextColor(mCanyaGrey);
            holder.toTime.setTextColor(mCanyaGrey);
        }

        // These run after setChecked, so the model's time strings replace any default text written
        // by onCheckedChanged.
        holder.fromTime.setText(EditAvailabilityFragment.mSelectedItems.get(position).getStartTimeString());
        holder.toTime.setText(EditAvailabilityFragment.mSelectedItems.get(position).getEndTimeString());
    }

    @Override
    public AvailabilityDatesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dates_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void selectedTimeListener(int hour, int min, int amPmSelected) {
        updateModelAndUi(hour, min, amPmSelected);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener{

        private TextView date;
        private TextView fromTime;
        private TextView toTime;
        private CheckBox checkBox;
        /**
         * [0] is the hour as shown (1-12), [1] is a minute index (0 for ":00", 1 for ":30") and
         * [2] is 0 for am or 1 for pm. The values persist between taps, so an unparsed field
         * reuses the last ones.
         */
        int mSelectedTime[] = new int[3];	// Hours, min, am_pm

        public MyViewHolder(View view) {
            super(view);

            date = (TextView) view.findViewById(R.id.selected_date);
            fromTime = (TextView) view.findViewById(R.id.from_time);
            toTime = (TextView) view.findViewById(R.id.to_time);
            checkBox = (CheckBox) view.findViewById(R.id.dates_check_box);

            // So that the listener will be attached.
            checkBox.setOnCheckedChangeListener(this);
            // Gaining focus performs a click, so a focusable time field opens the picker on the
            // first touch.
            fromTime.setOnFocusChangeListener(this);
            toTime.setOnFocusChangeListener(this);
            fromTime.setOnClickListener(fromTimeListener);
            toTime.setOnClickListener(toTimeListener);

        }

        // For handling the click events on the 'Time' text views
        View.OnClickListener fromTimeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanYaLog.d(TAG , "Clicked position:" + getAdapterPosition());

                mPosition = getAdapterPosition();   // To keep track of the clicked position.
                mWhichField = "fromTime";
                mSetSelectedTime = (TextView)v;    // Current Clicked object
                // Before it is shown, the picker is preloaded with the time currently displayed in
                // the tapped field.
                mShowTimePicker.show();
                setSelectedTimeToPicker();
                mShowTimePicker.setSelectedTime(mSelectedTime);
            }
        };

        View.OnClickListener toTimeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = getAdapterPosition();   // To keep track of the clicked position.
                mWhichField = "toTime";
                mSetSelectedTime = (TextView) v;        // Current Clicked object
                mShowTimePicker.show();
                setSelectedTimeToPicker();
                mShowTimePicker.setSelectedTime(mSelectedTime);
            }
        };

        /**
         * Take the already available time and parse it to the time picker.
         */
        private void setSelectedTimeToPicker(){
            String selectedTime;

            if(mWhichField.equalsIgnoreCase("fromTime")){
                selectedTime = mSetSelectedTime.getText().toString();
            }else{
                selectedTime = mSetSelectedTime.getText().toString();
            }

            // Now parsing of String to get the time and min
            if(selectedTime != null && selectedTime.length() >0 && !selectedTime.equalsIgnoreCase(mTimeEmpty)){

                // Expects "hh:mm am" text. "08:00 pm" splits into "08:00" and "pm", giving hour 8,
                // minute index 0 and pm 1.
                String[] locationData = selectedTime.split("\\s+");
                selectedTime = locationData[0];
                // AM or PM ?
                String result = locationData[1];
                if(result.equalsIgnoreCase("am")){
                    mSelectedTime[2] = 0;
                }else{
                    mSelectedTime[2] = 1;
                }
                String[] times = selectedTime.split(":");
                String hour = times[0];
                String min = times[1];

                // First string is hour.
                mSelectedTime[0] = Integer.parseInt(hour);
                // Second string is min.
                if(min.equalsIgnoreCase("00")){
                    mSelectedTime[1] = 0;
                }else if(min.equalsIgnoreCase("30")){
                    mSelectedTime[1] = 1;
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Set the status to the model object.
            EditAvailabilityFragment.mSelectedItems.get(getAdapterPosition()).isSelected = isChecked;

            fromTime.setEnabled(isChecked);
            toTime.setEnabled(isChecked);
            if(isChecked) {
                fromTime.setTextColor(mCanyaBlue);
                toTime.setTextColor(mCanyaBlue);

                // If the startTime is '-1' then set it to default 8:00 am
                if(EditAvailabilityFragment.mSelectedItems.get(getAdapterPosition()).startTime == -1 ){
                    EditAvailabilityFragment.mSelectedItems.get(getAdapterPosition()).startTime = 8 * 60; // 8 am 480mins
                    fromTime.setText("08:00 am");
                }
                // If the endTime is '-1' then set it to default 8:00 pm
                if(EditAvailabilityFragment.mSelectedItems.get(getAdapterPosition()).endTime == -1 ){
                    EditAvailabilityFragment.mSelectedItems.get(getAdapterPosition()).endTime = 20 * 60;  // 8 pm 1200mins
                    toTime.setText("08:00 pm");
                }

            } else {
                fromTime.setTextColor(mContext.getResources().getColor(R.color.canya_gray));
                toTime.setTextColor(mContext.getResources().getColor(R.color.canya_gray));
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Clearing the target here makes updateModelAndUi ignore a later picker result.
                mPosition = -1;
                mWhichField = "";
            } else {
                v.performClick();
            }
        }
    }

}
