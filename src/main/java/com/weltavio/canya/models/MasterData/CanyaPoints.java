/*
 * Holds per-item point values that Gson fills from a JSON object, one boxed Integer per profile or
 * verification item, each keyed by its points_ name. MasterData reaches it through the
 * canya_points key, and it is Serializable so it can travel inside MasterData.
 */
package com.weltavio.canya.models.MasterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CanyaPoints implements Serializable {

    /**
     * Every field is a boxed Integer, so a key missing from the JSON leaves its field null, and
     * unboxing that value into an int without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("points_abn")
    public Integer pointsAbn;
    @Expose
    @SerializedName("points_address")
    public Integer pointsAddress;
    @Expose
    @SerializedName("points_business_logo")
    public Integer pointsBusinessLogo;
    @Expose
    @SerializedName("points_business_name")
    public Integer pointsBusinessName;
    @Expose
    @SerializedName("points_facebook")
    public Integer pointsFacebook;
    @Expose
    @SerializedName("points_username")
    public Integer pointsUserName;
    @Expose
    @SerializedName("points_first_name")
    public Integer pointsFirstName;
    @Expose
    @SerializedName("points_last_name")
    public Integer pointsLastName;
    @Expose
    @SerializedName("points_profile_pic")
    public Integer pointsProfilePic;
    @Expose
    @SerializedName("points_personal_message")
    public Integer pointsPersonalMessage;
    @Expose
    @SerializedName("points_qualification")
    public Integer pointsQualification;
    /**
     * Gson binds this field by its SerializedName string, so renaming the field is harmless but
     * changing the key breaks the binding.
     */
    @Expose
    @SerializedName("points_qualification_pic")
    public Integer pointsQulaificationPic;
    @Expose
    @SerializedName("points_service_description")
    public Integer pointsServiceDescription;
    @Expose
    @SerializedName("points_verified_email")
    public Integer pointsVerifiedEmail;
    @Expose
    @SerializedName("points_verified_id")
    public Integer pointsVerifiedId;
    @Expose
    @SerializedName("points_verified_mobile")
    public Integer pointsVerifiedMobile;
    @Expose
    @SerializedName("points_work_image")
    public Integer pointsWorkImage;

}
