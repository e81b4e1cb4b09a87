/*
 * Holds the provider, client, service and job details of one chat as plain String properties, and
 * each stays null until its setter runs. Every field is a String, so the object goes through
 * default Java serialization when it is passed between screens as an extra. Metadata extends it
 * and maps its own profile-style setters onto the provider and client properties here, so a
 * Metadata instance reads back through the same getters.
 */
package com.calroto.atlas.util;

import java.io.Serializable;

/**
 * The people and service of a job chat: the provider, the client and the service, as written into
 * the conversation metadata by JobMessageSender. It travels between screens as a Serializable
 * extra.
 */
public class JobParticipants implements Serializable {
    /**
     * Provider fields describe the party whose profile or service the chat is about; Metadata's
     * setUsername, setProviderId, setCity, setState and setProfileImageUrl write into this group.
     */
    private String providerUserId;
    private String providerName;
    private String providerCity;
    private String providerState;
    private String providerCountry;
    private String providerBusinessName;
    private String providerProfileImage;
    /**
     * No Metadata setter touches the service fields, so a chat built through Metadata keeps
     * serviceId and serviceName null unless they are set directly.
     */
    private String serviceId;
    private String serviceName;
    /**
     * Client fields describe the user asking for the service; Metadata.setCurrentUserName and
     * setCurrentUserImageUrl fill the name and image, and the rest stay null unless set directly.
     */
    private String clientUserId;
    private String clientUserName;
    private String clientCity;
    private String clientState;
    private String clientCountry;
    private String clientProfileImage;
    private String clientBusinessName;
    private String jobId;
    private String jobStartTime;

    public String getProviderUserId() {
        return providerUserId;
    }

    /**
     * Metadata.setProviderId forwards here, so this field is where the provider id is stored for
     * both classes.
     */
    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderCity() {
        return providerCity;
    }

    public void setProviderCity(String providerCity) {
        this.providerCity = providerCity;
    }

    public String getProviderState() {
        return providerState;
    }

    public void setProviderState(String providerState) {
        this.providerState = providerState;
    }

    public String getProviderCountry() {
        return providerCountry;
    }

    public void setProviderCountry(String providerCountry) {
        this.providerCountry = providerCountry;
    }

    public String getProviderBusinessName() {
        return providerBusinessName;
    }

    public void setProviderBusinessName(String providerBusinessName) {
        this.providerBusinessName = providerBusinessName;
    }

    public String getProviderProfileImage() {
        return providerProfileImage;
    }

    public void setProviderProfileImage(String providerProfileImage) {
        this.providerProfileImage = providerProfileImage;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(String clientUserId) {
        this.clientUserId = clientUserId;
    }

    public String getClientUserName() {
        return clientUserName;
    }

    /**
     * Metadata.setCurrentUserName forwards here, so in a profile chat the current user is recorded
     * as the client.
     */
    public void setClientUserName(String clientUserName) {
        this.clientUserName = clientUserName;
    }

    public String getClientCity() {
        return clientCity;
    }

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public String getClientState() {
        return clientState;
    }

    public void setClientState(String clientState) {
        this.clientState = clientState;
    }

    public String getClientCountry() {
        return clientCountry;
    }

    public void setClientCountry(String clientCountry) {
        this.clientCountry = clientCountry;
    }

    public String getClientProfileImage() {
        return clientProfileImage;
    }

    public void setClientProfileImage(String clientProfileImage) {
        this.clientProfileImage = clientProfileImage;
    }

    public String getClientBusinessName() {
        return clientBusinessName;
    }

    public void setClientBusinessName(String clientBusinessName) {
        this.clientBusinessName = clientBusinessName;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobStartTime(String jobStartTime) {
        this.jobStartTime = jobStartTime;
    }
}
