package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteData {

	@SerializedName("chatThreadServiceNameKey")
	@Expose
	private String	chatThreadServiceNameKey;

	@SerializedName("clientProfileImage")
	@Expose
	private String	clientProfileImage;

	@SerializedName("providerProfileImage")
	@Expose
	private String	providerProfileImage;

	@SerializedName("clientUserName")
	@Expose
	private String	clientUserName;

	@SerializedName("providerName")
	@Expose
	private String	providerName;

	@SerializedName("clientBusinessName")
	@Expose
	private String	clientBusinessName;

	@SerializedName("providerBusinessName")
	@Expose
	private String	providerBusinessName;

	/**
	 * serviceId, clientServiceId and providerServiceId are Strings, so a numeric JSON value
	 * arrives as its literal text: 42 becomes "42".
	 */
	@SerializedName("serviceId")
	@Expose
	private String	serviceId;

	@SerializedName("serviceName")
	@Expose
	private String	serviceName;

	@SerializedName("clientServiceId")
	@Expose
	private String	clientServiceId;

	@SerializedName("providerServiceId")
	@Expose
	private String	providerServiceId;

	@SerializedName("conversationTypeKey")
	@Expose
	private String	conversationTypeKey;

	@SerializedName("conversationIdentifier")
	@Expose
	private String	conversationIdentifier;

	@SerializedName("providerCity")
	@Expose
	private String	providerCity;

	@SerializedName("clientCity")
	@Expose
	private String	clientCity;

	@SerializedName("providerState")
	@Expose
	private String	providerState;

	@SerializedName("clientState")
	@Expose
	private String	clientState;

	@SerializedName("providerType")
	@Expose
	private String	providerType;

	@SerializedName("clientType")
	@Expose
	private String	clientType;

	@SerializedName("jobCode")
	@Expose
	private String	jobCode;

	/**
	 * $ is legal in Java identifiers, so the field keeps the key's leading $ while og_title
	 * becomes ogTitle. The accessors get$ogTitle and set$ogTitle keep the $ as well.
	 */
	@SerializedName("$og_title")
	@Expose
	private String	$ogTitle;

	/**
	 * Same naming rule as $ogTitle: the $ stays and og_image_url becomes ogImageUrl.
	 */
	@SerializedName("$og_image_url")
	@Expose
	private String	$ogImageUrl;

	@SerializedName("referralCode")
	@Expose
	private String	referralCode;

	/**
	 * Boxed Integer that is null when jobId is absent; unboxing it to int then throws
	 * NullPointerException. A fractional or non-numeric value makes Gson parsing fail.
	 */
	@SerializedName("jobId")
	@Expose
	private Integer	jobId;

	/**
	 * Same null rule as jobId.
	 */
	@SerializedName("userType")
	@Expose
	private Integer	userType;

	@SerializedName("providerUserId")
	@Expose
	private String	providerUserId;

	/**
	 * The key clientUserID differs in case from providerUserId. Since keys match case-sensitively,
	 * renaming either key breaks the mapping unless the JSON changes too.
	 */
	@SerializedName("clientUserID")
	@Expose
	private String	clientUserID;
	/**
	 * This is the only snake_case key here, and it is kept apart from providerUserId.
	 */
	@SerializedName("provider_id")
	@Expose
	private String	providerId;

	/**
	 * 
	 * @return The $ogImageUrl
	 */
	public String get$ogImageUrl() {

		return $ogImageUrl;
	}

	/**
	 * 
	 * @return The $ogTitle
	 */
	public String get$ogTitle() {

		return $ogTitle;
	}

	/**
	 * 
	 * @return The chatThreadServiceNameKey
	 */
	public String getChatThreadServiceNameKey() {

		return chatThreadServiceNameKey;
	}

	/**
	 * 
	 * @return The clientBusinessName
	 */
	public String getClientBusinessName() {

		return clientBusinessName;
	}

	/**
	 * 
	 * @return The clientCity
	 */
	public String getClientCity() {

		return clientCity;
	}

	/**
	 * 
	 * @return The clientProfileImage
	 */
	public String getClientProfileImage() {

		return clientProfileImage;
	}

	/**
	 * 
	 * @return The clientServiceId
	 */
	public String getClientServiceId() {

		return clientServiceId;
	}

	/**
	 * 
	 * @return The clientState
	 */
	public String getClientState() {

		return clientState;
	}

	/**
	 * 
	 * @return The clientType
	 */
	public String getClientType() {

		return clientType;
	}

	/**
	 * 
	 * @return The clientUserID
	 */
	public String getClientUserID() {

		return clientUserID;
	}

	/**
	 * 
	 * @return The clientUserName
	 */
	public String getClientUserName() {

		return clientUserName;
	}

	/**
	 * 
	 * @return The conversationIdentifier
	 */
	public String getConversationIdentifier() {

		return conversationIdentifier;
	}

	/**
	 * 
	 * @return The conversationTypeKey
	 */
	public String getConversationTypeKey() {

		return conversationTypeKey;
	}

	/**
	 * 
	 * @return The jobCode
	 */
	public String getJobCode() {

		return jobCode;
	}

	/**
	 * 
	 * @return The jobId
	 */
	public Integer getJobId() {

		return jobId;
	}

	/**
	 * 
	 * @return The providerBusinessName
	 */
	public String getProviderBusinessName() {

		return providerBusinessName;
	}

	/**
	 * 
	 * @return The providerCity
	 */
	public String getProviderCity() {

		return providerCity;
	}

	/**
	 * 
	 * @return The providerName
	 */
	public String getProviderName() {

		return providerName;
	}

	/**
	 * 
	 * @return The providerProfileImage
	 */
	public String getProviderProfileImage() {

		return providerProfileImage;
	}

	/**
	 * 
	 * @return The providerServiceId
	 */
	public String getProviderServiceId() {

		return providerServiceId;
	}

	/**
	 * 
	 * @return The providerState
	 */
	public String getProviderState() {

		return providerState;
	}

	/**
	 * 
	 * @return The providerType
	 */
	public String getProviderType() {

		return providerType;
	}

	/**
	 * 
	 * @return The providerUserId
	 */
	public String getProviderUserId() {

		return providerUserId;
	}

	public String getProviderId() {

		return providerId;
	}

	/**
	 * 
	 * @return The referralCode
	 */
	public String getReferralCode() {

		return referralCode;
	}

	/**
	 * 
	 * @return The serviceId
	 */
	public String getServiceId() {

		return serviceId;
	}

	/**
	 * 
	 * @return The serviceName
	 */
	public String getServiceName() {

		return serviceName;
	}

	/**
	 * 
	 * @return The userType
	 */
	public Integer getUserType() {

		return userType;
	}

	/**
	 * 
	 * @param $ogImageUrl
	 *            The $og_image_url
	 */
	public void set$ogImageUrl(String $ogImageUrl) {

		this.$ogImageUrl = $ogImageUrl;
	}

	/**
	 * 
	 * @param $ogTitle
	 *            The $og_title
	 */
	public void set$ogTitle(String $ogTitle) {

		this.$ogTitle = $ogTitle;
	}

	/**
	 * 
	 * @param chatThreadServiceNameKey
	 *            The chatThreadServiceNameKey
	 */
	public void setChatThreadServiceNameKey(String chatThreadServiceNameKey) {

		this.chatThreadServiceNameKey = chatThreadServiceNameKey;
	}

	/**
	 * 
	 * @param clientBusinessName
	 *            The clientBusinessName
	 */
	public void setClientBusinessName(String clientBusinessName) {

		this.clientBusinessName = clientBusinessName;
	}

	/**
	 * 
	 * @param clientCity
	 *            The clientCity
	 */
	public void setClientCity(String clientCity) {

		this.clientCity = clientCity;
	}

	/**
	 * 
	 * @param clientProfileImage
	 *            The clientProfileImage
	 */
	public void setClientProfileImage(String clientProfileImage) {

		this.clientProfileImage = clientProfileImage;
	}

	/**
	 * 
	 * @param clientServiceId
	 *            The clientServiceId
	 */
	public void setClientServiceId(String clientServiceId) {

		this.clientServiceId = clientServiceId;
	}

	/**
	 * 
	 * @param clientState
	 *            The clientState
	 */
	public void setClientState(String clientState) {

		this.clientState = clientState;
	}

	/**
	 * 
	 * @param clientType
	 *            The clientType
	 */
	public void setClientType(String clientType) {

		this.clientType = clientType;
	}

	/**
	 * 
	 * @param clientUserID
	 *            The clientUserID
	 */
	public void setClientUserID(String clientUserID) {

		this.clientUserID = clientUserID;
	}

	/**
	 * 
	 * @param clientUserName
	 *            The clientUserName
	 */
	public void setClientUserName(String clientUserName) {

		this.clientUserName = clientUserName;
	}

	/**
	 * 
	 * @param conversationIdentifier
	 *            The conversationIdentifier
	 */
	public void setConversationIdentifier(String conversationIdentifier) {

		this.conversationIdentifier = conversationIdentifier;
	}

	/**
	 * 
	 * @param conversationTypeKey
	 *            The conversationTypeKey
	 */
	public void setConversationTypeKey(String conversationTypeKey) {

		this.conversationTypeKey = conversationTypeKey;
	}

	/**
	 * 
	 * @param jobCode
	 *            The jobCode
	 */
	public void setJobCode(String jobCode) {

		this.jobCode = jobCode;
	}

	/**
	 * 
	 * @param jobId
	 *            The jobId
	 */
	public void setJobId(Integer jobId) {

		this.jobId = jobId;
	}

	/**
	 * 
	 * @param providerBusinessName
	 *            The providerBusinessName
	 */
	public void setProviderBusinessName(String providerBusinessName) {

		this.providerBusinessName = providerBusinessName;
	}

	/**
	 * 
	 * @param providerCity
	 *            The providerCity
	 */
	public void setProviderCity(String providerCity) {

		this.providerCity = providerCity;
	}

	public void setProviderId(String providerId) {

		this.providerId = providerId;
	}

	/**
	 * 
	 * @param providerName
	 *            The providerName
	 */
	public void setProviderName(String providerName) {

		this.providerName = providerName;
	}

	/**
	 * 
	 * @param providerProfileImage
	 *            The providerProfileImage
	 */
	public void setProviderProfileImage(String providerProfileImage) {

		this.providerProfileImage = providerProfileImage;
	}

	/**
	 * 
	 * @param providerServiceId
	 *            The providerServiceId
	 */
	public void setProviderServiceId(String providerServiceId) {

		this.providerServiceId = providerServiceId;
	}

	/**
	 * 
	 * @param providerState
	 *            The providerState
	 */
	public void setProviderState(String providerState) {

		this.providerState = providerState;
	}

	/**
	 * 
	 * @param providerType
	 *            The providerType
	 */
	public void setProviderType(String providerType) {

		this.providerType = providerType;
	}

	/**
	 * 
	 * @param providerUserId
	 *            The providerUserId
	 */
	public void setProviderUserId(String providerUserId) {

		this.providerUserId = providerUserId;
	}

	/**
	 * 
	 * @param referralCode
	 *            The referralCode
	 */
	public void setReferralCode(String referralCode) {

		this.referralCode = referralCode;
	}

	/**
	 * 
	 * @param serviceId
	 *            The serviceId
	 */
	public void setServiceId(String serviceId) {

		this.serviceId = serviceId;
	}

	/**
	 * 
	 * @param serviceName
	 *            The serviceName
	 */
	public void setServiceName(String serviceName) {

		this.serviceName = serviceName;
	}

	/**
	 * 
	 * @param userType
	 *            The userType
	 */
	public void setUserType(Integer userType) {

		this.userType = userType;
	}

}
