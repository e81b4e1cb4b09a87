// Stand-in for the chat client core's user identity (the core is not served).
package com.calroto.sdk.messaging;

/** A chat user: the user id, and the name and avatar the service keeps for it. */
public class Identity {
    private final String userId;
    volatile String displayName;
    volatile String avatarImageUrl;

    Identity(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarImageUrl() {
        return avatarImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identity && ((Identity) o).userId.equals(userId);
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    @Override
    public String toString() {
        return userId;
    }
}
