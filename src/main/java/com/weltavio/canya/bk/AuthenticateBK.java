/*
 * Starts QuadaVanSdk initialization as soon as it is constructed, passing a bundle of application
 * settings, and forwards the SDK's authentication result to the caller's listener.
 */
package com.weltavio.canya.bk;

import android.content.Context;
import android.os.Bundle;

import com.quadavan.QuadaVanSdk;
import com.quadavan.data.AuthenticationListener;

public class AuthenticateBK {
    private Context mContext;
    private AuthenticationListener mCallback;

    public AuthenticateBK(Context context, AuthenticationListener bkAuthCallback){
        mContext = context;
        mCallback = bkAuthCallback;
        // Initialization begins inside the constructor, so both fields must be set before this
        // call.
        authenticateBK();
    }

    private void authenticateBK(){
        Bundle bundle = new Bundle();
        bundle.putString("bkApplicationID", "YOUR_BK_APPLICATION_ID");
        bundle.putString("bkApplicationOwnerID", "YOUR_BK_APPLICATION_OWNER_ID");
        bundle.putBoolean("bkDemoRun", false);
        bundle.putBoolean("bkFetchLocation", true);
        QuadaVanSdk.initialize(mContext, bundle, new AuthenticationListener() {
            @Override
            public void onAuthenticationComplete(boolean b, QuadaVanSdk sdk) {
                // The listener must be non-null; it is first used here, when the SDK reports back.
                mCallback.onAuthenticationComplete(b, sdk);
            }
        });
    }
}
