package com.calroto.atlas.util;

/**
 * The participants of a chat opened from a provider's profile: the provider seen and the current
 * user as the client. Screens read it back as JobParticipants.
 */
public class Metadata extends JobParticipants {

    public void setUsername(String username) {
        setProviderName(username);
    }

    public void setProviderId(String providerId) {
        setProviderUserId(providerId);
    }

    public void setCity(String city) {
        setProviderCity(city);
    }

    public void setState(String state) {
        setProviderState(state);
    }

    public void setProfileImageUrl(String profileImageUrl) {
        setProviderProfileImage(profileImageUrl);
    }

    public void setCurrentUserName(String currentUserName) {
        setClientUserName(currentUserName);
    }

    public void setCurrentUserImageUrl(String currentUserImageUrl) {
        setClientProfileImage(currentUserImageUrl);
    }
}
