/*
 * Logs each change in the Layer connection state, connected, disconnected or failed, at verbose
 * level and does nothing else.
 */
package com.weltavio.canya.chat;

import android.app.Application;
import android.util.Log;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerConnectionListener;

/**
 * Fired whenever the connection state with the layer server changes
 */
public class ChatConnectionListener implements LayerConnectionListener {

    private static final String TAG = ChatConnectionListener.class.getSimpleName();

    /**
     * The application argument is ignored; the listener holds no state.
     */
    public ChatConnectionListener(Application application) {
    }

    @Override
    public void onConnectionConnected(LayerClient layerClient) {
        Log.v(TAG, "Connected to Layer");
    }

    @Override
    public void onConnectionDisconnected(LayerClient layerClient) {
        Log.v(TAG, "Connection to Layer closed");
    }

    @Override
    public void onConnectionError(LayerClient layerClient, LayerException e) {
        // The exception's toString is logged, so its class name appears along with its message.
        Log.v(TAG, "Error connecting to layer: " + e.toString());
    }

}
