/*
 * Lets a service provider review licences and qualifications in an expandable list grouped as
 * required, suggested and other, attach a photo to each, and hand the chosen entries back to the
 * host activity. The isFromAddListing argument selects one of two modes. In builder mode the
 * fragment sits inside ProviderProfileBuilderActivity, reads and writes its builder data, and
 * adjusts profile points. Otherwise it sits inside ProviderProfileActivity, gets its data from the
 * arguments and returns the result through setLicenceFromQualificationFragment. onCreateView
 * builds the view once, running initViews, initListeners and initObjects in that order, since
 * initObjects needs the data and list view that initViews sets up. A photo pick flows from the
 * adapter callback through PickImageDialog and onActivityResult to displayPickedImage, which
 * previews the file and starts an upload whose callbacks write the URL into the matching
 * Qualification.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.PPBLicenceQualificationAdapter;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.LicenceCallBack;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.profile_builder.PPBBusinessNameLogoFragment;
import com.weltavio.canya.models.License;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the builder activity's back handler and as the delegate PickImageDialog uses to launch
 * the picker intent and to deliver the picked file path.
 */
public class PPBLicenseQualificationFragment extends BaseFragment implements BackClickListener, PickImageDialogInterface {

    private ExpandableListView           mLicencesQualificationListView;
    private View                         mRootView;
    private CanyaActionbar               mCanyaActionbar;
    private Context                      mContext;
    /**
     * initViews sets only one of these two, depending on the mode; either one refers to the same
     * host as mContext.
     */
    private ProviderProfileBuilderActivity activityContext;
    private ProviderProfileActivity           providerProfileActivity;
    private PickImageDialog              pickImageDialog;
    /**
     * Frame around the row whose image button was last tapped; displayPickedImage looks up the
     * preview, delete icon and points label inside it.
     */
    private FrameLayout                  mImageViewParent;
    private ProfileBuilderData           mProfileBuilderData;
    private ProfileData                  mProfileData;
    private BranchIoHelper branchIoHelper;
    /**
     * Group and child positions of that row, set by the adapter callbacks and read when the picked
     * image is shown and uploaded.
     */
    private int                          mQualificationSelectedImgPos;
    private int                          mQualificationSelectedheaderImgPos;

