/*
 * Sets up the quote-flow pages. The isInstantBookingAllowed extra selects four pages with the
 * instant-booking bottom bar, and otherwise three pages with the standard bar. The first fragment
 * then opens with the intent's extras.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;

import com.weltavio.canya.R;

public class DirectJobCreationActivity1 extends BuilderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            isRepeatBookingsAllowed = getIntent().getBooleanExtra("isRepeatBookingAllowed", false);
            isInstantBookingsAllowed = getIntent().getBooleanExtra("isInstantBookingAllowed", false);
        }
        if (isInstantBookingsAllowed){
            setNumberOfPages(4);
            setBottomBarArray(getResources().getStringArray(R.array.get_quote_bottom_bar_instant_booking));
        } else {
            setNumberOfPages(3);
            setBottomBarArray(getResources().getStringArray(R.array.get_quote_bottom_bar));
        }
        setFragments(getResources().getStringArray(R.array.get_quote_fragments));
        replaceFragment(0, getIntent().getExtras(), true);
    }

    /**
     * Writes the cost into the next button through the next_confirm_cost format. For example, a
     * cost of 120 fills that string's argument with 120.
     */
    public void setCost(long cost) {
        binding.nextTv.setText(String.format(getString(R.string.next_confirm_cost), cost));
    }
}
