/*
 * Reports a Facebook login outcome: profile JSON, bare success, or an error message.
 */
package com.weltavio.canya.utils;

import org.json.JSONObject;

public interface FacebookLoginCallback {
    void onSuccess(JSONObject object);

    void onSucessOnly();

    void onFailed(String errorMsg);
}
