package com.quadavan.inbox;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes of the inbox screen's rows, headers and popup. Text sizes are in sp (for
 * TextView.setTextSize); spacings are in pixels for the current screen.
 */
public class InboxSizes {

    private final DisplayMetrics metrics;

    public InboxSizes(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics));
    }

    public float getItemTextSize() {
        return 15;
    }

    public float getHeaderTextSize() {
        return 17;
    }

    public int getHorizontalSpacing() {
        return dp(12);
    }

    public int getVerticalSpacing() {
        return dp(8);
    }

    public int getContentSpacing() {
        return dp(10);
    }

    public int getLabelSpacing() {
        return dp(6);
    }
}
