// Stand-in for the chat client core's change listener (the core is not served).
package com.calroto.sdk.listeners;

import com.calroto.sdk.changes.LayerChangeEvent;

/** Receives, on the main thread, the changes one operation made to conversations and messages. */
public interface LayerChangeEventListener {
    void onChangeEvent(LayerChangeEvent event);
}
