/*
 * Shared base for the SDK entry points, holding the application context, an AnalyticsStore and the
 * launch bundle. prepareAuth stores the bundle and listeners and queries the stored app status.
 * The answer flows through AppStatusListener and AuthStatusCallback back to the caller's
 * FlagsCallback. saveLaunchOptions copies known launch keys into Preferences. recordEvent checks
 * each event and hands it to the AnalyticsManager singleton, keeping the current page in SdkState;
 * the other helpers check the bundle, create a lasting user id and start or reset analytics state.
 */
package com.quadavan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.data.AuthenticationListener;
import com.quadavan.data.FlagsCallback;
import com.quadavan.data.FlagsListener;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.AnalyticsStore;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.PayloadUtils;
import com.quadavan.utils.Preferences;

import java.util.HashMap;
import java.util.UUID;

abstract class BaseSdk implements BkEventTypes {
    protected Context context = null;

    private AnalyticsStore database = null;
    /**
     * Created with this as its owner; it reads bundle and authCallback, which exist only once
     * prepareAuth has run.
     */
    private QueryCallback queryCallback = new AppStatusListener(this);
    FlagsListener authCallback;
    Bundle bundle;
    private AuthenticationListener listener;
    private boolean initialised = false;
    /**
     * Static, so every instance shares it: the id of the latest page-view event, which the next
     * page view ends first.
     */
    private static String lastPageEventId;
    protected ActivityLauncher activityLauncher;

