package com.weltavio.canya.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Account data for a registered user. Accessors use camelCase while fields keep snake_case. A
 * field-based mapper such as Gson matches the field names, so renaming a field changes which key
 * fills it.
 */
public class RegistrationData {

    private String access_token, country_code, createdDate, email, username;

    /**
     * Boxed flags and types. Null means the value was not sent, which is distinct from 0.
     */
    private Integer email_verified, net_type, user_type, id_proof_verified, phone_verified;

    /**
     * Typed as Object, so each holds whatever the mapper produced for its key: null, a string or a
     * nested structure. Check the type before casting.
     */
    private Object first_name, id_proof_image_url, id_proof_type, last_name, personal_message;

    /**
     * Also typed as Object, so check the type before casting.
     */
    private Object profile_image_url, skills, social_id;

    /**
     * Plain strings with no format check here.
     */
    private String phone, user_id, referral_code;

    /**
     * Boxed, so null when unset.
     */
    private Integer status, work_address_type;

    /**
     * Primitive ints default to 0 when the key is absent, so 0 cannot be told apart from a missing
     * value.
     */
    private int no_cancellation_period, registered_for_GST, referral_verified;

    /**
     * Holds values that have no field of their own. It starts empty and is never replaced.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The access_token
     */
    public String getAccessToken() {
        return access_token;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     *
     * @return
     * The country_code
     */
    public String getCountryCode() {
        return country_code;
    }

    /**
     *
     * @return
     * The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     *
     * @return
     * The email
     */
    public String getEmail() {
        return email;
    }

    /**
     *
     * @return
     * The email_verified
     */
    public Integer getEmailVerified() {
        return email_verified;
    }

    /**
     *
     * @return
     * The first_name
     */
    public Object getFirstName() {
        return first_name;
    }

    /**
     *
     * @return
     * The id_proof_image_url
     */
    public Object getIdProofImageUrl() {
        return id_proof_image_url;
    }

    /**
     *
     * @return
     * The id_proof_type
     */
    public Object getIdProofType() {
        return id_proof_type;
    }

    /**
     *
     * @return
     * The id_proof_verified
     */
    public Integer getIdProofVerified() {
        return id_proof_verified;
    }

    /**
     *
     * @return
     * The last_name
     */
    public Object getLastName() {
        return last_name;
    }

    /**
     *
     * @return
     * The net_type
     */
    public Integer getNetType() {
        return net_type;
    }

    /**
     * @return the no_cancellation_period
     */
    public int getNo_cancellation_period(){
        return no_cancellation_period;
    }

    /**
     * the no_cancellation_period to set
     */
    public void setNo_cancellation_period(int no_cancellation_period){
        this.no_cancellation_period = no_cancellation_period;
    }

    /**
     * @return the registered_for_GST
     */
    public int getRegistered_for_GST (){
        return registered_for_GST;
    }

    /**
     *
     * @return
     * The personal_message
     */
    public Object getPersonalMessage() {
        return personal_message;
    }

    /**
     *
     * @return
     * The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * May return null; unlike the primitive getters, it does not default to 0.
     */
    public Integer getPhoneVerified() {
        return phone_verified;
    }

    /**
     *
     * @return
     * The profile_image_url
     */
    public Object getProfileImageUrl() {
        return profile_image_url;
    }

    public String getReferralCode() {
        return referral_code;
    }

    /**
     * Returns 0 when never set, the same as an explicit 0.
     */
    public int getReferralVerified() {
        return referral_verified;
    }

    /**
     * the registered_for_GST to set
     */
    public void setRegistered_for_GST(int registered_for_GST){
        this.registered_for_GST = registered_for_GST;
    }

    /**
     *
     * @return
     * The skills
     */
    public Object getSkills() {
        return skills;
    }

    /**
     *
     * @return
     * The social_id
     */
    public Object getSocialId() {
        return social_id;
    }

    /**
     *
     * @return
     * The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The user_id
     */
    public String getUserId() {
        return user_id;
    }

    /**
     *
     * @return
     * The user_type
     */
    public Integer getUserType() {
        return user_type;
    }

    /**
     *
     * @return
     * The username
     */
    public String getUsername() {
        return username;
    }

    /**
     *
     * @return
     * The work_address_type
     */
    public Integer getWorkAddressType() {
        return work_address_type;
    }

    /**
     *
     * @param access_token
     * The access_token
     */
    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Puts the value under name, replacing any earlier value for that name.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     *
     * @param country_code
     * The country_code
     */
    public void setCountryCode(String country_code) {
        this.country_code = country_code;
    }

    /**
     *
     * @param createdDate
     * The createdDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     *
     * @param email
     * The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     *
     * @param email_verified
     * The email_verified
     */
    public void setEmailVerified(Integer email_verified) {
        this.email_verified = email_verified;
    }

    /**
     *
     * @param first_name
     * The first_name
     */
    public void setFirstName(Object first_name) {
        this.first_name = first_name;
    }

    /**
     *
     * @param id_proof_image_url
     * The id_proof_image_url
     */
    public void setIdProofImageUrl(Object id_proof_image_url) {
        this.id_proof_image_url = id_proof_image_url;
    }

    /**
     *
     * @param id_proof_type
     * The id_proof_type
     */
    public void setIdProofType(Object id_proof_type) {
        this.id_proof_type = id_proof_type;
    }

    /**
     *
     * @param id_proof_verified
     * The id_proof_verified
     */
    public void setIdProofVerified(Integer id_proof_verified) {
        this.id_proof_verified = id_proof_verified;
    }

    /**
     *
     * @param last_name
     * The last_name
     */
    public void setLastName(Object last_name) {
        this.last_name = last_name;
    }

    /**
     *
     * @param net_type
     * The net_type
     */
    public void setNetType(Integer net_type) {
        this.net_type = net_type;
    }

    /**
     *
     * @param personal_message
     * The personal_message
     */
    public void setPersonalMessage(Object personal_message) {
        this.personal_message = personal_message;
    }

    /**
     *
     * @param phone
     * The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneVerified(Integer phone_verified) {
        this.phone_verified = phone_verified;
    }

    /**
     *
     * @param profile_image_url
     * The profile_image_url
     */
    public void setProfileImageUrl(Object profile_image_url) {
        // Accepts any object; nothing here limits it to a string.
        this.profile_image_url = profile_image_url;
    }

    public void setReferralCode(String referral_code) {
        this.referral_code = referral_code;
    }

    public void setReferralVerified(int referral_verified) {
        this.referral_verified = referral_verified;
    }

    /**
     *
     * @param skills
     * The skills
     */
    public void setSkills(Object skills) {
        this.skills = skills;
    }

    /**
     *
     * @param social_id
     * The social_id
     */
    public void setSocialId(Object social_id) {
        this.social_id = social_id;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     *
     * @param user_id
     * The user_id
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    /**
     *
     * @param user_type
     * The user_type
     */
    public void setUserType(Integer user_type) {
        this.user_type = user_type;
    }

    /**
     *
     * @param username
     * The username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     *
     * @param work_address_type
     * The work_address_type
     */
    public void setWorkAddressType(Integer work_address_type) {
        this.work_address_type = work_address_type;
    }
}
