package com.calroto.atlas.util;

import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Chat helpers of the app: the signed-in chat user id, the conversation title, the participants
 * line.
 */
public class ChatUtils {
    /** Metadata key of the conversation title. */
    private static final String TITLE_KEY = "conversationName";

    /** The user id the chat client is signed in with. */
    public static String signedInUserId;

    /** Stores the title of the conversation in its metadata. */
    public static void setConversationTitle(Conversation conversation, String title) {
        conversation.putMetadataAtKeyPath(TITLE_KEY, title == null ? "" : title);
    }

    /** The participants' display names, sorted and joined by ", ". */
    public static String joinParticipantNames(Set<Identity> participants) {
        List<String> names = new ArrayList<>();
        for (Identity participant : participants) names.add(Util.getDisplayName(participant));
        Collections.sort(names);
        StringBuilder line = new StringBuilder();
        for (String name : names) {
            if (line.length() > 0) line.append(", ");
            line.append(name);
        }
        return line.toString();
    }
}
