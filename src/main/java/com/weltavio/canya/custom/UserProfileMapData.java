package com.weltavio.canya.custom;

/**
 * The user profile fields for an update through UpdateProfileApiHelper.updateUserProfile.
 */
public class UserProfileMapData {
}
