/*
 * Runs the qualifications step of the provider profile builder, where the user adds rows that each
 * hold a qualification name, a license and an optional picture. Tapping a row's picture opens a
 * PickImageDialog. The picked file is shown in the row, uploaded to S3, and its URL is stored by
 * row index, which the shared fields mQualificationSelectedImgPos and mImageViewParent carry from
 * the tap to the result. Filling a name or a picture adds profile points on the host activity, and
 * clearing them takes the points away. Finish rebuilds the qualification list from the rows,
 * stores it on the activity's builder data and sends the whole profile to the update API. When the
 * helper calls back onProfileBuilderUpdated, a Branch link is created or updated before moving on
 * to user details verification.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.UpdateProfileApiHelper;
import com.weltavio.canya.custom.UpdateProfileInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProviderProfileMapData;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the activity's back handler, the PickImageDialog delegate and the UpdateProfileApiHelper
 * delegate, so all three report back into this one instance.
 */
public class PPBAddQualificationFragment extends BaseFragment implements BackClickListener,PickImageDialogInterface, UpdateProfileInterface {
    /**
     * The attached context cast once in onAttach, used for profile points, progress and
     * navigation.
     */
    private ProviderProfileBuilderActivity activityContext;
    /**
     * Kept across onCreateView calls so the rows typed so far survive when the fragment's view is
     * rebuilt.
     */
    private View mRootView;
    private TextView mAddQualificationBtn;
    private LinearLayout mAddQualificationLicenseLyt;
    /**
     * The FrameLayout holding the image that was tapped last; displayPickedImage looks up the
     * row's views inside it.
     */
    private FrameLayout mImageViewParent;
    /**
     * The row inflated most recently by addQualification.
     */
    private View mQualificationEditView;
    private ImageView mQualificationDelteIconIv;
    private CanyaActionbar mCanyaActionbar;
    private PickImageDialog pickImageDialog;
    private String realPathFromUri;
    /**
     * Points for a qualification name, read from master data in initViews.
     */
    private int qualificationPoint;
    /**
     * Points for a qualification picture, read from master data in initViews.
     */
    private int qualificationPicPoint;
    private Context mContext;
    /**
     * Row index of the image or delete icon tapped last, taken from that view's tag.
     */
    private int mQualificationSelectedImgPos;
    /**
     * Maps a row index to its uploaded image URL, where "" means the image was removed or its
     * upload failed; setQualificationArray reads it by child index.
     */
    private HashMap<Integer, String> mQualificationImgUrlMap = new HashMap<>();
    /**
     * Cleared and refilled by setQualificationArray on every Finish attempt.
     */
    private ArrayList<Qualification> mSavedQualificationLicenseArr = new ArrayList<>();
    /**
     * The host activity's profile, assigned in onActivityCreated; onProfileBuilderUpdated takes
     * the Branch link fields from it.
     */
    private ProfileData mProfileData;
    private String IMAGE_STR = "image/*";
    private ImageView mQualificationIv;
    private String mQualificationImgUrl = "";
    private BranchIoHelper branchIoHelper;
    private int isQualificationImageSet = 10;


