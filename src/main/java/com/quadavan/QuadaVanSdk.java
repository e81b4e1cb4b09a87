/*
 * Public singleton entry point of the SDK. initialize creates the single instance and starts
 * authentication, but getInstance hands it out only once SdkState.authenticated is set, so callers
 * get null until authentication succeeds. The other methods check their arguments and log on bad
 * input. They then pass the work on to push handlers, the activity launcher, the analytics manager
 * or user-info storage, with shared state kept in SdkState.
 */
package com.quadavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadavan.activity.ads.AdBannerView;
import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.auth.PushHandler;
import com.quadavan.auth.PushMarker;
import com.quadavan.enhancedpush.PushNotificationHandler;
import com.quadavan.data.ActivityEventListener;
import com.quadavan.data.AuthenticationListener;
import com.quadavan.data.MarkerListener;
import com.quadavan.utils.AppState;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.PayloadUtils;
import com.quadavan.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

public class QuadaVanSdk extends BaseSdk {

    /**
     * Static authenticator slot; initialize sets it to null once SdkState reports that an earlier
     * authentication reply arrived.
     */
    static AuthManager authenticator;
    private static QuadaVanSdk instance;

    private QuadaVanSdk(Context context) {
        super(context);
    }

    /**
     * Returns null both before initialize and while authentication is pending or has failed.
     */
    public static QuadaVanSdk getInstance() {
        if ((QuadaVanSdk.instance != null) && (SdkState.getInstance().authenticated)) {
            return QuadaVanSdk.instance;
        }

        return null;
    }

    public static void initialize(Context context, Bundle launchOptions, AuthenticationListener authenticationListener) {
        // A null argument only produces a log line; the listener is not told any outcome.
        if ((context != null) && (launchOptions != null) && (authenticationListener != null)) {
            // When an instance exists and this launch carries the same value as the stored
            // Session_Event_ID, the call returns early so a repeated launch does not authenticate
            // again.
            if (launchOptions.containsKey("bkApplicationLaunchOptions")) {
                String notId = launchOptions.getString("bkApplicationLaunchOptions");
                String sessionEventId = new Preferences(context).getString("Session_Event_ID", "");
                if ((QuadaVanSdk.instance != null) && (notId.equals(sessionEventId))) {
                    BkLogger.logError("bk_test", "Session already exists");
                    return;
                }
            }

            // The instance is created on the first valid call and reused; later calls
            // re-authenticate it with the new options.
            if (QuadaVanSdk.instance == null) {
                QuadaVanSdk.instance = new QuadaVanSdk(context);
            }

            if (SdkState.getInstance().authResponseReceived) {
                QuadaVanSdk.authenticator = null;
            }

            QuadaVanSdk.instance.authenticate(launchOptions, authenticationListener, context);
        } else {
            BkLogger.logError("bk", "Invalid parameters");
        }
    }

    /**
     * Push data carrying both bundle_url and fileName is downloaded as an enhanced push; anything
     * else becomes a simple notification.
     */
    private void handleDirectPush(Bundle pushData, Context context) {
        if (pushData.containsKey("bundle_url") && pushData.containsKey("fileName")) {
            String fileName = pushData.getString("fileName");
            String bundle_url = pushData.getString("bundle_url");
            PushNotificationHandler pnh = new PushNotificationHandler(context, pushData);
            pnh.downloadEnhancedPush(fileName, bundle_url);
        } else {
            PushNotificationHandler pnh = new PushNotificationHandler(context, pushData);
            pnh.showSimpleNotification(pushData, context, null);
        }
    }

    /**
     * Options are saved and the ad, page and analytics state reset before prepareAuth runs. A
     * bundle that isValidBundle rejects only logs and changes nothing.
     */
    private void authenticate(Bundle launchOptions, AuthenticationListener authenticationListener, Context context) {
        boolean isValid = isValidBundle(launchOptions);

        if (isValid) {
            saveLaunchOptions(launchOptions);
            // Null means stop and forget every tracked banner, not just one view.
            clearAds(null);
            resetPageState();
            initialiseAnalyticsEngine(launchOptions);
            AuthCallbackHandler callbackHandler = new AuthCallbackHandler(this, authenticationListener, launchOptions);
            prepareAuth(launchOptions, authenticationListener, callbackHandler);
        } else {
            BkLogger.logError("bk", "Unable to authenticate BK for the given AppId/OwnerID.");
        }
    }

    /**
     * Returns an empty string when subEvent is 0 or negative, otherwise whatever the base
     * recordEvent returns; for example, subEvent 0 gives "" and a log line.
     */
    public String recordEvent(BkEventTypes.EventCategory category, int subEvent, HashMap<String, Object> data, boolean startEvent) {
        String eventCode = "";

        if (subEvent > 0) {
            eventCode = super.recordEvent(category, subEvent, data, startEvent);
        } else {
            BkLogger.logError("bk", "Provide subEvent number greater than 0");
        }

        return eventCode;
    }

    /**
     * Both arguments must be non-null; the push data is then handed to a new PushHandler.
     */
    public void handlePushNotification(final Context context, final Bundle pushData, final PushMarker pushMarker) {
        if ((pushData != null) && (pushMarker != null)) {
            BkLogger.logError("bk_test", "pushpayload handlePushNotification:" + pushData);
            final PushHandler pushHandler = new PushHandler();

            pushHandler.handlePushData(pushData, context);
        } else {
            BkLogger.logError("bk", "Invalid parameters");
        }
    }

