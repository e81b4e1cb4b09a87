/*
 * Acts on the three status flags forwarded through AuthStatusCallback. It records in SdkState
 * whether authentication counts as complete. When flags exist but the key does not match, it tells
 * the app's AuthenticationListener at once. In every branch it builds the shared
 * QuadaVanSdk.authenticator from the SDK context, the launch bundle and the enabled flag.
 */
package com.quadavan;

import android.os.Bundle;

import com.quadavan.data.AuthenticationListener;
import com.quadavan.data.FlagsCallback;

/**
 * Internal callback concrete implementation of
 * {@code FlagsCallback}.
 */
class AuthCallbackHandler implements FlagsCallback {
	final QuadaVanSdk sdk;
	final AuthenticationListener authenticationListener;
	final Bundle bundle;

	AuthCallbackHandler(QuadaVanSdk sdk, AuthenticationListener authenticationListener, Bundle bundle) {
        super();
        this.sdk = sdk;
        this.authenticationListener = authenticationListener;
        this.bundle = bundle;
    }

    /**
     * In every branch, an existing QuadaVanSdk.authenticator is kept, so it is created at most
     * once.
     */
    @Override
    public void onStateUpdate(boolean flagsPresent, boolean uniqueKeyMatched, boolean isEnabled) {
        if ((flagsPresent)) {
            if (uniqueKeyMatched) {
                // A matching key marks authentication complete without calling the listener here;
                // the listener is handed to the AuthManager instead.
                SdkState.getInstance().authCompleted = true;
                if (QuadaVanSdk.authenticator == null) {
                    QuadaVanSdk.authenticator = createAuthManager(isEnabled);
                }
            } else {
                // A mismatch also clears authRequired, and the listener is called at once with the
                // enabled flag and a null second argument.
                SdkState.getInstance().authCompleted = true;
                SdkState.getInstance().authRequired=false;
                authenticationListener.onAuthenticationComplete(isEnabled, null);
                if (QuadaVanSdk.authenticator == null) {
                    QuadaVanSdk.authenticator = createAuthManager(isEnabled);
                }
            }
        } else {
            // No stored flags means authentication is not complete yet.
            SdkState.getInstance().authCompleted = false;
            if (QuadaVanSdk.authenticator == null) {
                QuadaVanSdk.authenticator = createAuthManager(isEnabled);
            }
        }
    }

    private AuthManager createAuthManager(boolean isAppEnabled) {
        return new AuthManager(sdk.context, bundle,
                isAppEnabled, authenticationListener);
    }
}
