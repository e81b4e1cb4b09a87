package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.UpdateProfileApiHelper;
import com.weltavio.canya.custom.UpdateProfileInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.profile_builder.PPBConnectWithFacebookFragment;
import com.weltavio.canya.fragments.profile_builder.PPBEmailPhoneVerificationFragment;
import com.weltavio.canya.fragments.profile_builder.PPBGetStartedFragment;
import com.weltavio.canya.fragments.profile_builder.PPBIdProofUploadFragment;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.SetIdProofData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.FacebookUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is common for profile building for provider, and has
 * fragments for each screen and it manages the flow on result based
 * on each screen
 */
public class ProviderProfileBuilderActivity extends CommonActivity implements UpdateProfileInterface {
    //profileobject and profile builder object
    public ProfileData mProviderProfileData = new ProfileData();
    /**
     * Replaced by the "profileData" and "profileBuilderData" extras when present, so these
     * defaults only matter when the activity is started without them.
     */
    public ProfileBuilderData mProviderBuilderData = new ProfileBuilderData();
    //profile points and progress view's
    public int displayNamePicPoints;
    public int aboutMeScreenPoints;
    public int addQuaPoints;
    public int BusinessLogoAbnPoints;
    public int BusinessNameAddrPoints;
    public int ProfDescPoints;
    public boolean isEntered = false;
    public boolean phoneSkipped;
    public boolean emailSkipped;
    public boolean idProofSkipped;
    public boolean facebookSkipped;
    //flag for setting points
    public boolean isFirstNamePointSet;
    public boolean isLastNamePointSet;
    public boolean isAboutMePointSet;
    public boolean isAbnSet;
    public boolean isBusinessNameSet;
    public boolean isBusinessLogoPointsSet;
    public boolean isProfilePhotoPointsSet;
    public boolean isDescriptionSet;
    public boolean isAddrSet;
    //listener for backpress
    public BackClickListener backClickListener;
    //experience screen points
    public int addCatPoints;
    //progress bar
    private int currentProgress = 0;
    private ProgressBar progressBar;
    //profile points
    private int currentProfilePoints;
    private int initialPoints;
    private TextView profilePointsValue;
    //existing service id when draft opened
    public Integer oldServiceId;
    //Is from profilebuilder or drafted item
    public boolean isFromProfileBuilder, isFromDraftedItem;
    private BaseFragment mFragment;
    //to check user coming directly from work tab
    public boolean isFromWorkTab;
    //extras
    public ArrayList<String> mExistingCategories;
    //flags for work image points
    public List<Boolean> workImgPointSet = new ArrayList<>(4);
    private TextView profilePointsLabel;

    /*This is common class for profileBuilder for providers and
    the intent extras are used to manage the flow*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_builder);
        //initializing views
        profilePointsValue = (TextView) findViewById(R.id.profile_points_value);
        profilePointsLabel = (TextView) findViewById(R.id.profile_points_label);
        progressBar = (ProgressBar) findViewById(R.id.profile_points_progressbar);
        mFacebookUtils = new FacebookUtils(this);
        //setting status bar color
        CanyaUtils.changeStatusBarColor(ProviderProfileBuilderActivity.this, true);
        // "profileBuilderData" must be read before the "isFromDraftedItem" check below, because
        // oldServiceId is taken from mProviderBuilderData at that point.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("profileData"))
                mProviderProfileData = (ProfileData) getIntent().getSerializableExtra("profileData");
            if (getIntent().hasExtra("profileBuilderData"))
                mProviderBuilderData = (ProfileBuilderData) getIntent().getSerializableExtra("profileBuilderData");
            if (getIntent().hasExtra("isFromWorkTab")) {
                isFromWorkTab = getIntent().getBooleanExtra("isFromWorkTab", false);
                if (isFromWorkTab) {
                    // Starts a profile update as soon as the builder opens from the work tab. This
                    // activity is the delegate, but its callbacks do nothing with the result.
                    UpdateProfileApiHelper updateProfileApiHelper = new UpdateProfileApiHelper(ProviderProfileBuilderActivity.this);
                    updateProfileApiHelper.delegate = this;
                    updateProfileApiHelper.constructRequestObject();
                }
            }
            if (getIntent().hasExtra("isFromProfileBuilder"))
                isFromProfileBuilder = getIntent().getBooleanExtra("isFromProfileBuilder", false);
            if (getIntent().hasExtra("isFromDraftedItem")) {
                isFromDraftedItem = getIntent().getBooleanExtra("isFromDraftedItem", false);
                // Keeps the service id the draft had when it was opened. Without the builder extra
                // this reads from the default ProfileBuilderData instead.
                oldServiceId = mProviderBuilderData.getServiceId();
            }
            if (getIntent().hasExtra("ExistedCategories"))
                mExistingCategories = getIntent().getStringArrayListExtra("ExistedCategories");
        }

        setProgressMax();
        //adding default false value
        if (workImgPointSet != null && workImgPointSet.size() == 0) {
            for (int i = 0; i < 4; i++) {
                // add(i, ...) works here because i always equals the current size.
                workImgPointSet.add(i, false);
            }
        }
        // to initialize some of the profile points from sharedpreference.
        currentProfilePoints = SharedPreferenceUtils.readInteger(ProviderProfileBuilderActivity.this, "profile_points", 0);
        initialPoints = SharedPreferenceUtils.readInteger(ProviderProfileBuilderActivity.this, "profile_points", 0);
        profilePointsValue.setText(currentProfilePoints + "");
        //for launching initial fragment
        Fragment getStartedFragment = new PPBGetStartedFragment();
        customScreenName = getStartedFragment.getClass().getSimpleName();
        fragmentTransaction("PPBGetStartedFragment", getStartedFragment, false, 5);
    }

    //set progressbar maximum
    private void setProgressMax() {
        // Seven plus steps from setProgress fill the bar.
        progressBar.setMax(7);
    }

    /**
     * to store the current profile points for the given screen
     */
    public void setPreviousPagePoints(int screenCount) {
        // Screens are indexed 0 to 5. Any other value stores nothing.
        switch (screenCount) {
            case 0:
                displayNamePicPoints = currentProfilePoints;
                break;
            case 1:
                aboutMeScreenPoints = currentProfilePoints;
                break;
            case 2:
                addQuaPoints = currentProfilePoints;
                break;
            case 3:
                BusinessLogoAbnPoints = currentProfilePoints;
                break;
            case 4:
                BusinessNameAddrPoints = currentProfilePoints;
                break;
            case 5:
                ProfDescPoints = currentProfilePoints;
                break;
        }
    }

