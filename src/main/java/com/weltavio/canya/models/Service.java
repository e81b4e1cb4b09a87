/*
 * Holds one provider service record mapped to and from JSON through Gson, where the annotated
 * fields take snake_case keys and the unannotated fields, such as call_out, rate or service_id,
 * are matched to keys spelled exactly like the field under Gson's default naming. Every accessor
 * reads or writes a single field with no check or conversion, so values come back exactly as they
 * were parsed or set. Implementing Serializable lets a whole record be written out, which in Java
 * also requires every non-transient field's type to be serializable.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Service implements Serializable {
    private String abn;
    @SerializedName("abn_verified")
    private String abnVerified;
    @SerializedName("about_me")
    private String aboutMe;
    /**
     * Created with the object, so setAdditionalProperty can put into it at once;
     * getAdditionalProperties hands out this same map rather than a copy, so edits through it
     * change this record.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();
    @SerializedName("business_address")
    private ContactDetail businessAddress;
    @SerializedName("business_name")
    private String businessName;
    private String business_logo_url;
    private Integer call_out;
    private Integer call_out_enabled;
    @SerializedName("display_image_url")
    private String displayImageUrl;
    /**
     * Boxed Integer fields such as rate, rate_type and service_id stay null when their key is
     * missing. The primitive int fields below behave differently.
     */
    private Integer rate;
    private Integer rate_type;
    @SerializedName("repeat_bookings")
    private String repeatBookings;
    private Integer service_id;
    /**
     * Primitive ints default to 0 when the key is missing, so getRegisteredForGST and
     * getNoCancellationPeriod cannot tell an absent value from an explicit 0.
     */
    private int registered_for_GST;
    private int no_cancellation_period;
    private String name;
    private String description;

    /**
     * Defaults to false. It has no annotation, so its key is the field name itself.
     */
    private boolean isAddedOnServer;

    private String instant_bookings;

    public String getAbn() {
        return abn;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public String getAbnVerified() {
        return abnVerified;
    }

    public void setAbnVerified(String abnVerified) {
        this.abnVerified = abnVerified;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Puts into the shared map; a second call with the same name overwrites the first value, and
     * HashMap also accepts a null name or value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public ContactDetail getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(ContactDetail businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusiness_logo_url() {
        return business_logo_url;
    }

    public void setBusiness_logo_url(String business_logo_url) {
        this.business_logo_url = business_logo_url;
    }

    /**
     * Returns the boxed value as stored; unboxing the result into an int when call_out was never
     * set throws NullPointerException.
     */
    public Integer getCallOut() {
        return call_out;
    }

    public void setCallOut(Integer call_out) {
        this.call_out = call_out;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    public boolean isAddedOnServer() {
        return isAddedOnServer;
    }

    public void setAddedOnServer(boolean addedOnServer) {
        isAddedOnServer = addedOnServer;
    }

    public String getInstant_bookings() {
        return instant_bookings;
    }

    public void setInstant_bookings(String instant_bookings) {
        this.instant_bookings = instant_bookings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoCancellationPeriod() {
        return no_cancellation_period;
    }

    public void setNoCancellationPeriod(int no_cancellation_period) {
        this.no_cancellation_period = no_cancellation_period;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Integer getRateType() {
        return rate_type;
    }

    public void setRateType(Integer rate_type) {
        this.rate_type = rate_type;
    }

    public int getRegisteredForGST() {
        return registered_for_GST;
    }

    public void setRegisteredForGST(int registered_for_GST) {
        this.registered_for_GST = registered_for_GST;
    }

    public String getRepeatBookings() {
        return repeatBookings;
    }

    public void setRepeatBookings(String repeatBookings) {
        this.repeatBookings = repeatBookings;
    }

    public Integer getServiceId() {
        return service_id;
    }

    public void setServiceId(Integer service_id) {
        this.service_id = service_id;
    }

    /**
     * These accessors read and write the field named description, so under default naming the JSON
     * key is description even though the methods say service_description.
     */
    public String getService_description() {
        return description;
    }

    public void setService_description(String service_description) {
        this.description = service_description;
    }


    public Integer getCallOutEnabled() {
        return call_out_enabled;
    }

    public void setCallOutEnabled(Integer call_out_enabled) {
        this.call_out_enabled = call_out_enabled;
    }
}
