/*
 * MarkerListener that holds the AuthManager which passed it to setUserInfo and declares no methods
 * of its own.
 */
package com.quadavan;

import com.quadavan.data.MarkerListener;

class UserInfoCallback implements MarkerListener {
    final AuthManager authManager;

    UserInfoCallback(AuthManager authManager) {
        this.authManager = authManager;
    }
}
