// Stand-in for the chat client core's typing listener (the core is not served).
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;

/** Told on the main thread when another participant of a conversation starts or stops typing. */
public interface LayerTypingIndicatorListener {
    void onTypingIndicator(LayerClient client, Conversation conversation, Identity user, TypingIndicator indicator);

    enum TypingIndicator {STARTED, PAUSED, FINISHED}
}
