/*
 * Shows a dialog for picking a 12-hour time in half-hour steps, with an optional fill-down
 * checkbox. The constructor inflates the layout and sets up three pickers; callers then set the
 * listener, may preset a time with setSelectedTime, and call show. Pressing OK dismisses the
 * dialog and reports the hour (1–12), the minute (0 or 30) and an am/pm index (0 am, 1 pm) to the
 * TimePickerListener, while Cancel only dismisses. When the fill-down row is visible, checkbox
 * changes go to the fill-down listener, and show resets the box to unchecked each time the dialog
 * opens.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.DefaultAvailabilityFragment;
import com.weltavio.canya.utils.TimePickerListener;

public class ShowTimePicker extends AlertDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ShowTimePicker";
    private Button okButton;
    private Button cancelButton;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker ampmPicker;


    private TimePickerListener mTimePickerListener;

    private CheckBox filldownCb;
    private DefaultAvailabilityFragment.FillDownListener mFillDownListener;
    /**
     * Set only when the constructor is asked to show the fill-down row; it gates both
     * setFillDownListener and the checkbox reset in show.
     */
    private boolean isFillDownVisible;

    /**
     * Labels for the minute picker, whose value is an index into this array, so index 1 stands for
     * minute 30.
     */
    private String[] minuteValues = {"00", "30"};
    /**
     * The am/pm picker reports its index (0 or 1), not these strings.
     */
    private String[] ampmValues = {"am", "pm"};

    public ShowTimePicker(Context context, boolean isFillDownVisible) {
        super(context);

        init(context,isFillDownVisible);


    }

    /**
     * Returns the first EditText among np's direct children, or null when there is none.
     */
    private EditText findInput(ViewGroup np) {
        int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = np.getChildAt(i);
            if (child instanceof ViewGroup) {
                findInput((ViewGroup) child);
            } else if (child instanceof EditText)
                return (EditText) child;
        }
        return null;
    }

    private void init(Context context, boolean isFillDownVisible) {

        // The context is cast to Activity to reach its inflater, so the dialog must be built from
        // an Activity context.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        setView(view);

        if(isFillDownVisible)
        {
            this.isFillDownVisible = isFillDownVisible;
            ((LinearLayout)view.findViewById(R.id.fill_down_container)).setVisibility(View.VISIBLE);
            filldownCb = (CheckBox) view.findViewById(R.id.fill_down_checkbox);
            filldownCb.setOnCheckedChangeListener(this);

        }


        hourPicker = (NumberPicker) view.findViewById(R.id.hour);
        hourPicker.setMaxValue(12);
        hourPicker.setMinValue(1);

        // Making the picker's text field numeric lets the user type an hour; findInput must return
        // a non-null field here.
        EditText hourPickerEdittext = findInput(hourPicker);
        hourPickerEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        hourPicker.setWrapSelectorWheel(false);

        minutePicker = (NumberPicker) view.findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteValues.length - 1);
        // Once displayed values are set, the picker's range 0..1 is an index into minuteValues
        // rather than a minute count.
        minutePicker.setDisplayedValues(minuteValues);

        EditText minutePickerEdittext = findInput(minutePicker);
        minutePickerEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutePicker.setWrapSelectorWheel(false);

        ampmPicker = (NumberPicker) view.findViewById(R.id.am_pm);
        ampmPicker.setMinValue(0);
        ampmPicker.setMaxValue(ampmValues.length - 1);
        ampmPicker.setDisplayedValues(ampmValues);
        ampmPicker.setWrapSelectorWheel(false);

        okButton = (Button) view.findViewById(R.id.picker_ok_button);
        cancelButton = (Button) view.findViewById(R.id.picker_cancel_button);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Forwards the checkbox state; the listener is stored only through setFillDownListener,
        // which keeps it only when the fill-down row is visible.
        mFillDownListener.onValueFillDownValueChanged(isChecked);

    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; only OK goes on to report the selection.
        if (isShowing())
            dismiss();

        if (v.getId() == R.id.picker_ok_button) {
            // The minute comes from parsing the displayed label, e.g. picker index 1 gives "30"
            // and so 30; the am/pm index is passed through unchanged.
            mTimePickerListener.selectedTimeListener(hourPicker.getValue(), Integer.parseInt(minuteValues[minutePicker.getValue()]), ampmPicker.getValue());
        }
    }

    public void setFillDownListener(DefaultAvailabilityFragment.FillDownListener listener)
    {
        // When the fill-down row is hidden there is no checkbox to drive the listener, so it is
        // not stored.
        if(isFillDownVisible)
            this.mFillDownListener = listener;
    }

    /**
     * Expects {hour 1–12, minute, am/pm index}; any nonzero minute selects the 30 slot, e.g. {9,
     * 15, 1} shows 9:30 pm, and a null array leaves the pickers unchanged.
     */
    public void setSelectedTime(int[] time) {
        // hour, minute, am/pm
        if (hourPicker != null && minutePicker != null && ampmPicker != null) {
            if (time != null) {
                ampmPicker.setValue(time[2]);
                hourPicker.setValue(time[0]);
                if (time[1] == 0) {
                    minutePicker.setValue(0);
                } else {
                    minutePicker.setValue(1);
                }

            }
        }
    }

    public void setTimePickerListener(TimePickerListener timePickerListener) {
        mTimePickerListener = timePickerListener;
    }

    @Override
    public void show() {
        super.show();
        if(isFillDownVisible){
            // Each showing starts with the box unchecked; if it was checked, this change also
            // notifies the fill-down listener with false.
            filldownCb.setChecked(false);
        }
    }
}
