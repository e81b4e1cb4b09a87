/*
 * Handles the broadcast for a tapped push notification. It takes a target from the actionData
 * extra, or else from the deepLink field of the appData JSON, and reduces it to a key: the page
 * query parameter when present, otherwise the target itself. A switch maps keys either to a
 * SettingsWebViewActivity page, which gets OPTION, URL and screen_name extras, or to a dedicated
 * activity. When nothing was sent or no key matches, the user lands on MainActivity if a user ID
 * is stored, and on UserAuthenticationActivity if not.
 */
package com.weltavio.canya.bk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.QuadaVanSdk;
import com.quadavan.auth.PushMarker;
import com.quadavan.utils.BkLogger;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddReferralCodeActivity;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BKPushAction extends BroadcastReceiver {

	/**
	 * Every startActivity in this method carries FLAG_ACTIVITY_NEW_TASK, which Android requires
	 * when an activity is started from a receiver's Context rather than from an Activity.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		Intent intent1 = null;
		CanYaLog.v("BKPUSHACTION::", "test");

		// Read once so that the PushMarker callbacks below log the same payload that is handed to
		// the SDK.
		Bundle extras = intent.getExtras();
		// Without extras nothing is started, and the hand-off to the SDK at the end is skipped too.
		if (intent.getExtras() != null) {
			String sourceString = intent.getStringExtra("actionData");
			String jsonStr = intent.getStringExtra("appData");
			CanYaLog.v("BKPUSHACTION::", jsonStr);

			String urlString = "";
			// An empty or missing stored user ID is treated as logged out. It decides between
			// MainActivity and UserAuthenticationActivity in every fallback below.
			String userId = SharedPreferenceUtils.getUserId(context);
			if (TextUtils.isEmpty(sourceString) && TextUtils.isEmpty(jsonStr)) {
				if (!TextUtils.isEmpty(userId)) {
					intent1 = new Intent(context, MainActivity.class);
				} else {
					intent1 = new Intent(context,
							UserAuthenticationActivity.class);
				}

				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent1);
			} else {
				// actionData takes priority. appData is parsed only when actionData is empty, and
				// only its deepLink field is used.
				if (!TextUtils.isEmpty(sourceString)) {
					urlString = sourceString;
				} else {
					try {
						JSONObject object = new JSONObject(jsonStr);
						if (object != null && object.has("deepLink")) {
							urlString = object.getString("deepLink");
						}
					} catch (JSONException e) {
						// Malformed appData JSON is only printed. urlString stays empty, so the
						// next check falls back to the home or login screen.
						e.printStackTrace();
					}
				}

				if (TextUtils.isEmpty(urlString)) {
					if (!TextUtils.isEmpty(userId)) {
						intent1 = new Intent(context, MainActivity.class);
					} else {
						intent1 = new Intent(context,
								UserAuthenticationActivity.class);
					}

					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					context.startActivity(intent1);
				} else {
					try {
						// A non-empty page query parameter replaces the whole URL as the routing
						// key. Otherwise urlString keeps its value, so a bare key such as HC_Terms
						// sent in actionData is switched on directly.
						UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(
								urlString);
						sanitizer.parseUrl(urlString);
						BkLogger.logError("bk_test", "url:" + sanitizer
								+ "url s::" + urlString);
						String newUrlSource = sanitizer.getValue("page");
						if (!TextUtils.isEmpty(newUrlSource)) {
							urlString = newUrlSource;
						}

						if (urlString == null) {
							if (!TextUtils.isEmpty(userId)) {
								intent1 = new Intent(context, MainActivity.class);
							} else {
								intent1 = new Intent(context,
										UserAuthenticationActivity.class);
							}

							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							context.startActivity(intent1);
						} else {
							// A logged-out user gets UserAuthenticationActivity here, and the
							// web-view cases then put their extras on that intent. The activity
							// cases below replace intent1 whatever the login state.
							if (!TextUtils.isEmpty(userId)) {
								intent1 = new Intent(context,
										SettingsWebViewActivity.class);
								intent1.putExtra("isPush", true);
							} else {
								intent1 = new Intent(context,
										UserAuthenticationActivity.class);
							}

							boolean isActivity = false;
							// screenName starts as the first web-view name but is sent only when a
							// web-view case sets arrayPosition.
							String urlToLoad = "", screenName = "SettingsWebViewActivity_1";
							int arrayPosition = -1;
							// settings_list must hold at least seven entries, because HC_Rewards
							// reads index 6. No case uses index 0 or 5.
							String[] stringArray = context.getResources()
									.getStringArray(R.array.settings_list);
							// Example: key HC_Privacy gives arrayPosition 3, the stored
							// privacy_policy_url (null if never saved) and screen name
							// SettingsWebViewActivity_3. An unknown key leaves arrayPosition at -1
							// and isActivity false.
							switch (urlString) {
							case "HC_Help": {
								isActivity = false;
								arrayPosition = 1;
								urlToLoad = "http://support.example";
								screenName = "SettingsWebViewActivity_1";
							}
								break;
							case "HC_Terms": {
								arrayPosition = 2;
								urlToLoad = MasterDataSharedPreferenceUtils
										.readString(context,
												"terms_of_service_url", null);
								screenName = "SettingsWebViewActivity_2";
								isActivity = false;
							}
								break;
							case "HC_Privacy": {
								arrayPosition = 3;
								urlToLoad = MasterDataSharedPreferenceUtils
										.readString(context,
												"privacy_policy_url", null);
								screenName = "SettingsWebViewActivity_3";
								isActivity = false;
							}
								break;
							case "HC_Fees": {
								arrayPosition = 4;
								urlToLoad = MasterDataSharedPreferenceUtils
										.readString(context,
												"fees_and_charges_url", null);
								screenName = "SettingsWebViewActivity_4";
								isActivity = false;
							}
								break;
							case "HC_Rewards": {
								arrayPosition = 6;
								urlToLoad = MasterDataSharedPreferenceUtils
										.readString(context,
												"canya_rewards_url", null);
								screenName = "SettingsWebViewActivity_5";
								isActivity = false;
							}
								break;
							case "HC_Referral": {
								arrayPosition = -1;
								intent1 = new Intent(context,
										AddReferralCodeActivity.class);
								isActivity = true;
							}
								break;
							case "Menu_Profile_Provider": {
								arrayPosition = -1;
								intent1 = new Intent(context,
										ProfileActivity.class);
								isActivity = true;
							}
								break;
							case "Menu_Availability": {
								arrayPosition = -1;
								intent1 = new Intent(context,
										AvailabilityActivity.class);
								isActivity = true;
							}
								break;
							}

							// Activity cases return here and never reach the SDK hand-off below.
							// Web-view and fallback paths continue to it.
							if (isActivity) {
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								context.startActivity(intent1);
								return;
							} else {
								// An arrayPosition of -1 here means that no case matched. The
								// intent is then rebuilt as the home or login fallback, which
								// drops the isPush extra.
								if (arrayPosition != -1) {
									intent1.putExtra("OPTION",
											stringArray[arrayPosition]
													.toString());
									intent1.putExtra("URL", urlToLoad);
									intent1.putExtra("screen_name", screenName);
								} else {
									if (!TextUtils.isEmpty(userId)) {
										intent1 = new Intent(context,
												MainActivity.class);
									} else {
										intent1 = new Intent(context,
												UserAuthenticationActivity.class);
									}
								}

								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								context.startActivity(intent1);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while routing also returns before the payload reaches the SDK.
						return;
					}
				}
			}

			// Reached after every route that does not return. The SDK receives the original extras
			// so that it can process the notification itself.
			QuadaVanSdk bkSingleton = QuadaVanSdk.getInstance();
			if (bkSingleton != null) {
				bkSingleton.handlePushNotification(context, extras,
						new PushMarker() {

							public void onPushReceived(boolean status) {
								CanYaLog.e("BKPushAction :: onPushReceived",
										"Push Payload =" + extras.toString());
							}
						});
			} else {
				// QuadaVanSdk.getInstance() is called once more. If it is still null, the payload is dropped.
				bkSingleton = QuadaVanSdk.getInstance();
				if (bkSingleton != null) {
					bkSingleton.handlePushNotification(context, extras,
							new PushMarker() {

								public void onPushReceived(boolean status) {
									CanYaLog.e(
											"BKPushAction :: onPushReceived",
											"Push Payload ="
													+ extras.toString());
								}
							});
				}
			}
		}
	}

}
