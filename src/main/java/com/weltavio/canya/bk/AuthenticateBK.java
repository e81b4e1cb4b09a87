package com.weltavio.canya.bk;

import android.content.Context;
import android.os.Bundle;

import com.quadavan.data.c_2;
import com.quadavan.f_2;

public class AuthenticateBK {
    private Context mContext;
    private c_2 mCallback;

    /**
     * Authentication starts from the constructor. The callback must be stored first, because the
     * inner callback forwards to it.
     */
    public AuthenticateBK(Context context, c_2 bkAuthCallback){
        mContext = context;
        mCallback = bkAuthCallback;
        authenticateBK();
    }

    private void authenticateBK(){
        Bundle bundle = new Bundle();
        bundle.putString("bkApplicationID", "YOUR_BK_APPLICATION_ID");
        bundle.putString("bkApplicationOwnerID", "YOUR_BK_APPLICATION_OWNER_ID");
        bundle.putBoolean("bkDemoRun", false);
        bundle.putBoolean("bkFetchLocation", true);
        // The result and SDK handle are forwarded unchanged to the caller's callback.
        f_2.a(mContext, bundle, new c_2() {
            @Override
            public void onAuthenticationComplete(boolean b, f_2 sdk) {
                mCallback.onAuthenticationComplete(b, sdk);
            }
        });
    }
}
