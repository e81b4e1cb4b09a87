/*
 * Callback that MonthDatesAdapter invokes with each newly selected, enabled date.
 */
package com.weltavio.canya.bookingsui;

public interface DateSelectedListener {
    public void onDateSelected(DateObj item);
}
