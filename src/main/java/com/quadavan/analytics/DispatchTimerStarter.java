/*
 * When a dispatch completes, clears SdkState.dispatchPaused so a later flush may upload again,
 * then restarts the AnalyticsManager dispatch timer.
 */
package com.quadavan.analytics;

import com.quadavan.SdkState;

class DispatchTimerStarter implements DispatchListener {

    final AnalyticsManager analytics;

    DispatchTimerStarter(AnalyticsManager analytics) {
        super();
        this.analytics = analytics;
    }

    @Override
    public void onComplete() {
        SdkState.getInstance().dispatchPaused = false;
        analytics.startDispatchTimer();
    }

}
