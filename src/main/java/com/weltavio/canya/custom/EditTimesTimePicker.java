/*
 * A dialog with an hour picker (0 to 23), a minute picker limited to quarter hours, and OK and
 * Cancel buttons. setSelection presets both pickers. Pressing OK passes the chosen hour and minute
 * to the EditTimestimePickerListener set through setTimePickerListener, which has to be set before
 * the dialog is used.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.weltavio.canya.R;

/**
 * Shows a dialog with a time picker.
 *  The 'Select time' dialog
 */
public class EditTimesTimePicker extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "ShowTimePicker";
    private NumberPicker hourPicker;

    private EditTimestimePickerListener mTimePickerListener;
    private NumberPicker minutePicker;
    private Button okButton;
    private Button cancelButton;

    /**
     * The minute picker's values are indexes 0 to 3 into this array; the displayed strings are
     * parsed back to minutes when OK is pressed.
     */
    private String[] minuteValues = {"00", "15", "30", "45"};

    /**
     * Builds the custom time picker dialog.
     */
    public EditTimesTimePicker(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The context is cast to Activity, so only an Activity context can build this dialog.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View calView = inflater.inflate(R.layout.edit_times_time_picker_dialog, null);
        setView(calView);
        hourPicker = (NumberPicker) calView.findViewById(R.id.hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        findInput(hourPicker).setInputType(InputType.TYPE_CLASS_NUMBER);
        // Wrapping is off, so scrolling past 23 or 0 stops instead of cycling around.
        hourPicker.setWrapSelectorWheel(false);

        minutePicker = (NumberPicker) calView.findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setDisplayedValues(minuteValues);
        findInput(minutePicker).setInputType(InputType.TYPE_CLASS_NUMBER);
        minutePicker.setWrapSelectorWheel(false);
        okButton = (Button) calView.findViewById(R.id.picker_ok_button);
        cancelButton = (Button) calView.findViewById(R.id.picker_cancel_button);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
        // The dialog is dismissed for either button, but only OK reports a time; hour 9 with
        // minute index 2 gives (9, 30).
        int id = v.getId();
        if (id == R.id.picker_ok_button) {
            mTimePickerListener.selectedTimeListener(hourPicker.getValue(), Integer.parseInt(minuteValues[minutePicker.getValue()]));
        }
    }

    /**
     * Returns the first EditText among the direct children in order, or null if none is found.
     */
    private EditText findInput(ViewGroup np) {
        int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = np.getChildAt(i);
            if (child instanceof ViewGroup) {
                findInput((ViewGroup) child);
            } else if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    public void setSelection(int hrs, int min) {

        hourPicker.setValue(hrs);
        // Maps 0, 15, 30 and 45 to indexes 0 to 3; any other value, such as 20, selects index 0
        // and shows 00.
        switch (min) {
            case 0:
                minutePicker.setValue(0);
                break;
            case 15:
                minutePicker.setValue(1);
                break;
            case 30:
                minutePicker.setValue(2);
                break;
            case 45:
                minutePicker.setValue(3);
                break;
            default:
                minutePicker.setValue(0);
                break;
        }
    }

    public void setTimePickerListener(EditTimestimePickerListener onTimeSetListener) {
        this.mTimePickerListener = onTimeSetListener;
    }
}
