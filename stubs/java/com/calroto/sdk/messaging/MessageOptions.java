// Stand-in for the chat client core's message options (the core is not served).
package com.calroto.sdk.messaging;

/** Options of a new message. */
public class MessageOptions {
    PushNotificationPayload pushPayload;

    /** The push sent to the other participants' devices with the message. */
    public MessageOptions defaultPushNotificationPayload(PushNotificationPayload payload) {
        this.pushPayload = payload;
        return this;
    }
}
