// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): turns an entry's value into its label.
package com.quadavan.activity.charts.pie;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
