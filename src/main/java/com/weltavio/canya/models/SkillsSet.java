package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One skill of a service: its id (none for a skill the provider typed in) and its name.
 */
public class SkillsSet implements Serializable {

    @SerializedName("skill_id")
    private String skillId;
    @SerializedName("skill_name")
    private String skillName;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
