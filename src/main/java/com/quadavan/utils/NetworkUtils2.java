/*
 * Reports whether the active network is connected and of a type the settings allow.
 */
package com.quadavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

    public static boolean isNetworkUsable(Context context) {
        boolean hasMobileConnection = false;

        if (context == null)
            return false;

        Preferences preferences = new Preferences(context);
        boolean isCellularDataEnable = preferences.getBoolean("bkUseCellularData", true);

        // getSystemService may return null; netInfo then stays null and the result is false.
        ConnectivityManager conManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = null;
        if (conManager != null)
            netInfo = conManager.getActiveNetworkInfo();


        // A network that is only connecting yields false, as do a null context and the absence of
        // an active network.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            if (!netInfo.isConnected())
                return false;
            else if (netInfo.getState() != NetworkInfo.State.CONNECTED && netInfo.getState() != NetworkInfo.State.CONNECTING)
                return false;
            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                int netType = netInfo.getType();
                // Wi-Fi always counts. Mobile counts only while the "bkUseCellularData"
                // preference, true by default, is set, and every other network type gives false.
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    hasMobileConnection = true;
                } else {
                    if (netType == ConnectivityManager.TYPE_MOBILE && isCellularDataEnable) {
                        hasMobileConnection = true;
                    }
                }
            }
        }
        return hasMobileConnection;
    }
}
