/*
 * Declares what an authentication provider offers: a check for stored credentials, a setter for
 * them, and a setter for a login callback, with both setters chainable. It also takes Layer's
 * authentication callbacks.
 */
package com.weltavio.canya.chat;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

/**
 * IAuthenticationProvider contains interface for authentication
 * @param <T> type of the credentials
 */
public interface IAuthenticationProvider<T> extends LayerAuthenticationListener.BackgroundThread.Weak {

    boolean hasCredentials();

    IAuthenticationProvider<T> setCredentials(T credentials);

    IAuthenticationProvider<T> setCallback(LoginCallback callback);

    public interface LoginCallback {
        /**
         * The second argument receives the Layer user id passed to onAuthenticated.
         */
        void onSuccess(AuthenticationProvider provider, String userName);

        void onError(AuthenticationProvider provider, String errorString);
    }
}
