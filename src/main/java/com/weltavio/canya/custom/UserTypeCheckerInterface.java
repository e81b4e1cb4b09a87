/*
 * Callback that receives a fetched user profile.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.ProfileData;

public interface UserTypeCheckerInterface {
    void showProfile(ProfileData profileData);
}
