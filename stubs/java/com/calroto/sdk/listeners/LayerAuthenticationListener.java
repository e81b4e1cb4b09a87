// Stand-in for the chat client core's authentication listener (the core is not served).
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

/**
 * Told about the nonce challenge, the end of authentication and errors. Listeners are called on
 * the main thread, those marked {@link BackgroundThread} on a background thread.
 */
public interface LayerAuthenticationListener {
    void onAuthenticated(LayerClient client, String userId);

    void onDeauthenticated(LayerClient client);

    void onAuthenticationChallenge(LayerClient client, String nonce);

    void onAuthenticationError(LayerClient client, LayerException e);

    /** Marks a listener to be called on a background thread. */
    interface BackgroundThread extends LayerAuthenticationListener {
        /** Marks a background listener that the client holds only weakly. */
        interface Weak extends BackgroundThread {
        }
    }
}
