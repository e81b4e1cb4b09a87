// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the chart's legend switch.
package com.quadavan.activity.charts.charting;

public class Legend {

    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
