// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): one side of a call
// between two clients of this process. Each side tells its own listeners, on its client's thread.
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallDetails;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

final class LocalCall implements Call, CallDetails {

    private enum State { INITIATING, PROGRESSING, ESTABLISHED, ENDED }

    private final LocalSinchClient client;
    private final String callId;
    private final String remoteUserId;
    private final Map<String, String> headers;
    private final boolean outgoing;
    /** A listener added twice is told once. */
    private final Set<CallListener> listeners = new CopyOnWriteArraySet<>();
    private State state = State.INITIATING;
    private CallEndCause endCause = CallEndCause.NONE;
    /** The other side's call; null when the callee could not be reached. */
    LocalCall peer;

    LocalCall(LocalSinchClient client, String callId, String remoteUserId, Map<String, String> headers,
              boolean outgoing) {
        this.client = client;
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.headers = Collections.unmodifiableMap(headers);
        this.outgoing = outgoing;
    }

    @Override
    public String getCallId() {
        return callId;
    }

    @Override
    public String getRemoteUserId() {
        return remoteUserId;
    }

    @Override
    public CallDetails getDetails() {
        return this;
    }

    @Override
    public CallEndCause getEndCause() {
        synchronized (LocalSinchClient.lock()) {
            return endCause;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    /** The callee takes the call: both sides are established. */
    @Override
    public void answer() {
        client.checkAnswerPermission();
        synchronized (LocalSinchClient.lock()) {
            if (outgoing || state != State.PROGRESSING) {
                return;
            }
            state = State.ESTABLISHED;
            peer.state = State.ESTABLISHED;
        }
        established();
        peer.established();
    }

    /**
     * Ends the call on both sides: an established call is hung up, an unanswered one is cancelled
     * by the caller or declined by the callee.
     */
    @Override
    public void hangup() {
        CallEndCause cause;
        synchronized (LocalSinchClient.lock()) {
            if (state == State.ENDED) {
                return;
            }
            cause = state == State.ESTABLISHED ? CallEndCause.HUNG_UP
                    : outgoing ? CallEndCause.CANCELED : CallEndCause.DENIED;
        }
        end(cause);
        if (peer != null) {
            peer.end(cause);
        }
    }

    void progressing() {
        synchronized (LocalSinchClient.lock()) {
            state = State.PROGRESSING;
            if (peer != null) {
                peer.state = State.PROGRESSING;
            }
        }
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                for (CallListener listener : listeners) {
                    listener.onCallProgressing(LocalCall.this);
                }
            }
        });
    }

    private void established() {
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                for (CallListener listener : listeners) {
                    listener.onCallEstablished(LocalCall.this);
                }
            }
        });
    }

    void end(CallEndCause cause) {
        synchronized (LocalSinchClient.lock()) {
            if (state == State.ENDED) {
                return;
            }
            state = State.ENDED;
            endCause = cause;
        }
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                for (CallListener listener : listeners) {
                    listener.onCallEnded(LocalCall.this);
                }
            }
        });
    }
}