    public BaseSdk(Context context) {
        // Keeps the long-lived application context rather than the caller's, which may be an
        // Activity.
        this.context = context.getApplicationContext();
        // If the store cannot be created, the exception is only printed and database stays null.
        try {
            this.database = new AnalyticsStore(this.context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * bundle and authCallback are assigned before the query because AppStatusListener reads both
     * when request 3 answers.
     */
    protected void prepareAuth(Bundle options, AuthenticationListener listener, FlagsCallback callback) {
        bundle = options;
        this.listener = listener;
        authCallback = new AuthStatusCallback(this, callback);
        // 3 is the request id that AppStatusListener acts on; other ids get a different handling
        // there.
        database.queryPreferences(3, this.queryCallback);
    }

    /**
     * Each key is copied only when it is present and has the expected type: String for the two ids
     * and the launch options, Boolean for the flags. Other values are skipped silently. Only
     * bkDebugLogger also updates SdkState at once. A user id is ensured at the end.
     */
    protected void saveLaunchOptions(Bundle options) {
        Preferences pref = new Preferences(context);

        if (options.containsKey("bkApplicationID")) {
            if (options.get("bkApplicationID") instanceof String) {
                String appId = options.getString("bkApplicationID");
                pref.setString("bkApplicationID", appId);
            }
        }

        if (options.containsKey("bkApplicationOwnerID")) {
            if (options.get("bkApplicationOwnerID") instanceof String) {
                String ownerId = options.getString("bkApplicationOwnerID");
                pref.setString("bkApplicationOwnerID", ownerId);
            }
        }
        if (options.containsKey("bkApplicationLaunchOptions")) {
            if (options.get("bkApplicationLaunchOptions") instanceof String) {
                String launchOpt = options.getString("bkApplicationLaunchOptions");
                pref.setString("bkApplicationLaunchOptions", launchOpt);
            }
        }

        if (options.containsKey("bkDebugLogger")) {
            if (options.get("bkDebugLogger") instanceof Boolean) {
                boolean debugLogger = options.getBoolean("bkDebugLogger");
                pref.setBoolean("bkDebugLogger", debugLogger);
                SdkState.getInstance().debugLogger = debugLogger;
            }
        }

        if (options.containsKey("bkUseCellularData")) {
            if (options.get("bkUseCellularData") instanceof Boolean) {
                boolean useCellular = options.getBoolean("bkUseCellularData");
                pref.setBoolean("bkUseCellularData", useCellular);
            }
        }

        if (options.containsKey("bkDemoRun")) {
            if (options.get("bkDemoRun") instanceof Boolean) {
                boolean demoRun = options.getBoolean("bkDemoRun");
                pref.setBoolean("bkDemoRun", demoRun);
            }
        }

        if (options.containsKey("bkFetchLocation")) {
            if (options.get("bkFetchLocation") instanceof Boolean) {
                boolean fetchLocation = options.getBoolean("bkFetchLocation");
                pref.setBoolean("bkFetchLocation", fetchLocation);
            }
        }

        if (options.containsKey("bkAdvertisingID")) {
            if (options.get("bkAdvertisingID") instanceof Boolean) {
                boolean advertisingId = options.getBoolean("bkAdvertisingID");
                pref.setBoolean("bkAdvertisingID", advertisingId);
            }
        }
        if (options.containsKey("bkExceptionHandler")) {
            if (options.get("bkExceptionHandler") instanceof Boolean) {
                boolean exceptionHandler = options.getBoolean("bkExceptionHandler");
                pref.setBoolean("bkExceptionHandler", exceptionHandler);
            }
        }

        ensureUserId();
    }

    /**
     * Returns the event id from AnalyticsManager.trackEvent. The result is "" when the category is
     * session, when building the payload throws, or when trackEvent finds no active session. A
     * page view first ends the previous page-view event and records the page it came from. A
     * non-null "pageTo" attribute becomes the current page.
     */
    protected String recordEvent(EventCategory eventCategory, int eventType, HashMap<String, Object> eventAttributes, boolean isTest) {
        String returnValue = "";
        boolean isError = false;
        Preferences preferences = new Preferences(context);
        preferences.getBoolean("bkDemoRun", true);

        // Session events come only from AnalyticsManager's own session start and end, so here they
        // are refused.
        if (eventCategory == EventCategory.BK_EVENT_SESSION) {
            BkLogger.logError("bk", "Cannot create event for this event type");
        } else {
            if (eventCategory == EventCategory.BK_EVENT_PAGEVIEW) {

                if (!TextUtils.isEmpty(lastPageEventId)) {

                    // Ends the previous page view through trackPage, which closes it in the store
                    // with request 5005.
                    dispatchEvent(lastPageEventId);
                }
                // For page views eventAttributes must not be null, since put is called on it
                // directly.
                eventAttributes.put("pageFrom", SdkState.getInstance().currentPage);
            }
            Object[] eventData = null;

            try {
                // Any exception while building the args, of either kind, is logged and the event
                // is dropped, leaving "" as the result.
                eventData = PayloadUtils.buildArgs(eventAttributes, eventCategory);

            } catch (InvalidPayloadException exception) {
                BkLogger.logError("bk", exception.getMessage());
                isError = true;
            } catch (Exception exception) {
                // getMessage can be null, so a fixed text is logged in that case.
                BkLogger.logError("bk", exception.getMessage() == null ? "exception msg =====" : exception.getMessage());
                isError = true;
            }
            if (!isError) {
                AnalyticsManager analyticsManager = AnalyticsManager.getInstance(context);
                returnValue = analyticsManager.trackEvent(eventCategory, eventType, eventData, isTest);
                if (eventCategory == EventCategory.BK_EVENT_PAGEVIEW) {
                    // Kept so the next page view can end this one.
                    lastPageEventId = returnValue;
                }
                if (eventAttributes != null && eventAttributes.containsKey("pageTo")) {
                       if(eventAttributes!=null && eventAttributes.get("pageTo")!=null) {
                           SdkState.getInstance().currentPage = eventAttributes.get("pageTo").toString();
                       }
                }
            }
        }
        return returnValue;
    }

    protected void dispatchEvent(String eventId) {
        AnalyticsManager.getInstance(context).trackPage(eventId);
    }

    /**
     * Also copies bkDemoRun into SdkState.demoRun (false when missing), even when the ids turn out
     * to be missing. The bundle is valid only when both ids are present and non-empty.
     */
    protected boolean isValidBundle(Bundle bundle) {
        if (bundle != null) {
            SdkState.getInstance().demoRun = bundle.getBoolean("bkDemoRun");
            boolean appIdExist = (bundle.containsKey("bkApplicationID") && !TextUtils.isEmpty(bundle.getString("bkApplicationID")));
            boolean ownerIdExist = (bundle.containsKey("bkApplicationOwnerID") && !TextUtils.isEmpty(bundle.getString("bkApplicationOwnerID")));
            return (appIdExist && ownerIdExist ? true : false);
        }

        return false;
    }

    /**
     * A random UUID is written only when no User_Id is stored, so repeated calls keep the first
     * id.
     */
    protected void ensureUserId() {

            Preferences preferences = new Preferences(context);

            String userId = preferences.getString("User_Id", "");
            if (TextUtils.isEmpty(userId)) {
                userId = UUID.randomUUID().toString();
                preferences.setString("User_Id", userId);

            }
    }

    /**
     * onLaunch ends any active session before starting a new one.
     */
    protected void initialiseAnalyticsEngine(Bundle bundle) {
        AnalyticsManager.getInstance(context).onLaunch(bundle);
        BkLogger.logInfo("bk_test", " in initialiseAnalyticsEngine");
    }
    /**
     * Resets page tracking to "Launch" and empties the page stack; lastPageEventId is left
     * unchanged.
     */
    protected void resetPageState(){
        SdkState.getInstance().currentPage = "Launch";
        SdkState.getInstance(). pageStack.clear();

    }
}
