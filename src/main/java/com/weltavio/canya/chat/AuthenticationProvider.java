/*
 * Stores the Layer app id in private preferences and answers Layer authentication challenges for
 * the client. When Layer sends a nonce, respondToChallenge signs a request that carries the stored
 * user id and the nonce, and getIdentityTokenApi posts it to the app's backend. The returned
 * identity token is passed back to the LayerClient, and Layer then reports the outcome through
 * onAuthenticated or onAuthenticationError. Both outcomes, and any failure to get a token, reach
 * the LoginCallback set through setCallback. setCredentials must have stored an app id first, or
 * challenges go unanswered.
 */
package com.weltavio.canya.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerConnectionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * AuthenticationProvider class contains network call to get identity token and other methods required for authentication
 */
public class AuthenticationProvider implements IAuthenticationProvider<AuthenticationProvider.Credentials>, LayerConnectionListener {

    /**
     * Preferences file named after this class; key "appId" holds the trimmed Layer app id.
     */
    private final SharedPreferences mPreferences;
    /**
     * May be null; every callback use is guarded, so results are dropped when no callback is set.
     */
    private LoginCallback mCallback;
    private Context mContext;

    /**
     * Constructor
     *
     * @param context context
     */
    public AuthenticationProvider(Context context) {
        mPreferences = context.getSharedPreferences(AuthenticationProvider.class.getSimpleName(), Context.MODE_PRIVATE);
        mContext = context;
    }

    @Override
    public boolean hasCredentials() {
        // Only the app id key is checked; a stored user name is not required.
        return mPreferences.contains("appId");
    }

    @Override
    public IAuthenticationProvider<Credentials> setCredentials(Credentials credentials) {
        if (credentials == null) {
            // A null credentials object wipes every stored key, so hasCredentials returns false
            // afterwards.
            mPreferences.edit().clear().commit();
        } else {
            mPreferences.edit().putString("appId", credentials.getLayerAppId()).commit();
        }
        return this;
    }

    @Override
    public IAuthenticationProvider<Credentials> setCallback(LoginCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onAuthenticationChallenge(final LayerClient client, final String nonce) {
        respondToChallenge(client, nonce);
    }

    @Override
    public void onAuthenticated(LayerClient client, String userId) {
        // Connects only after authentication succeeds; the callback then gets the Layer user id,
        // not a display name.
        client.connect();

        if (mCallback != null) {
            mCallback.onSuccess(this, userId);
        }
    }

    @Override
    public void onDeauthenticated(LayerClient client) {
        //intentionally left blank
    }

    @Override
    public void onAuthenticationError(LayerClient client, LayerException e) {
        // The callback gets a readable message built from the exception text, not the exception
        // itself.
        String errorMessage = "Failed to authenticate with Layer: " + e.getMessage();
        if (mCallback != null) {
            mCallback.onError(this, errorMessage);
        }
    }

    @Override
    public void onConnectionConnected(LayerClient layerClient) {
        //intentionally left blank
    }

    @Override
    public void onConnectionDisconnected(LayerClient layerClient) {
        //intentionally left blank
    }

    @Override
    public void onConnectionError(LayerClient layerClient, LayerException e) {
        //intentionally left blank
    }

    public static class Credentials {
        private final String mLayerAppId;
        public String mUserName = null;

        /**
         * Keeps only the text after the last slash of a path-style id, e.g. "a/b/xyz" becomes
         * "xyz"; an id without a slash or a null id is kept as is.
         */
        public Credentials(String layerAppId, String userName) {
            if (layerAppId == null) {
                layerAppId = null;
            } else if (layerAppId.contains("/")) {
                layerAppId = layerAppId.substring(layerAppId.lastIndexOf("/") + 1);
            }
            this.mLayerAppId = layerAppId;
            this.mUserName = userName;
        }

        public String getLayerAppId() {
            return mLayerAppId;
        }

        public String getUserName() {
            return mUserName;
        }
    }

    private void getIdentityTokenApi(final LayerClient client, final String accessToken, final String currentTimeStamp, String sha1Key, String requestBody) {
        Call<IdentityTokenResponse> response = BaseActivity.getCanyaServices(false).getIdentityToken(currentTimeStamp, sha1Key, accessToken, requestBody);
        response.enqueue(new Callback<IdentityTokenResponse>() {
            @Override
            public void onResponse(Call<IdentityTokenResponse> call, Response<IdentityTokenResponse> response) {

                // A token is used only when the HTTP call succeeds and the body's own status code
                // is also 200; any other case is treated as a failure.
                if (response.isSuccessful() && response.body().getStatusCode().intValue() == 200) {
                    String identityToken = response.body().getData().getIdentityToken();
                    // Hands the token to Layer, which finishes the challenge and then calls
                    // onAuthenticated or onAuthenticationError.
                    client.answerAuthenticationChallenge(identityToken);
                } else {
                    ErrorUtils.parseError(response);
                    if (mCallback != null) {
                        mCallback.onError(AuthenticationProvider.this, "Failed to get identity token");
                    }
                }
            }

            @Override
            public void onFailure(Call<IdentityTokenResponse> call, Throwable t) {
                // Network or parsing failures report the throwable's message to the callback.
                if (mCallback != null) {
                    mCallback.onError(AuthenticationProvider.this, "Failed to get identity token: " + t.getMessage());
                }
            }
        });
    }

    private void respondToChallenge(final LayerClient client, final String nonce) {

        // If they don't have credentials, don't respond
        final Credentials credentials = new Credentials(mPreferences.getString("appId", null), mPreferences.getString("userName", null));

        // With no stored app id the challenge is left unanswered and no callback fires.
        if (credentials.getLayerAppId() == null) {
            return;
        }

        HashMap<String, String> startSessionScenes = new HashMap<>();
        startSessionScenes.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        // The signed map holds exactly the user id and the Layer nonce; the same map becomes the
        // JSON body below.
        startSessionScenes.put("nonce",nonce);

        long timeStamp = System.currentTimeMillis();
        // The timestamp is turned into a decimal string once, and that same value goes into both
        // the signature and the request.
        final String currentTimeStamp = "" + timeStamp;
        String sha1Key = CanyaUtils.getSha1Key(currentTimeStamp, SharedPreferenceUtils.getAccessToken(mContext), startSessionScenes);
        JSONObject jsonBody = new JSONObject(startSessionScenes);
        final String requestBody = jsonBody.toString();
        getIdentityTokenApi(client, SharedPreferenceUtils.getAccessToken(mContext), currentTimeStamp, sha1Key, requestBody);
    }
}
