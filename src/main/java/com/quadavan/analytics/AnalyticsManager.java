/*
 * Singleton that runs analytics sessions and writes events to the AnalyticsStore. onLaunch stores
 * a new Session_Event_ID, writes a session-started event with device details, then writes a
 * session-completed event whose id is kept as pendingSessionId. Each dispatch-timer tick ends that
 * pending event through request 5006. EventResponseHandler then calls SessionStartListener, which
 * prepares the next pending event and uploads session events. DispatchTimerStarter, handed to the
 * uploader, restarts the timer when told the upload is complete.
 */
package com.quadavan.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.SdkState;
import com.quadavan.data.CompletionListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DateUtils;
import com.quadavan.utils.Preferences;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AnalyticsManager extends AnalyticsBase {
	private String pendingSessionId;
	private static AnalyticsManager instance;

	DispatchListener dispatchListener;

	private String appVersionName, appVersionCode;

	private boolean sessionStarted = false;
	/**
	 * Installed as the completion listener in the constructor, so answers to request 5006 reach
	 * it.
	 */
	private CompletionListener sessionStartListener = new SessionStartListener(this);
	private Timer dispatchTimer;

	AnalyticsManager(Context context) {
		super(context);
		dispatchListener = new DispatchTimerStarter(this);
		setCompletionListener(sessionStartListener);
		try {
			// If the package is not found, both version fields stay null and are later copied as
			// null into SdkState.
			this.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			this.appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the first call; that call's context is kept for the singleton's life and later
	 * contexts are ignored.
	 */
	public static AnalyticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsManager(context);
		}
		return instance;
	}

	/**
	 * With a session already active, that session is ended and the method calls itself once more.
	 * The second call takes the first branch because endSession clears Session_Event_ID.
	 */
	private void startSession(Bundle launchData) {

		if (!hasActiveSession()) {
			String sessionId = UUID.randomUUID().toString();

			// Must be stored before trackEvent, which writes nothing and returns "" without an
			// active session.
			new Preferences(context).setString("Session_Event_ID", sessionId);

			// launchOptions keeps its earlier value when the key is missing or not a String.
			if (launchData.containsKey("bkApplicationLaunchOptions")) {
				if (launchData.get("bkApplicationLaunchOptions") instanceof String) {
					launchOptions = launchData.getString("bkApplicationLaunchOptions");
				}
			}
			SdkState.getInstance().appVersionName = this.appVersionName;
			SdkState.getInstance().appVersionCode = this.appVersionCode;
			trackEvent(EventCategory.BK_EVENT_SESSION, EventType.BK_EVENT_SESSION_STARTED.getCode(), buildDeviceParams(launchOptions), false);

			prepareSessionEnd();
		} else {
			endSession();
			startSession(launchData);
		}
	}

	/**
	 * Runs on the timer's thread, once per interval.
	 */
	private void dispatchEvents() {

		sendSessionEnd();
    }

	/**
	 * Written with close set to true. Each call replaces pendingSessionId, so only the newest
	 * pending event is ended by the next tick.
	 */
	final void prepareSessionEnd() {
		pendingSessionId = trackEvent(EventCategory.BK_EVENT_SESSION, EventType.BK_EVENT_SESSION_COMPLETED.getCode(), buildDeviceParams(launchOptions), true);
	}

    private void sendSessionEnd() {
        if (!TextUtils.isEmpty(pendingSessionId)) {
            flushEvent(pendingSessionId);
        }
    }

	/**
	 * Returns "" and writes nothing without a session. Otherwise the id is a random UUID; custom,
	 * page-view and purchase ids get "$c", "$p" and "$i" appended, e.g. "<uuid>$p", and other
	 * categories none. The row stores the UTC start time, the session id and the close flag under
	 * request 5000. Store errors are only logged, and the id is still returned.
	 */
	public String trackEvent(EventCategory category, int event, Object[] eventData, boolean close) {
		String eventId = "";

		if (hasActiveSession()) {
			eventId = UUID.randomUUID().toString();

			if (category == EventCategory.BK_EVENT_CUSTOM) {
				eventId += "$c";
			} else if (category == EventCategory.BK_EVENT_PAGEVIEW) {
				eventId += "$p";
			} else if (category == EventCategory.BK_EVENT_IN_APP_PURCHASE) {
				eventId += "$i";
			}

			long time = DateUtils.currentUtcMillis();
			Preferences preferences = new Preferences(context);
			String sessionEventId = preferences.getString("Session_Event_ID", "");
			try {

				String args = EventParamsBuilder.buildParamsJson(eventData);
				store.insertEvent(eventId, category.getCode(), event, args,
						sessionEventId, time, close, 5000, eventResponseHandler);
			} catch (Exception exception) {
				BkLogger.logError("bk_test", " Exception: " + exception.getMessage());
			}
		}

		return eventId;
	}

	/**
	 * No-op without a session. Otherwise it closes the session's events through request 5, stops
	 * the timer and clears the session id, in that order.
	 */
	public void endSession() {
		if (hasActiveSession()) {
            store.endSessionEvents(5,
                    eventResponseHandler);
            stopDispatchTimer();
			new Preferences(context).setString("Session_Event_ID", "");
		}
	}

	public void onLaunch(Bundle appLaunchOptions) {
		startSession(appLaunchOptions);
	}

	/**
	 * Request 5005 has no case in EventResponseHandler, so nothing follows the answer.
	 */
	public void trackPage(String eventId) {
		if (!TextUtils.isEmpty(eventId)) {
			store.endEvent(eventId, 5005, eventResponseHandler);
		}
	}

	/**
	 * Replaces the stored args of an existing event through request 5004; no-op without a session.
	 */
	public void trackCustomEvent(String eventId, Object[] customArgs) {
		if (hasActiveSession()) {

			try {
				String args = EventParamsBuilder.buildParamsJson(customArgs);
				store.setEventString(eventId, args, 5004, eventResponseHandler);
			} catch (Exception exception) {
				BkLogger.logError("bk_test", " Error: " + exception.getMessage());
			}
		}
	}

    protected class DispatchTimerTask extends TimerTask {

        @Override
        public void run() {
            dispatchEvents();
        }

    }

    /**
     * Any earlier timer is cancelled so only one runs. The first tick comes one interval after the
     * call and the next ones every interval, with the interval read again on each call.
     */
    public void startDispatchTimer() {
        BkLogger.logError("bk_test", " bk timer startDispatchTimer run ::::// "+ SdkState.getInstance().dispatchPaused);
        if(dispatchTimer!=null)
            dispatchTimer.cancel();
        dispatchTimer = new Timer();
        dispatchTimer.scheduleAtFixedRate(new DispatchTimerTask(), getDispatchInterval(), getDispatchInterval());
    }

    /**
     * The answer to request 5006 calls completionListener.onComplete, which drives the next
     * session step.
     */
    public void flushEvent(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            store.endEvent(eventId, 5006, eventResponseHandler);
        }
    }

    /**
     * The cancelled timer stays referenced until startDispatchTimer replaces it with a new Timer.
     */
    public void stopDispatchTimer() {
        if(dispatchTimer!=null) {
            dispatchTimer.cancel();
            BkLogger.logError("bk_test", "stop timer called");
        }
    }


}