    /**
     * hasIcon true goes straight to handleDirectPush; otherwise a foreground app routes to
     * handlePushNotification and a background app to handleDirectPush.
     */
    public void handleNotification(Context context, Bundle pushData, boolean hasIcon) {
        if (pushData == null) {
            BkLogger.logError("bk", "Invalid parameters");
        } else if (hasIcon) {
            handleDirectPush(pushData, context);
        } else {
            boolean appState = AppState.isForeground(context);

            if (appState) {
                BkLogger.logError("bk_test", "app foreground");
                handlePushNotification(context, pushData, new ListenerHolder(this));
            } else {
                handleDirectPush(pushData, context);
            }
        }
    }

    public void getActivity(Context context, ActivityType activityType, String extraData,
            ActivityEventListener activityEventListener) {
        BkLogger.logError("bk_test", "BKActivityTypes=========" + activityType);

        if ((context != null) && (activityType != null) && (activityEventListener != null)) {
            Context applicationContext;

            // Only an Application or Activity is accepted; a service context, for example, logs
            // and returns without calling the listener.
            if ((context instanceof Application) || (context instanceof Activity)) {
                applicationContext = context;
            } else {
                BkLogger.logError("bk", "Invalid context getActivity");

                applicationContext = null;
            }

            if (applicationContext != null) {
                // Ad types cannot be requested here and only log an info line.
                if ((activityType == ActivityType.ACTIVITY_BANNER_AD)
                        || (activityType == ActivityType.ACTIVITY_FULLSCREEN_AD)
                        || (activityType == ActivityType.ACTIVITY_CUSTOM_AD)) {
                    BkLogger.logInfo("bk", "Cannot get activity to these types. Please refer documentation");
                } else {
                    // Stored in SdkState, so a later getActivity call replaces the previous
                    // listener; BkDismissibleActivity.onDestroy notifies it.
                    SdkState.getInstance().activityCallback = activityEventListener;

                    // Null or empty extraData becomes an empty string before the launcher sees it.
                    if (TextUtils.isEmpty(extraData)) {
                        extraData = "";
                    }

                    // The launcher is created lazily with the first accepted context and reused
                    // for later requests.
                    if (activityLauncher == null) {
                        activityLauncher = new ActivityLauncher(applicationContext);
                    }

                    activityLauncher.requestActivity(activityType, extraData);
                }
            }
        } else {
            BkLogger.logError("bk", "Invalid parameters");
        }
    }

    public void handlePushPayload(Context context, String pushPayload, PushMarker pushMarker) {
        // An empty payload or null marker only logs; otherwise the payload opens the inbox through
        // PushHandler.
        if (TextUtils.isEmpty(pushPayload) || (pushMarker == null)) {
            BkLogger.logError("bk", "Invalid parameters");
        } else {
            PushHandler pushHandler = new PushHandler();
            pushHandler.openInbox(context, pushPayload);
        }
    }

    public void setUserInfo(Bundle userInfo, final MarkerListener markerListener) {
        // The UserInfoManager constructor receives the bundle and listener, and no reference to it
        // is kept here.
        if (userInfo != null) {
            new UserInfoManager(this.context, userInfo, markerListener);
        } else {
            BkLogger.logInfo("bk", "UserInfo bundle cannot be null");
        }
    }

    public void clearAds(View adBannerView) {
        if (adBannerView == null) {
            // Stops each tracked banner, skipping null entries, then empties the banner, request
            // and response maps together.
            SdkState state = SdkState.getInstance();
            Map<String, AdBannerView> adReferences = state.adBanners;
            for (Map.Entry<String, AdBannerView> adBannerViewEntry : adReferences.entrySet()) {
                AdBannerView adView = adBannerViewEntry.getValue();

                if (adView != null) {
                    adView.stopAds();
                }
            }

            state.adBanners.clear();
            state.adRequests.clear();
            state.adResponses.clear();
        } else if (adBannerView instanceof AdBannerView) {
            ((AdBannerView) adBannerView).stopAds();
        }
    }

    /**
     * Stored in SdkState; passing a new setter replaces the old one.
     */
    public void setPreferences(ViewPreferenceSetter viewPreferenceSetter) {
        SdkState.getInstance().callback = viewPreferenceSetter;
    }

    public void trackEventName(String event) {
        // Null or empty names are rejected before dispatchEvent.
        if (TextUtils.isEmpty(event)) {
            BkLogger.logInfo("bk", "EventID cannot be null");
            return;
        }

        dispatchEvent(event);
    }

    public void trackEvent(String event, HashMap<String, Object> eventData) {
        if (TextUtils.isEmpty(event)) {
            BkLogger.logInfo("bk", "EventID cannot be null. Provide a valid eventID");
        } else {
            BkEventTypes.EventCategory category = null;
            // The suffix picks the category: $c custom, $p page view, $i in-app purchase, and any
            // other ending leaves category null for buildArgs. Example: "signup$p" maps to
            // BK_EVENT_PAGEVIEW.
            boolean attached = event.endsWith("$c");

            if (attached) {
                category = BkEventTypes.EventCategory.BK_EVENT_CUSTOM;
            } else if (event.endsWith("$p")) {
                category = BkEventTypes.EventCategory.BK_EVENT_PAGEVIEW;
            } else if (event.endsWith("$i")) {
                category = BkEventTypes.EventCategory.BK_EVENT_IN_APP_PURCHASE;
            }

            try {
                // If buildArgs throws InvalidPayloadException, nothing is tracked and only an
                // error is logged.
                Object[] eventInfo = PayloadUtils.buildArgs(eventData, category);

                AnalyticsManager.getInstance(this.context).trackCustomEvent(event, eventInfo);
            } catch (InvalidPayloadException e) {
                BkLogger.logError("bk", "Payload invalid. Please refer documentation.");
            }
        }
    }
}
