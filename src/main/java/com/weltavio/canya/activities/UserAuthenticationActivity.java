/*
 * Hosts the login and sign-up fragments, starting with LoginOptionsFragment. It forwards activity
 * results to FacebookUtils and reads a referral code from the Branch session each time the
 * activity starts. Back navigation is blocked while certain sign-up fragments are showing.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.EmailFragment;
import com.weltavio.canya.fragments.LoginOptionsFragment;
import com.weltavio.canya.fragments.ReferralCodeFragment;
import com.weltavio.canya.fragments.UserIdentityFragment;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.FacebookUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/**
 * this activity hosts the user authentication screens.
 */
public class UserAuthenticationActivity extends CommonActivity implements AppConstants {

    //---Tag---
    private String TAG = UserAuthenticationActivity.class.getSimpleName();

    //---objects---
    public FacebookUtils mFacebookUtils;
    /**
     * Holds the "referralCode" value from Branch; it becomes an empty string when the parameter is
     * absent, and stays null until a session succeeds.
     */
    public String branchReferralCode;
    CanyaActionbar mCanyaActionbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mFacebookUtils is created in onCreate, so results are forwarded to an instance that
        // already exists.
        mFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_authentication);

        mCanyaActionbar = getCanyaActionBar();
        mFacebookUtils = new FacebookUtils(this);
        // Hides the default title; the screens rely on the custom action bar instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LoginOptionsFragment loginOptionsFragment = new LoginOptionsFragment();
        // The screen name is set before the first fragment transaction so it matches the initial
        // fragment.
        customScreenName = loginOptionsFragment.getClass().getSimpleName();
        fragmentTransaction("LoginOptionsFragment", loginOptionsFragment, false, 5);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart with the launching intent's data, so a link that opened the
        // activity is passed to Branch.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    CanYaLog.e(TAG + ":: Branch JSON", referringParams.toString());
                    // optString gives an empty string when the key is missing rather than
                    // throwing.
                    branchReferralCode = referringParams.optString("referralCode");
                } else {
                    // On error the earlier branchReferralCode value is kept.
                    CanYaLog.i(TAG, error.getMessage());
                }
            }
        }, getIntent().getData(), this);
    }

    //--methods---
    @Override
    public void initCanyaActionBar() {
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
        // Back is ignored while containerView shows a ReferralCodeFragment, EmailFragment or
        // UserIdentityFragment; any other fragment gets default back handling.
        if (!(fragment instanceof ReferralCodeFragment)
                && !(fragment instanceof EmailFragment)
                && !(fragment instanceof UserIdentityFragment)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
