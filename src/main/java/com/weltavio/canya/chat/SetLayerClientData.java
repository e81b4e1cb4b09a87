/*
 * Supplies the app with the Layer app id, a new AuthenticationProvider and a LayerClient created
 * with that id. getLayerAppId works through a per-instance cache, then a built-in id, then a value
 * in preferences. generateLayerClient depends on it and creates no client when no id is found.
 */
package com.weltavio.canya.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltavio.canya.utils.CanyaApp;
import com.calroto.sdk.LayerClient;

/**
 * Supplies the layer app id, the layer client and the authentication provider
 */

public class SetLayerClientData implements CanyaApp.SetLayerData {
    /**
     * Cached after the first successful lookup, so later calls skip configuration and preferences.
     */
    private String mLayerAppId;

    @Override
    public String getLayerAppId() {
        if (mLayerAppId != null) {
            // Caches for the instance
            return mLayerAppId;
        }

        if ("layer:///apps/production/LAYER_APP_ID_PLACEHOLDER" != null) {
            // Default from config (overrides)
            mLayerAppId = "layer:///apps/production/LAYER_APP_ID_PLACEHOLDER";
            return mLayerAppId;
        }

        // Restore from string in preferences
        SharedPreferences preferences = CanyaApp.getInstance().getSharedPreferences("layerAppId", Context.MODE_PRIVATE);
        String appIdPreference = preferences.getString("layerAppId", null);
        if (appIdPreference != null) {
            mLayerAppId = appIdPreference;
            return mLayerAppId;
        }

        return null;
    }

    @Override
    public IAuthenticationProvider generateAuthenticationProvider(Context applicationContext) {
        return new AuthenticationProvider(applicationContext);
    }

    @Override
    public LayerClient generateLayerClient(Context applicationContext, LayerClient.Options layerClientOptions) {
        String layerAppId = getLayerAppId();
        // Without an app id no client is created, and callers get null.
        if (layerAppId == null) return null;
        // Turns on Firebase Cloud Messaging pushes for the client before it is created.
        layerClientOptions.useFirebaseCloudMessaging(true);
        return LayerClient.newInstance(applicationContext, layerAppId, layerClientOptions);
    }
}