    /**
     * This function is to move back points when fields was edited
     *
     * @param screenCount screen whose stored points are restored
     */
    public void moveBackPoints(int screenCount) {
        // Stays 0 for a screen index outside 0 to 5, so the total drops to 0.
        int points = 0;
        switch (screenCount) {
            case 0:
                points = displayNamePicPoints;
                break;
            case 1:
                points = aboutMeScreenPoints;
                break;
            case 2:
                points = addQuaPoints;
                break;
            case 3:
                points = BusinessLogoAbnPoints;
                break;
            case 4:
                points = BusinessNameAddrPoints;
                break;
            case 5:
                points = ProfDescPoints;
                break;
        }

        int pointsToBeRemoved = currentProfilePoints - points;
        // This leaves currentProfilePoints equal to the stored value. For example, current 30 and
        // stored 20 removes 10 and leaves 20. Unlike setProfilePoints, no initialPoints floor is
        // applied.
        currentProfilePoints = currentProfilePoints - pointsToBeRemoved;
        profilePointsValue.setText(currentProfilePoints + "");
    }

    /**
     * Returns the current profile points
     */
    public int getCurrentProfilePoints() {
        return currentProfilePoints;
    }

    /**
     * This function is to set the given profile points
     *
     * @param isPlus label is used to increase or decrease the
     *               profilePoints based on the value.
     *               ${profilePoints} Updating Profile points here.
     */
    public void setProfilePoints(boolean isPlus, int profilePoints) {
        if (isPlus) {
            currentProfilePoints = currentProfilePoints + profilePoints;
        } else {
            currentProfilePoints = currentProfilePoints - profilePoints;
        }
        // The total never stays below the points read at start. For example, with initialPoints
        // 10, a total of 12 minus 5 is reset to 10. The label always shows the resulting total.
        if (currentProfilePoints >= initialPoints) {
            profilePointsValue.setText(currentProfilePoints + "");
        } else {
            currentProfilePoints = initialPoints;
            profilePointsValue.setText(currentProfilePoints + "");
        }
    }

    /**
     * This function is to set the progress based on either plus or minus value.
     */
    public void setProgress(boolean isPlus) {
        // currentProgress itself has no bounds, so every plus needs a matching minus to stay in
        // line with the screens.
        if (isPlus)
            currentProgress++;
        else
            currentProgress--;
        progressBar.setProgress(currentProgress);
    }

    /**
     * Overriding the onBackPressed to set the backclick listener which will be
     * implemented in needed fragment
     */
    @Override
    public void onBackPressed() {
        // A fragment that registers a listener takes over back handling completely. Otherwise a
        // left_tv view in the current layout is clicked, and only without one does the default
        // back behaviour run.
        if (backClickListener != null) {
            backClickListener.onBackClicked();
        } else {
            if (findViewById(R.id.left_tv) != null)
                findViewById(R.id.left_tv).performClick();
            else
                super.onBackPressed();
        }
    }

