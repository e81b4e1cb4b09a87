/*
 * Supplies fixed sizes for the SDK's activity views. Instance getters convert a fixed dp value to
 * whole pixels with the display metrics read in the constructor, two static getters do the same
 * from a Context, and the text-size getters return fixed sp numbers untouched. Nothing here scales
 * with content; each call returns the same value for the same metrics.
 */
package com.quadavan.activity.survey;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes of the SDK's activity views. Text sizes are in sp (for TextView.setTextSize); paddings,
 * margins, heights and distances are in pixels for the current screen.
 */
public class ActivityLayoutHelper {

    private final DisplayMetrics metrics;

    public ActivityLayoutHelper(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private static int dp(DisplayMetrics metrics, float value) {
        // applyDimension multiplies by the screen density and Math.round gives whole pixels, so 6
        // dp at density 2.625 is 15.75, rounded to 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics));
    }

    private int dp(float value) {
        return dp(metrics, value);
    }

    /**
     * Raw pixel width from the metrics, with no dp conversion.
     */
    public float getScreenWidth() {
        return metrics.widthPixels;
    }

    /**
     * How far a page slides in or out: the width of the screen.
     */
    public float getSlideDistance() {
        return metrics.widthPixels;
    }

    /**
     * Returned as a float for drawing calls, but already rounded to whole pixels by dp.
     */
    public float getCornerRadius() {
        return dp(8);
    }

    public int getDefaultPadding() {
        return dp(8);
    }

    public int getPadding() {
        return dp(10);
    }

    public int getContentPadding() {
        return dp(12);
    }

    public int getTextPadding() {
        return dp(6);
    }

    public int getQuestionPadding() {
        return dp(12);
    }

    public int getThankYouPadding() {
        return dp(16);
    }

    public int getOptionPadding() {
        return dp(8);
    }

    public int getLabelPadding() {
        return dp(4);
    }

    public int getCheckBoxPadding() {
        return dp(8);
    }

    public float getCheckBoxTextOffset() {
        return dp(8);
    }

    public int getEditTextMargin() {
        return dp(12);
    }

    public int getEditTextHeight() {
        return dp(80);
    }

    public int getDividerMargin() {
        return dp(8);
    }

    public int getFreeFormHeight() {
        return dp(60);
    }

    public int getFreeFormTopMargin() {
        return dp(8);
    }

    public int getRatingFreeFormTopMargin() {
        return dp(12);
    }

    /**
     * Static for callers with a Context but no helper; the same 8 dp conversion as the instance
     * getters.
     */
    public static int getRowVerticalPadding(Context context) {
        return dp(context.getResources().getDisplayMetrics(), 8);
    }

    public static int getStarSpacing(Context context) {
        return dp(context.getResources().getDisplayMetrics(), 4);
    }

    /**
     * Values from here on are sp, not pixels: TextView.setTextSize(float) treats them as sp, so
     * passing one through dp first would scale it twice.
     */
    public float getTextSize() {
        return 16;
    }

    public float getHeaderTextSize() {
        return 18;
    }

    public float getQuestionTextSize() {
        return 16;
    }

    public float getDescriptionTextSize() {
        return 14;
    }

    public float getButtonTextSize() {
        return 16;
    }

    public float getThankYouTextSize() {
        return 18;
    }

    public float getPromptTextSize() {
        return 16;
    }

    public float getInputTextSize() {
        return 14;
    }

    public float getOptionTextSize() {
        return 14;
    }

    public float getFreeFormTextSize() {
        return 14;
    }

    public float getCheckBoxTextSize() {
        return 14;
    }

    public float getLegendTextSize() {
        return 12;
    }
}
