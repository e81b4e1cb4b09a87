/*
 * Holds the server endpoint addresses as static strings, each built from a production or staging
 * base chosen by SdkState's isProduction flag.
 */
package com.quadavan.activityjson;

import com.quadavan.SdkState;

public class ServerUrls {

	public static String sdkVersion = "1.3.2";
	/**
	 * These fields are computed once, in declaration order, when the class is first initialised.
	 * isProduction must therefore be set before any of them is read, and a later change of the
	 * flag does not alter them.
	 */
	public static String eventsBaseUrl = buildEventsBaseUrl();
	public static String initUrl = buildBaseUrl() + "user/init.json";
	public static String activityUrl = buildBaseUrl() + "activity/getActivity.json";
	public static String setActivityResponseUrl=  buildBaseUrl() + "Activity/SetActivityResponse.json";
	public static String mediaImageUrl =  buildBaseUrl() + "mediaLibrary/getImage.json";
	public static String crashUploadUrl = buildBaseUrl() + "user/crashUpload.json";
	public static String updateInfoUrl = buildBaseUrl() + "user/updateInfo.json";
	public static String inboxUrl = buildBaseUrl() + "notification/getInbox.json";
	public static String setNotificationStatusUrl =  buildBaseUrl()  + "notification/SetNotificationStatus.json";
	public static String getNotificationUrl = buildBaseUrl()  + "notification/GetNotification.json";

	private static String buildBaseUrl() {
		return SdkState.getInstance().isProduction  ? "https://api.backend.example/webservices/v1/" : "https://stage.backend.example/webservices/v1/";
	}

	private static String buildEventsBaseUrl() {
		return SdkState.getInstance().isProduction ? "https://events.backend.example:3000/" : "http://events-stage.backend.example:3000/";
	}
}
