/*
 * Forwards all three flags unchanged to the FlagsCallback, first storing in SdkState.appEnabled
 * whether a stored status row was found.
 */
package com.quadavan;

import com.quadavan.data.FlagsCallback;
import com.quadavan.data.FlagsListener;

class AuthStatusCallback implements FlagsListener {
    final BaseSdk owner;
    final FlagsCallback listener;

    AuthStatusCallback(BaseSdk owner, FlagsCallback listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFlagsChanged(boolean flagsPresent, boolean uniqueKeyMatched, boolean isEnabled) {

        SdkState.getInstance().appEnabled = flagsPresent;

        listener.onStateUpdate(flagsPresent, uniqueKeyMatched, isEnabled);

    }

}
