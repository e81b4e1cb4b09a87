/*
 * Asks the SDK for an in-app activity matching a tag and reacts to actions taken in it. When the
 * activity reports an action carrying a deepLink, the link's page query value picks a screen.
 * Help, terms, privacy, fees and rewards open SettingsWebViewActivity with OPTION, URL and
 * screen_name extras, while referral, provider profile and availability open their own activities.
 * The lifecycle callbacks only log.
 */
package com.weltavio.canya.bk;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.quadavan.QuadaVanSdk;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.ActivityEventListener;
import com.quadavan.utils.BkLogger;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddReferralCodeActivity;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;

import java.util.Map;

public class BkActivities {

	/**
	 * Passes tag and ActivityType.ACTIVITY_ANY with the callback below to the instance. Nothing happens
	 * when QuadaVanSdk.getInstance() yields null.
	 */
	public static void showActivity(final Context context, final String tag) {
		CanYaLog.e("BkTagNames::", "Tag::: " + tag);
		QuadaVanSdk bkSdkInstance = QuadaVanSdk.getInstance();
		if (null != bkSdkInstance) {
			bkSdkInstance.getActivity(context, ActivityType.ACTIVITY_ANY, tag,
					new ActivityEventListener() {

						@Override
						public void onActivityError(int errorCode) {
							CanYaLog.e(tag,
									"Survey activity error occurred: "
											+ errorCode);
						}

						@Override
						public void onActivityDestroyed() {
							CanYaLog.i(tag, "Survey activity destroyed");
						}

						@Override
						public void onActivityCreated() {
							CanYaLog.i(tag, "Survey activity created");
						}

						@Override
						public boolean quadaVanShouldRedirectForActivityType(
								ActivityType activityType) {

							return true;
						}

						@Override
						public boolean quadavanShouldEnableTapGusture(
								ActivityType activityType) {

							return true;
						}

						@Override
						public void quadaVanActivityPerformedActionWithParams(
								ActivityType activityType, Map<String, Object> param) {

							// A missing deepLink becomes an empty string, and the method then does
							// nothing.
							Object deepLink = param.get("deepLink");
							String url = deepLink != null ? deepLink.toString() : "";

							if (!TextUtils.isEmpty(url)) {

								try {
									UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(
											url);
									sanitizer.parseUrl(url);
									BkLogger.logError("bk", "url:" + sanitizer
											+ "url s::" + url);
									CanYaLog.v("BKPUSHACTION::", "URL::"
											+ sanitizer);
									// Unlike BKPushAction, only the page parameter is used, never
									// the raw URL. When the link has no page parameter,
									// newUrlSource is null, the switch throws NullPointerException
									// and the catch only prints it, so no screen opens.
									String newUrlSource = sanitizer
											.getValue("page");

									// arrayPosition stays -1 for the activity cases and for
									// unknown pages. The start at the end therefore fires only for
									// the five web-view pages.
									int arrayPosition = -1;
									// No intent flags are added here, so context must be able to
									// start an activity without FLAG_ACTIVITY_NEW_TASK, such as an
									// Activity. If it cannot, the exception is caught and printed.
									Intent intent = new Intent(context,
											SettingsWebViewActivity.class);
									String urlToLoad = "";
									String screenName = "SettingsWebViewActivity_1";
									// settings_list needs at least seven entries, because
									// HC_Rewards reads index 6.
									String[] stringArray = context
											.getResources().getStringArray(
													R.array.settings_list);
									// Example: a deep link with page=HC_Fees sets arrayPosition 4,
									// the stored fees_and_charges_url (null if unset) and screen
									// name SettingsWebViewActivity_4.
									switch (newUrlSource) {
									case "HC_Help": {
										arrayPosition = 1;
										urlToLoad = "http://support.example";
										screenName = "SettingsWebViewActivity_1";
									}
										break;
									case "HC_Terms": {
										arrayPosition = 2;
										urlToLoad = MasterDataSharedPreferenceUtils
												.readString(context,
														"terms_of_service_url",
														null);
										screenName = "SettingsWebViewActivity_2";
									}
										break;
									case "HC_Privacy": {
										arrayPosition = 3;
										urlToLoad = MasterDataSharedPreferenceUtils
												.readString(context,
														"privacy_policy_url",
														null);
										screenName = "SettingsWebViewActivity_3";
									}
										break;
									case "HC_Fees": {
										arrayPosition = 4;
										urlToLoad = MasterDataSharedPreferenceUtils
												.readString(context,
														"fees_and_charges_url",
														null);
										screenName = "SettingsWebViewActivity_4";
									}
										break;
									case "HC_Rewards": {
										arrayPosition = 6;
										urlToLoad = MasterDataSharedPreferenceUtils
												.readString(context,
														"canya_rewards_url",
														null);
										screenName = "SettingsWebViewActivity_5";
									}
										break;
									case "HC_Referral": {
										arrayPosition = -1;
										intent = new Intent(context,
												AddReferralCodeActivity.class);
										// The activity cases start their screen inside the switch
										// and leave arrayPosition at -1, so the block below does
										// not start a second one.
										context.startActivity(intent);
									}
										break;
									case "Menu_Profile_Provider": {
										arrayPosition = -1;
										intent = new Intent(context,
												ProfileActivity.class);
										context.startActivity(intent);
									}
										break;
									case "Menu_Availability": {
										arrayPosition = -1;
										intent = new Intent(context,
												AvailabilityActivity.class);
										context.startActivity(intent);
									}
										break;
									}
									if (arrayPosition != -1) {
										intent.putExtra("URL", urlToLoad);
										intent.putExtra("screen_name",
												screenName);
										intent.putExtra("OPTION",
												stringArray[arrayPosition]
														.toString());
										context.startActivity(intent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						// Returns false for every activity type.
						public boolean repeatUserSkippedActivity(
								ActivityType activityType) {
							return false;
						}
					});

		}
	}
}
