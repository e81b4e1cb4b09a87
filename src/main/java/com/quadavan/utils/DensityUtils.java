/*
 * Maps the display's densityDpi to a density bucket name such as "mdpi" or "xxhdpi".
 */
package com.quadavan.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static  String getDensityBucket(Context context){

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String densityPath = "";

        // Standard values map to their own bucket; for example, 160 gives "mdpi" and 480 gives
        // "xxhdpi". The listed in-between values 280, 360, 400, 420 and 560 go to the next bucket
        // down, and any other value, such as 200, falls to "xxhdpi".
        switch (metrics.densityDpi) {

            case DisplayMetrics.DENSITY_LOW:
                densityPath = "ldpi";
                break;
            case 280:
                densityPath = "hdpi";
                break;
            case 360:
                densityPath = "xhdpi";
                break;
            case 400:
                densityPath = "xhdpi";
                break;
            case 420:
                densityPath = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                densityPath = "mdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                densityPath = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                densityPath = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                densityPath = "xxhdpi";
                break;

            case 560:
                densityPath = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                densityPath = "xxxhdpi";
                break;

            // A value above 640 also lands here and gets the label one step below "xxxhdpi".
            default:
                densityPath = "xxhdpi";
                break;


        }
        return densityPath;
    }

}
