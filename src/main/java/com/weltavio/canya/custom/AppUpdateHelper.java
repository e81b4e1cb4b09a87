package com.weltavio.canya.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.weltavio.canya.activities.AppUpdateActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.MasterDataResponseListener;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;

/**
 * Compares the version info saved from the master data with this app and this device, and asks
 * for an update when there is one.
 * <ul>
 * <li>Forced: this version is at or below "deprecated_android_build_version", or "force_update"
 * is 1 and a newer version exists. AppUpdateActivity opens as a forced update.</li>
 * <li>Optional: a newer "current_android_build_version" exists. The listener is asked to open the
 * update screen, with isSettings set when this device's Android is below
 * "min_sdk_version_android" (the update then needs a system update first).</li>
 * <li>Otherwise the listener's onFailure lets the caller go on.</li>
 * </ul>
 */
public class AppUpdateHelper implements AppConstants {

    private final Context mContext;
    private MasterDataResponseListener masterDataResponseListener;

    public AppUpdateHelper(Context context) {
        mContext = context;
    }

    public void setMasterDataResponseListener(MasterDataResponseListener listener) {
        masterDataResponseListener = listener;
    }

    public void checkUpdate() {
        String appVersion = getAppVersion();
        String current = MasterDataSharedPreferenceUtils.readString(mContext, "current_android_build_version", "");
        String deprecated = MasterDataSharedPreferenceUtils.readString(mContext, "deprecated_android_build_version", "");
        int forceUpdate = MasterDataSharedPreferenceUtils.readInteger(mContext, "force_update", 0);

        boolean newerExists = !TextUtils.isEmpty(current) && compareVersions(appVersion, current) < 0;
        boolean deprecatedVersion = !TextUtils.isEmpty(deprecated) && compareVersions(appVersion, deprecated) <= 0;

        if (deprecatedVersion || (forceUpdate == 1 && newerExists)) {
            Intent intent = new Intent(mContext, AppUpdateActivity.class);
            intent.putExtra(IBundleKeys.IS_FORCE_UPDATE, true);
            intent.putExtra(IBundleKeys.IS_FORCE_UPDATE_SETTINGS, isBelowMinSdk());
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else if (newerExists) {
            if (masterDataResponseListener != null) {
                masterDataResponseListener.onStartActivityForResult(isBelowMinSdk());
            }
        } else if (masterDataResponseListener != null) {
            masterDataResponseListener.onFailure();
        }
    }

    private boolean isBelowMinSdk() {
        String minSdk = MasterDataSharedPreferenceUtils.readString(mContext, "min_sdk_version_android", "");
        try {
            return !TextUtils.isEmpty(minSdk) && Build.VERSION.SDK_INT < Integer.parseInt(minSdk.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String getAppVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions number by number: "2.10" is newer than "2.9", "2.3" equals
     * "2.3.0". A part that is not a number counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? toInt(pa[i]) : 0;
            int y = i < pb.length ? toInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