    /**
     * Uses activityContext, which initViews sets only in builder mode. Stores the current
     * selections into the builder data before replacing this fragment with the business name and
     * logo step, so they survive the move.
     */
    private View.OnClickListener onContinueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityContext.showProgressLayout(true);
            activityContext.setProgress(true);
            activityContext.mProviderBuilderData.setQualifications(getQualificationList());
            activityContext.fragmentTransaction("PPBBusinessNameLogoFragment", new PPBBusinessNameLogoFragment(), true, 1);
        }
    };

    /**
     * Point values read from master data in initViews, one per qualification and one per
     * qualification photo; both also go to the adapter.
     */
    private int qualificationPoint;
    private int qualificationPicPoint;

    /**
     * False unless the arguments say otherwise; decides which activity type mContext is cast to
     * throughout.
     */
    private boolean isFromAddListing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            mContext = context;
        } else {
            mContext = PPBLicenseQualificationFragment.this.getActivity();
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();

    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }


    @Override
    protected void initActionbar() {

        // The cast must match the host: ProviderProfileBuilderActivity in builder mode,
        // ProviderProfileActivity otherwise, or a ClassCastException is thrown.
        if (isFromAddListing)
            CanyaUtils.changeStatusBarColor((ProviderProfileBuilderActivity) mContext, false);
        else
            CanyaUtils.changeStatusBarColor((ProviderProfileActivity) mContext, false);
        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });
        // Clears any right-hand action left by a previous screen.
        mCanyaActionbar.setRightText("");
        mCanyaActionbar.setCanyaDarkBackround();

        if (isFromAddListing)
            ((ProviderProfileBuilderActivity) mContext).setToolbarBackground(false);

    }

    @Override
    protected void initViews() {

        // In profile mode the builder data arrives serialized under profileObject. In builder mode
        // it is the activity's own mProviderBuilderData object, so changes made here show up in
        // the activity directly.
        Bundle extras = getArguments();
        if (extras != null) {
            isFromAddListing = extras.getBoolean("isFromAddListing", false);
            if (!isFromAddListing) {
                mProfileBuilderData = (ProfileBuilderData) extras.getSerializable("profileObject");
                providerProfileActivity = (ProviderProfileActivity) mContext;
            } else {
                activityContext = (ProviderProfileBuilderActivity) mContext;
                mProfileBuilderData = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData;
            }
        }

        // The two values looked up here feed the adapter and are the amounts added or removed when
        // photos change.
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        qualificationPoint = masterDataAPIHelper.getCanyaPoint("points_qualification");
        qualificationPicPoint = masterDataAPIHelper.getCanyaPoint("points_qualification_pic");


        mLicencesQualificationListView = (ExpandableListView) mRootView.findViewById(R.id.licences_qualification_recycler_view);
    }

    @Override
    protected void initListeners() {

        mRootView.findViewById(R.id.licences_qualification_continue_tv).setOnClickListener(onContinueClickListener);

    }

    @Override
    public void initObjects() {

        // Builds the group-key-to-rows map and the ordered header list the adapter shows. Each
        // required or suggested licence becomes a fresh, unadded row unless a saved qualification
        // has the same licence id (ignoring case). In that case the saved object itself is used
        // and marked added, and with several matches the last one wins. For example, required [A,
        // B] with saved [A with photo, X without licence id] gives required [saved A, added; new
        // B] and other [X, added; blank row].
        HashMap<String, ArrayList<Qualification>> hashMap = new HashMap<>();
        ArrayList<Qualification> requiredArrayList = new ArrayList<>();
        List<String> headerList = new ArrayList<>();

        for (License license : mProfileBuilderData.getLicensesType().getRequiredLicense()) {

            Qualification qualification = new Qualification();
            qualification.setLicence_id(license.getLicence_id());
            qualification.setQualification(license.getName());
            qualification.setAdditionalProperty("isAdded", false);

            if (mProfileBuilderData.getQualifications() != null) {
                for (Qualification qualificationWithImg : mProfileBuilderData.getQualifications()) {

                    if (license.getLicence_id().equalsIgnoreCase(qualificationWithImg.getLicence_id())) {

                        qualification = qualificationWithImg;
                        qualification.setAdditionalProperty("isAdded", true);
                    }
                }
            }


            requiredArrayList.add(qualification);
        }

        // Required and suggested groups appear only when they have rows, so group indexes shift;
        // the other group is always present.
        if (requiredArrayList.size() > 0) {
            hashMap.put("required", requiredArrayList);
            headerList.add("required");
        }

        ArrayList<Qualification> suggestedArrayList = new ArrayList<>();
        for (License license : mProfileBuilderData.getLicensesType().getSuggestedLicense()) {

            Qualification qualification = new Qualification();
            qualification.setLicence_id(license.getLicence_id());
            qualification.setQualification(license.getName());
            qualification.setAdditionalProperty("isAdded", false);

            if (mProfileBuilderData.getQualifications() != null) {
                for (Qualification qualificationWithImg : mProfileBuilderData.getQualifications()) {

                    if (license.getLicence_id().equalsIgnoreCase(qualificationWithImg.getLicence_id())) {

                        qualification = qualificationWithImg;

                        qualification.setAdditionalProperty("isAdded", true);
                    }
                }
            }

            suggestedArrayList.add(qualification);
        }

        if (suggestedArrayList.size() > 0) {
            hashMap.put("suggested", suggestedArrayList);
            headerList.add("suggested");
        }
        ArrayList<Qualification> otherArrayList = new ArrayList<>();

        // Saved qualifications without a licence id go to the other group, marked added. A saved
        // one whose id matches neither list is not shown, so getQualificationList does not return
        // it.
        if (mProfileBuilderData.getQualifications() != null) {
            for (Qualification qualification : mProfileBuilderData.getQualifications()) {

                if (TextUtils.isEmpty(qualification.getLicence_id())) {
                    qualification.setAdditionalProperty("isAdded", true);
                    otherArrayList.add(qualification);
                }
            }
        }

        // A blank, unadded row always ends the other group; getQualificationList skips it while
        // its name stays empty.
        Qualification qualification = new Qualification();
        qualification.setAdditionalProperty("isAdded", false);
        otherArrayList.add(qualification);
        hashMap.put("other", otherArrayList);
        headerList.add("other");

        PPBLicenceQualificationAdapter ppbLicenceQualificationAdapter = new PPBLicenceQualificationAdapter();
        ppbLicenceQualificationAdapter.setQualificationData(hashMap, headerList);
        ppbLicenceQualificationAdapter.setLicenseImageCallback(licenceCallBack);
        ppbLicenceQualificationAdapter.setQualificationPts(qualificationPoint, qualificationPicPoint);

        mLicencesQualificationListView.setAdapter(ppbLicenceQualificationAdapter);


        // Every group starts expanded, and the listener below returns true to consume group
        // clicks, so groups can never be collapsed.
        for (int i = 0; i < ppbLicenceQualificationAdapter.getGroupCount(); i++)
            mLicencesQualificationListView.expandGroup(i);


        mLicencesQualificationListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView adapterView, View view, int position, long id) {
                return true;

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In builder mode registers this fragment so the activity's back handling reaches
        // onBackClicked, and takes the activity's profile data. The local mContext shadows the
        // field.
        if (isFromAddListing) {
            ProviderProfileBuilderActivity mContext = ((ProviderProfileBuilderActivity) this.mContext);
            if (mContext != null) {
                mContext.backClickListener = this;
                mProfileData = mContext.mProviderProfileData;
            }
        }

    }


    /**
     * Adapter callbacks for a row's image button and delete icon; updatePoints gives or takes the
     * per-qualification points, in builder mode only.
     */
    private LicenceCallBack licenceCallBack = new LicenceCallBack() {
        @Override
        public void onAddImage(View root, int mSelectedheaderImgPos, int mSelectedImgPos) {

            // The positions and row frame are remembered so displayPickedImage and the upload know
            // which row the file belongs to; root's parent must be a FrameLayout.
            mQualificationSelectedheaderImgPos = mSelectedheaderImgPos;
            mQualificationSelectedImgPos = mSelectedImgPos;

            mImageViewParent = (FrameLayout) root.getParent();
            pickImageDialog = new PickImageDialog(getActivity());
            pickImageDialog.mImageHandlingDelegate = PPBLicenseQualificationFragment.this;
            pickImageDialog.initDialogLayout();
        }

        @Override
        public void onDeleteImage(View root, int mSelectedheaderImgPos, int mSelectedImgPos) {

            mQualificationSelectedheaderImgPos = mSelectedheaderImgPos;
            mQualificationSelectedImgPos = mSelectedImgPos;
            mImageViewParent = (FrameLayout) root.getParent();
            ExpandableListAdapter expandableListAdapter = mLicencesQualificationListView.getExpandableListAdapter();
            // Clears the stored image URL of that row's Qualification, then resets the preview to
            // the camera image and shows the photo points again as text, for example 5pts when
            // qualificationPicPoint is 5.
            Qualification qualification = (Qualification) expandableListAdapter.getChild(mQualificationSelectedheaderImgPos, mQualificationSelectedImgPos);
            qualification.setQualificationImageUrl("");

            ImageView mQualificationImageView = (ImageView) mImageViewParent.findViewById(R.id.qualification_iv);
            TextView mQualificationPointsTV = (TextView) mImageViewParent.findViewById(R.id.qualification_img_pts_tv);
            mQualificationPointsTV.setText(qualificationPicPoint + "pts");
            root.setVisibility(View.GONE);
            Picasso.with(mContext).load(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).centerCrop().into(mQualificationImageView);

//            Minus Points on Remove
            if (isFromAddListing)
                activityContext.setProfilePoints(false, qualificationPicPoint);

            // The tag records whether photo points were given for this image view; resetting it
            // lets the next pick give them again.
            mQualificationImageView.setTag(R.id.isQualificationImageSet, false);


        }

        @Override
        public void updatePoints(boolean isAdd) {

            if (isFromAddListing)
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(isAdd, qualificationPoint);
        }
    };

    /**
     * Collects rows, in group order, whose isAdded property reads true and whose name is
     * non-empty. isAdded is compared as text, so it must be present on every row, as initObjects
     * ensures. For example, required [A added, B not added] and other [X added, blank] give [A,
     * X].
     */
    private ArrayList<Qualification> getQualificationList() {

        ArrayList<Qualification> qualificationArrayList = new ArrayList<>();
        PPBLicenceQualificationAdapter expandableListAdapter = (PPBLicenceQualificationAdapter) mLicencesQualificationListView.getExpandableListAdapter();
        int groupCount = expandableListAdapter.getGroupCount();
        ArrayList<Qualification> innerQualification;

        for (int i = 0; i < groupCount; i++) {

            // The group's text is used as the key into the adapter's map, so headers must match
            // the keys put in initObjects.
            String group = expandableListAdapter.getGroup(i).toString();
            innerQualification = expandableListAdapter.getQualificationHashMap().get(group);
            for (Qualification qualification : innerQualification) {

                if (!qualification.getAdditionalProperties().get("isAdded").toString().equalsIgnoreCase("true"))
                    continue;

                if (TextUtils.isEmpty(qualification.getQualification()))
                    continue;

                qualificationArrayList.add(qualification);

            }
        }

        return qualificationArrayList;
    }

    @Override
    public void onBackClicked() {
        // In builder mode the selections are stored before popping, after the progress and points
        // calls on the activity. In profile mode the list is passed on after popBackStack, which
        // runs asynchronously, so this fragment's adapter is still readable.
        hideKeyboard(mRootView);
        if (isFromAddListing) {
            activityContext.setProgress(false);
            activityContext.setPreviousPagePoints(2);
            activityContext.moveBackPoints(2);
            activityContext.showProgressLayout(false);
            activityContext.mProviderBuilderData.setQualifications(getQualificationList());
            getFragmentManager().popBackStack();
        } else if (providerProfileActivity != null) {
            getFragmentManager().popBackStack();
            providerProfileActivity.setLicenceFromQualificationFragment(getQualificationList());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept, so list data and expansion persist. On return from the
        // back stack the old view is detached from its previous parent, since a view that already
        // has a parent cannot be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_licence_qualification, container, false);
            initViews();
            initListeners();
            initObjects();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        this.branchIoHelper = new BranchIoHelper(getContext());
        return mRootView;
    }

    @Override
    public void displayPickedImage(String filePath) {

        // An empty path is ignored. Otherwise the local file is shown at once while it uploads.
        // Photo points are given only when the image view's tag says none were given yet, so
        // replacing a photo does not count twice. The tag must already hold a Boolean, because it
        // is unboxed.
        if (!TextUtils.isEmpty(filePath)) {

            ImageView mQualificationImageView = (ImageView) mImageViewParent.findViewById(R.id.qualification_iv);
            ImageView delete_iv = (ImageView) mImageViewParent.findViewById(R.id.qualification_icon_delete_iv);
            TextView mQualificationPointsTV = (TextView) mImageViewParent.findViewById(R.id.qualification_img_pts_tv);
            mQualificationPointsTV.setText("");

            Picasso.with(mContext).load(new File(filePath)).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).centerCrop().error(R.drawable.cam).placeholder(R.drawable.cam).into(mQualificationImageView);
            uploadQualificationImgFile(filePath);

            if (!(boolean) mQualificationImageView.getTag(R.id.isQualificationImageSet)) {
                if (isFromAddListing)
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, qualificationPicPoint);
                mQualificationImageView.setTag(R.id.isQualificationImageSet, true);
            }

            delete_iv.setVisibility(View.VISIBLE);

        }
    }

    private void uploadQualificationImgFile(String filePath) {
        // Positions and frame are copied into finals because the fields change on the next pick,
        // which may happen before this upload finishes.
        final int headerPos = mQualificationSelectedheaderImgPos;
        final int rowPos = mQualificationSelectedImgPos;
        final FrameLayout rowParent = mImageViewParent;

        MultipleImageUploader multipleImageUploader;
        if (isFromAddListing)
            multipleImageUploader = new MultipleImageUploader((ProviderProfileBuilderActivity) mContext);
        else
            multipleImageUploader = new MultipleImageUploader((ProviderProfileActivity) mContext);


        // Only per-image results are handled; the completion callback does nothing.
        multipleImageUploader.mDelegate = new MultipleImageUploaderInterface() {
            @Override
            public void onImageUploadComplete() {

            }

            @Override
            public void onSingleImageUpload(String imgUrl, int noOfUploads) {
                ((BaseActivity) mContext).dismissProgressDialog();

                ExpandableListAdapter expandableListAdapter = mLicencesQualificationListView.getExpandableListAdapter();
                // The URL goes to the row that was selected when the upload started.
                Qualification qualification = (Qualification) expandableListAdapter.getChild(headerPos, rowPos);
                qualification.setQualificationImageUrl(imgUrl);
            }

            @Override
            public void onSingleImageUploadFailed() {
                ((BaseActivity) mContext).dismissProgressDialog();
                ExpandableListAdapter expandableListAdapter = mLicencesQualificationListView.getExpandableListAdapter();
                ((Qualification) expandableListAdapter.getChild(headerPos, rowPos)).setQualificationImageUrl("");
                ImageView imageView = (ImageView) rowParent.findViewById(R.id.qualification_iv);
                rowParent.findViewById(R.id.qualification_icon_delete_iv).setVisibility(View.GONE);
                ((TextView) rowParent.findViewById(R.id.qualification_img_pts_tv)).setText(qualificationPicPoint + "pts");
                Picasso.with(mContext).load(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).centerCrop().into(imageView);
                if ((boolean) imageView.getTag(R.id.isQualificationImageSet)) {
                    if (isFromAddListing)
                        activityContext.setProfilePoints(false, qualificationPicPoint);
                    imageView.setTag(R.id.isQualificationImageSet, false);
                }
            }

        };
        multipleImageUploader.startS3ImageUpload(new File(filePath));
    }

    @Override
    public void handleIntent(Intent pickIntent, int requestCode) {
        startActivityForResult(pickIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (pickImageDialog != null) {
                pickImageDialog.onActivityResult(requestCode, resultCode, intent);
            } else {
                pickImageDialog = new PickImageDialog(getActivity());
                pickImageDialog.mImageHandlingDelegate = this;
                pickImageDialog.onActivityResult(requestCode, resultCode, intent);
            }
        }

    }
}
