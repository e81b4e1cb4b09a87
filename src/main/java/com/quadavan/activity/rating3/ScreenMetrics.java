/*
 * Reads screen measurements used to size and place the rating dialog.
 */
package com.quadavan.activity.rating3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {

    private Context context;
    private int heightPixels;

    public ScreenMetrics(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // If the window service is missing, heightPixels stays 0 and getTopMargin returns 5.
        this.heightPixels = displayMetrics.heightPixels;
    }

    public int getDialogHeight() {
        int splashHeight = 400;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Low and medium densities give 150, high and extra-high give 300, and any other density
        // keeps 400.
        int density = metrics.densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                splashHeight = 150;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                splashHeight = 300;
                break;
            default:
                break;
        }
        return splashHeight;
    }

    /**
     * The height of the system status bar in pixels, 0 where the platform names none.
     */
    public int getStatusBarSize() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getTopMargin() {
        // Half the screen height plus 5 px: a 1920 px screen gives 965.
        return Math.round(heightPixels / 2) + 5;
    }

}