    private static final String TAG = PPBAddQualificationFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only once. On later calls the cached view is detached from its
        // old parent first, because a view with a parent cannot be returned to be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.fragment_ppbadd_qualification, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // A new helper is made on each view creation; its delegate is attached only in
        // onProfileBuilderUpdated.
        branchIoHelper = new BranchIoHelper(getContext());
        return mRootView;
    }

    @Override
    protected void initActionbar() {
        // Runs from both initViews and onResume, because the action bar belongs to the activity
        // and other steps change it.
        CanyaUtils.changeStatusBarColor(((ProviderProfileBuilderActivity) mContext), false);
        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        mCanyaActionbar.setRightText(getString(R.string.finish));
        mCanyaActionbar.setDrawableForRightText(R.drawable.countinue_arrrow);
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is stored and sent only when validation passes; on false a toast has
                // already been shown and nothing is sent.
                if (setQualificationArray()) {

                    ((ProviderProfileBuilderActivity) mContext)
                            .mProviderBuilderData
                            .setQualifications(mSavedQualificationLicenseArr);

                    setProfileAndCallUpdateProfileApi();
                }
            }
        });
        mCanyaActionbar.setCanyaDarkBackround();
        ((ProviderProfileBuilderActivity) mContext).setToolbarBackground(false);
    }

    @Override
    protected void initListeners() {
        // add new qualification Btn clicked
        mAddQualificationBtn.setOnClickListener(addQualificationClickListener);
    }

    /**
     * Blocks a new row while any existing row has both fields blank. For rows ("BSc","") and
     * ("",""), the second row stops the add. A row with only a license passes this check and is
     * rejected later by setQualificationArray.
     */
    View.OnClickListener addQualificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isFieldValid = true;
            if (mAddQualificationLicenseLyt.getChildCount() > 0) {
                for (int i = 0; i < mAddQualificationLicenseLyt.getChildCount(); i++) {
                    View viewAt = mAddQualificationLicenseLyt.getChildAt(i);
                    CanyaEditTextWithClear qualificationEditTextView = (CanyaEditTextWithClear) viewAt.findViewById(R.id.qualification_et_one);
                    CanyaEditTextWithClear licenseEditTextView = (CanyaEditTextWithClear) viewAt.findViewById(R.id.license_et_one);
                    if ((TextUtils.isEmpty(qualificationEditTextView.getText().toString().trim()))
                            && TextUtils.isEmpty(licenseEditTextView.getText().toString().trim())
                            ) {
                        isFieldValid = false;
                    }
                }
            }
            if (isFieldValid) {
                addQualification();
            }
        }
    };

    /**
     * Inflates one row, wires its listeners and appends it. The image and delete views are tagged
     * with childCount - 1 after the append, so the third row gets tag 2, which matches its child
     * index and its key in mQualificationImgUrlMap. This fragment only appends rows, so those
     * indices stay valid.
     */
    private void addQualification() {

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mQualificationEditView = mInflater.inflate(R.layout.view_add_new_qualifications, null, false);
        CanyaEditTextWithClear mQualificationEt = (CanyaEditTextWithClear) mQualificationEditView.findViewById(R.id.qualification_et_one);
        CanyaEditTextWithClear mLicenseEt = (CanyaEditTextWithClear) mQualificationEditView.findViewById(R.id.license_et_one);
        mQualificationIv = (ImageView) mQualificationEditView.findViewById(R.id.qualification_iv);
        mQualificationDelteIconIv = (ImageView) mQualificationEditView.findViewById(R.id.qualification_icon_delete_iv);
        TextView licensePtsTv = (TextView) mQualificationEditView.findViewById(R.id.qualification_license_pts_tv);
        TextView qualificationPtsTv = (TextView) mQualificationEditView.findViewById(R.id.qualification_img_pts_tv);

        // Shows the points each field is worth next to it.
        qualificationPtsTv.setText(qualificationPicPoint + "pts");
        licensePtsTv.setText(qualificationPoint + " points");

        mQualificationEt.addTextChangedListener(new TextWatcher() {
            // Per-row flag, so the name points are added once when the text becomes non-empty and
            // not again on each keystroke. For example, typing "B" then "Bs" adds the points once,
            // and deleting back to "" removes them.
            public boolean isQualificationNameSet;

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(s) && s.length() > 0 && !isQualificationNameSet) {
                    isQualificationNameSet = true;
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, qualificationPoint);
                } else if (TextUtils.isEmpty(s)) {
                    isQualificationNameSet = false;
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, qualificationPoint);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mQualificationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set in addQualification is an Integer index and is unboxed to find the
                // row.
                mQualificationSelectedImgPos = (int) view.getTag();
                mImageViewParent = (FrameLayout) view.getParent();
                // A fresh dialog on each tap; its delegate gets both handleIntent and
                // displayPickedImage.
                pickImageDialog = new PickImageDialog(getActivity());
                pickImageDialog.mImageHandlingDelegate = PPBAddQualificationFragment.this;
                pickImageDialog.initDialogLayout();
            }
        });
        mQualificationDelteIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the picture empties the row's URL entry, puts the camera placeholder
                // back, shows the points label again, hides the icon, subtracts the picture points
                // and resets the row's image flag.
                mQualificationSelectedImgPos = (int) view.getTag();
                FrameLayout parentLyt = (FrameLayout) view.getParent();
                mImageViewParent = parentLyt;
                mQualificationImgUrlMap.put(mQualificationSelectedImgPos, "");
                ImageView imageView = (ImageView) mImageViewParent.findViewById(R.id.qualification_iv);
                TextView qualificationPtsTv = (TextView) mImageViewParent.findViewById(R.id.qualification_img_pts_tv);
                qualificationPtsTv.setText(qualificationPicPoint + "pts");
                view.setVisibility(View.GONE);
                Picasso.with(mContext).load(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).centerCrop().into(imageView);
                activityContext.setProfilePoints(false, qualificationPicPoint);
                // This tag is keyed by a resource id, so it lives beside the index tag set on the
                // same view without replacing it.
                imageView.setTag(R.id.isQualificationImageSet, false);
            }
        });
        mQualificationEt.setCustomBackground();
        mLicenseEt.setCustomBackground();
        mAddQualificationLicenseLyt.addView(mQualificationEditView);
        // Tags are set after addView so that childCount - 1 is this row's own index.
        mQualificationIv.setTag(mAddQualificationLicenseLyt.getChildCount() - 1);
        mQualificationDelteIconIv.setTag(mAddQualificationLicenseLyt.getChildCount() - 1);
        // Starts false so the first picked image grants the picture points.
        mQualificationIv.setTag(R.id.isQualificationImageSet, false);

    }

    /**
     * Pops this step and hands 5 points back through the activity's previous-page and move-back
     * calls.
     */
    private void onBack() {
        hideKeyboard(mRootView);
        getFragmentManager().popBackStack();
        activityContext.setProgress(false);
        activityContext.setPreviousPagePoints(5);
        activityContext.moveBackPoints(5);
    }

    /**
     * Copies every field of the activity's builder data into a new ProviderProfileMapData for the
     * update call. The local mProfileData here is that new object, separate from the field of the
     * same name.
     */
    private void setProfileAndCallUpdateProfileApi() {

        ProfileBuilderData builderData = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData;

        ProviderProfileMapData mProfileData = new ProviderProfileMapData();
        mProfileData.setService_id(builderData.getServiceId());
        mProfileData.setDisplayName(builderData.getDisplayName());
        mProfileData.setDisplayUrl(builderData.getDisplayImageUrl());
        mProfileData.setFirstName(builderData.getFirstName());
        mProfileData.setLastName(builderData.getLastName());
        mProfileData.setAboutMe(builderData.getAboutMe());
        mProfileData.setBusinessName(builderData.getBusinessName());
        mProfileData.setAbn(builderData.getAbn());
        mProfileData.setBusinessLogoUrl(builderData.getBusinessLogoUrl());
        mProfileData.setBusinessAddress(builderData.getBusinessAddr1());
        mProfileData.setBusinessAddress2(builderData.getBusinessAddr2());
        mProfileData.setCity(builderData.getCity());
        mProfileData.setState(builderData.getState());
        mProfileData.setCountry(builderData.getCountry());
        mProfileData.setZip(builderData.getZip());

        mProfileData.setLatitude(builderData.getLatitude());
        mProfileData.setLongitude(builderData.getLongitude());
        mProfileData.setProfileDescription(builderData.getDescription());
        mProfileData.setCall_out(builderData.getCallOut());
        mProfileData.setCall_out_enabled(builderData.getCallOutEnabled());
        mProfileData.setRate(builderData.getRate());
        mProfileData.setRate_type(builderData.getRateType());
        mProfileData.setTimeZone(builderData.getTimeZone());
        mProfileData.setNo_cancellation_period(builderData.getNoCancellationPeriod());
        mProfileData.setRegisteredForGst(builderData.getRegisteredForGST());
        mProfileData.setWorkImageUrls(builderData.getWorkImageUrls());
        // The cast needs getQualifications to return an ArrayList; the list stored on Finish is
        // mSavedQualificationLicenseArr, which is one.
        mProfileData.setmSavedQualificationLicenseArr((ArrayList<Qualification>) builderData.getQualifications());
        mProfileData.setInstantBookings(String.valueOf(builderData.getInstantBookings()));
        mProfileData.setRepeatBookings(String.valueOf(builderData.getRepeatBookings()));

        mProfileData.setIsDrafted(0);

        // The helper reports back through onProfileBuilderUpdated or onProfileUpdated on this
        // fragment.
        UpdateProfileApiHelper api_helper = new UpdateProfileApiHelper(getActivity());
        api_helper.delegate = this;
        api_helper.saveProviderProfileBuilderData(mProfileData);

    }


    /**
     * Rebuilds the qualification list from the row views in layout order and returns whether it
     * may be sent. A row with a name is added with its trimmed license and its URL from the map,
     * or "". A row with both fields empty is skipped silently. A row with only a license shows a
     * toast and returns false. For rows ("BSc","L1"), ("",""), ("","L2"), the result is false with
     * "BSc" already in the list, but the caller then does not store it.
     */
    private boolean setQualificationArray() {
        // rebuild the list from the current views on every attempt
        mSavedQualificationLicenseArr.clear();
        if (mAddQualificationLicenseLyt.getChildCount() > 0) {
            for (int i = 0; i < mAddQualificationLicenseLyt.getChildCount(); i++) {
                View viewAt = mAddQualificationLicenseLyt.getChildAt(i);
                CanyaEditTextWithClear qualificationTextView = (CanyaEditTextWithClear) viewAt.findViewById(R.id.qualification_et_one);
                CanyaEditTextWithClear licenseTextView = (CanyaEditTextWithClear) viewAt.findViewById(R.id.license_et_one);
                TextView mLicensePtsTv = (TextView) viewAt.findViewById(R.id.qualification_license_pts_tv);
                TextView mImagePtsTv = (TextView) viewAt.findViewById(R.id.qualification_img_pts_tv);
                mQualificationIv = (ImageView) mQualificationEditView.findViewById(R.id.qualification_iv);
                mImagePtsTv.setText(qualificationPicPoint + "pts");
                mLicensePtsTv.setText(qualificationPoint + " points");
                Qualification qualification = new Qualification();
                if (!TextUtils.isEmpty(qualificationTextView.getText().toString().trim())) {
                    qualification.setQualification(qualificationTextView.getText().toString().trim());
                    qualification.setLicense(licenseTextView.getText().toString().trim());
                    // for setting qualification url
                    if (mQualificationImgUrlMap.containsKey(i) && !TextUtils.isEmpty(mQualificationImgUrlMap.get(i))) {
                        qualification.setQualificationImageUrl(mQualificationImgUrlMap.get(i).toString());
                    } else {
                        qualification.setQualificationImageUrl("");
                    }
                    mSavedQualificationLicenseArr.add(qualification);
                } else {
                    // Reached only when the name is empty, so the license is the only field that
                    // can make this row invalid.
                    if (TextUtils.isEmpty(qualificationTextView.getText().toString().trim()) && !TextUtils.isEmpty(licenseTextView.getText().toString().trim())) {
                        shortToast(getResources().getString(R.string.please_add_qualification));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Uploads one image to S3. On success it hides the progress dialog and records the URL for the
     * row. On failure it hides the progress dialog and clears the row's image and picture points.
     */
    private void uploadQualificationImgFile(String mImagePath) {
        // The row index and parent are captured now, so a callback that arrives after the user has
        // tapped another row still updates the row this upload belongs to.
        final int rowPos = mQualificationSelectedImgPos;
        final FrameLayout rowParent = mImageViewParent;
        MultipleImageUploader multipleImageUploader = new MultipleImageUploader(
                (ProviderProfileBuilderActivity) mContext);
        multipleImageUploader.mDelegate = new MultipleImageUploaderInterface() {

            @Override
            public void onSingleImageUploadFailed() {
                ((BaseActivity) mContext).dismissProgressDialog();
                // A failed upload resets the row the same way a delete does: empty URL, camera
                // placeholder, hidden delete icon and the points label shown again.
                mQualificationImgUrlMap.put(rowPos, "");
                ImageView imageView = (ImageView) rowParent.findViewById(R.id.qualification_iv);
                rowParent.findViewById(R.id.qualification_icon_delete_iv).setVisibility(View.GONE);
                ((TextView) rowParent.findViewById(R.id.qualification_img_pts_tv)).setText(qualificationPicPoint + "pts");
                Picasso.with(mContext).load(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).centerCrop().into(imageView);
                // Points are subtracted only if this row's flag says they were granted for an
                // image, so they are never taken twice.
                if ((boolean) imageView.getTag(R.id.isQualificationImageSet)) {
                    activityContext.setProfilePoints(false, qualificationPicPoint);
                    imageView.setTag(R.id.isQualificationImageSet, false);
                }
            }

            @Override
            public void onSingleImageUpload(String url, int pos) {
                ((BaseActivity) mContext).dismissProgressDialog();
                mQualificationImgUrl = url;
                // The key is the row that was tapped when the upload started.
                mQualificationImgUrlMap.put(rowPos, mQualificationImgUrl);

            }

            @Override
            public void onImageUploadComplete() {

            }
        };
        // Starts the upload; the result arrives later through the delegate above.
        multipleImageUploader.startS3ImageUpload(new File(mImagePath));
    }

    /**
     * The dialog hands its picker intent here, so the result comes back to this fragment's
     * onActivityResult and not to the activity's.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
             startActivityForResult(intent, requestCode);
    }

    /**
     * Ignores an empty path. Otherwise it shows the local file in the tapped row, starts the
     * upload and grants the picture points only if the row's flag is false. Replacing an existing
     * image on the same row therefore does not add the points a second time.
     */
    @Override
    public void displayPickedImage(String realPathFromUri) {
        if (!TextUtils.isEmpty(realPathFromUri)) {
            ImageView imageView = (ImageView) mImageViewParent.findViewById(R.id.qualification_iv);
            ImageView deleteIconIv = (ImageView) mImageViewParent.findViewById(R.id.qualification_icon_delete_iv);
            TextView qualificationPtsTv = (TextView) mImageViewParent.findViewById(R.id.qualification_img_pts_tv);
            // Clears the points label while a picture is shown in the row.
            qualificationPtsTv.setText("");
            Picasso.with(mContext)
                    .load(new File(realPathFromUri))
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size)
                    .centerCrop()
                    .error(R.drawable.cam)
                    .placeholder(R.drawable.cam)
                    .into(imageView);
            uploadQualificationImgFile(realPathFromUri);
            boolean isQualificationImgSet = (boolean) imageView.getTag(R.id.isQualificationImageSet);
            if (!isQualificationImgSet) {
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, qualificationPicPoint);
                imageView.setTag(R.id.isQualificationImageSet, true);

            }
            deleteIconIv.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled pick leaves the row as it was.
        if (resultCode == Activity.RESULT_OK) {

            // When no dialog was created in this fragment instance, a new one is made with this
            // fragment as delegate, so the result can still reach displayPickedImage.
            if (pickImageDialog != null) {
                pickImageDialog.onActivityResult(requestCode, resultCode,
                        data);
            } else {
                pickImageDialog = new PickImageDialog(((ProviderProfileBuilderActivity) mContext));
                pickImageDialog
                        .mImageHandlingDelegate = this;
                pickImageDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void initObjects() {

    }

    /**
     * Runs after the profile has been saved. It shows progress and asks whether a Branch link
     * exists for the referral code. The response either creates a link (none found), updates it
     * (found but not updated) or goes straight on (already updated). Every path ends in
     * onLinkCreatedOrUpdated, which dismisses the dialog shown here and opens user details
     * verification.
     */
    @Override
    public void onProfileBuilderUpdated() {
        activityContext.setProgress(true);
        hideKeyboard(mRootView);
        ProviderProfileBuilderActivity context = (ProviderProfileBuilderActivity) mContext;
        UpdateProfileApiHelper updateHelper = new UpdateProfileApiHelper(getActivity());
        // The link data comes from the activity's existing profile (mProfileData field), not from
        // the builder data just sent.
        final LoginData loginInfo = new LoginData();
        loginInfo.setReferralCode(mProfileData.getReferralCode());
        loginInfo.setUserId(mProfileData.getUserId());
        loginInfo.setProvider_username(mProfileData.getProvider_username());
        loginInfo.setUserType(mProfileData.getUserType());
        loginInfo.setFirstName(mProfileData.getFirstName());
        loginInfo.setClient_username(mProfileData.getClient_username());
        loginInfo.setBusinessName(mProfileData.getBusinessName());
        loginInfo.setClientProfileImageUrl(mProfileData.getClient_profile_image_url());
        context.showProgressDialog();

        branchIoHelper.delegate = new BranchIoHelperInterface() {
            @Override
            public void onLinkCreatedOrUpdated(String aliasUrl) {
                context.dismissProgressDialog();
                activityContext.navigateUserDetailsVerification();
            }

            @Override
            public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
                // The service id and name come from the builder data, so the link reflects the
                // service chosen in this flow.
                final String serviceId = String.valueOf(context.mProviderBuilderData.getServiceId());
                String serviceName = context.mProviderBuilderData.getServiceName();

                if (branchUrlInfo == null) {
                    // create
                    branchIoHelper.createBranchLink(loginInfo, serviceId, serviceName);

                } else {
                    if (!branchUrlInfo.isUpdated()) {
                        // update
                        branchIoHelper.updateBranchUrl(loginInfo, serviceId, serviceName);

                    } else {
                        // Called directly so the already-updated case shares the same
                        // dismiss-and-navigate step as create and update.
                        onLinkCreatedOrUpdated(branchUrlInfo.getAlias());
                    }
                }
            }
        };
        branchIoHelper.isBranchUrlExists(mProfileData.getReferralCode());
    }


    @Override
    protected void initViews() {
        mAddQualificationBtn = (TextView) mRootView.findViewById(R.id.add_qualification_btn);
        mAddQualificationLicenseLyt = (LinearLayout) mRootView.findViewById(R.id.add_qualification_licenseLyt);
        MasterDataAPIHelper mMasterDataAPIHelper = new MasterDataAPIHelper(mContext);
        // Both point values are read before the action bar and rows are built, so the row labels
        // show them.
        qualificationPoint = mMasterDataAPIHelper.getCanyaPoint("points_qualification");
        qualificationPicPoint = mMasterDataAPIHelper.getCanyaPoint("points_qualification_pic");
        initListeners();
        initActionbar();
    }

    /**
     * Keeps the context, falling back to getActivity when it is null. The casts that follow
     * require the host to be a ProviderProfileBuilderActivity and would throw ClassCastException
     * otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.mContext = context;
        } else {
            mContext = getActivity();
        }
        activityContext = (ProviderProfileBuilderActivity) mContext;
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    /**
     * Called through the activity's backClickListener, which onActivityCreated points at this
     * fragment, and also by the action bar's back text.
     */
    @Override
    public void onBackClicked() {
        onBack();
    }

    @Override
    public void onProfileUpdated(ProfileData profile, APIError error) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ProviderProfileBuilderActivity activityObject = (ProviderProfileBuilderActivity) mContext;
        if (activityObject != null) {
            // Registers this fragment for back presses and takes the activity's profile for the
            // Branch link step later on.
            activityObject.backClickListener = this;
            mProfileData = activityObject.mProviderProfileData;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies this step's title, buttons and colours whenever the fragment comes back to
        // the front.
        initActionbar();
    }

}
