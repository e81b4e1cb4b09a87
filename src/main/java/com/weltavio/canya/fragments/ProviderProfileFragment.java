/*
 * Edits one provider service listing held in the ProfileBuilderData passed in the "profileData"
 * argument, filling the form, map, images, prices, booking options, skills and qualifications from
 * it. Picked images arrive from PickImageDialog as a file path in realPathFromUri, are shown
 * through Picasso targets, then uploaded with MultipleImageUploader; returned urls go into the
 * builder data or into the tile tags. The shared field mGetSelectedIcon tells every pick and
 * delete step which tile it is for: 0 logo, 1–4 work tiles, 5 qualification, 6 profile picture.
 * Back or Preview validate the form, copy it into the builder data and save it through
 * UpdateProfileApiHelper, whose callback closes the screen or opens the preview. The location
 * comes from the saved contact details, saved preference coordinates or GPS, is pinned on the map
 * and reverse-geocoded into the address fields.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddServiceCategoryActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.adapters.PPBQualificationAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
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
import com.weltavio.canya.custom.ProviderProfileInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.UpdateProfileApiHelper;
import com.weltavio.canya.custom.UpdateProfileInterface;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.fragments.profile_builder.PPBBookingOptionsFragment;
import com.weltavio.canya.fragments.profile_builder.PPBCategoryPriceFragment;
import com.weltavio.canya.maps.CanyaLocationListener;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProviderListingsContactDetailsResponse;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.models.SkillsSet;
import com.weltavio.canya.models.mapLocation.AddressComponent;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.GPSTracker;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calroto.atlas.util.views.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Used to update the Provider Profile details.
 */
