/*
 * Holds a user's profile as public String fields, with counts and amounts also kept as text.
 * BKUserInfoUtils.setUserInfo reads only userName, userId, deviceToken, emailId, phone,
 * facebookId, firstName and lastName. There are no constructors or checks, so any field may be
 * null.
 */
package com.weltavio.canya.bk;

public class BKUserProfile {

	public String referralBonusCount;
	public String totalReferralBonusAmount;
	public String referralUsed;
	public String referralCodeUsed;
	public String referralCode;
	public String listOfCategories;
	public String favourites;
	public String qualification;
	public String about;
	public String businessName;
	public String canyaPoints;
	public String cashTotalAmount;
	public String creditTotal;
	public String providerState;
	public String providerCity;
	public String providerCountry;
	public String userState;
	public String userCity;
	public String userCountry;
	public String providerConfirmedCount;
	public String providerAwaitingPaymentCount;
	public String userQuotedCount;
	public String userConfirmedCount;
	public String userAwaitingPaymentCount;
	public String jobPoints;
	public String userDisplayName;
	public String providerDisplayName;
	public String emailVerification;
	public String phoneVerification;
	public String idProofVerification;
	public String providerProfilePic;
	public String userProfilePic;
	public String userType;
	/**
	 * Sent as email, or as an empty string when empty.
	 */
	public String emailId;
	public String categoryList;
	public String providerReviewsCount;
	public String providerQuotedCount;
	public String providerCompletedCount;
	public String providerAwaitingReviewCount;
	public String providerCancelledCount;
	public String userRequestsCount;
	public String openJobsCount;
	public String userAwaitingReviewCount;
	public String userCompletedCount;
	public String userCancelledCount;
	public String clientReviewsCount;
	/**
	 * Sent to the SDK under the key gcm, and left out when empty.
	 */
	public String deviceToken;
	/**
	 * Sent under the key appuid, and left out when empty.
	 */
	public String userId;
	public String userName;
	public String facebookId;
	public String lastName;
	public String firstName;
	public String phone;
	public String cardCount;
}
