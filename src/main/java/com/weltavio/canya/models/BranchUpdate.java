package com.weltavio.canya.models;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable holder of a key, a secret and an InviteData payload. InviteData must itself be
 * serializable for an instance to serialize.
 */
public class BranchUpdate implements Serializable{

    /**
     * Paired with the name "data" and stays null until set.
     */
    @a_2
    @c_2(a = "data")
    private InviteData data;

    @a_2
    @c_2(a = "branch_key")
    private String branchKey;

    @a_2
    @c_2(a = "branch_secret")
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
