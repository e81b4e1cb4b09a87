/*
 * Runs an Android service that owns one Sinch client and hands it to the app through a Binder,
 * SinchServiceInterface. start builds the client on first use for a user id, enables calling,
 * managed push and a background connection, attaches a client listener and a call listener, and
 * starts it. stop detaches the listeners, terminates the client and stops the service. The client
 * listener caches the audio controller while the client runs, the call listener opens
 * OnGoingCallScreenActivity for each incoming call, and a main-thread Messenger lets other
 * components stop the client or answer and hang up calls by id.
 */
package com.weltavio.canya.sinch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.weltavio.canya.utils.CanYaLog;
import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.ClientRegistration;
import com.sinch.android.rtc.NotificationResult;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;

import java.util.HashMap;
import java.util.Map;

public class SinchService extends Service {

    private static final String APP_KEY = "YOUR_SINCH_APP_KEY";
    private static final String APP_SECRET = "YOUR_SINCH_APP_SECRET";
    private static final String ENVIRONMENT = "clientapi.sinch.com";
    private MySinchClientListener sinchClientListener;
    private SinchCallClientListener callClientListener;
    private SinchClient mSinchClient;
    /**
     * Message what-codes handled by the messenger's handler below.
     */
    public static final int STOP_CLIENT = 2;
    public static final int ANSWER_CALL = 5;
    public static final int END_CALL = 4;
    public static final String CALL_ID = "CALL_ID";
    /**
     * A single binder instance, so every binding receives the same interface object.
     */
    private SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    /**
     * Takes the call screens' commands sent through CanyaApp's messenger: STOP_CLIENT, and
     * ANSWER_CALL / END_CALL for the call whose id the message's data holds under "callId".
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STOP_CLIENT:
                    stop();
                    break;
                case ANSWER_CALL:
                    // A null client skips the lookup, so an answer or end message that arrives
                    // after stop does nothing.
                    Call answerCall = mSinchClient == null ? null : mSinchServiceInterface.getCall(msg.getData().getString("callId"));
                    if (answerCall != null) answerCall.answer();
                    break;
                case END_CALL:
                    Call endCall = mSinchClient == null ? null : mSinchServiceInterface.getCall(msg.getData().getString("callId"));
                    if (endCall != null) endCall.hangup();
                    break;
            }
        }
    });
    private AudioController audioController;
    static final String TAG = SinchService.class.getSimpleName();
    @Override
    public IBinder onBind(Intent intent) {
        CanYaLog.e(TAG, "onBind");
        // Binding does not start the client; callers use startClient for that.
        return mSinchServiceInterface;
    }

    public class SinchServiceInterface extends Binder {

        public Call call(String remoteUser, HashMap<String, String> userHeadder) {
            CanYaLog.e(TAG, "outgoing call= "+isStarted()+"="+userHeadder);
            // Requires a created client, since mSinchClient is null before start and after stop.
            return mSinchClient.getCallClient().callUser(remoteUser, userHeadder);
        }

        public SinchClient getClient() {
            return mSinchClient;
        }

        public Messenger getMessenger() {
            return messenger;
        }

        /**
         * audioController is set only in onClientStarted, so mute and speaker need a started
         * client.
         */
        public void mute(boolean mute) {
            if(mute) {
                audioController.mute();
            } else {
                audioController.unmute();
            }
        }

        public void startClient(String userId) {
            start(userId);
        }

        public void stopClient() {
            stop();
        }

        /**
         * A true argument switches the loudspeaker on and false switches it off.
         */
        public void speaker(boolean mute) {
            if(mute) {
                audioController.enableSpeaker();
            } else {
                audioController.disableSpeaker();
            }
        }

        public boolean isStarted() {
            return SinchService.this.isStarted();
        }

        public Call getCall(String callId) {
            return mSinchClient.getCallClient().getCall(callId);
        }

