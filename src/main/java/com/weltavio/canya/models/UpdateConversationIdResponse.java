/*
 * Adds a data payload to the message, response and status code inherited from SimpleResponse.
 */
package com.weltavio.canya.models;

public class UpdateConversationIdResponse extends  SimpleResponse {

    private UpdateConversationIdData data;

    public UpdateConversationIdData getData() {
        return data;
    }

    public void setData(UpdateConversationIdData data) {
        this.data = data;
    }
}
