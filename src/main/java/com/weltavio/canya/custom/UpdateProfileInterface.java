/*
 * Defines the callbacks for profile updates: one signal that a profile builder changed and one
 * carrying the resulting ProfileData together with an APIError.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.api.APIError;
import com.weltavio.canya.models.ProfileData;

public interface UpdateProfileInterface {

    public void onProfileBuilderUpdated();

    public void onProfileUpdated(ProfileData profileData, APIError error);

}
