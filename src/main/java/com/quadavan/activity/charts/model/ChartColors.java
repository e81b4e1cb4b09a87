package com.quadavan.activity.charts.model;

/**
 * The colours of an opinion poll's bars and slices, one per option in order.
 */
public class ChartColors {

    private static final int[] COLORS = {
            0xFF0685A3, 0xFFFB8C00, 0xFF43A047, 0xFFE53935, 0xFF8E24AA,
            0xFFFDD835, 0xFF00ACC1, 0xFF6D4C41, 0xFF3949AB, 0xFF757575
    };

    public static int[] getColors() {
        return COLORS.clone();
    }
}
