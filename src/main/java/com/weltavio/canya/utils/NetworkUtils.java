/*
 * Reports whether the device has a usable active network by inspecting the ConnectivityManager's
 * active NetworkInfo; the context must be non-null.
 */
package com.weltavio.canya.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = null;

        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // With the info known to be non-null and connected or connecting, this reduces to
            // isConnected() and either a type other than mobile or Wi-Fi, or a state of CONNECTED.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected() && (activeNetworkInfo == null || (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) || (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED && activeNetworkInfo.getState() != NetworkInfo.State.CONNECTING));

        }
        return false;
    }
}