public class ProviderProfileFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener,BackClickListener,
        BranchIoHelperInterface, CanyaLocationListener, LocationResponseInterface, AppConstants,
        OnMapReadyCallback {

    /**
     * The four work image tiles in tile order, so tile number n is index n - 1. Each tile's tag
     * holds its uploaded url, and getWorkImageUrlsList reads those tags on save, so a tile counts
     * as saved only while its tag is set.
     */
    private ImageView[] mSavedImageUrlArr;
    /**
     * Index into mSavedImageUrlArr of the tile whose picked image is loading or uploading.
     * setWorkImageFromUri sets it; workTarget and workImageUploaderInterface read it when their
     * callbacks arrive.
     */
    private int mSelectedWorkImageViewPos;
    private ImageView mLogoIconIv;
    private ImageView mLogoIconDeleteIv;
    private TextView mLogoIconPointsTv;
    private TextView mWorkOnePointsTv;
    private TextView mWorkTwoPointsTv;
    private TextView mWorkThreePointsTv;
    private TextView mWorkFourPointsTv;
    /**
     * Canya points for each optional item, read from master data in setDynamicPoints and shown as
     * "N pts" labels on items that are still empty.
     */
    private int businessNamePoints;
    private int abnPoints;
    private int businessLogoPoints;
    private EditText mDisplayNameEt;
    private int profilePicPoints;
    private ImageView mProfilePicIv;
    private TextView mProfilePointsTv;
    /**
     * Rebuilt by setCreateBranchLinkData each time and handed to updateBranchDetails.
     */
    private LoginData loginData;
    private TextView mRemoveListingLabelTv;
    /**
     * Full-width background image that receives the blurred copy of the profile picture from
     * setUpProfileBG.
     */
    private ImageView mproviderProfileImageRl;
    private LinearLayout mInstantBookingLayout;
    private RelativeLayout mDisplayNameEditRl;
    private ImageView mProfilePicDeleteIv;
    /**
     * Replaced by a new dialog on every showImageOptionsDialog. onActivityResult forwards
     * unmatched request codes to it, so those results need a dialog to have been shown first.
     */
    private PickImageDialog pickImageDialog;
    private Context mContext;
    private RecyclerView mLicencesQualificationRv;
    private CanyaActionbar mCanyaActionbar;
    /**
     * File path of the last picked image. The profile target uploads it only while it is non-empty
     * and then empties it, so later loads of the same target, such as from setProfilePicture, only
     * redraw the background.
     */
    private String realPathFromUri;
    private RelativeLayout mQualificationLicencingLayout;
    private RelativeLayout mSkillsLayout;
    private FlowLayout mSkillsFlowLayout;
    /**
     * Qualifications as last taken from the builder data in setDataToFields; reset to a new empty
     * list at the start of each validateFieldsAndUpdateProfile.
     */
    private List<Qualification> mSavedQualificationLicenseArr = new ArrayList<>();
    private RelativeLayout mPricesLayout;
    private RelativeLayout mBookingsOptionsLayout;
    private TextView mChangeCategoryBtn;
    private TextView mAddQualificationBtn;
    private ImageView mDisplayNameClearIv;
    private TextView mDisplayNameTv;
    private TextView mCallOutLabelTv;
    private LinearLayout mRecurringBookingsLayout;
    private TextView mCallOutValueTv;
    private TextView mRateValueTv;
    private View mRootView;
    private ImageView mInstantBookingStatusIv;
    private TextView mInstantBookingStatusTv;
    /**
     * Which tile the next pick or delete applies to: 0 logo, 1–4 work tiles, 5 qualification
     * image, 6 profile picture. It starts at 0, the logo.
     */
    private int mGetSelectedIcon = 0;
    /**
     * Address parts come either from the saved contact details in setLocation or from reverse
     * geocoding in onLocationDetailsResponse, and are copied into the builder data on save.
     */
    private String mWorkAddr1;
    private String mWorkAddr2;
    private TextView mProviderAddressTv;
    private CanyaEditTextWithClear mAbnEt;
    private TextView mSnoozeListingLabelTv;
    /**
     * Set by the Preview button before saving; onProfileBuilderUpdated reads it to choose between
     * opening the preview and finishing, then clears it.
     */
    private boolean isPreviewClicked;
    private TextView mRemoveProviderListing;
    private TextView mSnoozedListing;
    private CanyaEditTextWithClear mDescribeYourServiceEt;
    private NestedScrollView mProfileNestedScrollLyt;
    private int qualificationPoints;
    private int qualificationPicPoints;
    private String mCountry;
    private String mState;
    private String mCity;
    private String mZipCode;
    private SupportMapFragment mapFrag2;
    /**
     * Null until onMapReady and again after onDestroy; placeMarkedOnMap does nothing while it is
     * null.
     */
    private GoogleMap mGoogleMapView;
    /**
     * Position that is pinned and saved. validateFieldsAndUpdateProfile refuses to save while it
     * is null or its latitude is 0.
     */
    private LatLng userLocation;
    /**
     * Qualification image urls keyed by list position, filled by setQualificationsList and by
     * uploadQualificationImgFile.
     */
    private HashMap<Integer, String> mQualificationImgUrlMap = new HashMap<>();
    /**
     * List position of the qualification whose image is being picked; read when the upload
     * callback arrives.
     */
    private int mQualificationSelectedImgPos;
    /**
     * Created in checkLocationServices; getCurrentLocation uses it, so that method needs
     * checkLocationServices to have run first.
     */
    private GPSTracker gpsTracker;
    private String mFullAddress;
    private int workImagePoints;
    private LinearLayout mDisplayNameEditLl;
    private CanyaEditTextWithClear mBusinessNameEt;
    private ImageView mWorkIconOneIv;
    private ImageView mWorkIconTwoIv;
    private ImageView mWorkIconThreeIv;
    private ImageView mWorkIconFourIv;

    private ImageView mWorkIconOneDeleteIv;
    private ImageView mWorkIconTwoDeleteIv;
    private ImageView mWorkIconThreeDeleteIv;
    private ImageView mWorkIconFourDeleteIv;
    /**
     * Capacity 4 but size 0 until initViews adds four empty strings; set(i) on it before then
     * would throw IndexOutOfBoundsException. Entry i belongs to work tile i + 1.
     */
    private List<String> mWorkImageUrlArr = new ArrayList<>(4);
    /**
     * The listing being edited. Sub-screens get this same object and report back through the
     * public setters at the end of this class.
     */
    private ProfileBuilderData mProfileBuilderData;

    /**
     * Changes the add-qualification button colour as text is typed.
     */
    private TextWatcher qualificationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
                                  int textLength) {
            // The fourth onTextChanged argument is the count of characters just inserted, so the
            // button turns white after any insertion and gray when the change inserted nothing, as
            // in a deletion.
            mAddQualificationBtn.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), textLength > 0 ? R
                    .color.white : R.color.canya_gray));

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Target that blurs the loaded profile picture into the background and uploads a newly picked one.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Runs for every load into this target, both the saved profile url and a newly picked
            // file.
            setUpProfileBG(bitmap);
            // A non-empty path means a new pick is waiting, so it is uploaded once. Emptying the
            // path stops a later reload of the saved url from uploading again.
            if (!TextUtils.isEmpty(realPathFromUri)) {
                uploadProfilePicture(realPathFromUri);
                realPathFromUri = "";
            }
            CanYaLog.e("Target", "onBitmapLoaded");
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // The not-cancellable progress dialog was shown in setWorkImageFromUri only for a new
            // pick, so it is dismissed only in that case. isAdded guards the cast of mContext
            // after the fragment has been detached.
            if (!TextUtils.isEmpty(realPathFromUri) && isAdded()) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
            CanYaLog.e("Target", "onBitmapFailed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            CanYaLog.e("Target", "onPrepareLoad");
        }
    };


    /**
     * Target that shows a picked business logo or work image and uploads the work image.
     */
    private Target workTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // For the logo (0) the bitmap is only displayed, because setUpProfileImageLayout has
            // already started the logo upload. For work tiles 1–4 the bitmap goes into the tile at
            // mSelectedWorkImageViewPos, and then the same file path is uploaded.
            if (mGetSelectedIcon == 0) {
                mLogoIconIv.setImageBitmap(bitmap);
                mLogoIconDeleteIv.setVisibility(View.VISIBLE);
                mLogoIconPointsTv.setVisibility(View.GONE);
            } else {
                mSavedImageUrlArr[mSelectedWorkImageViewPos].setImageBitmap(bitmap);
                uploadWorkImage(realPathFromUri);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Dismisses the progress dialog shown before the load so a failed decode does not
            // leave it on screen.
            if (isAdded()) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            CanYaLog.e("Target", "onPrepareLoad");
        }
    };

    /**
     * Interface for handling actions to be performed on images picked from either gallery or camera.
     */
    private PickImageDialogInterface pickImageDialogInterface = new PickImageDialogInterface() {
        @Override
        public void displayPickedImage(String path) {
            // setCapturedImage sends the path to the tile chosen by mGetSelectedIcon when the pick
            // started.
            realPathFromUri = path;
            setCapturedImage();
        }

        @Override
        public void handleIntent(Intent intent, int requestCode) {
            // Starting from the fragment sends the result back to this fragment's
            // onActivityResult, whose default branch hands it back to the dialog.
            startActivityForResult(intent, requestCode);
        }
    };


    /**
     * Opens the preview after the profile builder data is saved, otherwise closes the screen.
     */
    private UpdateProfileInterface updateProfileInterface = new UpdateProfileInterface() {
        @Override
        public void onProfileUpdated(ProfileData profileData, APIError error) {

        }

        @Override
        public void onProfileBuilderUpdated() {
            // Preview saves first and opens the preview only after the save succeeds; a plain back
            // save just closes the screen.
            if (isPreviewClicked) {
                isPreviewClicked = false;
                // The preview fragment is opened for the current user's id with the
                // IS_FROM_PROVIDER_PROFILE_FRAGMENT code, and the service id is stored under
                // "selectedServiceId" just before.
                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId",
                        mProfileBuilderData.getServiceId());
                OtherProviderProfileFragment providerProfileFragment = OtherProviderProfileFragment.newInstance
                        (SharedPreferenceUtils.getUserId(mContext), 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_PROVIDER_PROFILE_FRAGMENT);
                ((BaseActivity) mContext).fragmentTransaction("OtherProviderProfileFragment",
                        providerProfileFragment, true, 1);
            } else {
                // RESULT_OK tells the caller that the listing was saved.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    };

    /**
     * Closes the screen after the listing was snoozed, re-listed or removed.
     */
    private ProviderProfileInterface providerProfileInterface = new ProviderProfileInterface() {
        @Override
        public void onSuccess(int responseCode) {
            // 157 is the code this fragment passes when it removes the old category during a
            // category change. A success with that code leaves the screen open; any other code
            // dismisses the dialog and finishes with RESULT_OK.
            if (responseCode != 157) {
                ((ProviderProfileActivity) mContext).dismissProgressDialog();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(int responseCode, APIError mError) {
            // Errors are shown only when an APIError object comes with the failure.
            if (mError != null) {
                apiError(mContext, mError);
            }
        }
    };

    /**
     * Stores the uploaded work image url as the tag of the selected work image tile.
     */
    private MultipleImageUploaderInterface workImageUploaderInterface = new MultipleImageUploaderInterface() {
        @Override
        public void onSingleImageUpload(String imageUrl, int selectedImgPosition) {
            // The url goes to the tile tag, where getWorkImageUrlsList finds it on save. The tag
            // was cleared when the image was picked, so if the upload fails the tile stays out of
            // the saved list.
            mSavedImageUrlArr[mSelectedWorkImageViewPos].setTag(imageUrl);
            ((BaseActivity) mContext).dismissProgressDialog();
        }

        @Override
        public void onSingleImageUploadFailed() {
            ((BaseActivity) mContext).dismissProgressDialog();
        }

        @Override
        public void onImageUploadComplete() {
        }
    };


    /**
     * Method to add license and qualifications items to the license and qualifications section.
     *
     * @param qualification qualification to show, may be null
     */
    private void addQualification(Qualification qualification) {
        // Builds one qualification row. The row is inflated with no parent, so its layout params
        // come only from the layout file.
        View qualificationsLayout;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        qualificationsLayout = inflater.inflate(R.layout.view_add_new_qualifications, null, false);

        CanyaEditTextWithClear qualificationsEt = (CanyaEditTextWithClear)
                qualificationsLayout.findViewById(R.id.qualification_et_one);
        CanyaEditTextWithClear licenceEt = (CanyaEditTextWithClear)
                qualificationsLayout.findViewById(R.id.license_et_one);
        ImageView qualificationsIconIv = (ImageView) qualificationsLayout.findViewById(R.id.qualification_iv);

        // Image Delete Button
        ImageView qualificationsIconDeleteIv = (ImageView)
                qualificationsLayout.findViewById(R.id.qualification_icon_delete_iv);

        // Label to display points from master data api.
        TextView qualificationLicensePointsTv = (TextView) qualificationsLayout
                .findViewById(R.id.qualification_license_pts_tv);

        // Label to display image points.
        TextView qualificationImagePointsTv = (TextView) qualificationsLayout
                .findViewById(R.id.qualification_img_pts_tv);

        // A null qualification leaves both text fields empty and the points labels as the layout
        // defines them.
        if (qualification != null) {

            // With an image the rounded thumbnail shows, the delete icon appears and both points
            // labels are blank. Without one, the labels show the points from setDynamicPoints, for
            // example "20 pts".
            if (qualification.getQualificationImageUrl() != null) {
                String url = CanyaUtils.getImageUrlForType(qualification.getQualificationImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB);
                Picasso
                        .with(mContext).load(url)
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size)
                        .centerCrop()
                        .error(R.drawable.cam)
                        .placeholder(R.drawable.cam)
                        .into(qualificationsIconIv);

                qualificationsIconDeleteIv.setVisibility(View.VISIBLE);

                // Both image and qualification added. Don't display points.
                qualificationImagePointsTv.setText("");
                qualificationLicensePointsTv.setText("");

            } else {
                // Qualification image not added.
                qualificationsIconDeleteIv.setVisibility(View.GONE);

                // Set image points and qualification points for qualification image and qualification.
                qualificationImagePointsTv.setText(qualificationPicPoints + " pts");
                qualificationLicensePointsTv.setText(qualificationPoints + " pts");
            }

            // Each text field is filled only when its value is non-empty, so an empty value keeps
            // the layout's hint.
            String license = qualification.getQualification();
            if (!TextUtils.isEmpty(license)) {

                qualificationsEt.setText(license);
            }

            String licence = qualification.getLicense();
            if (!TextUtils.isEmpty(licence)) {

                licenceEt.setText(licence);
            }
        }

        // A tap marks the pick as a qualification image (5) and reads the row position from the
        // icon's tag, which must hold an Integer. setCapturedImage does not route 5 to the tile
        // layout.
        qualificationsIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGetSelectedIcon = 5;
                mQualificationSelectedImgPos = (Integer) view.getTag();
                showImageOptionsDialog();
            }
        });
    }

    /**
     * A new helper is made for each save. Its delegate gets onProfileBuilderUpdated, which opens
     * the preview or finishes.
     */
    private void callUpdateProfileApi() {
        UpdateProfileApiHelper updateProfileApiHelper =
                new UpdateProfileApiHelper(getActivity());
        updateProfileApiHelper.delegate = updateProfileInterface;
        updateProfileApiHelper.saveProviderProfileBuilderData(mProfileBuilderData);
    }

    /**
     * Method to get user location.
     */
    private void checkLocationServices() {
        // The fragment is passed as the tracker's listener, so later fixes arrive in
        // onLocationChanged.
        gpsTracker = new GPSTracker(mContext, this);
        // A zero on either coordinate counts as "nothing saved". For example lat 0 with long 151
        // goes the GPS way.
        Double latitude = (double) SharedPreferenceUtils.readDouble(mContext, "latitude", 0.00f);
        Double longitude = (double) SharedPreferenceUtils.readDouble(mContext, "longitude", 0.00f);

        if (latitude == 0 || longitude == 0) {
            // getCurrentLocation can return null while the tracker is connecting; then no pin is
            // placed here.
            userLocation = getCurrentLocation();
            if (userLocation != null) {
                placeMarkerOnMap(userLocation);
            }
        } else {
            userLocation = new LatLng(latitude, longitude);
            placeMarkerOnMap(userLocation);
        }
    }

    /**
     * Resets all work image tiles to the camera placeholder.
     */
    private void clearWorkImagesAfterUpdate() {
        // getResources needs an attached fragment. One decoded bitmap is shared by all four tiles;
        // the tags are left as they are.
        if (isAdded()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cam);
            mWorkIconOneIv.setImageBitmap(bitmap);
            mWorkIconTwoIv.setImageBitmap(bitmap);
            mWorkIconThreeIv.setImageBitmap(bitmap);
            mWorkIconFourIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Method to get work image url list from the work images layout.
     *
     * @return List of work image urls
     */
    private ArrayList<String> getWorkImageUrlsList() {
        // Empty tiles are skipped, so the list is compacted: tags [a, null, c, ""] give [a, c]. On
        // the next load setUpWorkImagesLayout puts them into tiles 1 and 2.
        ArrayList<String> mWorkImageUrlsList = new ArrayList<>();

        for (int i = 0; i < mSavedImageUrlArr.length; i++) {
            String imageUrl = (String) mSavedImageUrlArr[i].getTag();
            if (!TextUtils.isEmpty(imageUrl)) {
                mWorkImageUrlsList.add(imageUrl);
            }
        }
        return mWorkImageUrlsList;
    }

    /**
     * Method to navigate to qualification fragment from events.
     */
    private void navigateToQualifications() {
        // The qualifications screen gets the same builder object under "profileObject", with
        // isFromAddListing set to false for this edit flow.
        PPBLicenseQualificationFragment licenseQualificationFragment = new PPBLicenseQualificationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profileObject", mProfileBuilderData);
        bundle.putBoolean("isFromAddListing",false);
        licenseQualificationFragment.setArguments(bundle);

        ((BaseActivity) mContext).fragmentTransaction(PPBBookingOptionsFragment.class.getSimpleName(),
                licenseQualificationFragment, true, 1);
    }

    /**
     * To open booking options fragment from events.
     */
    private void openBookingOptionsLayout() {
        // Booking options edits come back through setBookingOptionsFromBookingOptionsFragment.
        PPBBookingOptionsFragment ppbBookingOptionsFragment = new PPBBookingOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profileObject", mProfileBuilderData);
        ppbBookingOptionsFragment.setArguments(bundle);
        ((BaseActivity) mContext).fragmentTransaction(PPBBookingOptionsFragment.class.getSimpleName(),
                ppbBookingOptionsFragment, true, 1);
    }

    /**
     * To navigate to map activity to edit map location.
     */
    private void openMapActivity() {
        // The map screen opens at the current pin. With no location the user is offered the
        // location settings instead.
        if (userLocation != null) {
            Intent mapIntent = new Intent(mContext, MapActivity.class);
            mapIntent.putExtra("user_location_latitude", userLocation.latitude);
            mapIntent.putExtra("user_location_longitude", userLocation.longitude);
            mapIntent.putExtra("isFromProviderProfileFragment", true);
            // The result code PROVIDER_PROFILE_EDIT_LOCATION is handled in onActivityResult by setUserLocationAfterEdit.
            startActivityForResult(mapIntent, AppConstants.RequestCodes.PROVIDER_PROFILE_EDIT_LOCATION);
            ((ProviderProfileActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom,
                    R.anim.slide_out_bottom);
        } else {
            showSettingsAlert();
        }
    }

    /**
     * Open pricing options fragment to make any changes in pricings from events.
     */
    private void openPricesLayout() {
        // Price edits come back through setPricesFromCategoryPriceFragment.
        PPBCategoryPriceFragment ppbCategoryPriceFragment = new PPBCategoryPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profileObject", mProfileBuilderData);
        ppbCategoryPriceFragment.setArguments(bundle);
        ((BaseActivity) mContext).fragmentTransaction(PPBCategoryPriceFragment.class.getSimpleName(),
                ppbCategoryPriceFragment, true, 1);
    }

    /**
     * Open Photo viewer to see the qualification picture in full screen.
     *
     * @param position Selected qualification item position from list.
     * @param imagesList qualification image urls.
     */
    private void openQualificationPhotoViewer(int position, ArrayList<String> imagesList) {
        // Opens only when the list has urls and the qualification at position has an image;
        // position must be a valid index into the builder's qualifications, or get throws.
        if (imagesList != null && imagesList.size() > 0
                && mProfileBuilderData.getQualifications().get(position).getQualificationImageUrl() != null) {
            Intent photoViewerIntent = new Intent(mContext, PhotoViewerActivity.class);
            photoViewerIntent.putStringArrayListExtra("workImageUrls", imagesList);
            photoViewerIntent.putExtra("SelectedBitmapPos", position);
            startActivity(photoViewerIntent);
            ((ProviderProfileActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom,
                    R.anim.slide_out_bottom);
        }
    }

    /**
     * Method to place marker on google map.
     *
     * @param googleMap Google map object
     * @param location selected location to place marker at.
     */
    private void placeMarkedOnMap(GoogleMap googleMap, LatLng location) {

        // clear() removes the previous pin, so the map only ever shows one marker.
        if (googleMap != null) {
            googleMap.clear();
            MarkerOptions marker = new MarkerOptions();
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).position(location)
                    .title("").snippet("");
            googleMap.addMarker(marker);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(location).zoom(10.0f).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(cameraPosition);
            googleMap.moveCamera(cameraUpdate);
            googleMap.animateCamera(cameraUpdate);
            // Reverse geocodes the pinned point. The answer, delivered to
            // onLocationDetailsResponse, replaces the address parts and the address label,
            // including any taken from the saved contact details.
            LocationHelper locationHelper = new LocationHelper(mContext);
            locationHelper.delegate = this;
            locationHelper.getLocationAddress(location);
        }
    }

    /**
     * Uses the current map field, so calls made before onMapReady draw nothing; onMapReady runs
     * setLocation again to catch up.
     */
    private void placeMarkerOnMap(LatLng location) {
        placeMarkedOnMap(mGoogleMapView, location);
    }

    /**
     * Sends an add-service-category analytics event built from the builder data, the ABN field and
     * the current address parts.
     */
    private void setAddCategoryBkEvent(int selectedCategoryId) {
        String rateTypeName[];
        int cancellationTimings[] = null;

        MasterDataAPIHelper masterDAO = new MasterDataAPIHelper(getActivity());

        rateTypeName = masterDAO.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        String[] cancellationPeriodArray = masterDAO.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE);

        // Each entry after the first must start with digits followed by a space; for example "24
        // hours" gives 24. Entry 0 is skipped and stays 0.
        if (cancellationPeriodArray != null && cancellationPeriodArray.length != 0) {
            cancellationTimings = new int[cancellationPeriodArray.length];
            for (int i = 0; i < cancellationPeriodArray.length; i++) {
                if (i != 0)
                    cancellationTimings[i] = Integer.parseInt(cancellationPeriodArray[i].toString()
                            .substring(0, cancellationPeriodArray[i].toString().indexOf(' ')));
            }
        }

        BKData data = new BKData();
        // The call-out value is sent only when call-out is enabled; the Yes/No flag is sent either
        // way.
        if (mProfileBuilderData.getCallOutEnabled() == 1) {
            data.calloutValue = mProfileBuilderData.getCallOut();
        }

        data.calloutEnabled = (mProfileBuilderData.getCallOutEnabled() == 1) ? "Yes" : "No";

        data.rate = mProfileBuilderData.getRate();

        int rateIndex = mProfileBuilderData.getRateType();

        String selectedRateType = "";
        if (rateTypeName != null && rateTypeName.length > 0) {
            // The stored rate type is 1-based, so rateType 1 picks rateTypeName[0].
            rateIndex--;
            selectedRateType = rateTypeName[rateIndex].toString();
        }
        data.rateType = selectedRateType;
        data.registeredForGst = (mProfileBuilderData.getRegisteredForGST() == 1) ? "Yes" : "No";
        int cancellationTimeIndex = mProfileBuilderData.getNoCancellationPeriod();
        if (cancellationTimings != null && cancellationTimings.length > 0) {
            // The cancellation period is also 1-based: a stored value of 2 reads
            // cancellationTimings[1].
            data.cancellationPeriod = cancellationTimings[cancellationTimeIndex - 1];
        } else {
            data.cancellationPeriod = 0;
        }
        data.categoryId = mProfileBuilderData.getServiceId();
        if (mProfileBuilderData.getRegisteredForGST() == 1) {
            // The ABN is taken from the screen field, and only when the listing is GST-registered.
            data.abn = mAbnEt.getText().toString();
        }
        data.providerId = mProfileBuilderData.getmProfileData().getUserId();
        data.providerName = mProfileBuilderData.getmProfileData().getProvider_username();
        data.city = mCity;
        data.state = mState;
        data.country = mCountry;
        BKCustomEvents.bkEventAddNewServiceCategory(data);
    }

    /**
     * Set captured image URI as a placeholder or Thumbnail as per button id
     */
    private void setCapturedImage() {
        // Qualification picks (5) are not routed here; logo, work tiles and profile picture go to
        // setUpProfileImageLayout.
        if (mGetSelectedIcon != 5) {
            setUpProfileImageLayout(realPathFromUri);
        }
    }

    /**
     * Builds the branch link data from the profile data and updates the branch url.
     *
     * @param mData profile data received
     */
    private void setCreateBranchLinkData(ProfileData mData) {
        // Copies the profile identity fields into a fresh LoginData and updates the branch url
        // with it.
        if (mData != null) {
            loginData = new LoginData();
            loginData.setReferralCode(mData.getReferralCode());
            loginData.setUserId(mData.getUserId());
            loginData.setProvider_username(mData.getProvider_username());
            loginData.setUserType(mData.getUserType());
            loginData.setFirstName(mData.getFirstName());
            loginData.setClient_username(mData.getClient_username());
            loginData.setBusinessName(mData.getBusinessName());
            String imageUrl = mData.getProvider_profile_image_url();
            // A saved profile image is resolved to its profile-size url; without one a fixed
            // default image url is used.
            if (!TextUtils.isEmpty(imageUrl)) {
                String updatedImageUrl = CanyaUtils.getImageUrlForType(imageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
                loginData.setProviderProfileImageUrl(updatedImageUrl);
            } else {
                loginData.setProviderProfileImageUrl("https://images.example/branch_default.jpg");
            }
            updateBranchDetails(loginData);
        }
    }

    /**
     * Set data to all the fields from profile builder object.
     */
    private void setDataToFields() {
        // setLocation runs before the address label is built at the end, so the address parts it
        // reads are already filled.
        setProfilePicture();
        setUpWorkImagesLayout();
        setLocation();

        String businessName = mProfileBuilderData.getBusinessName();
        if (!TextUtils.isEmpty(businessName)) {
            mBusinessNameEt.setText(businessName.trim());
        }

        String abn = mProfileBuilderData.getAbn();
        if (!TextUtils.isEmpty(abn)) {
            mAbnEt.setText(abn.trim());
        }
        // Old chips are removed first so repeated calls do not duplicate skills.
        mSkillsFlowLayout.removeAllViews();
        for (SkillsSet skillsSet : mProfileBuilderData.getSkillsAssigned()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_skills, mSkillsFlowLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.skills_label_tv);
            textView.setText(skillsSet.getSkillName());
            mSkillsFlowLayout.addView(view);
        }

        // A new adapter is set on each call. setQualifications later casts getAdapter to this
        // type, so this has to run before it.
        PPBQualificationAdapter licenseQualificationAdapter = new PPBQualificationAdapter();
        mLicencesQualificationRv.setAdapter(licenseQualificationAdapter);
        licenseQualificationAdapter.setLicenseQualificationList(mProfileBuilderData.getQualifications());

        String logoUrl = mProfileBuilderData.getBusinessLogoUrl();
        // The logo uses the work-tile helper; it picks the logo points because it is passed
        // mLogoIconPointsTv.
        setSavedWorkImage(mLogoIconIv, mLogoIconDeleteIv, mLogoIconPointsTv, logoUrl);

        String aboutMe = mProfileBuilderData.getAboutMe();
        if (aboutMe != null) {
            mDescribeYourServiceEt.setText(aboutMe.trim());
        }

        // Call out amount
        if (mProfileBuilderData.getCallOutEnabled() == 1) {
            mCallOutLabelTv.setVisibility(View.VISIBLE);
            mCallOutValueTv.setVisibility(View.VISIBLE);
            mCallOutValueTv.setText(mContext.getString(R.string.pl_rate,
                    mProfileBuilderData.getCallOut()));
        } else {
            mCallOutLabelTv.setVisibility(View.GONE);
            mCallOutValueTv.setVisibility(View.GONE);
        }

        // Rate value
        MasterDataAPIHelper mDataAPI = new MasterDataAPIHelper(getActivity());
        // The rate type id is turned into display text from master data and shown with the rate
        // through pl_rate_value.
        String rateTypeValue = mDataAPI.getRateTypeForId(mProfileBuilderData.
                getRateType());
        mRateValueTv.setText(mContext.getString(R.string.pl_rate_value,
                mProfileBuilderData.getRate(), rateTypeValue));

        // Enabled shows the blue instant-booking text with its icon. Disabled shows gray text and
        // hides the icon; the layout's own visibility is not changed in that branch.
        if (mProfileBuilderData.getInstantBookings()) {
            mInstantBookingLayout.setVisibility(View.VISIBLE);
            mInstantBookingStatusIv.setVisibility(View.VISIBLE);
            mInstantBookingStatusTv.setText(getString(R.string.instant_booking));
            mInstantBookingStatusTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_blue));
        } else {
            mInstantBookingStatusIv.setVisibility(View.GONE);
            mInstantBookingStatusTv.setText(getString(R.string.instant_booking_disabled));
            mInstantBookingStatusTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }

        if (mProfileBuilderData.getRepeatBookings()) {
            mRecurringBookingsLayout.setVisibility(View.VISIBLE);
        } else {
            mRecurringBookingsLayout.setVisibility(View.GONE);
        }


        // The saved list refers to the builder's own qualification list, and the image url map
        // starts empty.
        if (mProfileBuilderData.getQualifications() != null) {
            mSavedQualificationLicenseArr = mProfileBuilderData.getQualifications();
            mQualificationImgUrlMap = new HashMap<>();
        }


        // With no second address line only the first is shown. Otherwise all parts are joined, for
        // example "12 Main St, Suburb, City, State, 2000".
        if (mWorkAddr2 == null) {
            mProviderAddressTv.setText(mWorkAddr1);
        } else {
            mProviderAddressTv.setText(mWorkAddr1 + ", " + mWorkAddr2 + ", " + mCity + ", " + mState +
                    ", " + mZipCode);
        }

    }

    /**
     * Method to get canya points from master data api response.
     */
    private void setDynamicPoints() {
        // Dynamic canya points from master api
        MasterDataAPIHelper masterDAO = new MasterDataAPIHelper(mContext);
        // Reads all point values before initViews fills the fields, so the "pts" labels have
        // numbers; the lookups of labels below need mRootView already inflated.
        businessNamePoints = masterDAO.getCanyaPoint("points_business_name");
        abnPoints = masterDAO.getCanyaPoint("points_abn");
        businessLogoPoints = masterDAO.getCanyaPoint("points_business_logo");
        workImagePoints = masterDAO.getCanyaPoint("points_work_image");
        profilePicPoints = masterDAO.getCanyaPoint("points_profile_pic");
        qualificationPoints = masterDAO.getCanyaPoint("points_qualification");
        qualificationPicPoints = masterDAO.getCanyaPoint("points_qualification_pic");

        TextView businessNamePointsTv = (TextView) mRootView
                .findViewById(R.id.business_name_points_tv);
        TextView logoIconPointsTv = (TextView) mRootView
                .findViewById(R.id.logo_icon_points_tv);
        TextView abnPointsTv = (TextView) mRootView.findViewById(R.id.abn_points_tv);

        CanyaUtils.setCanyaPoints(logoIconPointsTv, businessLogoPoints);
        CanyaUtils.setCanyaPoints(businessNamePointsTv, businessNamePoints);
        CanyaUtils.setCanyaPoints(abnPointsTv, abnPoints);
    }

    /**
     * Shows the saved business location and address, or falls back to the GPS location when none is saved.
     */
    private void setLocation() {
        // Called from setDataToFields and from onMapReady; the pin is only drawn once the map
        // exists, so whichever call comes second places it.
        if (mProfileBuilderData != null) {
            ProviderListingsContactDetailsResponse contactDetailsResponse = mProfileBuilderData.getContactDetails();
            if (contactDetailsResponse != null) {
                String strLatitude = contactDetailsResponse.getLatitude();
                String strLongitude = contactDetailsResponse.getLongitude();
                if (!TextUtils.isEmpty(strLatitude) && !TextUtils.isEmpty(strLongitude)) {
                    // Both strings must parse as doubles or parseDouble throws
                    // NumberFormatException.
                    double latitude = Double.parseDouble(strLatitude);
                    double longitude = Double.parseDouble(strLongitude);
                    userLocation = new LatLng(latitude, longitude);
                    if (userLocation != null) {
                        placeMarkerOnMap(userLocation);
                    }
                }
                // The address parts come from the saved contact details even when the coordinates
                // are empty.
                mWorkAddr1 = contactDetailsResponse.getAddress1();
                mWorkAddr2 = contactDetailsResponse.getAddress2();
                mCountry = contactDetailsResponse.getCountry();
                mState = contactDetailsResponse.getState();
                mCity = contactDetailsResponse.getCity();
                mZipCode = contactDetailsResponse.getZip();
            } else {
                // With no contact details the label is cleared and a location is sought from saved
                // preferences or GPS.
                mProviderAddressTv.setText("");
                checkLocationServices();
            }
        }
    }

    /**
     * Sets the display name and profile picture from the profile builder object.
     */
    private void setProfilePicture() {
        // An empty display name leaves the field as it is.
        String strDisplayName = mProfileBuilderData.getDisplayName();
        if (!TextUtils.isEmpty(strDisplayName)) {
            mDisplayNameEt.setText(strDisplayName);
        }

        String displayImageUrl = mProfileBuilderData.getDisplayImageUrl();
        if (displayImageUrl != null) {
            if (!TextUtils.isEmpty(displayImageUrl)) {
                String imageUrl = CanyaUtils.getImageUrlForType(displayImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);

                // The same url is loaded twice: once rounded into the small profile icon and once
                // into target, which blurs it into the background. realPathFromUri is empty at
                // this point, so the target does not upload.
                Picasso.with(mContext).load(imageUrl)
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size).error(R.drawable.cam)
                        .centerCrop()
                        .placeholder(R.drawable.cam)
                        .into(mProfilePicIv);

                Picasso.with(mContext).load(imageUrl)
                        .placeholder(R.drawable.cam)
                        .into(target);

                mProfilePicDeleteIv.setVisibility(View.VISIBLE);
                mProfilePointsTv.setText("");

            } else {
                mProfilePicDeleteIv.setVisibility(View.GONE);
                // A null or empty url both show the profile-picture points and hide the delete
                // icon.
                mProfilePointsTv.setText(profilePicPoints + " pts");
            }
        } else {
            mProfilePicDeleteIv.setVisibility(View.GONE);
            mProfilePointsTv.setText(profilePicPoints + " pts");
        }
    }

    /**
     * Set qualifications item to the qualifications list.
     */
    private void setQualificationsList() {
        // Each qualification's image url is recorded by list position before its row is built.
        if (mSavedQualificationLicenseArr != null && mSavedQualificationLicenseArr.size() > 0) {
            for (int i = 0; i < mSavedQualificationLicenseArr.size(); i++) {
                Qualification qualification = mSavedQualificationLicenseArr.get(i);
                mQualificationImgUrlMap.put(i, qualification.getQualificationImageUrl());
                addQualification(qualification);
            }
        }
    }

    /**
     * Loads a saved work or logo image into its tile and keeps its url as the tile's tag.
     *
     * @param imageView to set url to
     * @param deleteIv to hide delete icon
     * @param workPointsTv to hide points
     * @param workUrl saved image url from api
     */
    private void setSavedWorkImage(ImageView imageView, ImageView deleteIv, TextView workPointsTv,
                                   String workUrl) {
        // With no url the tile shows points: logo points for the logo label, work image points for
        // any other.
        if (TextUtils.isEmpty(workUrl)) {
            deleteIv.setVisibility(View.GONE);
            workPointsTv.setText((workPointsTv == mLogoIconPointsTv ? businessLogoPoints : workImagePoints) + " pts");
        } else {
            deleteIv.setVisibility(View.VISIBLE);
            workPointsTv.setText("");
            // The tag keeps the raw saved url, which is what getWorkImageUrlsList sends back; the
            // picture shown uses the profile-size variant of it.
            imageView.setTag(workUrl);
            int size = (int)getResources().getDimension(R.dimen.work_img_size);
            String url = CanyaUtils.getImageUrlForType(workUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
            Picasso.with(mContext)
                    .load(url)
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .resize(size, size).centerCrop()
                    .placeholder(R.drawable.cam)
                    .into(imageView);
        }
    }

    /**
     * Prepares the edit fields and fills them from the profile builder object.
     */
    private void setUpEditLayout() {
        // The custom backgrounds are set even when there is no builder data; the fields are filled
        // only when there is.
        mBusinessNameEt.setCustomBackground();
        mDescribeYourServiceEt.setCustomBackground();
        if (mProfileBuilderData != null) {
            setDataToFields();
        }
    }

    /**
     * Background image for the provider's profile picture of edit provider profile layout.
     */
    private void setUpProfileBG(Bitmap bitmap) {
        // Target callbacks can come after the fragment is detached, and getResources needs it
        // attached.
        if (isAdded()) {
            Bitmap fastBitmap = ImageUtils.fullBlur(mContext, bitmap);
            BitmapDrawable ob = new BitmapDrawable(getResources(), fastBitmap);
            mproviderProfileImageRl.setImageDrawable(ob);
            mProfilePicDeleteIv.setVisibility(View.VISIBLE);
            mProfilePointsTv.setText("");
        }
    }

    /**
     * Setup profile image layout to set profile picture and work icons to their respective layouts.
     *
     * @param workImageUrl image path for the selected icon, null to clear it
     */
    private void setUpProfileImageLayout(String workImageUrl) {
        // Only work tiles 1–4 have a tag to clear, so the tile counts as unsaved until a new
        // upload sets it again. 0 and 6 skip this step. Callers pass only 0–4 or 6.
        if (mGetSelectedIcon != 0 && mGetSelectedIcon != 6) {
            mSavedImageUrlArr[mGetSelectedIcon - 1].setTag(null);
        }
        // Any exception from the chosen branch is printed and not rethrown.
        try {
            switch (mGetSelectedIcon) {
                case 0:
                    setWorkImageFromUri(0, workImageUrl, mLogoIconIv, mLogoIconPointsTv,
                            mLogoIconDeleteIv);
                    // The logo upload starts straight from the file path while the image is still
                    // being displayed.
                    uploadBusinessLogoImgFile(workImageUrl);
                    break;
                case 1:
                    setWorkImageFromUri(1, workImageUrl, mWorkIconOneIv, mWorkOnePointsTv,
                            mWorkIconOneDeleteIv);
                    break;
                case 2:
                    setWorkImageFromUri(2, workImageUrl, mWorkIconTwoIv, mWorkTwoPointsTv,
                            mWorkIconTwoDeleteIv);
                    break;
                case 3:
                    setWorkImageFromUri(3, workImageUrl, mWorkIconThreeIv, mWorkThreePointsTv,
                            mWorkIconThreeDeleteIv);
                    break;
                case 4:
                    setWorkImageFromUri(4, workImageUrl, mWorkIconFourIv, mWorkFourPointsTv,
                            mWorkIconFourDeleteIv);
                    break;
                case 6:
                    setWorkImageFromUri(6, workImageUrl, mProfilePicIv, mProfilePointsTv,
                            mProfilePicDeleteIv);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup work image layout to set all the work images.
     */
    private void setUpWorkImagesLayout() {

        // Urls fill tiles 1–4 in list order; urls after the fourth are ignored, and tiles past the
        // list size keep what they show.
        List<String> workImageUrls = mProfileBuilderData.getWorkImageUrls();
        if (workImageUrls != null && workImageUrls.size() > 0) {

            for (int i = 0; i < workImageUrls.size(); i++) {
                String workImageUrl = workImageUrls.get(i);
                switch (i) {
                    case 0:
                        setSavedWorkImage(mWorkIconOneIv, mWorkIconOneDeleteIv, mWorkOnePointsTv,
                                workImageUrl);
                        break;
                    case 1:
                        setSavedWorkImage(mWorkIconTwoIv, mWorkIconTwoDeleteIv, mWorkTwoPointsTv,
                                workImageUrl);
                        break;
                    case 2:
                        setSavedWorkImage(mWorkIconThreeIv, mWorkIconThreeDeleteIv,
                                mWorkThreePointsTv, workImageUrl);
                        break;
                    case 3:
                        setSavedWorkImage(mWorkIconFourIv, mWorkIconFourDeleteIv,
                                mWorkFourPointsTv, workImageUrl);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Update user's location address after updating locaiton inside map.
     *
     * @param data intent object from map class
     */
    private void setUserLocationAfterEdit(Intent data) {
        // RESULT_OK from the map screen is expected to carry "lat" and "long". Missing extras give
        // 0.0, which validateFieldsAndUpdateProfile then rejects.
        double latitude = data.getDoubleExtra("lat", 0.0);
        double longitude = data.getDoubleExtra("long", 0.0);
        userLocation = new LatLng(latitude, longitude);
        placeMarkerOnMap(userLocation);
    }

    /**
     * Shows a picked image in the selected tile (logo, work image or profile picture) or clears the tile.
     *
     * @param selectedIconNo thumbnail number
     * @param imageUri image file path, null to clear the tile
     * @param imageView tile image view
     * @param pointsTv to hide and show points
     * @param deleteIv delete icon of the tile
     */
    private void setWorkImageFromUri(int selectedIconNo, String imageUri, ImageView imageView,
                                     TextView pointsTv, ImageView deleteIv) {
        // A null path resets the tile; it is reached from workImageDeleteIconClicked for tiles
        // 1–4.
        if (imageUri != null) {
            // Profile picture (6): the path is stored so that target uploads it once the bitmap
            // loads. The progress dialog shown here is dismissed by the upload callbacks or by
            // target's failure branch.
            if (selectedIconNo == 6) {
                realPathFromUri = imageUri;
                ((BaseActivity) mContext).showProgressDialogNotCancellable();

                Picasso.with(mContext).load(new File(imageUri))
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size).error(R.drawable.cam)
                        .centerCrop()
                        .placeholder(R.drawable.cam)
                        .into(mProfilePicIv);

                Picasso.with(mContext).load(new File(imageUri))
                        .placeholder(R.drawable.cam)
                        .into(target);

                mProfilePicDeleteIv.setVisibility(View.VISIBLE);
                mProfilePointsTv.setText("");

            } else {
                // The logo (0) is not kept in mWorkImageUrlArr; tile 1 maps to index 0.
                if (selectedIconNo > 0) {
                    mWorkImageUrlArr.set(selectedIconNo - 1, imageUri.toString());
                }
                ((BaseActivity) mContext).showProgressDialogNotCancellable();
                deleteIv.setVisibility(View.VISIBLE);
                // workTarget reads these when the load finishes. For tile 3,
                // mSelectedWorkImageViewPos is 2. For the logo it becomes -1, but workTarget's
                // logo branch does not use it.
                mGetSelectedIcon = selectedIconNo;
                mSelectedWorkImageViewPos = selectedIconNo - 1;

                Picasso.with(mContext)
                        .load(new File(imageUri))
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.work_img_size, R.dimen.work_img_size)
                        .centerCrop()
                        .error(R.drawable.cam)
                        .placeholder(R.drawable.cam)
                        .into(workTarget);

                pointsTv.setText("");
            }
        } else {
            // The tile returns to the camera placeholder and shows work image points again.
            deleteIv.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.cam);
            pointsTv.setText(workImagePoints + " pts");
        }
    }

    /**
     * Method to display dialog to choose between camera or gallery.
     */
    private void showImageOptionsDialog() {
        // A new dialog is made for each pick. The delegate gets the chosen path or the intent to
        // start, and later results reach it through onActivityResult.
        pickImageDialog = new PickImageDialog(getActivity());
        pickImageDialog.mImageHandlingDelegate = pickImageDialogInterface;
        pickImageDialog.initDialogLayout();
    }

    /**
     * To update branch details after the user has made any changes to his personal information.
     *
     * @param data input data
     */
    private void updateBranchDetails(LoginData data) {
        // The helper reports back to this fragment through onBranchApiResponse and
        // onLinkCreatedOrUpdated.
        BranchIoHelper branchIoHelper = new BranchIoHelper(mContext);
        branchIoHelper.delegate = this;
        branchIoHelper.updateBranchUrl(data);
    }

    /**
     * Method to used for uploading user business logo image from gallery.
     *
     * @param mImagePath Real file path from image URI
     */
    private void uploadBusinessLogoImgFile(String mImagePath) {
        ((BaseActivity) mContext).showProgressDialog();
        // The uploader needs the host to be a ProviderProfileActivity. On success the logo url
        // goes into the builder data, where the next save picks it up.
        MultipleImageUploader imageUploader = new MultipleImageUploader((ProviderProfileActivity) mContext);
        imageUploader.mDelegate = new MultipleImageUploaderInterface() {
            @Override
            public void onSingleImageUpload(String imageUrl, int selectedImagePosition) {
                if (isAdded()) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    mProfileBuilderData.setBusinessLogoUrl(imageUrl);
                }
            }

            @Override
            public void onSingleImageUploadFailed() {
                if (isAdded()) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                }
            }

            @Override
            public void onImageUploadComplete() {

            }
        };
        imageUploader.startS3ImageUpload(new File(mImagePath));
    }

    /**
     * Method used for uploading user profile image from gallery.
     *
     * @param mImagePath Real file path from image URI
     */
    private void uploadProfilePicture(String mImagePath) {
        ((BaseActivity) mContext).showProgressDialog();
        // On success the display image url is set. validateFieldsAndUpdateProfile refuses to save
        // while that url is empty, so after picking a first picture a save is blocked until this
        // callback runs.
        MultipleImageUploader imageUploader = new MultipleImageUploader((ProviderProfileActivity) mContext);
        imageUploader.mDelegate = new MultipleImageUploaderInterface() {
            @Override
            public void onSingleImageUpload(String imageUrl, int selectedImagePosition) {
                if (isAdded()) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    mProfileBuilderData.setDisplayImageUrl(imageUrl);
                }
            }

            @Override
            public void onSingleImageUploadFailed() {
                if (isAdded()) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                }
            }

            @Override
            public void onImageUploadComplete() {
                if (isAdded()) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                }
            }
        };
        imageUploader.startS3ImageUpload(new File(mImagePath));
    }

    /**
     * Method to used for uploading user qualification image from gallery.
     *
     * @param mImagePath Real file path from image URI
     */
    private void uploadQualificationImgFile(String mImagePath) {
        ((BaseActivity) mContext).showProgressDialog();
        // The url is stored under mQualificationSelectedImgPos as it stands when the callback
        // arrives.
        MultipleImageUploader imageUploader = new MultipleImageUploader((ProviderProfileActivity) mContext);
        imageUploader.mDelegate = new MultipleImageUploaderInterface() {
            @Override
            public void onSingleImageUpload(String imageUrl, int selectedImagePosition) {
                ((BaseActivity) mContext).dismissProgressDialog();
                mQualificationImgUrlMap.put(mQualificationSelectedImgPos, imageUrl);
            }

            @Override
            public void onSingleImageUploadFailed() {
                ((BaseActivity) mContext).dismissProgressDialog();

            }

            @Override
            public void onImageUploadComplete() {

            }
        };
        imageUploader.startS3ImageUpload(new File(mImagePath));
    }

    /**
     * Used to start uploading work images to s3 server.
     *
     * @param mImagePath Real file path from image URI
     */
    private void uploadWorkImage(String mImagePath) {
        // No progress dialog is shown here; the one shown in setWorkImageFromUri is dismissed by
        // workImageUploaderInterface.
        MultipleImageUploader imageUploader = new MultipleImageUploader((ProviderProfileActivity)
                mContext);
        imageUploader.mDelegate = workImageUploaderInterface;
        imageUploader.startS3ImageUpload(new File(mImagePath));
    }

    /**
     * Validate all the fields in provider profile. Throws Toast messages for any empty field.
     */
    private void validateFieldsAndUpdateProfile() {
        // Checks run in order: location, profile picture, display name, ABN. The first failure
        // shows its toast and nothing is saved.
        mSavedQualificationLicenseArr = new ArrayList<>();
        if (userLocation == null || userLocation.latitude == 0) {
            shortToast(getString(R.string.location_validation));
            return;
        }
        // No return is needed here: the else block holds the rest of the checks and the save.
        if (TextUtils.isEmpty(mProfileBuilderData.getDisplayImageUrl())) {
            shortToast(getString(R.string.profile_picture_is_mandatory));
        } else {
            String displayName = mDisplayNameEt.getText().toString();
            if (!TextUtils.isEmpty(displayName)) {
                mProfileBuilderData.setDisplayName(displayName);
            } else {
                shortToast(getString(R.string.display_name_mandatory));
                return;
            }

            // The ABN is written to the builder data before its check, so a rejected value is
            // still held in memory.
            String abnNumber = mAbnEt.getText().toString();
            mProfileBuilderData.setAbn(abnNumber);
            // An empty ABN is allowed; otherwise it must be exactly 11 characters. For example a
            // 10-character entry is rejected.
            if (!TextUtils.isEmpty(abnNumber) && (abnNumber.length() > 11 || abnNumber.length() < 11)) {
                shortToast(getResources().getString(R.string.abn_should_11_digit));
            } else {

                mProfileBuilderData.setLatitude(String.valueOf(userLocation.latitude));
                mProfileBuilderData.setLongitude(String.valueOf(userLocation.longitude));
                mProfileBuilderData.setBusinessName(mBusinessNameEt.getText().toString());
                mProfileBuilderData.setAboutMe(mDescribeYourServiceEt.getText().toString());
                mProfileBuilderData.setBusinessAddr1(mWorkAddr1);
                mProfileBuilderData.setBusinessAddr2(mWorkAddr2);
                mProfileBuilderData.setCity(mCity);
                mProfileBuilderData.setState(mState);
                mProfileBuilderData.setCountry(mCountry);
                // Only tiles whose tag has an uploaded url are saved, in tile order with gaps
                // removed.
                mProfileBuilderData.setWorkImageUrls(getWorkImageUrlsList());
                callUpdateProfileApi();
            }
        }
    }

    /**
     * Method to add work images to tile icons on clicking on work icons.
     *
     * @param selectedImgPos selected icon index
     */
    private void workImageClicked(int selectedImgPos) {
        // 0 is the logo, 1–4 the work tiles and 6 the profile picture; the choice is kept in
        // mGetSelectedIcon until the picked path arrives.
        mGetSelectedIcon = selectedImgPos;
        showImageOptionsDialog();
    }

    /**
     * Method to remove tag and work image url when removed work image from edit view.
     *
     * @param view to set null as tag to image view
     * @param index to remove from work images list
     */
    private void workImageDeleteIconClicked(View view, int index) {
        // For index 2: mWorkImageUrlArr[1] becomes "", the passed delete icon's tag is cleared,
        // and setUpProfileImageLayout(null) clears the tile's tag and shows the placeholder with
        // points.
        mGetSelectedIcon = index;
        mWorkImageUrlArr.set((index - 1), "");
        view.setTag(null);
        setUpProfileImageLayout(null);
    }

    /**
     * Method to get current GPS location.
     *
     * @return Current location latlong.
     */
    public LatLng getCurrentLocation() {

        // Returns a position only from the last known location while the tracker is not connected.
        // It returns null when already connected, or when there is no last fix, in which case it
        // starts connecting.
        if (!gpsTracker.isConnected()) {
            Location location = gpsTracker.getLastKnownLocation();
            if (location != null) {
                return new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                gpsTracker.connect();
            }
        }
        return null;
    }

    /**
     * Setup custom actionbar for provider profile view fragment.
     */
    @Override
    protected void initActionbar() {
        // Runs on every onResume, so the bar is set again when a sub-screen is popped off the back
        // stack.
        if (mCanyaActionbar != null) {
            CanyaUtils.changeStatusBarColor(getActivity(), true);
            mCanyaActionbar.setCanyaDarkBackround();
            mCanyaActionbar.setScreenTitle(mProfileBuilderData.getServiceName());
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(v);
                    // Back needs network because onBackClicked saves the listing.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        onBackClicked();
                    } else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            });
            // Preview is offered only for listings of type "list", matching what onBackClicked
            // saves.
            if (mProfileBuilderData != null && mProfileBuilderData.getListingType().equalsIgnoreCase("list")) {
                mCanyaActionbar.enableRightLayout(true);
                mCanyaActionbar.setRightText(getString(R.string.preview));
                mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(v);
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            isPreviewClicked = true;
                            validateFieldsAndUpdateProfile();
                        } else {
                            shortToast(getString(R.string.no_internet_connection));
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initListeners() {
        // An overlay image catches map taps to open the map screen; the map's own scroll gestures
        // are turned off in onMapReady.
        ImageView mMapOverlayIv = (ImageView) mRootView.findViewById(R.id.provider_profile_view_map_overlay_iv);
        mMapOverlayIv.setOnClickListener(this);

        for (ImageView imageView : mSavedImageUrlArr) {
            imageView.setOnClickListener(this);
        }

        mWorkIconOneDeleteIv.setOnClickListener(this);
        mWorkIconTwoDeleteIv.setOnClickListener(this);
        mWorkIconThreeDeleteIv.setOnClickListener(this);
        mWorkIconFourDeleteIv.setOnClickListener(this);
        mLogoIconIv.setOnClickListener(this);
        mLogoIconDeleteIv.setOnClickListener(this);

        mPricesLayout.setOnClickListener(this);
        mBookingsOptionsLayout.setOnClickListener(this);
        mSkillsLayout.setOnClickListener(this);
        // Touch rather than click listeners, so a tap anywhere in the qualification block,
        // including inside the list, opens the qualifications screen.
        mQualificationLicencingLayout.setOnTouchListener(this);
        mLicencesQualificationRv.setOnTouchListener(this);
        mAddQualificationBtn.setOnClickListener(this);
        mChangeCategoryBtn.setOnClickListener(this);

        mSnoozedListing.setOnClickListener(this);
        mRemoveProviderListing.setOnClickListener(this);

        mBusinessNameEt.setOnEditorActionListener(this);
        mDescribeYourServiceEt.setOnEditorActionListener(this);
        mBusinessNameEt.setOnFocusChangeListener(this);
        mDescribeYourServiceEt.setOnFocusChangeListener(this);

        // user profile image
        mProfilePicIv.setOnClickListener(this);
        mProfilePicDeleteIv.setOnClickListener(this);

        mDisplayNameTv.setOnClickListener(this);
        mDisplayNameClearIv.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
        // Reads the listing under "profileData". Called from initViews before anything that uses
        // mProfileBuilderData.
        mProfileBuilderData = (ProfileBuilderData) getArguments().getSerializable("profileData");

        mDisplayNameEditLl.setVisibility(View.VISIBLE);

        mBusinessNameEt.setNoDrawable();
        mDescribeYourServiceEt.setNoDrawable();
        mDescribeYourServiceEt.disableSingleLine();
        mDisplayNameTv.setVisibility(View.GONE);
    }

    /**
     * Initialise all the views in the fragment layout.
     */
    @Override
    protected void initViews() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mProfileNestedScrollLyt = (NestedScrollView) mRootView.findViewById(R.id.profileNestedLyt);

        // User Profile Image
        mProfilePicIv = (ImageView) mRootView.findViewById(R.id.user_profile_view_profile_iv);
        mProfilePicDeleteIv = (ImageView) mRootView
                .findViewById(R.id.user_profile_edit_image_delete_iv);
        mproviderProfileImageRl = (ImageView) mRootView.findViewById(R.id.background_blur);
        mDisplayNameEditLl = (LinearLayout) mRootView.findViewById(R.id.user_profile_edit_display_name_ll);
        mDisplayNameEditRl = (RelativeLayout) mRootView.findViewById(R.id.display_name_rl);

        mDisplayNameTv = (TextView) mRootView.findViewById(R.id.user_profile_view_display_name_tv);
        mDisplayNameEt = (EditText) mRootView.findViewById(R.id.user_profile_edit_display_name_et);
        mDisplayNameClearIv = (ImageView) mRootView
                .findViewById(R.id.user_profile_display_name_clear_iv);
        mProfilePointsTv = (TextView) mRootView.findViewById(R.id.profile_pic_points_tv);
        mDisplayNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Work Images
        mWorkIconOneIv = (ImageView) mRootView.findViewById(R.id.work_icon_one_et);
        mWorkIconTwoIv = (ImageView) mRootView.findViewById(R.id.work_icon_two_et);

        mWorkIconThreeIv = (ImageView) mRootView.findViewById(R.id.work_icon_three_et);
        mWorkIconFourIv = (ImageView) mRootView.findViewById(R.id.work_icon_four_et);

        mWorkIconOneDeleteIv = (ImageView) mRootView.findViewById(R.id.work_icon_one_et_delete_iv);
        mWorkIconTwoDeleteIv = (ImageView) mRootView.findViewById(R.id.work_icon_two_et_delete_iv);
        mWorkIconThreeDeleteIv = (ImageView) mRootView.findViewById(R.id.work_icon_three_et_delete_iv);
        mWorkIconFourDeleteIv = (ImageView) mRootView.findViewById(R.id.work_icon_four_et_delete_iv);

        mWorkOnePointsTv = (TextView) mRootView.findViewById(R.id.work_img_one_points_tv);
        mWorkTwoPointsTv = (TextView) mRootView.findViewById(R.id.work_img_two_points_tv);
        mWorkThreePointsTv = (TextView) mRootView.findViewById(R.id.work_img_three_points_tv);
        mWorkFourPointsTv = (TextView) mRootView.findViewById(R.id.work_img_four_points_tv);

        // Array order matches tile numbers 1–4, which onClick and the tile helpers rely on.
        mSavedImageUrlArr = new ImageView[]{
                mWorkIconOneIv, mWorkIconTwoIv,
                mWorkIconThreeIv, mWorkIconFourIv};

        // Business Address
        mProviderAddressTv = (TextView) mRootView.findViewById(R.id.provider_profile_view_address_tv);

        //Business Name
        mBusinessNameEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.business_name_et);
        mAbnEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.abn_et);
        // Logo image
        mLogoIconIv = (ImageView) mRootView.findViewById(R.id.logo_icon_iv);
        mLogoIconDeleteIv = (ImageView) mRootView.findViewById(R.id.logo_icon_delete_iv);
        mLogoIconPointsTv = (TextView) mRootView.findViewById(R.id.logo_icon_points_tv);

        // Describe Your Service Edit Text
        mDescribeYourServiceEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.describe_your_service_et);

        mPricesLayout = (RelativeLayout) mRootView.findViewById(R.id.prices_layout);
        mCallOutLabelTv = (TextView) mRootView.findViewById(R.id.call_out_label_tv);
        mCallOutValueTv = (TextView) mRootView.findViewById(R.id.call_out_value_tv);
        mRateValueTv = (TextView) mRootView.findViewById(R.id.rate_value_tv);

        mBookingsOptionsLayout = (RelativeLayout) mRootView.findViewById(R.id.booking_options_layout);
        mInstantBookingLayout = (LinearLayout) mRootView.findViewById(R.id.instant_booking_layout);
        mInstantBookingStatusIv = (ImageView) mRootView.findViewById(R.id.instant_booking_status_iv);
        mInstantBookingStatusTv = (TextView) mRootView.findViewById(R.id.instant_booking_status_tv);
        mRecurringBookingsLayout = (LinearLayout) mRootView.findViewById(R.id.recurring_bookings_layout);

        // Skills Layout
        mSkillsLayout = (RelativeLayout) mRootView.findViewById(R.id.skills_layout);

        // License and Qualification Layout
        mQualificationLicencingLayout = (RelativeLayout) mRootView
                .findViewById(R.id.qualification_licencing_layout);
        mAddQualificationBtn = (TextView) mRootView.findViewById(R.id.add_qualification_btn);
        mChangeCategoryBtn = (TextView) mRootView.findViewById(R.id.change_category_btn);
        mSnoozeListingLabelTv = (TextView) mRootView.findViewById(R.id.snooze_listing_label_tv);
        mSnoozedListing = (TextView) mRootView.findViewById(R.id.snooze_listing_tv);
        mRemoveListingLabelTv = (TextView) mRootView.findViewById(R.id.remove_provider_listing_label_tv);
        mRemoveProviderListing = (TextView) mRootView.findViewById(R.id.remove_provider_listing_tv);

        mSkillsFlowLayout = (FlowLayout) mRootView.findViewById(R.id.skills_flow_layout);
        mLicencesQualificationRv = (RecyclerView) mRootView.findViewById(R.id.licences_qualification_recycler_view);
        mLicencesQualificationRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mDescribeYourServiceEt.setSingleLine(false);
        mDescribeYourServiceEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mDescribeYourServiceEt.setHorizontalScrollBarEnabled(false);
        mDescribeYourServiceEt.setMaxLines(4);
        mDescribeYourServiceEt.setGravity(Gravity.TOP);

        // The map is loaded asynchronously; onMapReady receives it.
        mapFrag2 = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id
                .provider_profile_view_map);
        mapFrag2.getMapAsync(this);

        // Starts from the saved preference coordinates, which can be (0, 0). Such a position fails
        // validation until a real one replaces it.
        double latitude = SharedPreferenceUtils.readDouble(getActivity(), "latitude", 0.00f).floatValue();
        double longitude = SharedPreferenceUtils.readDouble(getActivity(), "longitude", 0.00f).floatValue();
        userLocation = new LatLng(latitude, longitude);
        initObjects();
        // Four empty entries so that set(tile - 1) in the image handlers works.
        for (int index = 0; index < 4; index++) {
            mWorkImageUrlArr.add("");
        }

        // Listed services get the snooze text, removal and change-category. Any other listing type
        // gets the re-list text instead.
        if(mProfileBuilderData.getListingType().equalsIgnoreCase("list")){
            mSnoozeListingLabelTv.setText(getString(R.string.snooze_listing_desc));
            mSnoozedListing.setText(getString(R.string.snooze_listing));
            mRemoveListingLabelTv.setVisibility(View.VISIBLE);
            mRemoveProviderListing.setVisibility(View.VISIBLE);
            mChangeCategoryBtn.setVisibility(View.VISIBLE);
        }else{
            mChangeCategoryBtn.setVisibility(View.GONE);
            mSnoozeListingLabelTv.setText(getString(R.string.re_listing_desc));
            mSnoozedListing.setText(getString(R.string.re_listing));
            mRemoveListingLabelTv.setVisibility(View.GONE);
            mRemoveProviderListing.setVisibility(View.GONE);
            // Posted because the label's position is known only after layout; the page then
            // scrolls so the re-list section is in view.
            mProfileNestedScrollLyt.post(new Runnable() {
                @Override
                public void run() {
                    mProfileNestedScrollLyt.scrollTo(0, mSnoozeListingLabelTv.getBottom());
                }
            });
        }

        // Listeners are attached before the fields are filled.
        initListeners();
        setUpEditLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registers as the host's back handler, so the host must be a ProviderProfileActivity.
        super.onActivityCreated(savedInstanceState);
        ((ProviderProfileActivity) mContext).backClickListener = this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled picks, map edits or settings screens change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.PROVIDER_PROFILE_EDIT_LOCATION:
                    setUserLocationAfterEdit(data);
                    break;
                case AppConstants.RequestCodes.LOCATION_SETTINGS:
                    checkLocationServices();
                    break;
                case AppConstants.RequestCodes.ADD_SERVICE_CATEGORY:
                    // A new category replaces the current one: the old service listing is removed
                    // with code 157, skills and qualifications are cleared, and the builder takes
                    // the new id and name.
                    if(data.hasExtra("serviceID")){
                        int selectedServiceId = data.getIntExtra("serviceID",0);
                        String serviceName = data.getStringExtra("serviceName");
                        ((ProviderProfileActivity) mContext).showProgressDialog();

                        UpdateProfileApiHelper updateProfileApiHelper =
                                new UpdateProfileApiHelper(getActivity());
                        updateProfileApiHelper.callRemoveProviderProfile(String.valueOf
                                (mProfileBuilderData.getServiceId()), 157);

                        setSkillsAssigned(new ArrayList<SkillsSet>());
                        mProfileBuilderData.setQualifications(new ArrayList<Qualification>());

                        mProfileBuilderData.setServiceName(serviceName);
                        mProfileBuilderData.setServiceId(selectedServiceId);
                    }

                    break;
                default:
                    // Results from camera or gallery intents started by pickImageDialog; that
                    // dialog must exist by now.
                    pickImageDialog.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the given context when present, otherwise the activity.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }

        // The action bar belongs to the host activity and is configured in initActionbar.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onBackClicked() {
        // A listed service is validated and saved, and the save callback closes the screen; other
        // listing types close right away.
        if(mProfileBuilderData.getListingType().equalsIgnoreCase("list")) {
            validateFieldsAndUpdateProfile();
        }else{
            getActivity().finish();
        }
    }

    @Override
    public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {

    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any click is handled.
        CanyaUtils.hideSoftKeyboard(mContext, view);
        switch (view.getId()) {
            case R.id.skills_layout:
                PPBSkillsFragment skillsFragment = new PPBSkillsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("profileObject", mProfileBuilderData);
                skillsFragment.setArguments(bundle);
                ((BaseActivity) mContext).fragmentTransaction(PPBBookingOptionsFragment.class.getSimpleName(),
                        skillsFragment, true, 1);
                break;
            case R.id.work_icon_one_et:
                workImageClicked(1);
                break;
            case R.id.work_icon_one_et_delete_iv:
                workImageDeleteIconClicked(view, 1);
                break;
            case R.id.work_icon_two_et:
                workImageClicked(2);
                break;
            case R.id.work_icon_two_et_delete_iv:
                workImageDeleteIconClicked(view, 2);
                break;
            case R.id.work_icon_three_et:
                workImageClicked(3);
                break;
            case R.id.work_icon_three_et_delete_iv:
                workImageDeleteIconClicked(view, 3);
                break;
            case R.id.work_icon_four_et:
                workImageClicked(4);
                break;
            case R.id.work_icon_four_et_delete_iv:
                workImageDeleteIconClicked(view, 4);
                break;
            case R.id.provider_profile_view_map_overlay_iv:
                openMapActivity();
                break;
            case R.id.user_profile_view_profile_iv:
                workImageClicked(6);
                break;
            case R.id.user_profile_edit_image_delete_iv:
                // The picture is cleared only locally. The empty display image url then blocks
                // saving until a new picture is uploaded.
                mGetSelectedIcon = 6;
                realPathFromUri = null;
                mProfileBuilderData.setDisplayImageUrl("");
                mProfilePicIv.setImageResource(R.drawable.cam);
                mProfilePicDeleteIv.setVisibility(View.GONE);
                mproviderProfileImageRl.setImageDrawable(null);
                mProfilePointsTv.setText(profilePicPoints + " pts");
                break;
            case R.id.user_profile_edit_display_name_et:
                mDisplayNameEt.requestFocus();
                break;
            case R.id.user_profile_display_name_clear_iv:
                mDisplayNameEt.setText("");
                break;
            case R.id.prices_layout:
                openPricesLayout();
                break;
            case R.id.booking_options_layout:
                openBookingOptionsLayout();
                break;
            case R.id.qualification_licencing_layout:
                navigateToQualifications();
                break;
            case R.id.change_category_btn:
                // The category picker gets the caller's "ExistedCategories" list from this
                // fragment's arguments.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, AddServiceCategoryActivity.class);
                    intent.putExtra("fromNavigation", ProviderProfileFragment.class.getSimpleName());
                    // Passes the caller's existing categories on to the category picker. The
                    // result comes back as request ADD_SERVICE_CATEGORY.
                    intent.putExtra("ExistedCategories", getArguments().getStringArrayList("ExistedCategories"));
                    startActivityForResult(intent, AppConstants.RequestCodes.ADD_SERVICE_CATEGORY);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.snooze_listing_tv:
                // Calls callReList for the current service with code 155. providerProfileInterface
                // closes the screen when it succeeds.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    UpdateProfileApiHelper updateProfileApiHelper =
                            new UpdateProfileApiHelper(getActivity());
                    updateProfileApiHelper.callReList(String.valueOf(mProfileBuilderData.getServiceId()),
                            155);
                    updateProfileApiHelper.providerProfileInterface = providerProfileInterface;
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.remove_provider_listing_tv:
                // Removes the current service listing with code 156; a success finishes the screen
                // with RESULT_OK.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    UpdateProfileApiHelper updateProfileApiHelper =
                            new UpdateProfileApiHelper(getActivity());
                    updateProfileApiHelper.callRemoveProviderProfile(String.valueOf
                            (mProfileBuilderData.getServiceId()), 156);
                    updateProfileApiHelper.providerProfileInterface = providerProfileInterface;
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.logo_icon_iv:
                workImageClicked(0);
                break;
            case R.id.logo_icon_delete_iv:
                // Like the profile picture delete, only the local url is cleared; saving sends the
                // empty logo url.
                mGetSelectedIcon = 0;
                realPathFromUri = null;
                mProfileBuilderData.setBusinessLogoUrl("");
                mLogoIconIv.setImageResource(R.drawable.cam);
                mLogoIconDeleteIv.setVisibility(View.GONE);
                mLogoIconPointsTv.setText(businessLogoPoints + " pts");
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and set up only once. On return from the back stack it is
        // taken off its old parent so it can be attached again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_provider_profile, container, false);
            setDynamicPoints();
            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the map and drops the listing when the fragment is destroyed.
        if (mGoogleMapView != null) {
            mGoogleMapView.clear();
        }
        mGoogleMapView = null;
        mProfileBuilderData = null;
    }

    @Override
    public boolean onEditorAction(TextView textView, int imeOptions, KeyEvent event) {
        boolean handled = false;
        // Next on the business name moves focus to the description; any Next action is marked
        // handled.
        if (imeOptions == EditorInfo.IME_ACTION_NEXT) {
            switch (textView.getId()) {
                case R.id.business_name_et:
                    mDescribeYourServiceEt.requestFocus();
                    break;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onFocusChange(View view, boolean isFocusable) {
        // Each field shows its clear icon only while it has focus.
        switch (view.getId()) {
            case R.id.describe_your_service_et:
                if (isFocusable) {
                    mDescribeYourServiceEt.setDarkClearDrawable();
                } else {
                    mDescribeYourServiceEt.setNoDrawable();
                }
                break;
            case R.id.business_name_et:
                if (isFocusable) {
                    mBusinessNameEt.setDarkClearDrawable();
                } else {
                    mBusinessNameEt.setNoDrawable();
                }
                break;
            case R.id.abn_et:
                if (isFocusable) {
                    mAbnEt.setDarkClearDrawable();
                } else {
                    mAbnEt.setNoDrawable();
                }
                break;
        }
    }

    @Override
    public void onLinkCreatedOrUpdated(String link) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location falls back to getCurrentLocation, which may itself return null.
        if (location != null) {
            userLocation = new LatLng(location.getLatitude(), location.getLongitude());
            placeMarkerOnMap(userLocation);
        } else {
            userLocation = getCurrentLocation();
            placeMarkerOnMap(userLocation);
        }
    }

    @Override
    public void onLocationDetailsResponse(Result result) {
        // Only the first type of each component is checked, and empty values are skipped. Parts
        // that are absent keep their previous values.
        String streetNumber = "";
        for (int i = 0; i < result.getAddressComponents().size(); i++) {
            AddressComponent addressComponent = result.getAddressComponents().get(i);
            String value = addressComponent.getLongName();
            String key = addressComponent.getTypes().get(0).toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // With street_number "12" before route "Main St", mWorkAddr1 ends as "12 Main St".
            if (key.equalsIgnoreCase("street_number")) {
                streetNumber = value + " ";
                mWorkAddr1 = streetNumber;
            } else if (key.equalsIgnoreCase("route")) {
                mWorkAddr1 = streetNumber + value;
            } else if (key.equalsIgnoreCase("sublocality")) {
                mWorkAddr2 = value;
            } else if (key.equalsIgnoreCase("locality")) {
                mCity = value;
            } else if (key.equalsIgnoreCase("administrative_area_level_1")) {
                mState = value;
            } else if (key.equalsIgnoreCase("country")) {
                mCountry = value;
            } else if (key.equalsIgnoreCase("postal_code")) {
                mZipCode = value;
            }
        }

        // The label shows the service's formatted address, while the separate parts are what the
        // save sends.
        mFullAddress = result.getFormattedAddress();
        mProviderAddressTv.setText(mFullAddress);
    }

    @Override
    public void onLocationReceived(CustomLatLng latLng) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is static; taps go through the overlay to the map screen. setLocation runs again
        // now that the pin can be drawn.
        mGoogleMapView = googleMap;
        mGoogleMapView.getUiSettings().setScrollGesturesEnabled(false);
        setLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map fragment is paused and resumed together with this fragment.
        mapFrag2.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapFrag2.onResume();
        initActionbar();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Opens the qualifications screen on finger lift. Returning true consumes every touch, so
        // the list never scrolls or clicks on its own.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            navigateToQualifications();
        }
        return true;
    }

    /**
     * Used to set booking options inside the fragment when user makes changes from booking fragment.
     * @param selectedItemId selected item id (unused)
     * @param noCancellationPeriod no cancellation period index
     * @param repeatBookings true if recurring booking enabled
     * @param instantBookings true if instant booking enabled
     */
    public void setBookingOptionsFromBookingOptionsFragment(int selectedItemId,
                                                            int noCancellationPeriod,
                                                            boolean repeatBookings,
                                                            boolean instantBookings) {
        // The values are stored in the builder data and the same booking rows as in
        // setDataToFields are refreshed.
        mProfileBuilderData.setRepeatBookings(repeatBookings);
        mProfileBuilderData.setInstantBookings(instantBookings);
        mProfileBuilderData.setNoCancellationPeriod(noCancellationPeriod);

        // Set booking options details
        if (mProfileBuilderData.getInstantBookings()) {
            mInstantBookingLayout.setVisibility(View.VISIBLE);
            mInstantBookingStatusIv.setVisibility(View.VISIBLE);
            mInstantBookingStatusTv.setText(getString(R.string.instant_booking));
            mInstantBookingStatusTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_blue));
        } else {
            mInstantBookingStatusIv.setVisibility(View.GONE);
            mInstantBookingStatusTv.setText(getString(R.string.instant_booking_disabled));
            mInstantBookingStatusTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }

        if (mProfileBuilderData.getRepeatBookings()) {
            mRecurringBookingsLayout.setVisibility(View.VISIBLE);
        } else {
            mRecurringBookingsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Logs a "viewProviderProfile" screen view whenever the fragment becomes visible.
        if (visible) {
            BkActivities.showActivity(mContext, "viewProviderProfile");
        }
    }

    public void setPricesFromCategoryPriceFragment(int isCallOutChecked,
                                                   String callOutValue,
                                                   int selectedRateTypeItemId,
                                                   String rateValue) {

        // Call-out is stored as 1 for enabled; an empty callOutValue keeps the previous amount.
        mProfileBuilderData.setCallOutEnabled(isCallOutChecked);

        // Set call-out value piker value object
        if (!TextUtils.isEmpty(callOutValue)) {
            mProfileBuilderData.setCallOut(Integer.valueOf(callOutValue));
        }

        // rateValue must be a whole number, or Integer.valueOf throws NumberFormatException.
        mProfileBuilderData.setRateType(selectedRateTypeItemId);
        mProfileBuilderData.setRate(Integer.valueOf(rateValue));

        // Set form data to the fields
        if (mProfileBuilderData.getCallOutEnabled() == 1) {
            mCallOutLabelTv.setVisibility(View.VISIBLE);
            mCallOutValueTv.setVisibility(View.VISIBLE);
            mCallOutValueTv.setText(mContext.getString(R.string.pl_rate,
                    mProfileBuilderData.getCallOut()));
        } else {
            mCallOutLabelTv.setVisibility(View.GONE);
            mCallOutValueTv.setVisibility(View.GONE);
        }

        MasterDataAPIHelper mDataAPI = new MasterDataAPIHelper(getActivity());
        String rateTypeValue = mDataAPI.getRateTypeForId(mProfileBuilderData.
                getRateType());
        mRateValueTv.setText(mContext.getString(R.string.pl_rate_value,
                mProfileBuilderData.getRate(), rateTypeValue));
    }

    /**
     * Needs the adapter set by setDataToFields, since it casts the current adapter.
     */
    public void setQualifications(ArrayList<Qualification> qualificationArrayList) {
        mProfileBuilderData.setQualifications(qualificationArrayList);
        PPBQualificationAdapter licenseQualificationAdapter = (PPBQualificationAdapter)
                mLicencesQualificationRv.getAdapter();
        licenseQualificationAdapter.setLicenseQualificationList(qualificationArrayList);
    }
    /**
     * Replaces the skills and rebuilds the chips, as setDataToFields does.
     */
    public void setSkillsAssigned(List<SkillsSet> skillsSetList) {

        mProfileBuilderData.setSkillsAssigned(skillsSetList);
        mSkillsFlowLayout.removeAllViews();
        for (SkillsSet skillsSet : mProfileBuilderData.getSkillsAssigned()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_skills, mSkillsFlowLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.skills_label_tv);
            textView.setText(skillsSet.getSkillName());
            mSkillsFlowLayout.addView(view);
        }

    }

    /**
     * Asks the user to open the system location settings; cancelling leaves the location
     * unchanged.
     */
    public void showSettingsAlert() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext);
        alertDialog.setTitle(getString(R.string.gps_settings));
        alertDialog.setMessage(getString(R.string.gps_confirm));

        alertDialog.setPositiveButton(getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request LOCATION_SETTINGS makes onActivityResult run checkLocationServices again.
                        startActivityForResult(intent, AppConstants.RequestCodes.LOCATION_SETTINGS);
                    }
                });

        alertDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

}
