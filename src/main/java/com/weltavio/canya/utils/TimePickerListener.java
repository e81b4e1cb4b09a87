/*
 * Callback receiving a chosen time as hour, minute and second.
 */
package com.weltavio.canya.utils;

public interface TimePickerListener {
    void selectedTimeListener(int hour, int minute, int second);
}
