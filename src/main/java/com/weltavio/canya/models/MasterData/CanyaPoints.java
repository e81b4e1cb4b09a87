package com.weltavio.canya.models.MasterData;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable because MasterData, which is itself Serializable, holds one in a field. Without it,
 * serializing MasterData throws NotSerializableException.
 */
public class CanyaPoints implements Serializable {

    /**
     * Every field is a boxed Integer, so a value never set stays null. Unboxing it into an int
     * then throws NullPointerException.
     */
    @a_2
    @c_2(a = "points_abn")
    public Integer pointsAbn;
    @a_2
    @c_2(a = "points_address")
    public Integer pointsAddress;
    @a_2
    @c_2(a = "points_business_logo")
    public Integer pointsBusinessLogo;
    @a_2
    @c_2(a = "points_business_name")
    public Integer pointsBusinessName;
    @a_2
    @c_2(a = "points_facebook")
    public Integer pointsFacebook;
    @a_2
    @c_2(a = "points_username")
    public Integer pointsUserName;
    @a_2
    @c_2(a = "points_first_name")
    public Integer pointsFirstName;
    @a_2
    @c_2(a = "points_last_name")
    public Integer pointsLastName;
    @a_2
    @c_2(a = "points_profile_pic")
    public Integer pointsProfilePic;
    @a_2
    @c_2(a = "points_personal_message")
    public Integer pointsPersonalMessage;
    @a_2
    @c_2(a = "points_qualification")
    public Integer pointsQualification;
    @a_2
    @c_2(a = "points_qualification_pic")
    public Integer pointsQulaificationPic;
    @a_2
    @c_2(a = "points_service_description")
    public Integer pointsServiceDescription;
    @a_2
    @c_2(a = "points_verified_email")
    public Integer pointsVerifiedEmail;
    @a_2
    @c_2(a = "points_verified_id")
    public Integer pointsVerifiedId;
    @a_2
    @c_2(a = "points_verified_mobile")
    public Integer pointsVerifiedMobile;
    @a_2
    @c_2(a = "points_work_image")
    public Integer pointsWorkImage;

}
