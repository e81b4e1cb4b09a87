// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the animation phases a renderer scales its drawing by; the stand-in does not animate, so both stay at 1 (fully drawn).
package com.quadavan.activity.charts.pie;

public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
