package com.quadavan;

import com.quadavan.activity.ads.AdBannerView;
import com.quadavan.data.ActionListener;
import com.quadavan.data.AdWebViewListener;
import com.quadavan.data.ActivityEventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide mutable state. SDK classes read and write these public fields directly.
 */
public class SdkState {

	private static SdkState instance;

	public boolean authRequired = false;
	/**
	 * Set when an authentication succeeded; getInstance() of QuadaVanSdk answers null until then.
	 */
	public boolean authenticated = false;
	/**
	 * Set once any authentication reply (or failure) has arrived.
	 */
	public boolean authResponseReceived = false;
	/**
	 * Set when an earlier successful authentication was found stored; a later server reply then
	 * does not call the listener again.
	 */
	public boolean authCached = false;
	/**
	 * Whether the backend reports the app as active.
	 */
	public boolean appStatus = false;
	/**
	 * Picks the production backend rather than the stage one; ServerUrls reads it once, when it
	 * first loads.
	 */
	public boolean isProduction = true;
	public boolean appReady = false;
	public boolean authCompleted = false;
	public boolean appEnabled = false;
	public boolean demoRun = false;
	public boolean debugLogger = false;
	public boolean useCellularData = true;
	/**
	 * Start page, restored by resetPageState.
	 */
	public String currentPage = "Launch";
	public String appVersionName;
	public String appVersionCode;
	public ArrayList<String> pageStack = new ArrayList<String>();
	public boolean fetchLocation = false;
	public HashMap<String, AdBannerView> adBanners = new HashMap<String, AdBannerView>();
	public ViewPreferenceSetter callback;
	public HashMap<String, Object> pageParams = new HashMap<String, Object>();
	public HashMap<String, ArrayList<String>> eventTags = new HashMap<String, ArrayList<String>>();

	/**
	 * True while a session-end send is in flight; DispatchTimerStarter clears it when the timer
	 * restarts.
	 */
	public boolean dispatchPaused = false;
	public boolean exceptionHandler = false;

	public int retryCount = 0;

	public boolean advertisingEnabled = false;
	public String appUid = "";

	public boolean sessionLocked = false;
	/**
	 * True while an event upload, or an upload of every stored event, is running.
	 */
	public boolean dispatchInProgress = false;
	public boolean dispatchAllInProgress = false;
	/**
	 * Set while the inbox looks up a message that a push notification named.
	 */
	public boolean fromPushNotification = false;
	public boolean pushPending = false;
	public HashMap<String, Object> adRequests = new HashMap<String, Object>();
	public HashMap<String, Object> adResponses = new HashMap<String, Object>();
	/**
	 * Ads waiting to be shown full screen, by their tag.
	 */
	public HashMap<String, Object> adTagMap = new HashMap<String, Object>();
	public boolean interstitialShowing = false;
	/**
	 * The app's hook for the web page of a tapped ad; none by default.
	 */
	public AdWebViewListener adWebViewListener;
	public ActivityEventListener activityCallback;
	public ActionListener actionListener;

	/**
	 * Created on first use; every later caller shares that one instance.
	 */
	public static SdkState getInstance() {
		if (instance == null) {
			instance = new SdkState();
		}
		return instance;
	}
}
