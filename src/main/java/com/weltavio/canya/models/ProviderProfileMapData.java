/*
 * Holds one provider's profile as a mutable, Serializable bean: business and personal text,
 * booking and rate settings, location, and lists of work images, skills, categories and
 * qualifications. Each member is a plain getter or setter with no checks and no derived value, so
 * callers decide what each field holds and when. List getters return the stored list itself, and
 * list setters keep the caller's reference, so both sides share and can change the same list. The
 * whole object can go through Java serialization, except for the image views, which are dropped.
 */
package com.weltavio.canya.models;

import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderProfileMapData implements Serializable
{
    /**
     * Text fields start null and stay null until their setters run; nothing here parses or checks
     * them.
     */
    private String categoryDescription, abn, aboutMe, businessAddress, businessAddress2, businessLogoUrl;

    private String businessName, city, country, displayName, displayUrl, firstName, instantBookings;

    private String repeatBookings;

    private String serviceName, state, timeZone, zip;

    /**
     * Boxed Integer, so these are null when never set, and unboxing a getter's result into an int
     * would then throw NullPointerException.
     */
    private Integer call_out, call_out_enabled, rate_type;

    private Integer service_id;

    private String profileDescription;

    private String lastName;

    /**
     * Coordinates kept as text, separate from the double pair mLatitude and mLongitude; no method
     * copies one pair into the other.
     */
    private String latitude, longitude;

    /**
     * Primitive ints default to 0, so a 0 cannot be told apart from a value that was never set.
     */
    private int no_cancellation_period, registeredForGst, profilePoints;

    private String personalInfo;

    /**
     * Stored as Integer but set through setRate(int), so it is non-null after any set and null
     * only if never set.
     */
    private Integer rate;

    private int isDrafted, isMajor;

    private String profileImageUrl;

    /**
     * Marked transient because ImageView does not implement Serializable. Without it, serializing
     * an object whose array is non-null would throw NotSerializableException. After
     * deserialization this field is null, whatever it held before.
     */
    private transient ImageView [] mSavedImageUrlArr;

    /**
     * Starts as an empty list, so getWorkImageUrls returns non-null unless setWorkImageUrls is
     * given null.
     */
    private java.util.List<String> workImageUrls = new ArrayList<>();

    /**
     * Unlike the other lists this one has no initializer, so getSkillsAssigned returns null until
     * setSkillsAssigned is called.
     */
    private java.util.List<SkillsSet> skillsAssigned;

    private java.util.List<Service> mCategoryList = new ArrayList<>();

    private ContactDetail contactDetails;

    /**
     * Declared as ArrayList rather than List, so its setter takes only an ArrayList; its
     * Qualification elements are Serializable and travel with this object.
     */
    private ArrayList<Qualification> mSavedQualificationLicenseArr = new ArrayList<>();

    /**
     * Both default to 0.0, which a caller cannot tell from a real zero coordinate.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;

    public String getAbn() {
        return abn;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getBusinessAddress2() {
        return businessAddress2;
    }

    public String getBusinessLogoUrl() {
        return businessLogoUrl;
    }

    public String getBusinessName() {
        return businessName;
    }

    public Integer getCall_out() {
        return call_out;
    }

    public Integer getCall_out_enabled() {
        return call_out_enabled;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCity() {
        return city;
    }

    public ContactDetail getContactDetails() {
        return contactDetails;
    }

    public String getCountry() {
        return country;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getInstantBookings() {
        return instantBookings;
    }

    public int getIsDrafted() {
        return isDrafted;
    }

    public int getIsMajor() {
        return isMajor;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getNo_cancellation_period() {
        return no_cancellation_period;
    }

    public String getPersonalInfo() {
        return personalInfo;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getProfilePoints() {
        return profilePoints;
    }

    public Integer getRate() {
        return rate;
    }

    public Integer getRate_type() {
        return rate_type;
    }

    public int getRegisteredForGst() {
        return registeredForGst;
    }

    public String getRepeatBookings() {
        return repeatBookings;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Integer getService_id() {
        return service_id;
    }

    public java.util.List<SkillsSet> getSkillsAssigned() {
        return skillsAssigned;
    }

    public String getState() {
        return state;
    }

    public String getTimeZone() {
        return timeZone;
    }

    @SuppressWarnings("unused")
    public java.util.List<String> getWorkImageUrls() {
        return workImageUrls;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * categories directly.
     */
    public java.util.List<Service> getmCategoryList() {
        return mCategoryList;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    /**
     * Null after this object has been deserialized, because the field is transient.
     */
    public ImageView[] getmSavedImageUrlArr() {
        return mSavedImageUrlArr;
    }

    public ArrayList<Qualification> getmSavedQualificationLicenseArr() {
        return mSavedQualificationLicenseArr;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public void setBusinessAddress2(String businessAddress2) {
        this.businessAddress2 = businessAddress2;
    }

    public void setBusinessLogoUrl(String businessLogoUrl) {
        this.businessLogoUrl = businessLogoUrl;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCall_out(Integer call_out) {
        this.call_out = call_out;
    }

    public void setCall_out_enabled(Integer call_out_enabled) {
        this.call_out_enabled = call_out_enabled;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactDetails(ContactDetail contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInstantBookings(String instantBookings) {
        this.instantBookings = instantBookings;
    }

    public void setIsDrafted(int isDrafted) {
        this.isDrafted = isDrafted;
    }

    public void setIsMajor(int isMajor) {
        this.isMajor = isMajor;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNo_cancellation_period(int no_cancellation_period) {
        this.no_cancellation_period = no_cancellation_period;
    }

    public void setPersonalInfo(String personalInfo) {
        this.personalInfo = personalInfo;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setProfilePoints(int profilePoints) {
        this.profilePoints = profilePoints;
    }

    /**
     * The int argument is autoboxed into the Integer field, so this setter cannot set rate back to
     * null.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRate_type(Integer rate_type) {
        this.rate_type = rate_type;
    }

    public void setRegisteredForGst(int registeredForGst) {
        this.registeredForGst = registeredForGst;
    }

    public void setRepeatBookings(String repeatBookings) {
        this.repeatBookings = repeatBookings;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setService_id(Integer service_id) {
        this.service_id = service_id;
    }

    public void setSkillsAssigned(java.util.List<SkillsSet> skillsAssigned) {
        this.skillsAssigned = skillsAssigned;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setWorkImageUrls(java.util.List<String> workImageUrls) {
        this.workImageUrls = workImageUrls;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Keeps the caller's reference rather than a copy, so the caller's later changes show here;
     * passing null makes getmCategoryList return null.
     */
    public void setmCategoryList(java.util.List<Service> mCategoryList) {
        this.mCategoryList = mCategoryList;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setmSavedImageUrlArr(ImageView[] mImageUrlArr) {
        this.mSavedImageUrlArr = mImageUrlArr;
    }

    public void setmSavedQualificationLicenseArr(ArrayList<Qualification> mQualificationLicenseArr) {
        this.mSavedQualificationLicenseArr = mQualificationLicenseArr;
    }

}
