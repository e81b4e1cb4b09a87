/*
 * Carries a user record of identity, contact, verification, payment and points values that Gson
 * fills from JSON. Eight fields take their JSON key from @SerializedName. The rest have none, so
 * under Gson's default naming each snake_case field name is itself the key, which is why many
 * accessors pair camelCase names with snake_case fields. The Integer fields can be null when their
 * key is absent, while the int fields read 0. Values with no field of their own go into a map
 * through setAdditionalProperty.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginData {

    /**
     * This is Integer rather than int, so a missing key leaves null here.
     */
    @SerializedName("canya_points")
    private Integer canyaPoints;
    @SerializedName("profile_points")
    private Integer profilePoints;
    /**
     * The annotation still applies to smsBooking across the blank line, so the key
     * sms_for_bookings fills it.
     */
    @SerializedName("sms_for_bookings")

    private Integer smsBooking;
    @SerializedName("provider_profile_image_url")
    private String providerProfileImageUrl;
    @SerializedName("client_profile_image_url")
    private String clientProfileImageUrl;

    /**
     * Returns null if the key was absent, and assigning that result to an int would then throw
     * NullPointerException.
     */
    public Integer getCanyaPoints() {
        return canyaPoints;
    }

    public void setCanyaPoints(Integer canyaPoints) {
        this.canyaPoints = canyaPoints;
    }

    public Integer getProfilePoints() {
        return profilePoints;
    }

    public void setProfilePoints(Integer profilePoints) {
        this.profilePoints = profilePoints;
    }

    public Integer getSmsBooking() {
        return smsBooking;
    }

    public void setSmsBooking(Integer smsBooking) {
        this.smsBooking = smsBooking;
    }

    public String getProviderProfileImageUrl() {
        return providerProfileImageUrl;
    }

    public void setProviderProfileImageUrl(String providerProfileImageUrl) {
        this.providerProfileImageUrl = providerProfileImageUrl;
    }

    public String getClientProfileImageUrl() {
        return clientProfileImageUrl;
    }

    public void setClientProfileImageUrl(String clientProfileImageUrl) {
        this.clientProfileImageUrl = clientProfileImageUrl;
    }

    /**
     * These fields are declared after the accessors above, and where a field sits in the class
     * does not change how Gson maps it.
     */
    @SerializedName("favourites_count")
    private Integer favouritesCount;
    @SerializedName("followers_count")
    private Integer followersCount;
    @SerializedName("business_name")
    private String businessName;

    private String personal_message;
    private String user_id;
    /**
     * This is an int, so a missing key leaves 0, and a stored 0 cannot be told apart from no
     * value.
     */
    private int user_type;
    /**
     * Held as a plain string and handed out unchanged by getAccessToken. Nothing in this class
     * checks or clears it.
     */
    private String access_token;
    private int status;
    private int phone_verified;

    private int net_type;
    private String abn;

    /**
     * Its accessors keep the snake_case form getNo_cancellation_period, unlike most accessors in
     * this class.
     */
    private int no_cancellation_period;

    /**
     * Written as java.util.List because this package's List class shadows the simple name. The
     * field starts as an empty ArrayList, so getQualifications returns an empty list rather than
     * null until it is replaced, and setQualifications may store null.
     */
    private java.util.List<Qualification> qualifications = new ArrayList<Qualification>();
    /**
     * Also starts as an empty list, under the same rule as qualifications.
     */
    private java.util.List<ContactDetail> contactDetails = new ArrayList<ContactDetail>();
    private String referral_code;
    private int referral_verified;
    private int email_verified;
    /**
     * Held as one string, not a list, so any splitting is left to callers.
     */
    private String skills;
    private String social_id;
    private String username;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;
    private String country_code;
    private int work_address_type;
    private String device_tokens;
    private String id_proof_type;
    private String id_proof_image_url;
    private String created_time;
    private String client_username;
    private String provider_username;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    private String balance;
    private int id_proof_verified;
    private int is_bank_ac_added;
    private int is_cc_added;
    private int registered_for_GST;
    /**
     * Starts as an empty HashMap. setAdditionalProperty adds to it and getAdditionalProperties
     * exposes it.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getAbn() {
        return abn;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    /**
     * getNetType and setNetType wrap the snake_case field net_type, so a search by the accessor
     * name will not find the JSON key.
     */
    public int getNetType() {
        return net_type;
    }

    public void setNetType(int netType) {
        this.net_type = netType;
    }

    /**
     * Returns the token string unchanged, or null when the key access_token was absent.
     */
    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getPersonalMessage() {
        return personal_message;
    }

    public void setPersonalMessage(String personal_message) {
        this.personal_message = personal_message;
    }

    public int getNo_cancellation_period() {
        return no_cancellation_period;
    }

    public void setNo_cancellation_period(int no_cancellation_period) {
        this.no_cancellation_period = no_cancellation_period;
    }

    public int getEmailVerified() {
        return email_verified;
    }

    public void setEmailVerified(int emailVerified) {
        this.email_verified = emailVerified;
    }

    public String getCountryCode() {
        return country_code;
    }

    public void setCountryCode(String countryCode) {
        this.country_code = countryCode;
    }

    public Integer getFavouritesCount() {
        return favouritesCount;
    }

    public void setFavouritesCount(Integer favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object's contact details.
     */
    public java.util.List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(java.util.List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public int getWorkAddressType() {
        return work_address_type;
    }

    public void setWorkAddressType(int workAddressType) {
        this.work_address_type = workAddressType;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     * This is the live list held in the field, not a copy.
     */
    public java.util.List<Qualification> getQualifications() {
        return qualifications;
    }

    public void setQualifications(java.util.List<Qualification> qualifications) {
        this.qualifications = qualifications;
    }

    public String getReferralCode() {
        return referral_code;
    }

    public void setReferralCode(String referralCode) {
        this.referral_code = referralCode;
    }

    public int getReferralVerified() {
        return referral_verified;
    }

    public void setReferralVerified(int referralVerified) {
        this.referral_verified = referralVerified;
    }

    public String getIdProofType() {
        return id_proof_type;
    }

    public void setIdProofType(String idProofType) {
        this.id_proof_type = idProofType;
    }

    public int getIdProofVerified() {
        return id_proof_verified;
    }

    public void setIdProofVerified(int id_proof_verified) {
        this.id_proof_verified = id_proof_verified;
    }

    public String getDeviceTokens() {
        return device_tokens;
    }

    public void setDeviceTokens(String deviceTokens) {
        this.device_tokens = deviceTokens;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * @return The userType
     */
    public int getUserType() {
        return user_type;
    }

    /**
     * @param userType The userType
     */
    public void setUserType(int userType) {
        this.user_type = userType;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * @param userId The userId
     */
    public void setUserId(String userId) {
        this.user_id = userId;
    }

    /**
     * @return The socialId
     */
    public String getSocialId() {
        return social_id;
    }

    /**
     * @param socialId The social_id
     */
    public void setSocialId(String socialId) {
        this.social_id = socialId;
    }

    /**
     * @return The username
     */
    public String getUserName() {
        return username;
    }

    /**
     * @param username The username
     */
    public void setUserName(String username) {
        this.username = username;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return first_name;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return last_name;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return The phoneVerified
     */
    public int getPhoneVerified() {
        return phone_verified;
    }

    /**
     * @param phoneVerified The phone_verified
     */
    public void setPhoneVerified(int phoneVerified) {
        this.phone_verified = phoneVerified;
    }

    /**
     * @return The status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This setter and its getter keep the snake_case name, unlike setIdProofType above.
     */
    public void setId_proof_image_url(String idProofImage) {
        this.id_proof_image_url = idProofImage;
    }

    public String getId_proof_image_url() {
        return id_proof_image_url;
    }

    public String getCreatedTime() {
        return created_time;
    }

    public void setCreatedTime(String createdTime) {
        this.created_time = createdTime;
    }

    public String getClient_username() {
        return client_username;
    }

    public void setClient_username(String client_username) {
        this.client_username = client_username;
    }

    public String getProvider_username() {
        return provider_username;
    }

    public void setProvider_username(String provider_username) {
        this.provider_username = provider_username;
    }

    /**
     * Reads is_bank_ac_added, which is 0 when the key was absent.
     */
    public int getIsBankAccAdded() {
        return is_bank_ac_added;
    }

    public void setIsBankAccAdded(int is_bank_ac_added) {
        this.is_bank_ac_added = is_bank_ac_added;
    }

    /**
     * Reads the field is_cc_added, whose name differs from this getter's name.
     */
    public int getIsCardAdded() {
        return is_cc_added;
    }

    public void setIsCardAdded(int is_cc_added) {
        this.is_cc_added = is_cc_added;
    }

    /**
     * An int flag read from registered_for_GST, which is 0 when the key was absent.
     */
    public int getRegistered_for_GST() {
        return registered_for_GST;
    }

    public void setRegistered_for_GST(int registered_for_GST) {
        this.registered_for_GST = registered_for_GST;
    }

    /**
     * Returns the map itself, so callers can read it and change it directly.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * HashMap.put replaces any value already stored under the same name and accepts null names and
     * values.
     */
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
