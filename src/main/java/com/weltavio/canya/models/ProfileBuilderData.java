/*
 * Holds one provider listing as Gson reads it from JSON and writes it back. Each field is bound to
 * a JSON key by @SerializedName or, where that annotation is missing, by the field's own name. The
 * class is also Serializable, so a whole instance can travel through Java serialization, including
 * the nested lists, the contact details and the ProfileData kept in mProfileData. Accessors only
 * read or assign fields, except the instant and repeat booking pair, which keep a string inside
 * and expose it as a boolean. Boxed Integer fields stay null when the JSON omits them, while the
 * int fields fall back to 0.
 */
package com.weltavio.canya.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes every non-null object this one references. So any SkillsSet,
 * Qualification, LicenseType, ProviderListingsContactDetailsResponse or ProfileData stored here
 * must be Serializable, or writeObject throws NotSerializableException. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and adding or removing a field makes
 * earlier serialized copies fail with InvalidClassException.
 */
public class ProfileBuilderData implements Serializable {
    /**
     * Primitive int, so a listing whose JSON lacks is_drafted reads as 0. Unlike the Integer
     * fields, it can never be null.
     */
    @SerializedName("is_drafted")
    private int isDrafted;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("abn") @Expose
    private String abn;
    /**
     * Boxed Integer, so it is null when the key is missing. Code that unboxes it into an int then
     * gets a NullPointerException, and the same holds for every Integer field here.
     */
    @SerializedName("registered_for_GST")
    private Integer registeredForGST;
    @SerializedName("display_image_url")
    private String displayImageUrl;
    @SerializedName("business_logo_url")
    private String businessLogoUrl;
    @SerializedName("business_address1")
    private String businessAddr1;
    @SerializedName("business_address2")
    private String businessAddr2;
    private String state;
    @SerializedName("service_id")
    private Integer serviceId;
    @SerializedName("service_name")
    private String serviceName;
    /**
     * Initialised to null rather than to an empty list, so a listing without skills_set leaves it
     * null and callers must check before iterating. skillsAssigned and qualifications follow the
     * same rule.
     */
    @SerializedName("skills_set") @Expose
    private java.util.List<SkillsSet> skillsSet = null;
    @SerializedName("skills_assigned") @Expose
    private java.util.List<SkillsSet> skillsAssigned = null;
    @SerializedName("qualifications") @Expose
    private java.util.List<Qualification> qualifications = null;
    @SerializedName("about_me")
    private String aboutMe;
    @SerializedName("rate") @Expose
    private Integer rate;
    @SerializedName("rate_type")
    private Integer rateType;
    @SerializedName("no_cancellation_period")
    private Integer noCancellationPeriod;
    @SerializedName("call_out")
    private Integer callOut;
    /**
     * Kept as text. getInstantBookings turns it into a boolean, and setInstantBookings writes back
     * only "true" or "false", so a different server value such as "yes" lasts only until the
     * setter is called.
     */
    @SerializedName("instant_bookings")
    private String instantBookings;
    @SerializedName("repeat_bookings")
    private String repeatBookings;
    @SerializedName("category_description")
    private String categoryDescription;
    @SerializedName("personal_message")
    private String personalMessage;
    @Expose @SerializedName("description")
    private String description;
    @SerializedName("views") @Expose
    private Integer views;
    @SerializedName("likes") @Expose
    private Integer likes;
    @SerializedName("reviews") @Expose
    private Integer reviews;
    /**
     * Kept as a String, so this class does no numeric parsing of the rating; callers convert it
     * themselves.
     */
    @SerializedName("rating") @Expose
    private String rating;
    private String listingType;
    private String country;
    private String city;
    private String zip;
    private String latitude;
    private String longitude;
    /**
     * Bound to the JSON key "licences" but typed as a single LicenseType, so Gson fills it from a
     * JSON object at that key. It is null when the key is absent.
     */
    @SerializedName("licences") @Expose
    private
    LicenseType licensesType = null;
    /**
     * An int flag kept separately from the Integer callOut value; it reads 0 when call_out_enabled
     * is absent.
     */
    @SerializedName("call_out_enabled")
    private int     callOutEnabled;
    @SerializedName("time_zone")
    private String  timeZone;
    /**
     * Starts as an empty list, so a missing workImageUrls key leaves it empty rather than null. An
     * explicit JSON null, or setWorkImageUrls(null), still replaces it with null.
     */
    @SerializedName("workImageUrls") @Expose
    private java.util.List<String> workImageUrls = new ArrayList<String>();
    /**
     * Nested object read from the contactDetails key; it stays null when that key is absent.
     */
    @SerializedName("contactDetails") @Expose
    private ProviderListingsContactDetailsResponse contactDetails = null;

