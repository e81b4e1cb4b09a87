/*
 * Simple holder for the fields of one chat message: an image URI, its text and its MIME type.
 * Setters fill the values and getters read them back.
 */
package com.weltavio.canya.chat;

import android.net.Uri;

public class Message {

    private Uri imageUri;
    private String imageUrl;
    private String msgData;
    private String mimeType;

    public Uri getImageUri() {
        return imageUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setImageUri(String imageUri) {
        this.imageUrl = imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }
}
