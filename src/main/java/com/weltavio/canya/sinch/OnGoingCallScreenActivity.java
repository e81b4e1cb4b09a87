/*
 * Drives one voice-call screen on top of the Sinch call client, reached through CanyaApp's
 * SinchServiceInterface. onCreate reads the intent's call_type. For "call" it starts the client if
 * needed and places an outgoing call whose headers carry the local user's name, city, state and
 * image. For "answer" it rings, attaches callListener to the incoming call and fetches the
 * caller's profile over Retrofit to refill the display. callListener records the call id, starts a
 * half-second duration timer once the call is established, and on end posts a missed or received
 * message for outgoing calls and then finishes; clicks and network changes reach the same answer,
 * mute, speaker and hang-up helpers.
 */
package com.weltavio.canya.sinch;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.models.ContactDetail;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements NetworkBroadcastInterface so the NetworkChangeReceiver registered in onResume can
 * call back into onNetworkChange.
 */
public class OnGoingCallScreenActivity extends BaseActivity implements View.OnClickListener, NetworkBroadcastInterface {

    static final String TAG = OnGoingCallScreenActivity.class.getSimpleName();
    private AudioPlayer mAudioPlayer;
    private Timer mTimer;
    String mProviderUserName, mProviderCity, mProviderState, mProviderUserImg;
    private UpdateCallDurationTask mDurationTask;
    private String mCallId;
    private String mUserId;
    private TextView mCallState;
    private TextView callerName;
    private TextView callerLocation;
    private SinchService.SinchServiceInterface sinchServiceInterface;
    /**
     * Wall-clock millis at which the call was established; it stays 0 until onCallEstablished, and
     * onCallEnded reads 0 as a missed call.
     */
    private long mCallStart = 0;
    private RelativeLayout mEndCallBtn;
    private LinearLayout mCllerAudioActionLay;
    private String call_type;
    private String businessName;
    private String serviceId;
    private String serviceName;
    /**
     * Kept in a field so onDestroy can cancel the profile request if the screen closes before the
     * response arrives.
     */
    private retrofit2.Call<ProfileResponse> userProfileDetails;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a Target held
     * nowhere else could be collected before onBitmapLoaded runs.
     */
    private Target callerImageTarget;
    /**
     * Timer work runs on a background thread, so each tick hops to the UI thread before touching
     * the duration TextView.
     */
    private class UpdateCallDurationTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    @Override
    public void initCanyaActionBar() {

    }

