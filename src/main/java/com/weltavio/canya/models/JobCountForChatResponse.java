package com.weltavio.canya.models;

/**
 * The reply of the jobs shared by the two users of a chat.
 */
public class JobCountForChatResponse extends SimpleResponse {

    private JobCountForChatData data;

    public JobCountForChatData getData() {
        return data;
    }
}
