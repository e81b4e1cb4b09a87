// Stand-in for the chat client core's message part (the core is not served).
package com.calroto.sdk.messaging;

import android.net.Uri;

/** One part of a message: a MIME type and its bytes. It gets its id when the message is sent. */
public class MessagePart {
    private final String mimeType;
    private final byte[] data;
    volatile Uri id;

    MessagePart(String mimeType, byte[] data) {
        this.mimeType = mimeType;
        this.data = data;
    }

    public Uri getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The service keeps every part's content, so a part is ready once it has its bytes. */
    public boolean isContentReady() {
        return data != null;
    }

    public byte[] getData() {
        return data;
    }

    public long getSize() {
        return data == null ? 0 : data.length;
    }
}
