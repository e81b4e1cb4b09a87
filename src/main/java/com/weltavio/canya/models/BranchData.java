/*
 * Maps a flat JSON object of client, provider, job and conversation values onto private fields,
 * one per SerializedName key, each with a getter and a setter. Most values are Strings; creation
 * source, one-time use and tags use Integer, Boolean and List<Object>, so a missing key leaves
 * them null rather than 0 or false. Gson fills the fields by reflection, so the accessors matter
 * only to code that reads or builds an object by hand. No accessor checks or converts its value.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable holder of one value per SerializedName. Names beginning with "~" lose that sign in the
 * field name, since "~" cannot appear in a Java identifier. Names beginning with "$" keep it,
 * because "$" is legal.
 */
public class BranchData implements Serializable {

    @Expose
    @SerializedName("clientUserName")
    private String clientUserName;

    @Expose
    @SerializedName("clientBusinessName")
    private String clientBusinessName;

    /**
     * clientUserID ends in a capital ID while clientServiceId and providerServiceId end in Id; the
     * keys must keep this exact case, since Gson matches names case-sensitively.
     */
    @Expose
    @SerializedName("clientUserID")
    private String clientUserID;

    @Expose
    @SerializedName("clientServiceId")
    private String clientServiceId;

    @Expose
    @SerializedName("chatThreadServiceNameKey")
    private String chatThreadServiceNameKey;

    @Expose
    @SerializedName("conversationIdentifier")
    private String conversationIdentifier;

    /**
     * Image fields hold whatever text the key carries; no URL parsing or validation happens in
     * this class.
     */
    @Expose
    @SerializedName("clientProfileImage")
    private String clientProfileImage;

    @Expose
    @SerializedName("conversationTypeKey")
    private String conversationTypeKey;

    @Expose
    @SerializedName("userType")
    private String userType;

    /**
     * jobId and jobCode are separate keys and both Strings, so a numeric JSON value is read by
     * Gson as its text rather than as a number.
     */
    @Expose
    @SerializedName("jobId")
    private String jobId;

    @Expose
    @SerializedName("providerName")
    private String providerName;

    @Expose
    @SerializedName("providerProfileImage")
    private String providerProfileImage;

    @Expose
    @SerializedName("r")
    private String r;

    @Expose
    @SerializedName("$canonical_identifier")
    private String $canonicalIdentifier;

    @Expose
    @SerializedName("providerCity")
    private String providerCity;

    @Expose
    @SerializedName("providerUserId")
    private String providerUserId;

    @Expose
    @SerializedName("clientCity")
    private String clientCity;

    @Expose
    @SerializedName("providerType")
    private String providerType;

    @Expose
    @SerializedName("$og_image_url")
    private String $ogImageUrl;

    @Expose
    @SerializedName("providerServiceId")
    private String providerServiceId;

    @Expose
    @SerializedName("$identity_id")
    private String $identityId;

    @Expose
    @SerializedName("clientState")
    private String clientState;

    @Expose
    @SerializedName("clientType")
    private String clientType;

    /**
     * provider_id is the one unprefixed key in snake case; it is a separate key from
     * providerUserId, and both are kept.
     */
    @Expose
    @SerializedName("provider_id")
    private String providerId;

    @Expose
    @SerializedName("providerBusinessName")
    private String providerBusinessName;

    /**
     * The field id maps only to the key ~id; a plain id key in the JSON is not read into it.
     */
    @Expose
    @SerializedName("~id")
    private String id;

    @Expose
    @SerializedName("jobCode")
    private String jobCode;

    @Expose
    @SerializedName("$og_title")
    private String $ogTitle;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * $publicly_indexable is kept as a String while $one_time_use is a Boolean, so a JSON true
     * here is read by Gson as the text true and must be compared as a string.
     */
    @Expose
    @SerializedName("$publicly_indexable")
    private String $publiclyIndexable;

    @Expose
    @SerializedName("providerState")
    private String providerState;

    @Expose
    @SerializedName("~campaign")
    private String campaign;

    @Expose
    @SerializedName("~feature")
    private String feature;

    /**
     * Boxed Integer: a missing ~creation_source leaves null, so unboxing the getter result into an
     * int throws NullPointerException.
     */
    @Expose
    @SerializedName("~creation_source")
    private Integer creationSource;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when the key is absent.
     */
    @Expose
    @SerializedName("$one_time_use")
    private Boolean $oneTimeUse;

    /**
     * The explicit null matches the default; Gson builds List<Object> elements from JSON types, so
     * numeric tags come back as Double, text as String and objects as maps.
     */
    @Expose
    @SerializedName("~tags")
    private java.util.List<Object> tags = null;

