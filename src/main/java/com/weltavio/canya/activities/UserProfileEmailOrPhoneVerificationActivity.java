/*
 * Opens PPBEmailPhoneVerificationFragment in its regular, non-profile-builder mode for either
 * email or phone verification. It returns the verified value to the caller under a key that
 * matches the chosen mode.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.profile_builder.PPBEmailPhoneVerificationFragment;

/**
 * Activity for email and mobile Phone verification.
 */
public class UserProfileEmailOrPhoneVerificationActivity extends CommonActivity {

    //---Constants---
    private static final String TAG = "UserProfileEmailOrPhoneVerificationActivity";
    //---Variables---
    boolean mVerificationOption;
    /**
     * Assigned nowhere in this class.
     */
    private CanyaActionbar mCanyaActionbar;
    private String email;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_email_or_phone_verification);
        // Stays empty when there is no intent, so the fragment then receives no arguments.
        Bundle mBundle = new Bundle();
        if (null != getIntent()) {
            // Defaults to true, so a missing extra selects email verification.
            mVerificationOption = getIntent().getBooleanExtra("VerificationOption", true);
            mBundle.putBoolean("VerificationOption", mVerificationOption);
            //to know whether from ppb or regular flow
            mBundle.putBoolean("isProfileBuilder", false);
            if (mVerificationOption) {
                email = getIntent().getStringExtra("email");
                mBundle.putString("email", email);
                // Produces screen names such as UserProfileEmailOrPhoneVerificationActivity_email,
                // one per mode.
                customScreenName =TAG + "_email";
            }
            else {
                phone = getIntent().getStringExtra("phone");
                mBundle.putString("phone", phone);
                customScreenName =TAG + "_phone";
            }
        }
        PPBEmailPhoneVerificationFragment emailPhoneVerificationFragment = new PPBEmailPhoneVerificationFragment();
        emailPhoneVerificationFragment.setArguments(mBundle);
        fragmentTransaction("PPBEmailPhoneVerificationFragment", emailPhoneVerificationFragment, false, 5);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initCanyaActionBar() {
    }

    /**
     * The value goes under "email" or "phone" according to the mode chosen in onCreate, and the
     * result is always RESULT_OK.
     */
    public void setResultFromActivity(String value) {
        Intent mpublicIdData = new Intent();
        if (mVerificationOption) {
            mpublicIdData.putExtra("email", value);
        } else {
            mpublicIdData.putExtra("phone", value);
        }
        setResult(RESULT_OK, mpublicIdData);
        finish();
        // Slide-right animation applied after finishing.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
