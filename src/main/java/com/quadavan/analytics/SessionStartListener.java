/*
 * Runs after the pending session-completed event is flushed. It prepares the next one and, unless
 * dispatchPaused is already set, sets it and starts EventUploader on the session events.
 */
package com.quadavan.analytics;

import com.quadavan.SdkState;
import com.quadavan.data.CompletionListener;

class SessionStartListener implements CompletionListener {
	final AnalyticsManager analytics;

	SessionStartListener(AnalyticsManager analytics) {
		super();
		this.analytics = analytics;
	}

	@Override
	public void onComplete() {

		this.analytics.prepareSessionEnd();
        if(!SdkState.getInstance().dispatchPaused) {
            SdkState.getInstance().dispatchPaused = true;
            new EventUploader(analytics.context, analytics.store,
                    analytics.dispatchListener, null).dispatchSessionEvents();
        }
	}

}
