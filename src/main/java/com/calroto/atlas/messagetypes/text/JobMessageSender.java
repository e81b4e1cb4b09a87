/*
 * Sends a conversation message whose push notification title and text are chosen from its MIME
 * type, and writes job participant details into the conversation metadata before sending.
 * sendMessage is the only public entry point. It validates the text, builds the message part and
 * the payload, and calls one of two private writers, which read the conversation field it has just
 * set. It then hands the message to the inherited send. The conversation, participant and
 * notification title live in fields, so they carry over between calls on the same instance.
 */
package com.calroto.atlas.messagetypes.text;

import android.text.TextUtils;

import com.calroto.atlas.R;
import com.calroto.atlas.messagetypes.MessageSender;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.atlas.util.Log;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.sdk.messaging.PushNotificationPayload;

import java.util.HashMap;

public class JobMessageSender extends MessageSender {

    /**
     * Metadata key names used by the two participant writers and the broadcast branch. They are
     * public and non-final, so a caller can rename a key before sending, and both writers will use
     * the new name.
     */
    public String providerUserIdKey = "providerUserId";
    public String providerNameKey = "providerName";
    public String providerCityKey = "providerCity";
    public String providerStateKey = "providerState";
    public String providerCountryKey = "providerCountry";
    public String providerBusinessNameKey = "providerBusinessName";
    public String providerProfileImageKey = "providerProfileImage";
    public String providerTypeKey = "providerType";
    public String serviceIdKey = "serviceID";
    public String serviceNameKey = "serviceName";
    public String clientUserIdKey = "clientUserID";
    public String clientUserNameKey = "clientUserName";
    public String clientCityKey = "clientCity";
    public String clientStateKey = "clientState";
    public String clientCountryKey = "clientCountry";
    public String clientProfileImageKey = "clientProfileImage";
    public String clientBusinessNameKey = "clientBusinessName";
    public String clientTypeKey = "clientType";
    public String jobIdKey = "jobId";
    public String jobStartTimeKey = "jobStartTime";
    public String broadCastKey = "isBroadCast";

    /**
     * Set from getConversation() at the start of each sendMessage call and read by both private
     * writers, so those writers must only run after that assignment.
     */
    Conversation conversation;
    /**
     * Title to be sent as part of the push notification payload; may be null.
     */
    private String notificationTitle;
    /**
     * Maximum number of chars kept in the push notification text; longer text is cut, not
     * rejected.
     */
    private final int sizeLimit;
    JobParticipants participant;

    /**
     * Uses a 200-character notification limit.
     */
    public JobMessageSender() {
        this(200);
    }

