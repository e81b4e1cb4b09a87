/*
 * Provides an inline view for picking a duration of 0–23 hours plus minutes in 15-minute steps.
 * The constructors chain into init, which inflates the layout into this RelativeLayout and sets up
 * the two pickers. Every value change on either picker sends the current hour and minute to the
 * listener, if one is set, and setSelection presets both pickers.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;

public class TimeDurationPicker extends RelativeLayout implements NumberPicker.OnValueChangeListener {
    private static final String TAG = "ShowTimePicker";
    private Button okButton;
    private Button cancelButton;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;


    private EditTimestimePickerListener mTimePickerListener;

    /**
     * The minute picker's value indexes this array, so index 3 stands for 45 minutes.
     */
    private String[] minuteValues = {"00", "15", "30", "45"};

    public TimeDurationPicker(Context context) {
        this(context, null);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.layout);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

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

    private void init(Context context) {
        // Inflating with this view as root and attaching makes the layout's views its children;
        // the context must be an Activity for the cast.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.time_duration_picker, this, true);

        hourPicker = (NumberPicker) view.findViewById(R.id.hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);

        EditText hourPickerEdittext = findInput(hourPicker);
        hourPickerEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        hourPicker.setWrapSelectorWheel(false);

        minutePicker = (NumberPicker) view.findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setDisplayedValues(minuteValues);

        EditText minutePickerEdittext = findInput(minutePicker);
        minutePickerEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        minutePicker.setWrapSelectorWheel(false);

        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        if(mTimePickerListener!=null)
        {
            // Both pickers are read, not just the one that changed, so the listener always gets a
            // full pair; e.g. hour 1 with minute index 2 reports (1, 30).
            mTimePickerListener.selectedTimeListener(hourPicker.getValue(), Integer.parseInt(minuteValues[minutePicker.getValue()]));
        }
    }

    public void setSelection(int hour, int minute) {

        hourPicker.setValue(hour);
        // Integer division maps minutes onto 15-minute slots, e.g. 40 selects index 2, shown as
        // 30.
        minutePicker.setValue(minute / 15);

    }

    public void setTimePickerListener(EditTimestimePickerListener timePickerListener) {
        // May be left unset or set to null; onValueChange checks for it before calling.
        mTimePickerListener = timePickerListener;
    }

}
