/*
 * Receives the result of the SDK initialization that AnimatedLayoutListener starts when no SDK
 * instance exists; on success it only logs, and on failure it does nothing.
 */
package com.quadavan.enhancedpush;

import com.quadavan.QuadaVanSdk;
import com.quadavan.data.AuthenticationListener;
import com.quadavan.utils.BkLogger;

class AuthenticationCallback implements AuthenticationListener {

    final AnimatedLayoutListener listener;

    AuthenticationCallback(final AnimatedLayoutListener listener) {
        super();
        this.listener = listener;
    }

    public void onAuthenticationComplete(boolean statuss, QuadaVanSdk quadaVanSdk) {
        if (statuss) {
            BkLogger.logError("bk_test", "bk instance  true authenticated");
        }
    }
}
