// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc;

/**
 * Thrown when a permission the client needs is not granted (or, from checkManifest, not declared).
 */
public class MissingPermissionException extends RuntimeException {

    private final String requiredPermission;

    public MissingPermissionException(String requiredPermission) {
        super("Missing permission: " + requiredPermission);
        this.requiredPermission = requiredPermission;
    }

    public String getRequiredPermission() {
        return requiredPermission;
    }
}
