/*
 * Holds the context of one authentication request and forwards a network reply to
 * AuthManager.handleAuthResponse, with the silent flag fixed when the request was sent.
 */
package com.quadavan;

import android.content.Context;

import com.quadavan.data.AuthenticationListener;
import com.quadavan.network.ResponseListener;
import com.quadavan.utils.BkLogger;

class AuthResponseListener implements ResponseListener {
    final AuthManager authManager;
    final Context context;
    final AuthenticationListener listener;
    final boolean silent;

    AuthResponseListener(AuthManager authManager, Context context, AuthenticationListener listener, boolean silent) {
        this.authManager = authManager;
        this.context = context;
        this.listener = listener;
        this.silent = silent;
    }

    @Override
    public void onResponse(int code, String message, int type, Object data, String server) {
        BkLogger.logError("bk_test",
            "response type::::" + type + " reponse object:::" + data);

        // Only result code 9001 is forwarded; any other code is dropped, so the authentication
        // listener hears nothing for it.
        switch (code) {
        case 9001: {
            this.authManager.handleAuthResponse(type, data, context, listener, silent);
            break;
        }
        default:
            break;
        }
    }
}