    /**
     * Left empty so the back key does not leave the call screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {

            // Hangs up and closes the screen at once instead of waiting for onCallEnded, which
            // calls finish again when the client reports the end.
            case R.id.end_call_lay:
                endCall();
                finish();
                break;
            // Hides the answer button so it cannot be tapped a second time, then answers the
            // incoming call.
            case R.id.answer_call_lay:
                view.setVisibility(View.GONE);
                answerCall();
                break;

            case R.id.mute_lay:
                // The view's tag holds the toggle state as 0 or 1 and flips on each tap: a tag of
                // 0 becomes 1, the view is shown selected and the call is muted, and the next tap
                // returns it to 0 and unmutes. The view must carry a numeric tag before the first
                // tap.
                int id = Integer.parseInt(view.getTag().toString());
                id = (id == 0 ? 1 : 0);
                view.setSelected(id == 0 ? false : true);
                view.setTag(id);
                muteCall(id);
                break;

            case R.id.speaker_lay:
                // Same 0/1 tag toggle as mute, here turning the loudspeaker on at 1 and off at 0.
                id = Integer.parseInt(view.getTag().toString());
                id = (id == 0 ? 1 : 0);
                view.setSelected(id == 0 ? false : true);
                view.setTag(id);
                speaker(id);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_going_call_screen);
        CanyaApp app = CanyaApp.getInstance();

        mProviderUserName = getIntent().getStringExtra("user_name");
        mProviderState = getIntent().getStringExtra("user_state");

        sinchServiceInterface = app.getSinchServiceInterface();
        callerName = (TextView) findViewById(R.id.caller_name);
        callerLocation = (TextView) findViewById(R.id.caller_location);
        mCallState = (TextView) findViewById(R.id.caller_state);


        mEndCallBtn = (RelativeLayout) findViewById(R.id.end_call_lay);

        mCllerAudioActionLay = (LinearLayout)findViewById(R.id.caller_audio_actions_lay);

        // Remote party's user id: the callee for an outgoing call and the caller for an incoming
        // one. It is also the recipient of the missed or received message.
        mUserId = getIntent().getStringExtra("userId");

        call_type = getIntent().getStringExtra("call_type");

        businessName = getIntent().getStringExtra("business_name");
        serviceId = getIntent().getStringExtra("service_id");
        serviceName = getIntent().getStringExtra("service_name");
        // call_type selects the flow; a missing extra or any other value sets up neither, so only
        // the display fields get filled.
        if(call_type != null && call_type.equals("call")) {
            // Starts the client first if it is not running, since callUser goes through the
            // client's call client.
            addCallbackListener();
            callUser();
            mCallState.setText(R.string.outgoig_call);
            findViewById(R.id.answer_call_lay).setVisibility(View.GONE);

        } else if(call_type != null && call_type.equals("answer")) {
            // Incoming calls arrive with their id in the intent built by SinchService's
            // onIncomingCall.
            mCallId = getIntent().getStringExtra("callId");

            mCallState.setText(R.string.incoming_call);
            mAudioPlayer = new AudioPlayer(this);
            mAudioPlayer.playRingtone();

            // Attaching the listener here lets onCallEnded fire and close the screen even if the
            // caller hangs up before anyone taps answer.
            Call call = sinchServiceInterface.getCall(mCallId);
            call.addCallListener(callListener);
            // Requests the caller's profile; a successful reply overwrites the name, image,
            // business name and location taken from the call headers.
            getCallerDetails();
        }

        String location = getIntent().getStringExtra("user_location");
        if(!TextUtils.isEmpty(location)) {
            // Builds "city, state" when the state is known and "city " with a trailing space
            // otherwise. For example, Austin and TX give "Austin, TX". An empty location leaves
            // mProviderCity null.
            mProviderCity = location + (TextUtils.isEmpty(mProviderState) ? " " : (TextUtils.isEmpty(mProviderState) ? " " : (", "+mProviderState)));
        }
        mProviderUserImg = getIntent().getStringExtra("user_image_url");
        // Shows the intent's values at once; for incoming calls getCallerDetails may redraw them
        // later.
        setCallDetails();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(userProfileDetails != null) {
            userProfileDetails.cancel();
        }
        // Stops the duration timer and any ringtone still playing if the screen goes away before
        // onCallEnded has done so.
        stopCallTimer();
        if(mAudioPlayer != null) {
            mAudioPlayer.stopRingtone();
        }
    }

    // Losing or changing the connection ends the call.
    @Override
    public void onNetworkChange() {
        // Passes the end button through onClick so the same hang-up and finish path runs.
        onClick(mEndCallBtn);
    }

    private CallListener callListener = new CallListener() {
        @Override
        public void onCallProgressing(Call call) {
            CanYaLog.e(SinchService.TAG, "onCallProgressing");
            // Keeps mCallId in step with the id the client reports while the call is ringing.
            mCallId = call.getCallId();
        }

        @Override
        public void onCallEstablished(Call call) {
            CanYaLog.e(SinchService.TAG, "onCallEstablished");
            // Mute and speaker controls are shown only once the call is established.
            mCllerAudioActionLay.setVisibility(View.VISIBLE);
            startCallTimer();
            if(mAudioPlayer != null) {
                mAudioPlayer.stopRingtone();
            }
        }

        @Override
        public void onCallEnded(Call call) {
            stopCallTimer();
            CanyaApp app = CanyaApp.getInstance();
            String userName = SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this, "userName", "");
            CanYaLog.e(SinchService.TAG, "onCallEnded" + mCallStart +":::User Id ::"+mUserId);
            // Only the calling side posts a message, so an ended incoming call sends none.
            if(call_type != null && call_type.equals("call")) {
                // A call that never got established counts as missed.
                if(mCallStart == 0) {
                    app.sendMessage(mUserId, mProviderUserName, getString(R.string.missed_call_from), "Custom/MissedCall",
                            mProviderUserImg, SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this,  "userImageUrl", ""),
                            mProviderCity, mProviderState, businessName, userName, serviceId, serviceName);

                } else  {
                    app.sendMessage(mUserId, mProviderUserName, getString(R.string.received_call_from), "Custom/ReceivedCall",
                            mProviderUserImg, SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this,  "userImageUrl", ""),
                            mProviderCity, mProviderState, businessName, userName, serviceId, serviceName);
                }
            }
            BkActivities.showActivity(OnGoingCallScreenActivity.this, "userCall");

            if(mAudioPlayer != null) {
                mAudioPlayer.stopRingtone();
            }
            finish();
        }
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
            CanYaLog.e(SinchService.TAG, "onShouldSendPushNotification");
        }

    };

    /**
     * Looks the call up by mCallId, which onCreate set from the intent, and answers it with
     * callListener attached.
     */
    private void answerCall() {
        Call call = sinchServiceInterface.getCall(mCallId);
        call.addCallListener(callListener);
        call.answer();
    }

