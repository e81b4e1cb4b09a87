/*
 * Holds one link record that Gson fills in: alias, campaign, feature, tags, type and a nested
 * BranchData payload, plus an isUpdated flag kept on the client. Plain getters and setters expose
 * every field, and the class is Serializable so an instance can be stored or passed as a whole.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BranchUrlInfo implements Serializable {
    /**
     * The fixed serialVersionUID lets instances serialized before a compatible field change still
     * deserialize. Without it the JVM would derive an ID from the class shape, and any change to a
     * member would make old data unreadable.
     */
    private static final long serialVersionUID = 7488721584915247966L;

    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("campaign")
    @Expose
    private String campaign;
    @SerializedName("data")
    @Expose
    private BranchData data;
    @SerializedName("feature")
    @Expose
    private String feature;
    @SerializedName("tags")
    @Expose
    private java.util.List<Object> tags = null;
    @SerializedName("type")
    @Expose
    private Integer type;

    // for internal use. not from server.
    private boolean isUpdated;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public BranchData getData() {
        return data;
    }

    public void setData(BranchData data) {
        this.data = data;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public java.util.List<Object> getTags() {
        return tags;
    }

    public void setTags(java.util.List<Object> tags) {
        this.tags = tags;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }
}
