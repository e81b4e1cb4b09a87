/*
 * Describes one service category as read through Gson, with its name, id, licence data and skill
 * list, plus two boolean flags that default to false. The accessors read and write the fields
 * directly.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceCategoryList {
    @Expose
    @SerializedName("licences")
    private LicenseType licensesType = null;
    private String name;
    private Integer service_id;
    /**
     * Starts as null, not as an empty list, so callers must check for null before iterating when
     * the skills_set key was absent.
     */
    @Expose
    @SerializedName("skills_set")
    private List<SkillsSet> skillsSet = null;
    private Map<String, Object> additionalProperties = new HashMap<>();
    /**
     * Unannotated, so it is matched by its own name; it stays false until setAlreadyAdded is
     * called.
     */
    private boolean isAlreadyAdded;

    private boolean isSelectedForDraftedListing;

    public LicenseType getLicensesType() {
        return licensesType;
    }

    public void setLicensesType(LicenseType licensesType) {
        this.licensesType = licensesType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getServiceId() {
        return service_id;
    }

    public void setServiceId(Integer service_id) {
        this.service_id = service_id;
    }

    public List<SkillsSet> getSkillsSet() {
        return skillsSet;
    }

    public void setSkillsSet(List<SkillsSet> skillsSet) {
        this.skillsSet = skillsSet;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public boolean isAlreadyAdded() {
        return isAlreadyAdded;
    }

    public void setAlreadyAdded(boolean alreadyAdded) {
        isAlreadyAdded = alreadyAdded;
    }
    public boolean isSelectedForDraftedListing() {
        return isSelectedForDraftedListing;
    }

    public void setSelectedForDraftedListing(boolean selectedForDraftedListing) {
        isSelectedForDraftedListing = selectedForDraftedListing;
    }
}