    /**
     * Carries no annotation and is not transient, so Gson also reads and writes it under the key
     * "mProfileData". Java serialization carries the whole ProfileData along with this object.
     */
    private ProfileData mProfileData;


    /**
     * @return The isDrafted
     */
    public int getIsDrafted() {
        return isDrafted;
    }

    /**
     * @param isDrafted The is_drafted
     */
    public void setIsDrafted(int isDrafted) {
        this.isDrafted = isDrafted;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName The display_name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The businessName
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     * @param businessName The business_name
     */
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * @return The abn
     */
    public String getAbn() {
        return abn;
    }

    /**
     * @param abn The abn
     */
    public void setAbn(String abn) {
        this.abn = abn;
    }

    /**
     * @return The registeredForGST
     */
    public Integer getRegisteredForGST() {
        return registeredForGST;
    }

    /**
     * @param registeredForGST The registered_for_GST
     */
    public void setRegisteredForGST(Integer registeredForGST) {
        this.registeredForGST = registeredForGST;
    }

    /**
     * @return The displayImageUrl
     */
    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    /**
     * @param displayImageUrl The display_image_url
     */
    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    /**
     * @return The businessLogoUrl
     */
    public String getBusinessLogoUrl() {
        return businessLogoUrl;
    }

    /**
     * @param businessLogoUrl The business_logo_url
     */
    public void setBusinessLogoUrl(String businessLogoUrl) {
        this.businessLogoUrl = businessLogoUrl;
    }

    /**
     * @return The businessAddr1
     */
    public String getBusinessAddr1() {
        return businessAddr1;
    }

    /**
     * @param businessAddr1 The business_address1
     */
    public void setBusinessAddr1(String businessAddr1) {
        this.businessAddr1 = businessAddr1;
    }

    /**
     * @return The businessAddr2
     */
    public String getBusinessAddr2() {
        return businessAddr2;
    }

    /**
     * @param businessAddr2 The business_address2
     */
    public void setBusinessAddr2(String businessAddr2) {
        this.businessAddr2 = businessAddr2;
    }

    /**
     * @return The state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return The serviceId
     */
    public Integer getServiceId() {
        return serviceId;
    }

    /**
     * @param serviceId The service_id
     */
    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * @return The serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param serviceName The service_name
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @return The skillsSet
     */
    public java.util.List<SkillsSet> getSkillsSet() {
        return skillsSet;
    }

    /**
     * @param skillsSet The skills_set
     */
    public void setSkillsSet(java.util.List<SkillsSet> skillsSet) {
        this.skillsSet = skillsSet;
    }

    /**
     * @return The skillsAssigned
     */
    public java.util.List<SkillsSet> getSkillsAssigned() {
        return skillsAssigned;
    }

    /**
     * @param skillsAssigned The skills_assigned
     */
    public void setSkillsAssigned(java.util.List<SkillsSet> skillsAssigned) {
        this.skillsAssigned = skillsAssigned;
    }

    /**
     * @return The qualifications
     */
    public java.util.List<Qualification> getQualifications() {
        return qualifications;
    }

    /**
     * @param qualifications The qualifications
     */
    public void setQualifications(java.util.List<Qualification> qualifications) {
        this.qualifications = qualifications;
    }

    /**
     * @return The aboutMe
     */
    public String getAboutMe() {
        return aboutMe;
    }

    /**
     * @param aboutMe The about_me
     */
    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * @return The rate
     */
    public Integer getRate() {
        return rate;
    }

    /**
     * @param rate The rate
     */
    public void setRate(Integer rate) {
        this.rate = rate;
    }

    /**
     * @return The rateType
     */
    public Integer getRateType() {
        return rateType;
    }

    /**
     * @param rateType The rate_type
     */
    public void setRateType(Integer rateType) {
        this.rateType = rateType;
    }

    /**
     * @return The noCancellationPeriod
     */
    public Integer getNoCancellationPeriod() {
        return noCancellationPeriod;
    }

    /**
     * @param noCancellationPeriod The no_cancellation_period
     */
    public void setNoCancellationPeriod(Integer noCancellationPeriod) {
        this.noCancellationPeriod = noCancellationPeriod;
    }

    /**
     * @return The callOut
     */
    public Integer getCallOut() {
        return callOut;
    }

    /**
     * @param callOut The call_out
     */
    public void setCallOut(Integer callOut) {
        this.callOut = callOut;
    }

    /**
     * @return The instantBookings
     */
    public boolean getInstantBookings() {
        // Returns true only for "true" or "yes" in any letter case; for example, "YES" gives true.
        // null, "" or any other text, such as "1", gives false. TextUtils.isEmpty rejects null
        // before equalsIgnoreCase is reached.
        return (!TextUtils.isEmpty(instantBookings) && instantBookings.equalsIgnoreCase("true"))  || (!TextUtils.isEmpty(instantBookings) && instantBookings.equalsIgnoreCase("yes"));
    }

    /**
     * @param instantBookings The instant_bookings
     */
    public void setInstantBookings(boolean instantBookings) {
        // Stores the boolean as "true" or "false". getInstantBookings maps both back to the same
        // boolean, so a set followed by a get round-trips, and Gson writes the value out as a JSON
        // string.
        this.instantBookings = instantBookings ? "true" : "false";
    }

    public void setCallOutEnabled(int callOutEnabled){
        this.callOutEnabled = callOutEnabled;
    }

    public int getCallOutEnabled(){
        return callOutEnabled;
    }

    /**
     * @return The repeatBookings
     */
    public boolean getRepeatBookings() {
        // Follows the same rule as getInstantBookings: "true" or "yes", ignoring case, give true,
        // while null, empty or other text give false.
        return (!TextUtils.isEmpty(repeatBookings) && repeatBookings.equalsIgnoreCase("true")) || (!TextUtils.isEmpty(repeatBookings) && repeatBookings.equalsIgnoreCase("yes"));
    }

    /**
     * @param repeatBookings The repeat_bookings
     */
    public void setRepeatBookings(boolean repeatBookings) {
        // Writes only "true" or "false", replacing whatever string the server sent.
        this.repeatBookings = repeatBookings ? "true" : "false";
    }

    /**
     * @return The categoryDescription
     */
    public String getCategoryDescription() {
        return categoryDescription;
    }

    /**
     * @param categoryDescription The category_description
     */
    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The views
     */
    public Integer getViews() {
        return views;
    }

    /**
     * @param views The views
     */
    public void setViews(Integer views) {
        this.views = views;
    }

    /**
     * @return The likes
     */
    public Integer getLikes() {
        return likes;
    }

    /**
     * @param likes The likes
     */
    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    /**
     * @return The reviews
     */
    public Integer getReviews() {
        return reviews;
    }

    /**
     * @param reviews The reviews
     */
    public void setReviews(Integer reviews) {
        this.reviews = reviews;
    }

    /**
     * @return The rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param rating The rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return The zip
     */
    public String getZip() {
        return zip;
    }

    /**
     * @param zip The zip
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * @return The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @param latitude The latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * @return The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @param longitude The longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * @return The listingType
     */
    public String getListingType() {
        return listingType;
    }

    /**
     * @param listingType The listingType
     */
    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    /**
     * @return The licensesType
     */
    public LicenseType getLicensesType() {
        return licensesType;
    }

    /**
     * @param licensesType The licensesType
     */
    public void setLicensesType(LicenseType licensesType) {
        this.licensesType = licensesType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this object.
     */
    public java.util.List<String> getWorkImageUrls() {
        return workImageUrls;
    }

    public void setWorkImageUrls(java.util.List<String> workImageUrls) {
        this.workImageUrls = workImageUrls;
    }

    public void setContactDetails(ProviderListingsContactDetailsResponse contactDetails) {
        this.contactDetails = contactDetails;
    }

    public ProviderListingsContactDetailsResponse getContactDetails() {
        return contactDetails;
    }

    /**
     * Returns whatever ProfileData was last set here or read from the mProfileData key; it is null
     * until then.
     */
    public ProfileData getmProfileData() {
        return mProfileData;
    }

    public void setmProfileData(ProfileData mProfileData) {
        this.mProfileData = mProfileData;
    }
}