        /**
         * Returns null while no client exists instead of forwarding the push payload.
         */
        public NotificationResult relayRemotePushNotificationPayload(final Intent intent) {
            return mSinchClient == null ? null : mSinchClient.relayRemotePushNotificationPayload(intent);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CanYaLog.e(TAG, "SinchService onDestroy");
        stop();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CanYaLog.e(TAG, "SinchService onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        stop();
    }

    @Override
    public boolean stopService(Intent name) {
        CanYaLog.e(TAG, "stopService");
        return super.stopService(name);
    }

    private void createClient(String userName) {
        // Builds only once: an existing client is kept even if a different user name is passed.
        if (!TextUtils.isEmpty(userName) && mSinchClient == null) {
            CanYaLog.e(TAG, "SinchService createClient");
            mSinchClient = Sinch.getSinchClientBuilder().context(getApplicationContext()).userId(userName)
                    .applicationKey(APP_KEY)
                    .applicationSecret(APP_SECRET)
                    .environmentHost(ENVIRONMENT).build();
            // Allows the active connection in the background and starts listening on it, with
            // managed push enabled alongside.
            mSinchClient.setSupportActiveConnectionInBackground(true);
            mSinchClient.startListeningOnActiveConnection();
            mSinchClient.setSupportCalling(true);
            mSinchClient.setSupportManagedPush(true);
            mSinchClient.checkManifest();
            sinchClientListener = new MySinchClientListener();
            mSinchClient.addSinchClientListener(sinchClientListener);
            callClientListener = new SinchCallClientListener();
            mSinchClient.getCallClient().addCallClientListener(callClientListener);
        }
    }

    private boolean isStarted() {
        return (mSinchClient != null && mSinchClient.isStarted());
    }

    private void start(String userName) {

        // An empty user name neither creates nor starts a client.
        if (!TextUtils.isEmpty(userName)) {
            createClient(userName);
            CanYaLog.e(TAG, "SinchService startMap = " + mSinchClient+"="+userName);
            // The guard lets start be called repeatedly without restarting a client that is
            // already running.
            if (!mSinchClient.isStarted()) {
                mSinchClient.start();
            }
        }
    }

    private void stop() {
        if (mSinchClient != null) {
            CanYaLog.e(TAG, "SinchService Stop");
            // The client stops listening, drops its push registration and loses both listeners
            // before terminate; the field is then nulled so isStarted reads false and the next
            // start builds a fresh client.
            mSinchClient.stopListeningOnActiveConnection();
            mSinchClient.unregisterManagedPush();
            mSinchClient.removeSinchClientListener(sinchClientListener);
            mSinchClient.getCallClient().removeCallClientListener(callClientListener);
            mSinchClient.terminate();
            mSinchClient = null;
        }
        // Requests that the service stop even when no client exists.
        stopSelf();
    }


    private class MySinchClientListener implements com.sinch.android.rtc.SinchClientListener {

        @Override
        public void onClientFailed(SinchClient client, SinchError error) {
            CanYaLog.e(TAG, "SinchClient failed");

            // Drops the failed client so the next start creates a new one.
            mSinchClient.terminate();
            mSinchClient = null;
        }

        @Override
        public void onClientStarted(SinchClient client) {
            CanYaLog.e(TAG, "SinchClient started");
            // Audio controls are usable from here until onClientStopped clears them.
            audioController = mSinchClient.getAudioController();

        }

        @Override
        public void onClientStopped(SinchClient client) {
            CanYaLog.e(TAG, "SinchClient stopped");
            audioController = null;
        }

        @Override
        public void onRegistrationCredentialsRequired(SinchClient client, ClientRegistration clientRegistrationCallback) {
        }

        @Override
        public void onLogMessage(int level, String area, String message) {
            // Forwards the client's log lines to Logcat at the matching level; levels outside
            // these five are dropped.
            switch (level) {
                case Log.DEBUG:
                    Log.d(area, message);
                    break;
                case Log.ERROR:
                    Log.e(area, message);
                    break;
                case Log.INFO:
                    Log.i(area, message);
                    break;
                case Log.VERBOSE:
                    Log.v(area, message);
                    break;
                case Log.WARN:
                    Log.w(area, message);
                    break;
            }
        }
    }

    private class SinchCallClientListener implements CallClientListener{

        @Override
        public void onIncomingCall(CallClient callClient, com.sinch.android.rtc.calling.Call incomingCall) {
            CanYaLog.e("LayerPushReceiver", "Incoming Call");
            // Headers come from the caller's callUser map; a missing key yields a null extra.
            Map<String, String> userHeader = incomingCall.getHeaders();
            Log.d(TAG, "Incoming call"+userHeader);
            Intent intent = new Intent(SinchService.this, OnGoingCallScreenActivity.class);
            intent.putExtra("callId", incomingCall.getCallId());
            intent.putExtra("userId", incomingCall.getRemoteUserId());
            intent.putExtra("user_name", userHeader.get("call_Name"));
            intent.putExtra("user_location", userHeader.get("call_City"));
            intent.putExtra("user_state", userHeader.get("call_State"));
            intent.putExtra("user_image_url", userHeader.get("call_ImageUrl"));
            // Puts the screen into the answer flow; FLAG_ACTIVITY_NEW_TASK is needed because the
            // activity is started from a service context.
            intent.putExtra("call_type", "answer");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CanYaLog.e(TAG, "userId::"+userHeader.get("call_ID"));
            startActivity(intent);
        }
    }

}
