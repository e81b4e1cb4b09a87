/*
 * Runs the SDK's authentication: the constructor may report success at once from cached state,
 * then sends an authentication request whose reply comes back through AuthResponseListener into
 * handleAuthResponse. A parsed reply updates the shared SdkState flags and starts a
 * stored-settings query. When not silent, it also notifies the listener and starts the post-auth
 * work in performAuthActions. Stored-preference requests go through AnalyticsStore and answer
 * asynchronously in onResult, keyed by query type: 3 checks for a stored row, 1 saves after a
 * clear, and 4 reads the cached app status as a fallback.
 */
package com.quadavan;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.quadavan.activity.ads.AdCacheCleaner;
import com.quadavan.activityjson.ActivityResponseUploader;
import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.analytics.AnalyticsManager;
import com.quadavan.crash.CrashReporter;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.AnalyticsStore;
import com.quadavan.inbox.InboxManager;
import com.quadavan.inbox.InboxView;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.data.AuthenticationListener;
import com.quadavan.location.LocationFetcher;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestSender;
import com.quadavan.utils.AdvertisingIdFetcher;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.utils.NetworkUtils2;
import com.quadavan.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AuthManager implements BkEventTypes, QueryCallback {

    /**
     * Listener used by onResult; the handleAuthResponse path receives its listener as a parameter
     * instead.
     */
    private AuthenticationListener listener;

    /**
     * Launch options from the constructor; onResult reads bkApplicationID and bkApplicationOwnerID
     * from it when saving preferences.
     */
    private Bundle arguments;

    /**
     * Stays null if the AnalyticsStore constructor throws; that exception is only logged.
     */
    private AnalyticsStore authClient = null;

    /**
     * Every outcome is reported from here or from the reply. With silent set, the listener hears
     * success before any network call. Without network, a non-silent caller gets failure at once.
     * Example: authCached true and appStatus true gives an immediate success callback, then a
     * server request whose success does not call back again.
     */
    public AuthManager(Context context, Bundle launchOptions, boolean appStatus, AuthenticationListener listener) {

        // silent means an earlier authentication was cached and the stored status is active, so
        // success is reported at once below. In silent mode a successful server response does not
        // call the listener a second time.
        final boolean silent = SdkState.getInstance().authCached && appStatus;
        this.arguments = launchOptions;
        this.listener = listener;

        try {
            this.authClient = new AnalyticsStore(context);
        } catch (Exception e) {
            BkLogger.logException("bk_test", "Exception:", e);
        }

        // Recorded before the request so completeAuth and later handlers see the caller's status
        // until a server reply overwrites it.
        SdkState.getInstance().appStatus = appStatus;

        if (silent && appStatus) {
            // The third argument is appStatus, which completeAuth reads as its hasNetwork
            // parameter, so post-auth actions run here whenever the app is active.
            this.completeAuth(context, listener, appStatus);
        }

        boolean hasNetwork = NetworkUtils2.isNetworkUsable(context);

        // When offline and silent, nothing more happens and the cached success already reported
        // stands.
        if (hasNetwork == true) {
            this.startAuthentication(context, listener, silent);
        } else if (silent == false) {
            listener.onAuthenticationComplete(false,null);
            BkLogger.logInfo("bk", "No Network Available");
        }
    }

    /**
     * Query type 4 reads the stored rows; the answer arrives in onResult case 4.
     */
    private void requestAppStatus() {
        this.authClient.queryPreferences(4, this);
    }

    /**
     * Called by AuthResponseListener only for result code 9001. Type 0 carries a body parsed as
     * JSON, type 1 falls back to the stored app status, and any other type counts as failure.
     */
    final void handleAuthResponse(int responseType, Object response, Context context,
            AuthenticationListener listener, boolean silent) {
        BkLogger.logInfo("bk_test", "Auth response: " + response);
        // Set for every response type, failures included. QuadaVanSdk.initialize reads it to
        // drop the old authenticator.
        SdkState.getInstance().authResponseReceived = true;

        switch (responseType) {
        case 0:
            try {
                // response.toString() must be valid JSON; otherwise the catch below reports
                // failure to a non-silent caller.
                JSONObject jsonObject = new JSONObject(response.toString());

                // Without an appStatus key the value set in the constructor is kept; parseBoolean
                // treats any text other than a case-insensitive true as false.
                if (jsonObject.has("appStatus")) {
                    SdkState.getInstance().appStatus = Boolean
                                    .parseBoolean(jsonObject.getString("appStatus"));
                }

                // Runs for silent and non-silent replies alike; its result is handled in onResult
                // case 3.
                requestUserSettings();
                if (!silent) {
                    // Must be set before the callback, otherwise QuadaVanSdk.getInstance()
                    // would pass null to the listener.
                    SdkState.getInstance().authenticated = true;
                    listener.onAuthenticationComplete(true, QuadaVanSdk.getInstance());

                    // Post-auth work and the dispatch timer start only for an active app; in
                    // silent mode completeAuth has already started both, since silent implies
                    // appStatus.
                    if (SdkState.getInstance().appStatus) {
                        performAuthActions(context);
                    }

                    if (SdkState.getInstance().appStatus) {
                        AnalyticsManager.getInstance(context).startDispatchTimer();
                    }
                }
            } catch (JSONException ex) {
                BkLogger.logException("bk_test", "Exception", ex);
                if (!silent) {
                    SdkState.getInstance().authenticated = false;
                    listener.onAuthenticationComplete(false, null);
                }
            }
            break;
        case 1:
            // The listener is then called from onResult case 4, which does not check silent.
            requestAppStatus();
            break;
        default:
            if (silent == false) {
                SdkState.getInstance().authenticated = false;
                listener.onAuthenticationComplete(false, null);
            }
            break;
        }
    }

    /**
     * Callback for AnalyticsStore requests; queryType says which request finished, and arg0 is not
     * read.
     */
    @Override
    public void onResult(ArrayList<ContentValues> values, byte arg0, int queryType) {
        switch (queryType) {
        // Saves the ids and current appStatus with type 2, which has no branch here, so the chain
        // ends at that save.
        case 1:
            this.authClient.savePreferences(this.arguments.getString("bkApplicationID"),
                this.arguments.getString("bkApplicationOwnerID"), "" + SdkState.getInstance().appStatus, 2, this);
            break;

        case 3:
            // An existing row is cleared first, and that clear is passed type 1, whose branch
            // saves a fresh row; with no row the save happens directly.
            if ((values != null) && values.size() > 0) {
                this.authClient.clearPreferences(1, this);
            } else {
                this.authClient.savePreferences(this.arguments.getString("bkApplicationID"),
                    this.arguments.getString("bkApplicationOwnerID"), "" + SdkState.getInstance().appStatus, 2, this);
            }
            break;

        case 4:
            // No stored row means no cached authentication, so failure is reported.
            if (values == null || values.isEmpty()) {
                SdkState.getInstance().authenticated = false;
                this.listener.onAuthenticationComplete(false, null);
            } else {
                // Each stored row triggers its own listener call and its own requestUserSettings,
                // so two rows give two callbacks, and the last row's status is what remains in
                // SdkState.
                for (ContentValues value : values) {
                    // A missing AppStatus key gives null, which parseBoolean turns into false.
                    boolean isActive = Boolean.parseBoolean(value.getAsString("AppStatus"));

                    if (isActive) {
                        SdkState.getInstance().authenticated = true;
                        SdkState.getInstance().authCached = true;
                        SdkState.getInstance().appStatus = true;
                        this.listener.onAuthenticationComplete(true, QuadaVanSdk.getInstance());
                    } else {
                        SdkState.getInstance().authenticated = false;
                        SdkState.getInstance().authCached = false;
                        SdkState.getInstance().appStatus = false;
                        this.listener.onAuthenticationComplete(false,null);
                    }

                    requestUserSettings();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Runs in this order: location, advertising id, device id, user info sync, inbox, pending
     * activity response upload (only with network), ad cache clean-up and crash reporting.
     */
    private void performAuthActions(Context context) {
        BkLogger.logError("bk_test", " perform auth actions directly ");
        fetchLocation(context);
        enableAdvertisingId(context);
        fetchDeviceId(context);
        new UserInfoManager(context).startSync();
        new UserInfoManager(context).fetchStoredInfo();
        new InboxManager().init(context, new EmptyInboxListener(), false); // inbox initialised with a no-op listener

        boolean hasNetwork = NetworkUtils2.isNetworkUsable(context);

        if (hasNetwork == true) {
            ActivityResponseUploader actUploader = new ActivityResponseUploader(context);
            actUploader.startUpload();
        }

        AdCacheCleaner cleaner = new AdCacheCleaner(context);
        cleaner.cleanUp();
        cleaner.removeAdUnits();
        CrashReporter.install(context);
    }

    /**
     * The reply goes to AuthResponseListener, which carries silent through to handleAuthResponse.
     * If building the request throws JSONException, the stack trace is printed and the listener is
     * not called from here.
     */
    private void startAuthentication(Context context, AuthenticationListener listener, boolean silent) {
        try {
            ApiRequestFactory request = new ApiRequestFactory(context);
            HttpRequest authJSON = request.createAuthenticationRequest();
            RequestSender.send(authJSON,
                    new AuthResponseListener(this, context, listener, silent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Query type 3 checks whether settings are already stored; onResult case 3 then clears or
     * saves.
     */
    private void requestUserSettings() {
        this.authClient.queryPreferences(3, this);
    }

    private void fetchDeviceId(Context context) {
        new DeviceInfo(context);
        // The Android ID is sent as user info under the key androidid.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        BkLogger.logError("bk_test", "deviceId:" + androidId);
        final Bundle userInfo = new Bundle();
        userInfo.putString("androidid", androidId);
        QuadaVanSdk sdk = QuadaVanSdk.getInstance();

        // getInstance returns null unless the instance exists and SdkState.authenticated is true,
        // so the ID is sent only after authentication.
        if (sdk != null) {
            sdk.setUserInfo(userInfo, new UserInfoCallback(this));
        }
    }

    /**
     * Marks the SDK authenticated before the callback so getInstance returns the instance. It then
     * runs post-auth work when hasNetwork is true and starts the dispatch timer for an active app.
     */
    private void completeAuth(Context context, AuthenticationListener listener, boolean hasNetwork) {
        SdkState.getInstance().authenticated = true;
        listener.onAuthenticationComplete(true, QuadaVanSdk.getInstance());
        if (hasNetwork) {
            performAuthActions(context);
        }
        if (SdkState.getInstance().appStatus) {
            AnalyticsManager.getInstance(context).startDispatchTimer();
        }
    }

    /**
     * Runs only when the bkAdvertisingID preference is true; it defaults to false.
     */
    private void enableAdvertisingId(Context context) {
        if (new Preferences(context).getBoolean("bkAdvertisingID", false)) {
            new AdvertisingIdFetcher(context); // fetch advertising id
        }
    }

    /**
     * A LocationFetcher is created only when bkFetchLocation is on and the Fetch_Location flag is
     * still false.
     */
    private void fetchLocation(Context context) {
        boolean locationServiceStatus = new Preferences(context).getBoolean("bkFetchLocation", false);
        if (locationServiceStatus) {
            boolean isLocationFetched = new Preferences(context).getBoolean("Fetch_Location",false);
            if(!isLocationFetched) {
                new LocationFetcher(context);
            }else{
                BkLogger.logInfo("bk_test", " Already location fetched");
            }
        }
    }

    /**
     * No-op InboxView so InboxManager.init can run without a UI; every callback is ignored.
     */
    private static class EmptyInboxListener implements InboxView {

        @Override
        public void close() {

        }

        @Override
        public void onLoaded(boolean status, ArrayList<ActivityGroup> specialActivity,
            ArrayList<String> filterCategory, HashMap<String, ArrayList<ActivityGroup>> data) {

        }

        @Override
        public void setLoading(boolean status) {

        }

        @Override
        public void onError(String error) {

        }
    }
}
