/*
 * Two entry points feed the same upload. setUserInfo copies chosen BKUserProfile fields into a
 * Bundle under the keys the SDK reads, and setOtherUserInfo wraps an arbitrary map under the
 * single key others. Each builds a fresh Bundle, logs its input and then hands the Bundle to
 * setUserInfoBundle.
 */
package com.weltavio.canya.bk;

import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.QuadaVanSdk;
import com.quadavan.data.MarkerListener;
import com.weltavio.canya.utils.CanYaLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the user-info Bundle and passes it to the upload call on QuadaVanSdk.getInstance(). The log helpers only
 * print values.
 */
public class BKUserInfoUtils {

	/**
	 * Reads back the keys that setUserInfo writes and prints an absent or empty value as
	 * NULLVALUE. firstName and lastName are stored but not logged here.
	 */
	private static void logUserInfo(Bundle userInfo) {

		String name = !TextUtils.isEmpty(userInfo
				.getString("userName")) ? userInfo
				.getString("userName") : "NULLVALUE";
		CanYaLog.e("Upshot logUserInfo" + "userName", name);

		String email = !TextUtils.isEmpty(userInfo
				.getString("email")) ? userInfo
				.getString("email") : "NULLVALUE";
		CanYaLog.e("Upshot logUserInfo" + "email", email);

		String phone = !TextUtils.isEmpty(userInfo
				.getString("phone")) ? userInfo
				.getString("phone") : "NULLVALUE";
		CanYaLog.e("Upshot logUserInfo" + "phone", phone);

		String facebook = !TextUtils.isEmpty(userInfo
				.getString("facebook")) ? userInfo
				.getString("facebook")
				: "NULLVALUE";
		CanYaLog.e("Upshot logUserInfo" + "facebook", facebook);

		String appUid = !TextUtils.isEmpty(userInfo
				.getString("appuid")) ? userInfo
				.getString("appuid")
				: "NULLVALUE";
		CanYaLog.e("Upshot logUserInfo" + "appuid", appUid);

		String gcm = !TextUtils.isEmpty(userInfo
				.getString("gcm")) ? userInfo
				.getString("gcm") : "NULLVALUE";
		CanYaLog.e("Upshot logUserInfo" + "gcm", gcm);

	}

	/**
	 * Entries with a null value are skipped, and the rest are logged with the key appended to the
	 * tag. A null map would throw at entrySet.
	 */
	private static void logOtherUserInfo(HashMap<String, Object> otherinfo) {

		Iterator<Map.Entry<String, Object>> otherinfoIt = otherinfo.entrySet().iterator();
		while (otherinfoIt.hasNext()) {

			Map.Entry<String, Object> pairs = otherinfoIt.next();
			if (pairs.getValue() != null) {
				CanYaLog.e("Upshot logUserInfo" + pairs.getKey(), pairs.getValue()
						.toString());
			}
		}

	}


	/**
	 * Nothing is sent when QuadaVanSdk.getInstance() yields null. The upload result is only logged.
	 */
	private static void setUserInfoBundle(Bundle userInfo) {
		QuadaVanSdk sdk = QuadaVanSdk.getInstance();
		if (sdk != null) {
			sdk.setUserInfo(userInfo, new MarkerListener() {

				public void onUserInfoUploaded(boolean b) {
					CanYaLog.e("uploadStatus", b + "");
				}
			});
		}
	}

	/**
	 * The map becomes the only entry, others; HashMap is Serializable, so putSerializable accepts
	 * it. The same map is then iterated for logging, so it must not be null.
	 */
	public static void setOtherUserInfo(HashMap otherUserInfo) {

		Bundle userInfo = null;
		userInfo = new Bundle();

		userInfo.putSerializable("others", otherUserInfo);

		logOtherUserInfo(otherUserInfo);
		setUserInfoBundle(userInfo);

	}

	/**
	 * userName, appuid and gcm are left out when empty. email, phone, facebook, firstName and
	 * lastName are always present, as empty strings when unset. Example: a profile with only
	 * userId 42 yields appuid 42 plus five empty-string keys. userProfile must not be null.
	 */
	public static void setUserInfo(BKUserProfile userProfile) {

		Bundle userInfo = null;
		userInfo = new Bundle();

		if (!TextUtils.isEmpty(userProfile.userName)) {
			userInfo.putString("userName",
					userProfile.userName);
		}

		if (!TextUtils.isEmpty(userProfile.userId)) {
			userInfo.putString("appuid",
					userProfile.userId);
		}

		if (!TextUtils.isEmpty(userProfile.deviceToken)) {
			userInfo.putString("gcm",
					userProfile.deviceToken);
		}

		if (!TextUtils.isEmpty(userProfile.emailId)) {
			userInfo.putString("email",
					userProfile.emailId);
		} else {
			userInfo.putString("email", "");
		}

		if (!TextUtils.isEmpty(userProfile.phone)) {
			userInfo.putString("phone",
					userProfile.phone);
		} else {
			userInfo.putString("phone", "");
		}

		if (!TextUtils.isEmpty(userProfile.facebookId)) {
			userInfo.putString("facebook",
					userProfile.facebookId);
		} else {
			userInfo.putString("facebook", "");
		}

		// add first name and last name to userInfo bundle

		if (!TextUtils.isEmpty(userProfile.firstName)) {
			userInfo.putString("firstName",
					userProfile.firstName);
		} else {
			userInfo.putString("firstName", "");
		}

		if (!TextUtils.isEmpty(userProfile.lastName)) {
			userInfo.putString("lastName",
					userProfile.lastName);
		} else {
			userInfo.putString("lastName", "");
		}
		logUserInfo(userInfo);
		setUserInfoBundle(userInfo);

	}

}