    private void muteCall(int value) {
        // Maps the 0/1 tag state to the boolean the service expects.
        sinchServiceInterface.mute(value == 0 ? false : true);
    }

    private void speaker(int value) {
        sinchServiceInterface.speaker(value == 0 ? false : true);
    }

    /**
     * Works in both flows because mCallId comes either from the intent or from the outgoing call.
     */
    private void endCall() {
        Call call = sinchServiceInterface.getCall(mCallId);
        call.addCallListener(callListener);
        call.hangup();
    }

    private void callUser() {
        // These headers travel with the call; on the receiving device SinchService's
        // onIncomingCall copies the same keys into this screen's intent extras.
        HashMap<String, String> map = new HashMap<>();

        String userName = SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this, "userName", "");
        map.put("call_Name", userName);
        map.put("call_City", SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this,  "city", ""));
        map.put("call_State",SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this,  "state", ""));
        map.put("call_ImageUrl", SharedPreferenceUtils.readString(OnGoingCallScreenActivity.this,  "userImageUrl", ""));
        // Name shown in the push notification on the callee's device; a missing stored name
        // becomes an empty string.
        sinchServiceInterface.getClient().setPushNotificationDisplayName(TextUtils.isEmpty(userName) ? "" : userName);
        Call call = sinchServiceInterface.call(mUserId, map);
        call.addCallListener(callListener);
        // Read right away so hang-up works before onCallProgressing reports the id.
        mCallId = call.getCallId();
    }

    private void addCallbackListener() {
        // Starts the client under the stored user id only when it is not already running.
        if(!sinchServiceInterface.isStarted()) {
            sinchServiceInterface.startClient(SharedPreferenceUtils.getUserId(this));
        }

    }

    private void stopCallTimer() {
        // mDurationTask is set only by startCallTimer, so for a call that was never established
        // this block is skipped and mTimer, still null, is not touched.
        if(mDurationTask != null) {
            mDurationTask.cancel();
            mTimer.cancel();
        }
    }

    private String formatTimespan(long timespan) {
        // Turns elapsed millis into mm:ss. For example, 125000 ms is 125 s, which gives 2 minutes
        // 5 seconds and "02:05". Minutes are not capped at 59, so an 80-minute call shows "80:00".
        long totalSeconds =  timespan / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void updateCallDuration() {
        // Skips any tick before mCallStart is set; once running, the elapsed time replaces the
        // incoming or outgoing label.
        if(mCallStart > 0) {
            mCallState.setText(formatTimespan(System.currentTimeMillis() - mCallStart));
        }
    }

    @Override
    public void onResume() {
        // Delivers connectivity broadcasts to NetworkChangeReceiver, which reports back to this
        // screen through NetworkBroadcastInterface.
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        super.onResume();

    }

    /**
     * Created with this screen as its callback target.
     */
    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkChangeReceiver);
    }

    private void startCallTimer() {
        // Marks the call as established; from here on, onCallEnded reports a received call rather
        // than a missed one.
        mCallStart = System.currentTimeMillis();
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        // First tick runs at once and then every 500 ms, so the shown seconds lag the real time by
        // at most half a second.
        mTimer.schedule(mDurationTask, 0, 500);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void getCallerDetails() {
        HashMap<String, String> param = new HashMap<>();
        // The requesting user id is sent empty; other_user_id names the caller whose profile is
        // wanted.
        param.put("user_id", "");
        param.put("other_user_id", mUserId);

        long timeStamp = System.currentTimeMillis();
        // The stored access token is both the signing key and a request argument, and the current
        // time in millis, as text, serves as API_KEY.
        String sha1Key = SharedPreferenceUtils.getAccessToken(this);
        String API_KEY = timeStamp + "";
        // Signs the time string and the same param map that is then sent as the JSON body, so the
        // signature and the payload match.
        String signature = CanyaUtils.getSha1Key(API_KEY, sha1Key, param);
        JSONObject json = new JSONObject(param);

        userProfileDetails = getCanyaServices(false).getUserProfileDetails(API_KEY, signature, sha1Key,json.toString());
        userProfileDetails.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if(response.isSuccessful()) {
                    // Only an HTTP success, a status code of 200 in the body and at least one
                    // contact detail lead to an update; any other result keeps the intent's
                    // values.
                    if (response.body().getStatusCode() == 200) {
                        ProfileData profileData = response.body().getData();
                        if(profileData.getContactDetails().size() > 0) {
                            ContactDetail contactDetail = profileData.getContactDetails().get(0);
                            if(contactDetail != null) {
                                mProviderUserName = profileData.getClient_username();
                                mProviderUserImg = profileData.getClient_profile_image_url();
                                businessName = profileData.getBusinessName();
                                String city = contactDetail.getCity();
                                String state = contactDetail.getState();
                                // State is added only when a city is present. For example, city
                                // Lyon and state ARA give "Lyon, ARA", while a null city leaves
                                // the location untouched.
                                if(city != null) {
                                    mProviderCity = city;
                                    if(state != null) {
                                        mProviderState = state;
                                        mProviderCity += ", "+state;
                                    }
                                }
                                setCallDetails();
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {

            }
        });
    }

    private void setCallDetails() {
        callerName.setText(mProviderUserName);
        callerLocation.setText(mProviderCity);
        if(!TextUtils.isEmpty(mProviderUserImg)) {
            // The stored image URL is converted to its profile-size variant before loading.
            Picasso.with(this).load(CanyaUtils.getImageUrlForType(mProviderUserImg, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
                    .into(callerImageTarget = new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            int x = bitmap.getWidth();
                            // The background uses a square copy one fifth as wide, so the blur
                            // runs on far fewer pixels; for example, a bitmap 500 px wide becomes
                            // 100x100. The foreground uses the full bitmap with rounded corners.
                            int newX = x / 5;
                            int newY = newX;
                            Bitmap mediumBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, true);
                            ImageView profileBack = (ImageView) findViewById(R.id.caller_img);
                            int defaultProfileSize = getResources().getDimensionPixelSize(R.dimen.other_profile_image);
                            profileBack.setImageBitmap(ImageUtils.roundedImageCorners(bitmap, defaultProfileSize, defaultProfileSize, 20, 0));
                            ImageView backGroundImage = (ImageView) findViewById(R.id.background_blur_img);
                            mediumBitmap = ImageUtils.fullBlur(OnGoingCallScreenActivity.this, mediumBitmap);
                            backGroundImage.setImageBitmap(mediumBitmap);

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
    }

}
