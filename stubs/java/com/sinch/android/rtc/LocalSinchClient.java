// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): the client behind
// Sinch.getSinchClientBuilder(). Instead of Sinch's service, the clients of one process reach each
// other through an in-memory switchboard keyed by user id.
package com.sinch.android.rtc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.calling.CallEndCause;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalSinchClient implements SinchClient {

    /** Started clients by user id: the callee a call is put through to. */
    private static final Map<String, LocalSinchClient> SWITCHBOARD = new HashMap<>();

    /** The permissions a calling client needs in the manifest. */
    private static final String[] MANIFEST_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_PHONE_STATE};

    static final class Builder implements SinchClientBuilder {
        private Context context;
        private String userId;
        private String applicationKey;
        private String applicationSecret;
        private String environmentHost;

        @Override
        public SinchClientBuilder context(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public SinchClientBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public SinchClientBuilder applicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
            return this;
        }

        @Override
        public SinchClientBuilder applicationSecret(String applicationSecret) {
            this.applicationSecret = applicationSecret;
            return this;
        }

        /**
         * Only checked for presence in build(), like applicationKey, while applicationSecret is
         * not used at all; Sinch uses the host and application credentials to reach and
         * authenticate with its service.
         */
        @Override
        public SinchClientBuilder environmentHost(String environmentHost) {
            this.environmentHost = environmentHost;
            return this;
        }

        @Override
        public SinchClient build() {
            if (context == null || userId == null || userId.isEmpty() || applicationKey == null
                    || environmentHost == null) {
                throw new IllegalStateException("context, userId, applicationKey and environmentHost are required");
            }
            return new LocalSinchClient(context.getApplicationContext(), userId);
        }
    }

    final Context context;
    final String userId;
    /** Listener callbacks run on the thread that built the client, as with Sinch. */
    final Handler handler;
    private final List<SinchClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final LocalCallClient callClient = new LocalCallClient();
    private final LocalAudioController audioController = new LocalAudioController();
    private boolean started;
    private boolean supportCalling;
    private boolean listeningOnActiveConnection;
    private boolean supportActiveConnectionInBackground;
    private boolean managedPush;
    private String pushDisplayName;

    private LocalSinchClient(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * This setter, and the managed-push and display-name setters below, only record a flag or a
     * name in this stub; in Sinch they change how the client keeps its connection and how incoming
     * calls reach the device by push.
     */
    @Override
    public void setSupportActiveConnectionInBackground(boolean supportActiveConnection) {
        supportActiveConnectionInBackground = supportActiveConnection;
    }

    @Override
    public void startListeningOnActiveConnection() {
        listeningOnActiveConnection = true;
    }

    @Override
    public void stopListeningOnActiveConnection() {
        listeningOnActiveConnection = false;
    }

    @Override
    public void setSupportCalling(boolean supportCalling) {
        this.supportCalling = supportCalling;
    }

    @Override
    public void setSupportManagedPush(boolean supportManagedPush) {
        managedPush = supportManagedPush;
    }

    @Override
    public void unregisterManagedPush() {
        managedPush = false;
    }

    @Override
    public void checkManifest() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            List<String> requested = info.requestedPermissions == null
                    ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
            for (String permission : MANIFEST_PERMISSIONS) {
                if (!requested.contains(permission)) {
                    throw new MissingPermissionException(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void addSinchClientListener(SinchClientListener listener) {
        clientListeners.add(listener);
    }

    @Override
    public void removeSinchClientListener(SinchClientListener listener) {
        clientListeners.remove(listener);
    }

    @Override
    public CallClient getCallClient() {
        return callClient;
    }

    @Override
    public AudioController getAudioController() {
        return audioController;
    }

    @Override
    public boolean isStarted() {
        synchronized (SWITCHBOARD) {
            return started;
        }
    }

    /** Registers the user on the switchboard; the listeners hear onClientStarted afterwards. */
    @Override
    public void start() {
        synchronized (SWITCHBOARD) {
            if (started) {
                return;
            }
            started = true;
            SWITCHBOARD.put(userId, this);
        }
        // Starting always succeeds here. Sinch starts by connecting to its service and may report
        // a failure through onClientFailed, which this stub never calls.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SinchClientListener listener : clientListeners) {
                    listener.onClientStarted(LocalSinchClient.this);
                }
            }
        });
    }

    /** Hangs up this client's calls and takes the user off the switchboard. */
    @Override
    public void terminate() {
        List<LocalCall> calls;
        synchronized (SWITCHBOARD) {
            if (!started) {
                return;
            }
            started = false;
            if (SWITCHBOARD.get(userId) == this) {
                SWITCHBOARD.remove(userId);
            }
            calls = new ArrayList<>(callClient.calls.values());
        }
        for (LocalCall call : calls) {
            call.hangup();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SinchClientListener listener : clientListeners) {
                    listener.onClientStopped(LocalSinchClient.this);
                }
            }
        });
    }

    /**
     * Calls reach the callee's client directly in this process, so no push carries a call for
     * this client to fetch.
     */
    @Override
    public NotificationResult relayRemotePushNotificationPayload(Intent intent) {
        return null;
    }

    @Override
    public void setPushNotificationDisplayName(String displayName) {
        pushDisplayName = displayName;
    }

    /** Sinch needs the microphone for answering and placing calls. */
    private void requireRecordAudio() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            throw new MissingPermissionException(Manifest.permission.RECORD_AUDIO);
        }
    }

    /** A callee is reachable while its client is started, supports calling and listens. */
    private boolean reachable() {
        return started && supportCalling && listeningOnActiveConnection;
    }

    final class LocalCallClient implements CallClient {

        final Map<String, LocalCall> calls = new LinkedHashMap<>();
        private final List<CallClientListener> callClientListeners = new CopyOnWriteArrayList<>();

        @Override
        public Call callUser(String remoteUserId, Map<String, String> headers) {
            requireRecordAudio();
            Map<String, String> sent = headers == null
                    ? new HashMap<String, String>() : new HashMap<>(headers);
            final LocalCall outgoing;
            final LocalCall incoming;
            final LocalSinchClient callee;
            synchronized (SWITCHBOARD) {
                if (!started) {
                    throw new IllegalStateException("SinchClient not started");
                }
                outgoing = new LocalCall(LocalSinchClient.this, UUID.randomUUID().toString(),
                        remoteUserId, sent, true);
                calls.put(outgoing.getCallId(), outgoing);
                callee = SWITCHBOARD.get(remoteUserId);
                if (callee != null && callee != LocalSinchClient.this && callee.reachable()) {
                    incoming = new LocalCall(callee, outgoing.getCallId(), userId, sent, false);
                    outgoing.peer = incoming;
                    incoming.peer = outgoing;
                    callee.callClient.calls.put(incoming.getCallId(), incoming);
                } else {
                    incoming = null;
                }
            }
            if (incoming == null) {
                outgoing.end(CallEndCause.FAILURE);
            } else {
                outgoing.progressing();
                callee.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CallClientListener listener : callee.callClient.callClientListeners) {
                            listener.onIncomingCall(callee.callClient, incoming);
                        }
                    }
                });
            }
            return outgoing;
        }

        @Override
        public Call getCall(String callId) {
            synchronized (SWITCHBOARD) {
                return calls.get(callId);
            }
        }

        @Override
        public void addCallClientListener(CallClientListener listener) {
            callClientListeners.add(listener);
        }

        @Override
        public void removeCallClientListener(CallClientListener listener) {
            callClientListeners.remove(listener);
        }
    }

    /** Mute and loudspeaker act on the device's audio settings. */
    private final class LocalAudioController implements AudioController {

        private AudioManager audioManager() {
            return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void mute() {
            audioManager().setMicrophoneMute(true);
        }

        @Override
        public void unmute() {
            audioManager().setMicrophoneMute(false);
        }

        @Override
        public void enableSpeaker() {
            audioManager().setSpeakerphoneOn(true);
        }

        @Override
        public void disableSpeaker() {
            audioManager().setSpeakerphoneOn(false);
        }
    }

    static Object lock() {
        return SWITCHBOARD;
    }

    void checkAnswerPermission() {
        requireRecordAudio();
    }
}