    public JobMessageSender(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * Builds one Metadata map and writes it with a single putMetadata call. Provider user id,
     * image and name and the client user id are always put as returned, even if null or empty. The
     * other provider, service and client location and business fields are put only when non-empty,
     * so absent ones are left out of the map rather than stored blank.
     */
    private void putParticipantMetadata(JobParticipants participant) {
        Metadata metadata = Metadata.newInstance();
        metadata.put(providerUserIdKey, participant.getProviderUserId());
        metadata.put(providerProfileImageKey, participant.getProviderProfileImage());
        metadata.put(providerNameKey, participant.getProviderName());
        if (!TextUtils.isEmpty(participant.getProviderCity())) {
            metadata.put(providerCityKey, participant.getProviderCity());

        }

        if (!TextUtils.isEmpty(participant.getProviderState())) {
            metadata.put(providerStateKey, participant.getProviderState());

        }

        if (!TextUtils.isEmpty(participant.getProviderCountry())) {
            metadata.put(providerCountryKey, participant.getProviderCountry());
        }

        if (!TextUtils.isEmpty(participant.getProviderBusinessName())) {
            metadata.put(providerBusinessNameKey, participant.getProviderBusinessName());
        }


        if (!TextUtils.isEmpty(participant.getServiceId())) {
            metadata.put(serviceIdKey, participant.getServiceId());
        }

        if (!TextUtils.isEmpty(participant.getServiceName())) {
            metadata.put(serviceNameKey, participant.getServiceName());
        }


        // Job id and start time are always written as empty strings on this path.
        metadata.put(jobIdKey, "");

        metadata.put(jobStartTimeKey, "");

        metadata.put(clientUserIdKey, participant.getClientUserId());

        // Client name and image differ from the other optional fields: when empty they are stored
        // as "" rather than left out.
        if (!TextUtils.isEmpty(participant.getClientUserName())) {
            metadata.put(clientUserNameKey, participant.getClientUserName());

        } else {
            metadata.put(clientUserNameKey, "");

        }
        if (!TextUtils.isEmpty(participant.getClientProfileImage())) {
            metadata.put(clientProfileImageKey, participant.getClientProfileImage());

        } else {
            metadata.put(clientProfileImageKey, "");

        }


        if (!TextUtils.isEmpty(participant.getClientCity())) {
            metadata.put(clientCityKey, participant.getClientCity());
        }

        if (!TextUtils.isEmpty(participant.getClientState())) {
            metadata.put(clientStateKey, participant.getClientState());
        }
        if (!TextUtils.isEmpty(participant.getClientCountry())) {
            metadata.put(clientCountryKey, participant.getClientCountry());
        }
        if (!TextUtils.isEmpty(participant.getClientBusinessName())) {
            metadata.put(clientBusinessNameKey, participant.getClientBusinessName());
        }


        conversation.putMetadata(metadata, true);

    }

    /**
     * Writes each field with its own putMetadataAtKeyPath call and turns null into "", so all
     * thirteen keys are written every time; an empty string passes through unchanged. Unlike
     * putParticipantMetadata, this path does not touch client city, state or country, job id or
     * job start time.
     */
    private void putParticipantKeyPaths(JobParticipants participant) {


        conversation.putMetadataAtKeyPath(providerUserIdKey, participant.getProviderUserId() == null ? "" : participant.getProviderUserId());
        conversation.putMetadataAtKeyPath(providerProfileImageKey, participant.getProviderProfileImage() == null ? "" : participant.getProviderProfileImage());
        conversation.putMetadataAtKeyPath(providerNameKey, participant.getProviderName() == null ? "" : participant.getProviderName());
        conversation.putMetadataAtKeyPath(providerCityKey, participant.getProviderCity() == null ? "" : participant.getProviderCity());
        conversation.putMetadataAtKeyPath(providerStateKey, participant.getProviderState() == null ? "" : participant.getProviderState());
        conversation.putMetadataAtKeyPath(providerCountryKey, participant.getProviderCountry() == null ? "" : participant.getProviderCountry());
        conversation.putMetadataAtKeyPath(providerBusinessNameKey, participant.getProviderBusinessName() == null ? "" : participant.getProviderBusinessName());

        conversation.putMetadataAtKeyPath(serviceIdKey, participant.getServiceId() == null ? "" : participant.getServiceId());
        conversation.putMetadataAtKeyPath(serviceNameKey, participant.getServiceName() == null ? "" : participant.getServiceName());


        conversation.putMetadataAtKeyPath(clientUserNameKey, participant.getClientUserName() == null ? "" : participant.getClientUserName());
        conversation.putMetadataAtKeyPath(clientProfileImageKey, participant.getClientProfileImage() == null ? "" : participant.getClientProfileImage());
        conversation.putMetadataAtKeyPath(clientUserIdKey, participant.getClientUserId() == null ? "" : participant.getClientUserId());
        conversation.putMetadataAtKeyPath(clientBusinessNameKey, participant.getClientBusinessName() == null ? "" : participant.getClientBusinessName());


    }

    /**
     * Sends the passed-in text as a message with a push notification built for its message type,
     * and stores the participant details in the conversation metadata.
     *
     * @param text Text to send
     * @return whether or not the message was sent successfully.
     */
    public boolean sendMessage(String text, String messageType, String messageTitle, JobParticipants participant, boolean useKeyPaths) {
        // The conversation and participant fields are assigned before the text check, so they
        // change even when the call returns false.
        conversation = getConversation();
        this.participant = participant;

        // Null, empty or whitespace-only text returns false before any message is built or
        // metadata written; valid text is sent untrimmed.
        if (text == null || text.trim().length() == 0) {
            if (Log.isLoggable(android.util.Log.ERROR)) Log.e("No text to send");
            return false;

        }
        if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("Sending text message");
        boolean sent = false;
        getLayerClient().getAuthenticatedUser();


        // A non-empty client business name is appended to the title in parentheses, and the
        // changed title feeds every notification text below. For example, title "Host", business
        // "Shop", text "hi" and type text/plain give "Host (Shop) says : hi".
        if (!TextUtils.isEmpty(this.participant.getClientBusinessName())) {
            messageTitle += " (" + this.participant.getClientBusinessName() + ")";

        }

        String pushNotificationText = "";

        // make the message part
        byte[] messageBytes = text.getBytes();
        // Bytes come from the platform default charset. The part's MIME type is messageType
        // itself, so the same string that picks the notification below also labels the content.
        MessagePart messagePart = getLayerClient().newMessagePart(messageType, messageBytes);

        // messageType must be non-null, because a switch on a null String throws
        // NullPointerException. A type not listed here leaves the text empty and keeps
        // notificationTitle from the previous call on this instance, or null on the first call.
        switch (messageType) {
            case "text/plain":
                notificationTitle = messageTitle;
                pushNotificationText = messageTitle + " says : " + text;

                break;

            case "Custom/JobRequest":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text + " you";

                break;
            case "Custom/JobQuoted":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text;

                break;
            case "Custom/JobReQuoted":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text;

                break;
            case "Custom/JobStart":
                notificationTitle = "Job Notification";
                pushNotificationText = "" + getContext().getString(R.string.schedulaed_job);

                break;
            case "Custom/JobComplete":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + getContext().getString(R.string.job_completed);

                break;

            case "Custom/JobAccepted":
                notificationTitle = "Job Notification";
                pushNotificationText = "" + getContext().getString(R.string.confirmed_booking);

                break;

            case "Custom/JobRequested":
                notificationTitle = "Job Notification";
                pushNotificationText = "" + getContext().getString(R.string.requested_booking);

                break;

            case "Custom/JobPaymentDone":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + getContext().getString(R.string.the_invoice);

                break;

            case "Custom/JobConfirmed":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text;

                break;

            case "Custom/JobCashInvoiveGenerated":
            case "Custom/JobCreditInvoiveGenerated":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + getContext().getString(R.string.credit_invoiced);

                break;



            case "Custom/JobCashInvoiveUpdated":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + getContext().getString(R.string.invoice_updated) + " " + text;

                break;



            case "Custom/JobCreditInvoiveUpdated":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + getContext().getString(R.string.amended) + " " + text;

                break;




            case "Custom/JobInvoiceDisputed":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text;

                break;

            case "Custom/JobReview":
            case "Custom/ConfirmedJobCancelledByClent":
            case "Custom/ConfirmedJobCancelledByProvider":

                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text + " you";

                break;


            case "Custom/JobRequestCancelByClient":
            case "Custom/JobRequestCancelByProvider":
            case "Custom/JobQuoteDeclined":

                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text;

                break;

            // Call types put the text before the title, the reverse of the other cases.
            case "Custom/MissedCall":
            case "Custom/ReceivedCall":
                notificationTitle = "Incoming Call";
                pushNotificationText = text + " " + messageTitle;

                break;
            case "Custom/BroadCastJob":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + " " + text + " you";
                break;

            case "Custom/AddNewPersonToChat":
                notificationTitle = "Job Notification";
                pushNotificationText = messageTitle + getContext().getString(R.string.added_to_job);
                break;
        }
        // Keeps only the first sizeLimit chars. With the default of 200, a 250-char text keeps
        // chars 0 to 199, and text at or under the limit is untouched.
        if (pushNotificationText.length() > sizeLimit) {
            pushNotificationText = pushNotificationText.substring(0, sizeLimit);
        }
        // The type is sent twice: once as the payload category and once inside the data map under
        // "category".
        HashMap<String, String> pushNotificationData = new HashMap<>();
        pushNotificationData.put("category", messageType);

        PushNotificationPayload payload = new PushNotificationPayload.Builder()
                .text(pushNotificationText)
                .title(notificationTitle)
                .category(messageType)
                .data(pushNotificationData)
                .build();


        Message message = getLayerClient().newMessage(new MessageOptions()
                .defaultPushNotificationPayload(payload), messagePart);

        // Broadcast jobs only flag the conversation; other types store the participant details.
        if (!messageType.equalsIgnoreCase("Custom/BroadCastJob")) {
            if (useKeyPaths) {
                putParticipantKeyPaths(this.participant);
            } else {

                putParticipantMetadata(this.participant);
            }

        } else {

            // Only the broadcast flag is written; no participant keys are touched for this type.
            Metadata metadata = Metadata.newInstance();
            metadata.put(broadCastKey, "broadCastJobRequested");
                conversation.putMetadata(metadata, true);
        }

        // Metadata has already been written at this point, so a send that returns false still
        // leaves the conversation metadata changed. The result of the inherited send is returned
        // as is.
        sent = send(message);

        return sent;
    }
}
