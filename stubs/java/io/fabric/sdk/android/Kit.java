// Stand-in for Fabric's io.fabric.sdk.android.Kit (the Fabric SDK is not served): the base of a
// kit that Fabric.with starts; only what the app uses.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    private Context context;

    /** Called by Fabric.with when the kit is started. */
    void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
