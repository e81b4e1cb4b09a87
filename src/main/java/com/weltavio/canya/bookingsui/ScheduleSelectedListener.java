package com.weltavio.canya.bookingsui;

/**
 * Notified whenever a time range is selected on the scale.
 *
 * startHourMin[0] -> hour
 * startHourMin[1] -> min
 * startHourMin[2] -> 0-am , 1-pm
 *
 */

public interface ScheduleSelectedListener {
    /**
     * Each array holds exactly three entries.
     */
    void selectedTimings(int[] startHourMin, int[] endHourMin);
}