    /**
     * url is a plain unprefixed key, separate from $og_image_url.
     */
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Fixed so that Java serialization keeps accepting stored instances after compatible field
     * changes; it is static, so Gson neither reads nor writes it.
     */
    private final static long serialVersionUID = -151020871185196205L;

    /**
     * Accessors keep the $ of their fields, so callers write get$canonicalIdentifier and the like,
     * not getCanonicalIdentifier.
     */
    public String get$canonicalIdentifier() {
        return $canonicalIdentifier;
    }

    public String get$identityId() {
        return $identityId;
    }

    public String get$ogImageUrl() {
        return $ogImageUrl;
    }

    public String get$ogTitle() {
        return $ogTitle;
    }

    /**
     * Returns the boxed value as stored, so it may be null; Boolean.TRUE.equals avoids unboxing
     * it.
     */
    public Boolean get$oneTimeUse() {
        return $oneTimeUse;
    }

    public String get$publiclyIndexable() {
        return $publiclyIndexable;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getChatThreadServiceNameKey() {
        return chatThreadServiceNameKey;
    }

    public String getClientBusinessName() {
        return clientBusinessName;
    }

    public String getClientCity() {
        return clientCity;
    }

    public String getClientProfileImage() {
        return clientProfileImage;
    }

    public String getClientServiceId() {
        return clientServiceId;
    }

    public String getClientState() {
        return clientState;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientUserID() {
        return clientUserID;
    }

    public String getClientUserName() {
        return clientUserName;
    }

    public String getConversationIdentifier() {
        return conversationIdentifier;
    }

    public String getConversationTypeKey() {
        return conversationTypeKey;
    }

    /**
     * May return null when ~creation_source was absent.
     */
    public Integer getCreationSource() {
        return creationSource;
    }

    public String getFeature() {
        return feature;
    }

    public String getId() {
        return id;
    }

    public String getJobCode() {
        return jobCode;
    }

    public String getJobId() {
        return jobId;
    }

    public String getProviderBusinessName() {
        return providerBusinessName;
    }

    public String getProviderCity() {
        return providerCity;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderProfileImage() {
        return providerProfileImage;
    }

    public String getProviderServiceId() {
        return providerServiceId;
    }

    public String getProviderState() {
        return providerState;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getProviderUserId() {
        return providerUserId;
    }

    public String getR() {
        return r;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * object's tags; null when ~tags was absent.
     */
    public java.util.List<Object> getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Setters assign directly with no checks, so null is accepted and clears the value.
     */
    public void set$canonicalIdentifier(String $canonicalIdentifier) {
        this.$canonicalIdentifier = $canonicalIdentifier;
    }

    public void set$identityId(String $identityId) {
        this.$identityId = $identityId;
    }

    public void set$ogImageUrl(String $ogImageUrl) {
        this.$ogImageUrl = $ogImageUrl;
    }

    public void set$ogTitle(String $ogTitle) {
        this.$ogTitle = $ogTitle;
    }

    public void set$oneTimeUse(Boolean $oneTimeUse) {
        this.$oneTimeUse = $oneTimeUse;
    }

    public void set$publiclyIndexable(String $publiclyIndexable) {
        this.$publiclyIndexable = $publiclyIndexable;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setChatThreadServiceNameKey(String chatThreadServiceNameKey) {
        this.chatThreadServiceNameKey = chatThreadServiceNameKey;
    }

    public void setClientBusinessName(String clientBusinessName) {
        this.clientBusinessName = clientBusinessName;
    }

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public void setClientProfileImage(String clientProfileImage) {
        this.clientProfileImage = clientProfileImage;
    }

    public void setClientServiceId(String clientServiceId) {
        this.clientServiceId = clientServiceId;
    }

    public void setClientState(String clientState) {
        this.clientState = clientState;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }

    public void setClientUserName(String clientUserName) {
        this.clientUserName = clientUserName;
    }

    public void setConversationIdentifier(String conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public void setConversationTypeKey(String conversationTypeKey) {
        this.conversationTypeKey = conversationTypeKey;
    }

    public void setCreationSource(Integer creationSource) {
        this.creationSource = creationSource;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * setId fills the field mapped to ~id, so Gson writes the value under that key when
     * serializing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setProviderBusinessName(String providerBusinessName) {
        this.providerBusinessName = providerBusinessName;
    }

    public void setProviderCity(String providerCity) {
        this.providerCity = providerCity;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderProfileImage(String providerProfileImage) {
        this.providerProfileImage = providerProfileImage;
    }

    public void setProviderServiceId(String providerServiceId) {
        this.providerServiceId = providerServiceId;
    }

    public void setProviderState(String providerState) {
        this.providerState = providerState;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up through getTags.
     */
    public void setTags(java.util.List<Object> tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
