// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): unit and text measuring helpers.
package com.quadavan.activity.charts.pie;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ChartUtils {

    private ChartUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
