/*
 * Holds a provider profile as plain camelCase fields with no annotations, reached only through one
 * getter and one setter per field. Scalar values use boxed types, which stay null until set. The
 * three lists each start empty, and the extra-properties map starts as an empty HashMap. Every
 * getter returns the stored reference and every setter replaces it, so collections fetched through
 * getters can be edited in place.
 */
package com.weltavio.canya.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateProviderProfileData {

    private String abn;
    private Integer major;
    private Integer netType;
    private String businessName;
    private String countryCode;
    private String email;
    /**
     * Boxed, so an unset flag reads as null rather than 0; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer emailVerified;
    private String firstName;
    /**
     * Typed as Object, so callers must check the runtime type before casting whatever was stored
     * here.
     */
    private Object idProofImageUrl;
    /**
     * Also typed as Object, unlike SetIdProofData, which keeps the same idea as an Integer;
     * callers must test the type before using it as a number.
     */
    private Object idProofType;
    private Integer idProofVerified;
    private String lastName;

    private String personalMessage;
    private String phone;
    private Integer phoneVerified;
    private String profileImageUrl;
    private String referralCode;
    private String skills;
    /**
     * Typed as Object like idProofImageUrl, and it is null until set.
     */
    private Object socialId;
    private Integer status;
    private String userId;
    private Integer userType;
    private String username;
    private Integer workAddressType;
    /**
     * Starts empty, so a fresh object returns a list rather than null from getQualifications;
     * setQualifications can still store null.
     */
    private List<Qualification> qualifications = new ArrayList<Qualification>();

    /**
     * Same pattern as qualifications: empty on construction, with the reference replaced by its
     * setter.
     */
    private List<ContactDetail> contactDetails = new ArrayList<ContactDetail>();

    private List<WorkImageUrl> workImageUrls = new ArrayList<WorkImageUrl>();

    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getAbn() {
        return abn;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Integer emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Returns the stored Object unchanged, with no cast or conversion.
     */
    public Object getIdProofImageUrl() {
        return idProofImageUrl;
    }

    public void setIdProofImageUrl(Object idProofImageUrl) {
        this.idProofImageUrl = idProofImageUrl;
    }

    public Object getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(Object idProofType) {
        this.idProofType = idProofType;
    }

    public Integer getIdProofVerified() {
        return idProofVerified;
    }

    public void setIdProofVerified(Integer idProofVerified) {
        this.idProofVerified = idProofVerified;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getMajor() {
        return major;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public Integer getNetType() {
        return netType;
    }

    public void setNetType(Integer netType) {
        this.netType = netType;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(Integer phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public Object getSocialId() {
        return socialId;
    }

    public void setSocialId(Object socialId) {
        this.socialId = socialId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getWorkAddressType() {
        return workAddressType;
    }

    public void setWorkAddressType(Integer workAddressType) {
        this.workAddressType = workAddressType;
    }

    public List<Qualification> getQualifications() {
        return qualifications;
    }

    /**
     * Replaces the list reference outright; the old list is neither copied nor merged.
     */
    public void setQualifications(List<Qualification> qualifications) {
        this.qualifications = qualifications;
    }

    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    /**
     * Returns the live list, so adding to it changes this object's data without calling the
     * setter.
     */
    public List<WorkImageUrl> getWorkImageUrls() {
        return workImageUrls;
    }

    public void setWorkImageUrls(List<WorkImageUrl> workImageUrls) {
        this.workImageUrls = workImageUrls;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        // Overwrites any earlier value stored under the same name.
        this.additionalProperties.put(name, value);
    }

}
