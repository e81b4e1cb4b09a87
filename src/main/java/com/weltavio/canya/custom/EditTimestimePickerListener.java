/*
 * Receives the hour and minute reported when OK is pressed in EditTimesTimePicker.
 */
package com.weltavio.canya.custom;

public interface EditTimestimePickerListener {
    void selectedTimeListener(int hour, int minute);
}
