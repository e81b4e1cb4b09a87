// Stand-in for Fabric's io.fabric.sdk.android.Fabric (the Fabric SDK is not served): starts the
// given kits and keeps them in memory; only what the app uses.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric() {
    }

    /** Starts each kit once per process; a later call adds kits not yet started. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            if (!singleton.kits.containsKey(kit.getClass())) {
                kit.initialize(context);
                singleton.kits.put(kit.getClass(), kit);
            }
        }
        return singleton;
    }

    /** The started kit of the given type, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return singleton == null ? null : type.cast(singleton.kits.get(type));
    }
}
