/*
 * Callback receiving a chosen time as hour and minute only.
 */
package com.weltavio.canya.utils;

public interface TimePickerListener1 {
    void selectedTimeListener(int hour, int minute);
}
