// Stand-in for com.crashlytics.android.Crashlytics (the Crashlytics SDK is not served): a Fabric
// kit that keeps the user identity and custom keys for crash reports in memory; only what the app
// uses. The static setters act on the kit started with Fabric.with, like the real one, and do
// nothing before it is started.
package com.crashlytics.android;

import java.util.LinkedHashMap;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final Map<String, String> keys = new LinkedHashMap<>();
    private String userIdentifier;
    private String userEmail;
    private String userName;

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.userEmail = email;
    }

    public static void setUserName(String name) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.userName = name;
    }

    public static void setBool(String key, boolean value) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.keys.put(key, Boolean.toString(value));
    }

}