    /**
     * This function sets the profile object as result and finishes the activity,
     * launching ${ProfileActivity} when the user came from the work tab
     */
    public void setResultFromActivity() {
        Intent intent = new Intent();
        intent.putExtra("profileObject", mProviderProfileData);
        // The result is set before finish() on both paths, so the caller always receives the
        // profile object.
        setResult(RESULT_OK, intent);
        //launching the profileActivity when user from work tab
        if (isFromWorkTab) {
            Intent mIntent = new Intent(this, ProfileActivity.class);
            mIntent.putExtra("profileObject", mProviderProfileData);
            mIntent.putExtra("isFromWorkTab", true);
            startActivity(mIntent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * This function is to set the flow for next option when progress was nearly at final range
     */
    public void navigateUserDetailsVerification() {
        // Steps are checked in a fixed order: email, phone, ID proof, Facebook, listing type, then
        // finish. A step is shown only while it is incomplete and not skipped, so each screen must
        // set its skip flag or complete the data, or the same step opens again.
        if (mProviderProfileData.getEmailVerified() == 0 && !emailSkipped) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("VerificationOption", true);
            mBundle.putBoolean("isProfileBuilder", true);
            mBundle.putString("email", mProviderProfileData.getEmail());
            PPBEmailPhoneVerificationFragment fragment = new PPBEmailPhoneVerificationFragment();
            fragment.setArguments(mBundle);
            fragmentTransaction("PPBEmailPhoneVerificationFragment", fragment, true, 1);

        } else if (mProviderProfileData.getPhoneVerified() == 0 && !phoneSkipped) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("VerificationOption", false);
            mBundle.putBoolean("isProfileBuilder", true);
            mBundle.putString("phone", mProviderProfileData.getPhone());
            PPBEmailPhoneVerificationFragment fragment = new PPBEmailPhoneVerificationFragment();
            fragment.setArguments(mBundle);
            fragmentTransaction("PPBEmailPhoneVerificationFragment", fragment, true, 1);

        } else if (mProviderProfileData.getIdProofType() == null && !idProofSkipped) {
            SetIdProofData data = new SetIdProofData();
            if (mProviderProfileData != null) {
                data.setIdProofImageUrl(mProviderProfileData.getIdProofImageUrl());
                data.setIdProofType(mProviderProfileData.getIdProofType());
            }
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isProfileBuilder", true);
            mBundle.putSerializable("setIdProofData", data);
            PPBIdProofUploadFragment fragment = new PPBIdProofUploadFragment();
            fragment.setArguments(mBundle);
            fragmentTransaction("PPBIdProofUploadFragment", fragment, false, 5);

        } else if (TextUtils.isEmpty(mProviderProfileData.getSocialId()) && !facebookSkipped) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isProfileBuilder", true);
            PPBConnectWithFacebookFragment fragment = new PPBConnectWithFacebookFragment();
            fragment.setArguments(mBundle);
            fragmentTransaction("PPBConnectWithFacebookFragment", fragment, false, 5);

        } else if (mProviderBuilderData != null && mProviderBuilderData.getListingType() == null) {
            Intent intent = new Intent(ProviderProfileBuilderActivity.this, AvailabilityActivity.class);
            intent.putExtra("isProfileBuilder", 1);
            // Request code IS_FROM_PROFILE_BUILDER must match the check in onActivityResult, which finishes the
            // builder.
            startActivityForResult(intent, AppConstants.RequestCodes.IS_FROM_PROFILE_BUILDER);
        } else {
            setResultFromActivity();
        }

    }

    /**
     * Required by UpdateProfileInterface. The profile update result is not used by this screen.
     */
    @Override
    public void onProfileUpdated(ProfileData mProfileData, APIError error) {
    }

    @Override
    public void onProfileBuilderUpdated() {
    }

    /**
     * This function is to show or hide the layout progress view
     *
     * @param value true to show, false to hide
     */
    public void showProgressLayout(boolean value) {
        // The progress bar, points value and label are always shown or hidden together. GONE also
        // releases their layout space.
        if (value) {
            progressBar.setVisibility(View.VISIBLE);
            profilePointsValue.setVisibility(View.VISIBLE);
            profilePointsLabel.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            profilePointsValue.setVisibility(View.GONE);
            profilePointsLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from AvailabilityActivity ends the flow. A cancelled result
        // leaves the user on the current screen.
        if (resultCode == RESULT_OK && requestCode == AppConstants.RequestCodes.IS_FROM_PROFILE_BUILDER)
            setResultFromActivity();
    }
}
