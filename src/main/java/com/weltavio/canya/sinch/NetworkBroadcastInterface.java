package com.weltavio.canya.sinch;

/**
 * Callback that NetworkChangeReceiver calls when it finds no network available.
 */
public interface NetworkBroadcastInterface {

    void onNetworkChange();
}
