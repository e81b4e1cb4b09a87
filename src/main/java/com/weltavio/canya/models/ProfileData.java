/*
 * Holds a user's account and profile as read from JSON by Gson, and is Serializable so instances
 * can be passed through Java serialization. Most fields use snake_case names that are themselves
 * the JSON keys, while the camelCase ones carry @SerializedName; accessors expose both under
 * camelCase method names. Primitive fields default to 0 when a key is missing, and boxed and
 * String fields default to null. The list fields start as empty ArrayLists, and a HashMap gathers
 * extra name/value pairs added through setAdditionalProperty.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Java serialization also writes the nested Qualification, ContactDetail and Service objects and
 * every value in additionalProperties, so each non-null one must be Serializable or writeObject
 * throws NotSerializableException. No serialVersionUID is declared, so changing the set of fields
 * breaks reading of earlier serialized copies.
 */
public class ProfileData implements Serializable {
    private String first_name;
    private String last_name;
    private String username;
    private String business_name;
    private String provider_username;
    private String client_username;
    /**
     * Boxed, so getIdProofType can return null when id_proof_type is absent. setIdProofType takes
     * an int and boxes it, so it can never store null.
     */
    private Integer id_proof_type;
    private String id_proof_image_url;
    /**
     * Primitive int, as are phone_verified and email_verified, so each reads 0 when its key is
     * missing.
     */
    private int id_proof_verified;
    private String profile_image_url;
    private String client_profile_image_url;
    private String provider_profile_image_url;
    /**
     * Read and written only through getMajor and setMajor, and kept as the raw string from the
     * JSON.
     */
    private String age_above_eighteen;
    private String phone;
    private int phone_verified;
    private String email;
    private int email_verified;
    private int work_address_type;
    private String abn;
    @SerializedName("social_id")
    private String social_id;
    private String referral_code;
    /**
     * Kept as a String, so this class does no numeric conversion of the balance.
     */
    private String balance;
    @SerializedName("canya_points")
    private int canyaPoints;
    @SerializedName("business_address1")
    private String businessAddr1;
    @SerializedName("business_address2")
    private String businessAddr2;
    @SerializedName("about_me")
    private String aboutMe;
    private String personal_message;
    private int net_type;
    private int status;
    /**
     * Bound to the key user_id and kept as a String even though the other numeric-looking fields
     * are ints.
     */
    @SerializedName("user_id")
    private String userId;
    private int user_type;
    private String skills;
    private String country_code;
    @SerializedName("category_description")
    private String categoryDescription;
    @SerializedName("instant_bookings")
    private String instantBookings;
    @SerializedName("repeat_bookings")
    private String repeatBookings;
    /**
     * Declared as ArrayList rather than List, so setQualifications accepts only an ArrayList. It
     * starts empty and stays empty when the qualifications key is missing.
     */
    private ArrayList<Qualification> qualifications = new ArrayList<Qualification>();
    @SerializedName("client_reviews_count")
    private int clientReviewsCount;
    /**
     * A double, so Gson keeps a fractional rating from the JSON; it is 0.0 when the key is absent.
     */
    @SerializedName("client_overall_rating")
    private double clientOverallRating;
    /**
     * Starts empty, so a missing key leaves an empty list, while an explicit JSON null replaces it
     * with null. workImageUrls and services follow the same rule.
     */
    private java.util.List<ContactDetail> contactDetails = new ArrayList<ContactDetail>();
    private java.util.List<String> workImageUrls = new ArrayList<String>();
    /**
     * The field name "services" is the JSON key; the field is accessed through getServicesList and
     * setServicesList.
     */
    private java.util.List<Service> services = new ArrayList<Service>();
    @SerializedName("is_favourited")
    private int isFavourited;
    @SerializedName("followers_count")
    private int followersCount;
    @SerializedName("favourites_count")
    private int favouritesCount;
    @SerializedName("time_zone")
    private String timeZone;

