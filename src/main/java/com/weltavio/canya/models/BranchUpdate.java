/*
 * Serializable wrapper pairing an InviteData payload under key data with two strings under
 * branch_key and branch_secret.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BranchUpdate implements Serializable{

    /**
     * When data is set, InviteData must itself be Serializable, or Java serialization of this
     * object fails with NotSerializableException.
     */
    @Expose
    @SerializedName("data")
    private InviteData data;

    @Expose
    @SerializedName("branch_key")
    private String branchKey;

    @Expose
    @SerializedName("branch_secret")
    private String branchSecret;

    public String getBranchKey() {
        return branchKey;
    }

    public String getBranchSecret() {
        return branchSecret;
    }

    public InviteData getData() {
        return data;
    }

    public void setBranchKey(String branchKey) {
        this.branchKey = branchKey;
    }

    public void setBranchSecret(String branchSecret) {
        this.branchSecret = branchSecret;
    }

    public void setData(InviteData data) {
        this.data = data;
    }

}
