/*
 * Shows the screen for an incoming call and plays a ringtone until the user answers or declines,
 * or the call ends. The call id from the intent picks the call that SinchCallListener watches; the
 * same id is also put in the Bundle of each Messenger request sent to the call service. Answering
 * sends the request and then opens OnGoingCallScreenActivity with the same id. If microphone
 * permission is missing, the permission is requested instead, and the user has to tap answer
 * again.
 */
package com.weltavio.canya.sinch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.utils.CanyaApp;
import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import java.util.List;

public class IncomingCallScreenActivity extends BaseActivity {

    static final String TAG = IncomingCallScreenActivity.class.getSimpleName();
    private AudioPlayer mAudioPlayer;
    private String mCallId;
    private CanyaApp canyaApp;

    /**
     * Sends the two button clicks to their handlers by view id; other ids are ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.declineButton:
                    declineClicked();
                    break;

                case R.id.answerButton:
                    answerClicked();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call_screen);
        ((Button) findViewById(R.id.answerButton)).setOnClickListener(mClickListener);
        ((Button) findViewById(R.id.declineButton)).setOnClickListener(mClickListener);
        mAudioPlayer = new AudioPlayer(this);
        mAudioPlayer.playRingtone();
        // Must name a call the service's client knows, because getCall's result is used directly.
        // It is forwarded unchanged in messages and to the ongoing call screen.
        mCallId = getIntent().getStringExtra("CALL_ID");
        canyaApp = CanyaApp.getInstance();
        // Once the call ends, the listener stops the ringtone and closes this screen.
        canyaApp.getSinchServiceInterface().getCall(mCallId).addCallListener(new SinchCallListener());
    }

    @Override
    public void initCanyaActionBar() {
    }

    @Override
    protected void onDestroy() {
        // Stops the ringtone however the screen is closed, including decline, call end or system
        // teardown.
        mAudioPlayer.stopRingtone();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was cancelled and is treated as a denial; the
        // request code is not checked, and the call is not answered automatically.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            longToast("This application needs permission to use your microphone to function properly.");
        } else {
            longToast("You may now answer the call");
        }
    }

    private void answerClicked() {
        // The ringtone is stopped before the attempt, so it stays silent while the permission
        // prompt is shown.
        mAudioPlayer.stopRingtone();
        try {
            // If this throws, the ongoing call screen is not opened.
            answerCall();
            Intent intent = new Intent(this, OnGoingCallScreenActivity.class);
            intent.putExtra("CALL_ID", mCallId);
            startActivity(intent);
        } catch (MissingPermissionException e) {
            // Asks only for the permission named by the exception, using request code 0.
            ActivityCompat.requestPermissions(this, new String[]{e.getRequiredPermission()}, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // Asks the call service (message 5) to answer the call
    private void answerCall() throws RemoteException {
        Messenger messenger = CanyaApp.getInstance().getICanyaCallMessenger();
        Bundle bundle = new Bundle();
        bundle.putString("callId", mCallId);
        // A null target with arg1 and arg2 of 0; the service side gets the call id only from the
        // "callId" entry in the data Bundle.
        Message message = Message.obtain(null, 5, 0, 0);
        message.setData(bundle);
        messenger.send(message);
    }

    private void declineClicked() {
        mAudioPlayer.stopRingtone();
        try {
            endCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs even when endCall failed, so the screen closes in either case.
        finish();
    }

    // Asks the call service (message 4) to end the call
    private void endCall() throws RemoteException {
        Messenger messenger = CanyaApp.getInstance().getICanyaCallMessenger();
        Bundle bundle = new Bundle();
        bundle.putString("callId", mCallId);
        Message message = Message.obtain(null, 4, 0, 0);
        message.setData(bundle);
        messenger.send(message);
    }

    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call call) {
            // The end cause comes from the call's details and is only logged.
            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended, cause: " + cause.toString());
            mAudioPlayer.stopRingtone();
            finish();
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

    }
}