    /**
     * Default Gson skips JSON keys that have no matching field instead of collecting them here.
     * Entries arrive through setAdditionalProperty, or from a JSON object under the key
     * additionalProperties.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getWorkAddressType() {
        return work_address_type;
    }

    public void setWorkAddressType(int work_address_type) {
        this.work_address_type = work_address_type;
    }

    public String getRepeatBookings() {
        return repeatBookings;
    }

    public void setRepeatBookings(String repeatBookings) {
        this.repeatBookings = repeatBookings;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getCanyaPoints() {
        return canyaPoints;
    }

    public void setCanyaPoints(int canyaPoints) {
        this.canyaPoints = canyaPoints;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getPersonalMessage() {
        return personal_message;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personal_message = personalMessage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmailVerified() {
        return email_verified;
    }

    public void setEmailVerified(int email_verified) {
        this.email_verified = email_verified;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPhoneVerified() {
        return phone_verified;
    }

    public void setPhoneVerified(int phone_verified) {
        this.phone_verified = phone_verified;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return first_name;
    }

    /**
     *
     * @param first_name
     * The first_name
     */
    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return last_name;
    }

    /**
     *
     * @param last_name
     * The last_name
     */
    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    /**
     *
     * @return
     * The userName
     */
    public String getUserName() {
        return username;
    }

    /**
     *
     * @param username username
     */
    public void setUserName(String username) {
        this.username = username;
    }

    /**
     *
     * @return
     * The businessName
     */
    public String getBusinessName() {
        return business_name;
    }

    /**
     *
     * @param business_name business name
     */
    public void setBusinessName(String business_name) {
        this.business_name = business_name;
    }

    /**
     *
     * @return
     * The provider username
     */
    public String getProvider_username() {
        return provider_username;
    }

    /**
     *
     * @param provider_username provider_username
     */
    public void setProvider_username(String provider_username) {
        this.provider_username = provider_username;
    }

    /**
     *
     * @return
     * client username
     */
    public String getClient_username() {
        return client_username;
    }

    /**
     *
     * @param client_username client_username
     */
    public void setClient_username(String client_username) {
        this.client_username = client_username;
    }

    /**
     *
     * @return
     * The idProofType
     */
    public Integer getIdProofType() {
        return id_proof_type;
    }

    /**
     *
     * @param idProofType
     * The id_proof_type
     */
    public void setIdProofType(int idProofType) {
        this.id_proof_type = idProofType;
    }

    /**
     *
     * @return
     * The idProofImageUrl
     */
    public String getIdProofImageUrl() {
        return id_proof_image_url;
    }

    /**
     *
     * @param idProofImageUrl
     * The id_proof_image_url
     */
    public void setIdProofImageUrl(String idProofImageUrl) {
        this.id_proof_image_url = idProofImageUrl;
    }

    /**
     *
     * @return
     * The idProofVerified
     */
    public int getIdProofVerified() {
        return id_proof_verified;
    }

    /**
     *
     * @param idProofVerified
     * The id_proof_verified
     */
    public void setIdProofVerified(int idProofVerified) {
        this.id_proof_verified = idProofVerified;
    }

    /**
     *
     * @return
     * The profileImageUrl
     */
    public String getProfileImageUrl() {
        return profile_image_url;
    }

    /**
     *
     * @param profileImageUrl
     * The profile_image_url
     */
    public void setProfileImageUrl(String profileImageUrl) {
        this.profile_image_url = profileImageUrl;
    }

    /**
     *
     * @return
     * The provider profile_image_url
     */
    public String getProvider_profile_image_url() {
        return provider_profile_image_url;
    }

    /**
     *
     * @param provider_profile_image_url
     * The provider profile_image_url
     */
    public void setProvider_profile_image_url(String provider_profile_image_url) {
        this.provider_profile_image_url = provider_profile_image_url;
    }

    /**
     *
     * @return
     * The client profile_image_url
     */
    public String getClient_profile_image_url() {
        return client_profile_image_url;
    }

    /**
     *
     * @param client_profile_image_url
     * The client profile_image_url
     */
    public void setClient_profile_image_url(String client_profile_image_url) {
        this.client_profile_image_url = client_profile_image_url;
    }

    /**
     *
     * @return
     * The major
     */
    public String getMajor() {
        // Returns the age_above_eighteen string unchanged; nothing here converts it to a boolean.
        return age_above_eighteen;
    }

    /**
     *
     * @param age_above_eighteen
     * The age_above_eighteen
     */
    public void setMajor(String age_above_eighteen) {
        this.age_above_eighteen = age_above_eighteen;
    }

    /**
     * Returns the live list, so changes made through it show up in this object.
     */
    public ArrayList<Qualification> getQualifications() {
        return qualifications;
    }

    public void setQualifications(ArrayList<Qualification> qualification) {
        this.qualifications = qualification;
    }

    /**
     *
     * @return
     * The netType
     */
    public int getNetType() {
        return net_type;
    }

    /**
     *
     * @param netType
     * The net_type
     */
    public void setNetType(int netType) {
        this.net_type = netType;
    }

    /**
     *
     * @param counteryCode
     * The country_code
     */
    public void setCountryCode(String counteryCode) {
        // Stores into country_code, which is also the JSON key Gson uses for it.
        this.country_code = counteryCode;
    }

    /**
     *
     * @return
     * The countryCode
     */
    public String getCountryCode() {
        return country_code;
    }

    /**
     *
     * @return
     * The status
     */
    public int getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The userType
     */
    public int getUserType() {
        return user_type;
    }

    /**
     *
     * @param userType
     * The user_type
     */
    public void setUserType(int userType) {
        this.user_type = userType;
    }

    /**
     *
     * @return The categoryDescription
     */
    public String getCategoryDescription() {
        return categoryDescription;
    }

    /**
     *
     * @param categoryDescription the user's category description
     */
    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    /**
     *
     * @return
     * The skills
     */
    public String getSkills() {
        return skills;
    }

    /**
     *
     * @param skills
     * The skills
     */
    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     *
     * @return
     * The ABN
     */
    public String getAbn() {
        return abn;
    }

    /**
     *
     * @param abn
     * The abn
     */
    public void setAbn(String abn) {
        this.abn = abn;
    }


    /**
     *
     * @return
     * The social_id
     */
    public String getSocialId() {
        return social_id;
    }

    /**
     *
     * @param social_id
     * The social_id
     */
    public void setSocialId(String social_id) {
        this.social_id = social_id;
    }

    /**
     *
     * @return
     * The referralCode
     */
    public String getReferralCode() {
        return referral_code;
    }

    /**
     *
     * @param referral_code
     * The referral_code
     */
    public void setReferralCode(String referral_code) {
        this.referral_code = referral_code;
    }

    public int getClientReviewsCount() {
        return clientReviewsCount;
    }

    public void setClientReviewsCount(int clientReviewsCount) {
        this.clientReviewsCount = clientReviewsCount;
    }

    public double getClientOverallRating() {
        return clientOverallRating;
    }

    /**
     * The int argument widens to double, so 4 is stored as 4.0. A fractional rating such as 4.5
     * can reach this field only through Gson.
     */
    public void setClientOverallRating(int clientOverallRating) {
        this.clientOverallRating = clientOverallRating;
    }

    public java.util.List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(java.util.List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public java.util.List<String> getWorkImageUrls() {
        return workImageUrls;
    }

    public void setWorkImageUrls(java.util.List<String> workImageUrls) {
        this.workImageUrls = workImageUrls;
    }

    public java.util.List<Service> getServicesList() {
        return services;
    }

    public void setServicesList(java.util.List<Service> services) {
        this.services = services;
    }

    public int getIsFavourited(){
        return isFavourited;
    }

    public void setIsFavourited(int isFavourited){
        this.isFavourited = isFavourited;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public void setFavouritesCount(int favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public String getBusinessAddr1() {
        return businessAddr1;
    }

    public void setBusinessAddr1(String businessAddr1) {
        this.businessAddr1 = businessAddr1;
    }

    public String getBusinessAddr2() {
        return businessAddr2;
    }

    public void setBusinessAddr2(String businessAddr2) {
        this.businessAddr2 = businessAddr2;
    }

    /**
     * Adds or overwrites one entry: a second call with the same name replaces the earlier value,
     * and HashMap also accepts a null name or value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Returns the raw string, whereas ProfileBuilderData exposes the same instant_bookings key as
     * a boolean. Callers compare the text themselves.
     */
    public String getInstantBookings(){
        return instantBookings;
    }

    public void setInstantBookings(String instantBookings){
        this.instantBookings = instantBookings;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns the map itself, so later setAdditionalProperty calls are visible through the
     * returned reference.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }
}
