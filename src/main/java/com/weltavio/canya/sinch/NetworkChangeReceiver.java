/*
 * Calls the delegate's onNetworkChange only when NetworkUtils reports no network, so regaining
 * connectivity triggers nothing; only the delegate constructor sets a delegate.
 */
package com.weltavio.canya.sinch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltavio.canya.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    NetworkBroadcastInterface delegate;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(NetworkBroadcastInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            delegate.onNetworkChange();
        }
    }
}
