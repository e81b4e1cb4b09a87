/*
 * Screen for one Layer conversation. It reads the conversation id, participant data and four job
 * counts from the launching intent, then hosts a ChatMessageFragment that does the chat work. It
 * forwards activity results to that fragment and keeps the shared Utils.isChatRunning flag true
 * only while the screen is in the foreground.
 */
package com.weltavio.canya.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.bookingsui.Utils;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.FacebookUtils;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

/**
 * Hosts the chat message screen of a layer conversation
 */
public class MessageListActivity extends CommonActivity implements IChatMessageCallback, LayerChangeEventListener {
    public CanyaApp mApp;
    private ChatMessageFragment chatMessageFragment;
    public Uri conversationId;
    public int participantSize;
    public String participantString;
    public JobParticipants chatMetaData;
    public int bookingHistoryCount, bookingUpcomingCount, workRequestsCount, workCompletedCount;

    @Override
    public void initCanyaActionBar() {

    }

    /**
     * Fields keep their defaults (null or 0) when the intent has no extras, and each optional
     * extra is read only when present.
     */
    private void getBundleData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            conversationId = getIntent().getParcelableExtra("layer-conversation-id");

            if (getIntent().hasExtra("layer-metadata")) {
                chatMetaData = (JobParticipants) getIntent().getSerializableExtra("layer-metadata");
            }
            if (getIntent().hasExtra("")) {
                participantSize = getIntent().getIntExtra("", 1);
            }

            if (getIntent().hasExtra("participants")) {
                participantString = getIntent().getStringExtra("participants");
            }

            // The four job counts default to 0 when the launcher did not supply them.
            bookingHistoryCount = getIntent().getIntExtra("bookingsHistoryCount", 0);
            bookingUpcomingCount = getIntent().getIntExtra("bookingsUpcomingCount", 0);
            workRequestsCount = getIntent().getIntExtra("workRequestsCount", 0);
            workCompletedCount = getIntent().getIntExtra("workCompletedCount", 0);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        mFacebookUtils = new FacebookUtils(MessageListActivity.this);
        getBundleData();
        mApp = (CanyaApp) getApplication();
        chatMessageFragment = new ChatMessageFragment();
        // The screen name is taken from the fragment's class name.
        customScreenName = chatMessageFragment.getClass().getSimpleName();
        fragmentTransaction(chatMessageFragment, false, 5);
    }

    @Override
    public void notifyChatNewMessage(com.calroto.sdk.messaging.Message message) {
        // Only logs the participant count; no screen state changes.
        CanYaLog.e("MessageListActivity ::", "" + message.getConversation().getParticipants().size());
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // A successful result refreshes the header job counts unless the request code is 10 or 20;
        // every result, successful or not, is then forwarded to the fragment.
        if (resultCode == Activity.RESULT_OK && (requestCode != 10 && requestCode != 20)) {
            chatMessageFragment.getJobCountForChatHeaders();
        }
        chatMessageFragment.forwardIntent(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CanYaLog.v("MessageList", "on destroy call::::");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause and set on resume, so the flag is true only while this screen is in the
        // foreground.
        Utils.isChatRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.isChatRunning = true;
    }

    @Override
    public void onChangeEvent(LayerChangeEvent layerChangeEvent) {

    }
}
