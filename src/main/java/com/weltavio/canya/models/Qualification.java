/*
 * Holds one licence or qualification record as a Serializable bean, together with a map of extra
 * name-value pairs. The named fields are plain get and set pairs; the map is filled only through
 * setAdditionalProperty and read through getAdditionalProperties.
 */
package com.weltavio.canya.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Qualification implements Serializable
{

    private String licence_id, license, qualification, qualification_image_url;

    /**
     * Boxed, so it stays null when no status was set.
     */
    private Integer status;

    /**
     * Starts empty and has no setter, so getAdditionalProperties never returns null; being a
     * HashMap it keeps no insertion order and allows null keys and values.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     *
     * @return
     * The licence_id
     */
    public String getLicence_id() {
        return licence_id;
    }

    /**
     *
     * @return
     * The license
     */
    public String getLicense() {
        return license;
    }

    /**
     *
     * @return
     * The qualification
     */
    public String getQualification() {
        return qualification;
    }

    /**
     *
     * @return
     * The qualification_image_url
     */
    public String getQualificationImageUrl() {
        return qualification_image_url;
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
     * A second call with the same name replaces the earlier value. Values must be Serializable, or
     * serializing this Qualification throws NotSerializableException.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     *
     * @param licence_id
     * The licence_id
     */
    public void setLicence_id(String licence_id) {
        this.licence_id = licence_id;
    }

    /**
     *
     * @param license
     * The license
     */
    public void setLicense(String license) {
        this.license = license;
    }

    /**
     *
     * @param qualification
     * The qualification
     */
    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    /**
     *
     * @param qualification_image_url
     * The qualification_image_url
     */
    public void setQualificationImageUrl(String qualification_image_url) {
        this.qualification_image_url = qualification_image_url;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

}
