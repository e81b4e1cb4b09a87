/*
 * Drives one step of the provider profile builder, where the provider adds up to four work images
 * and sets a business address on a map. Tapping a work slot records its number; the chosen camera
 * or gallery image is compressed on a worker thread, shown in the slot and uploaded. Each upload
 * success stores the returned URL as the slot view's tag, and the URL list kept in the host's
 * builder data is rebuilt from those tags. When the map is ready, a location is chosen from a
 * saved contact detail, saved preference coordinates or a GPS fix. A marker is placed there, and
 * the reverse-geocoded reply fills the address fields of the builder data. Points are added and
 * removed through flags shared with the host activity (`workImgPointSet`, `isAddrSet`), so each
 * slot and the address count only once.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.maps.CanyaLocationListener;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.ContactDetail;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.mapLocation.AddressComponent;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.GPSTracker;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PPBBusinessAddressFragment extends BaseFragment implements View.OnClickListener, BackClickListener, CanyaLocationListener,
        LocationResponseInterface, OnMapReadyCallback {

    private String TAG = PPBBusinessAddressFragment.class.getSimpleName();
    private TextView mContinueTv, mWorkOnePointsTv, mWorkTwoPointsTv,
            mWorkThreePointsTv, mWorkFourPointsTv, mAddressPointTv;
    private Context mContext;
    private View mRootView;
    private ImageView mWorkIconOneIv, mWorkIconTwoIv, mWorkIconThreeIv,
            mWorkIconFourIv;
    private ImageView mWorkIconOneDeleteIv, mWorkIconTwoDeleteIv,
            mWorkIconThreeDeleteIv, mWorkIconFourDeleteIv, mViewModeMapOverLay;
    /**
     * Holds the local file path for each slot at index slot minus one. `initViews` fills it with
     * four empty strings, a picked image sets its path, and a delete resets it to "".
     */
    private List<String> mWorkImageUrlArr = new ArrayList<>(4);
    /**
     * Holds the uploaded URLs of the occupied slots in slot order, rebuilt from the slot views'
     * tags. Empty slots are skipped, so the list can be shorter than four and its indices need not
     * match slot numbers.
     */
    private List<String> workUrlArray = new ArrayList<>(4);
    private String IMAGE_STR = "image/*";
    /**
     * Holds the path of the image being processed. The camera branch sets it before launching so
     * the result handler knows which file was written. The worker thread then replaces it with the
     * compressed file's path.
     */
    private String realPathFromUri;
    /**
     * Holds the 1-based slot (1 to 4) of the last tapped image or delete icon. The activity result
     * carries no slot, so this value must be set before the picker is launched.
     */
    private int mGetSelectedIcon = 0;
    private TextView mAddrTv;
    /**
     * Filled either from the saved contact detail in `setLocation` or from a reverse-geocoding
     * reply. A field the reply does not contain keeps its earlier value.
     */
    private String mWorkAddr1, mWorkAddr2, mCountry, mState, mCity, mZipCode;
    private ProfileData mUserProfileData;
    private ProfileBuilderData mUserProfileBuilderData;
    private GoogleMap mGoogleMapView;
    /**
     * Holds the coordinates shown on the map, written to the builder data and passed to the map
     * editor. It can be null when neither saved coordinates nor a GPS fix exist.
     */
    private LatLng userLocation;
    private String mFullAddress;
    private GPSTracker gpsTracker;
    private CanyaActionbar mCanyaActionbar;
    private ProviderProfileBuilderActivity activityContext;
    /**
     * Holds the point values from master data, one per work image and one for the business
     * address.
     */
    private int workImagePoint, businessAddressPoint;
    /**
     * Holds the four slot image views. Their tags hold the uploaded or saved URL and are the only
     * source used to rebuild `workUrlArray`.
     */
    private ImageView[] mSavedImageUrlArr;
    private SupportMapFragment mapFrag2;

    /**
     * Registers this fragment as the host's back handler, so back presses routed by the host reach
     * `onBackClicked`.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProviderProfileBuilderActivity providerActivity = (ProviderProfileBuilderActivity) mContext;
        if (providerActivity != null) {
            providerActivity.backClickListener = this;
        }
    }

    /**
     * Life cycle callback
     */

    @Override
    public void onAttach(Context context) {
        // The casts below require the host to be a `ProviderProfileBuilderActivity` (which must
        // also be a `BaseActivity`); any other host throws `ClassCastException` here.
        super.onAttach(context);
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        activityContext = (ProviderProfileBuilderActivity) mContext;
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Caches the root view, so `initViews` runs once per fragment instance and the slot state
        // survives view recreation. A cached view is first removed from its old parent, because a
        // view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.fragment_ppbbusiness_address, container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;

    }

    @Override
    protected void initViews() {

        mContinueTv = (TextView) mRootView.findViewById(R.id.continue_tv);
        mViewModeMapOverLay = (ImageView) mRootView.findViewById(R.id.provider_profile_view_map_overlay_iv);
        // The map is a child fragment declared in the layout, so it is found through the child
        // fragment manager rather than the activity's manager.
        mapFrag2 = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.provider_profile_view_map);
        mAddrTv = (TextView) mRootView
                .findViewById(R.id.provider_profile_view_address_tv);
        mWorkIconOneIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_one_et);
        mWorkIconTwoIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_two_et);
        mWorkIconThreeIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_three_et);
        mWorkIconFourIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_four_et);

        mWorkIconOneDeleteIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_one_et_delete_iv);
        mWorkIconTwoDeleteIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_two_et_delete_iv);
        mWorkIconThreeDeleteIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_three_et_delete_iv);
        mWorkIconFourDeleteIv = (ImageView) mRootView
                .findViewById(R.id.work_icon_four_et_delete_iv);

        mWorkOnePointsTv = (TextView) mRootView.findViewById(R.id.work_img_one_points_tv);
        mWorkTwoPointsTv = (TextView) mRootView.findViewById(R.id.work_img_two_points_tv);
        mWorkThreePointsTv = (TextView) mRootView.findViewById(R.id.work_img_three_points_tv);
        mWorkFourPointsTv = (TextView) mRootView.findViewById(R.id.work_img_four_points_tv);
        mAddressPointTv = (TextView) mRootView.findViewById(R.id.business_addr_points_tv);

        mSavedImageUrlArr = new ImageView[]{mWorkIconOneIv, mWorkIconTwoIv,
                mWorkIconThreeIv, mWorkIconFourIv};

        // Pre-fills four entries so that `set(index, ...)` works later. Calling `set` on an empty
        // list throws `IndexOutOfBoundsException`.
        for (int i = 0; i < 4; i++) {
            mWorkImageUrlArr.add("");
        }

        // Map setup continues asynchronously in `onMapReady`, which calls `setLocation`.
        mapFrag2.getMapAsync(this);

        // A saved position of exactly (0, 0) is treated as no address yet. Clearing `isAddrSet`
        // lets the first geocoded address award the address points.
        double latitude = SharedPreferenceUtils.readDouble(getActivity(),
                "latitude", 0.0F);
        double longitude = SharedPreferenceUtils.readDouble(getActivity(),
                "longitude", 0.0F);
        userLocation = new LatLng(latitude, longitude);
        if (userLocation.latitude == 0 && userLocation.longitude == 0)
            ((ProviderProfileBuilderActivity) mContext).isAddrSet = false;

        initObjects();
        initListeners();
    }

    @Override
    protected void initListeners() {
        mContinueTv.setOnClickListener(this);
        mWorkIconOneDeleteIv.setOnClickListener(this);
        mWorkIconTwoDeleteIv.setOnClickListener(this);
        mWorkIconThreeDeleteIv.setOnClickListener(this);
        mWorkIconFourDeleteIv.setOnClickListener(this);
        mWorkIconOneIv.setOnClickListener(this);
        mWorkIconTwoIv.setOnClickListener(this);
        mWorkIconThreeIv.setOnClickListener(this);
        mWorkIconFourIv.setOnClickListener(this);
        mViewModeMapOverLay.setOnClickListener(mapOverlayClickListener);

    }

    @Override
    public void initObjects() {
        // Reads the point values by their master data keys. They fill both the "points" labels and
        // the amounts added to or removed from the host's total.
        MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        workImagePoint = helper.getCanyaPoint("points_work_image");
        businessAddressPoint = helper.getCanyaPoint("points_address");
        mAddressPointTv.setText(businessAddressPoint + " points");

        mUserProfileData = ((ProviderProfileBuilderActivity) mContext)
                .mProviderProfileData;
        mUserProfileBuilderData = ((ProviderProfileBuilderActivity) mContext)
                .mProviderBuilderData;

        // Resets all four flags before `setUpWorkImagesLayout` marks the saved ones true. The
        // host's `workImgPointSet` must already hold at least four entries, because `set` throws
        // otherwise.
        for (int i = 0; i < 4; i++) {
            activityContext.workImgPointSet.set(i, false);
        }
        setUpWorkImagesLayout();

        initActionbar();
    }

    private void setUpWorkImagesLayout() {

        // Restores the saved work image URLs into the slots: list index i goes to slot i + 1, and
        // only indices 0 to 3 match a case.
        if (mUserProfileBuilderData != null && mUserProfileBuilderData.getWorkImageUrls() != null &&
                mUserProfileBuilderData.getWorkImageUrls().size() > 0) {

            if (mUserProfileBuilderData.getWorkImageUrls().size() > 0) {
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setWorkImageUrls(mUserProfileBuilderData.getWorkImageUrls());
                for (int i = 0; i < mUserProfileBuilderData.getWorkImageUrls().size(); i++) {
                    String urlString = mUserProfileBuilderData.getWorkImageUrls().get(i);
                    switch (i) {
                        case 0:
                            setSavedWorkImage(mWorkIconOneIv, mWorkIconOneDeleteIv, mWorkOnePointsTv, urlString);
                            break;
                        case 1:
                            setSavedWorkImage(mWorkIconTwoIv, mWorkIconTwoDeleteIv, mWorkTwoPointsTv, urlString);
                            break;
                        case 2:
                            setSavedWorkImage(mWorkIconThreeIv, mWorkIconThreeDeleteIv, mWorkThreePointsTv, urlString);
                            break;
                        case 3:
                            setSavedWorkImage(mWorkIconFourIv, mWorkIconFourDeleteIv, mWorkFourPointsTv, urlString);
                            break;
                    }
                    // Marks the slot's points as already counted. Deleting the image later then
                    // subtracts them, and re-uploading does not add them twice.
                    activityContext.workImgPointSet.set(i, true);
                }
            }
        }
    }

    /**
     * An empty URL hides the delete icon and shows the available points. A non-empty URL shows the
     * delete icon and clears the label. The URL is kept as the view's tag for the later URL list
     * rebuilds.
     */
    private void setSavedWorkImage(ImageView iv, ImageView deleteIv, TextView tv, String url) {
        if (TextUtils.isEmpty(url)) {
            deleteIv.setVisibility(View.GONE);
            tv.setText(workImagePoint + " pts");
        } else {
            deleteIv.setVisibility(View.VISIBLE);
            tv.setText("");
        }
        iv.setTag(url);

        // Picasso loads the resolution-specific URL, rounds its corners, resizes it to the
        // `work_img_size` dimension in pixels and center-crops it, with the camera drawable as a
        // placeholder.
        int workImgSize = (int) getResources().getDimension(R.dimen.work_img_size);
        int roundedCornerRadius = AppConstants.ROUNDED_CORNERS_RADIUS;
        Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(url, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).transform(new RoundedCornersTransformWithRadius(roundedCornerRadius, 0)).resize(workImgSize, workImgSize).centerCrop().placeholder(R.drawable.cam).into(iv);
    }

    /**
     * Called from `initObjects` and again on every resume, so the title, back button and
     * background are restored after another screen has changed the shared action bar.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar
                .setOnLeftTextClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackClicked();
                    }
                });

        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setCanyaDarkBackround();
        ((ProviderProfileBuilderActivity) mContext).setToolbarBackground(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
        // Forwards the resume to the map fragment.
        mapFrag2.onResume();
    }

    /**
     * Slots are numbered 1 to 4. The image opens the picker dialog and the delete icon clears that
     * slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_tv:
                moveToPPBProfileDescriptionScreen();
                break;
            case R.id.work_icon_one_et:
                workImageClicked(1);
                break;
            case R.id.work_icon_one_et_delete_iv:
                workImageDeleteIconClicked(v, 1);
                break;
            case R.id.work_icon_two_et:
                workImageClicked(2);
                break;
            case R.id.work_icon_two_et_delete_iv:
                workImageDeleteIconClicked(v, 2);
                break;
            case R.id.work_icon_three_et:
                workImageClicked(3);
                break;
            case R.id.work_icon_three_et_delete_iv:
                workImageDeleteIconClicked(v, 3);
                break;
            case R.id.work_icon_four_et:
                workImageClicked(4);
                break;
            case R.id.work_icon_four_et_delete_iv:
                workImageDeleteIconClicked(v, 4);
                break;
        }

    }

    /**
     * Stores the slot because the picker's result arrives later in `onActivityResult` without it.
     */
    private void workImageClicked(int imageIndex) {
        mGetSelectedIcon = imageIndex;
        initDialogLayout();
    }

    /**
     * Clears the local path and the delete icon's own tag. `setUpProfileImageLayout(null)` then
     * clears the slot view's tag, restores the camera icon and removes the slot's points. The URL
     * list is rebuilt from the remaining tags: with slots 1, 2 and 3 uploaded, deleting slot 2
     * leaves [url1, url3].
     */
    private void workImageDeleteIconClicked(View view, int imageIndex) {
        mGetSelectedIcon = imageIndex;
        BitmapFactory.decodeResource(getResources(), R.drawable.cam);
        mWorkImageUrlArr.set(imageIndex - 1, "");
        view.setTag(null);
        setUpProfileImageLayout(null);
        workUrlArray.clear();
        for (int i = 0; i < mSavedImageUrlArr.length; i++) {
            if (mSavedImageUrlArr[i].getTag() != null) {
                workUrlArray.add((String) mSavedImageUrlArr[i].getTag());
            }
        }
        ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setWorkImageUrls(workUrlArray);
    }

    /**
     * Pushes the description step as the next fragment, updates the host's points and progress
     * state, and hides the keyboard.
     */
    private void moveToPPBProfileDescriptionScreen() {
        ((CommonActivity) mContext).fragmentTransaction("PPBProfileDescriptionFragment", new PPBProfileDescriptionFragment(), true, 1);
        activityContext.setPreviousPagePoints(4);
        activityContext.setProgress(true);
        hideKeyboard(mRootView);
    }

    @Override
    public void onBackClicked() {
        onBack();
    }

    /**
     * Pops this step off the back stack and tells the host to show its progress layout and step
     * its progress and points back.
     */
    private void onBack() {
        getFragmentManager().popBackStack();
        activityContext.showProgressLayout(true);
        activityContext.setProgress(false);
        activityContext.setPreviousPagePoints(4);
        activityContext.moveBackPoints(4);
    }

    /**
     * Item 0 of `select_image_list` launches the camera and item 1 the gallery, so the array's
     * order must match these cases.
     */
    private void initDialogLayout() {
        String[] cameraPermissionsTypesArr = getResources().getStringArray(
                R.array.select_image_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setItems(cameraPermissionsTypesArr,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                dialog.dismiss();
                                realPathFromUri = null;
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // The photo goes to a new file in the public DCIM directory, named
                                // with the current time in milliseconds. Its path is recorded
                                // before launch because the camera writes to `EXTRA_OUTPUT` and
                                // the result intent need not carry data.
                                File f = new File(
                                        Environment
                                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                                + "/"
                                                + System.currentTimeMillis()
                                                + ".jpg");

                                realPathFromUri = f.getAbsolutePath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(f)
                                        : FileProvider.getUriForFile(getActivity(), AppConstants.FILE_PROVIDER_AUTHORITY, f));
                                startActivityForResult(intent,
                                        AppConstants.RequestCodes.TAKE_PHOTO);

                                break;
                            case 1:
                                dialog.dismiss();
                                picImageFromGallery();
                                break;

                            default:
                                break;
                        }

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        builder.setCancelable(true);
    }


    private void picImageFromGallery() {
        realPathFromUri = null;
        Intent intent;

        intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType(IMAGE_STR);
        startActivityForResult(intent, AppConstants.RequestCodes.PICK_FROM_GALLERY);

    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves the slot unchanged. Request codes are
     * TAKE_PHOTO for the camera, PICK_FROM_GALLERY for the gallery and PROVIDER_PROFILE_EDIT_LOCATION for the map editor. Results for LOCATION_SETTINGS match no
     * case and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.TAKE_PHOTO:
                    // Compression runs off the UI thread, and the result is posted back with
                    // `runOnUiThread`. If the fragment has been detached, `getActivity` is null
                    // and the image is dropped.
                    Thread camThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            realPathFromUri = ImageUtils
                                    .compressImage(realPathFromUri);

                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setCapturedImage();
                                }
                            });
                        }
                    });
                    camThread.start();
                    break;
                case AppConstants.RequestCodes.PICK_FROM_GALLERY:
                    Thread GalleryThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The gallery's content Uri is first resolved to a file path and then
                            // compressed, with the same hop back to the UI thread.
                            Uri selectedImageUri = data.getData();

                            realPathFromUri = ImageUtils.getRealPathFromURI(
                                    mContext, selectedImageUri);

                            realPathFromUri = ImageUtils
                                    .compressImage(realPathFromUri);

                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleGalleryImageData(realPathFromUri);
                                }
                            });
                        }
                    });
                    GalleryThread.start();
                    break;
                case AppConstants.RequestCodes.PROVIDER_PROFILE_EDIT_LOCATION:
                    // Handles the coordinates chosen in the map editor that `openMapActivity`
                    // launched.
                    setUserLocationAfterEdit(data);
                    break;
            }
        }
    }

    private void setCapturedImage() {
        setUpProfileImageLayout(realPathFromUri);
    }

    /**
     * Any exception while showing or uploading the picked image is printed and swallowed, leaving
     * the slot as it was.
     */
    private void handleGalleryImageData(String realPathFromUri) {
        try {
            setUpProfileImageLayout(realPathFromUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selected slot's old URL first; a new one is set only when its upload succeeds.
     * This line is outside the try, so `mGetSelectedIcon` must be 1 to 4.
     */
    private void setUpProfileImageLayout(String realPath) {
        mSavedImageUrlArr[mGetSelectedIcon - 1].setTag(null);
        try {
            // Maps the 1-based slot to its zero-based index and its own image, label and delete
            // views.
            switch (mGetSelectedIcon) {
                case 1:
                    setworkImageFromUri(0, realPath, mWorkIconOneIv, mWorkOnePointsTv, mWorkIconOneDeleteIv);
                    break;
                case 2:
                    setworkImageFromUri(1, realPath, mWorkIconTwoIv, mWorkTwoPointsTv, mWorkIconTwoDeleteIv);
                    break;
                case 3:
                    setworkImageFromUri(2, realPath, mWorkIconThreeIv, mWorkThreePointsTv, mWorkIconThreeDeleteIv);
                    break;
                case 4:
                    setworkImageFromUri(3, realPath, mWorkIconFourIv, mWorkFourPointsTv, mWorkIconFourDeleteIv);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a path, the method records it, shows the local file, clears the points label and starts
     * the upload; points are awarded only after the upload succeeds. With null, it restores the
     * camera icon and points label and removes the slot's points if they were counted.
     */
    private void setworkImageFromUri(int index, String realPath, ImageView iv, TextView tv, ImageView deleteIv) {
        if (realPath != null) {
            mWorkImageUrlArr.set(index, realPath.toString());
            deleteIv.setVisibility(View.VISIBLE);
            int roundedRadius = AppConstants.ROUNDED_CORNERS_RADIUS;
            // `resizeDimen` takes dimension resource ids. The camera drawable shows while the file
            // loads and if it fails to load.
            Picasso.with(mContext).load(new File(realPath)).transform(new RoundedCornersTransformWithRadius(roundedRadius, 0)).resizeDimen(R.dimen.work_img_size, R.dimen.work_img_size).centerCrop().error(R.drawable.cam).placeholder(R.drawable.cam).into(iv);
            tv.setText("");
            uploadProfilePicFile(realPath.toString(), index);
        } else {
            deleteIv.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.cam);
            tv.setText(workImagePoint + " pts");
            removeWorkImgProfilePoint(index);
        }
        ((ProfileActivity) mContext).dismissProgressDialog();
    }

    /**
     * When offline, only a toast is shown. The slot keeps showing the local image, but its tag
     * stays null, so it is missing from the URL list and earns no points.
     */
    private void uploadProfilePicFile(String imagePath, final int workImgIndex) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(mContext);
        if (!isNetworkAvailable) {
            shortToast(getString(R.string.no_network_message));
        } else {
            activityContext.showProgressDialog();
            CanYaLog.v("DisplayFrag", "In uploadProfilePicFile::::");
            MultipleImageUploader imageUploader = new MultipleImageUploader(((ProviderProfileBuilderActivity) mContext));
            // The uploader's index selects the view that gets the URL tag, while the captured
            // `workImgIndex` decides which slot's points are awarded.
            imageUploader.mDelegate = new MultipleImageUploaderInterface() {
                @Override
                public void onSingleImageUpload(String url, int index) {
                    activityContext.dismissProgressDialog();
                    final ImageView imageView = mSavedImageUrlArr[index];
                    imageView.setTag(url);
                    String urlLink;
                    // Rebuild the list from the current tags so earlier uploads are not added twice
                    workUrlArray.clear();
                    for (int i = 0; i < mSavedImageUrlArr.length; i++) {
                        if (mSavedImageUrlArr[i].getTag() != null) {
                            urlLink = (String) mSavedImageUrlArr[i].getTag();
                            workUrlArray.add(urlLink);
                        }
                    }
                    // Awards this slot's points only if they were not already counted.
                    setWorkImgProfilePoint(workImgIndex);
                    ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setWorkImageUrls(workUrlArray);
                }

                @Override
                public void onSingleImageUploadFailed() {
                    // On failure only the progress dialog is dismissed. The local image stays
                    // visible with a null tag, so the slot is left out of the URL list and earns
                    // no points.
                    activityContext.dismissProgressDialog();
                }

                @Override
                public void onImageUploadComplete() {

                }
            };
            // Uploads the compressed file from the path chosen for this slot.
            imageUploader.startS3ImageUpload(new File(imagePath));
        }
    }

    /**
     * These callbacks from the location listener interface need no action here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Classifies each address component by its first type; components of other types are ignored.
     * A street number followed by a route joins as "12 " + "Main St" = "12 Main St". If the route
     * comes first, a later street number replaces it with "12 ".
     */
    @Override
    public void onLocationDetailsResponse(Result result) {
        String streetNumber = "";
        for (int i = 0; i < result.getAddressComponents().size(); i++) {
            AddressComponent addressComponent = result.getAddressComponents()
                    .get(i);

            String addrCompName = addressComponent.getLongName();
            // Requires each component to have at least one type, since `get(0)` throws on an empty
            // list.
            String addrLevelObj = addressComponent.getTypes().get(0);
            if (!TextUtils.isEmpty(addrCompName)
                    || !addrCompName.equals(null) || addrCompName.length() > 0
                    || !addrCompName.equals("")) {
                if (addrLevelObj.equalsIgnoreCase("street_number")) {
                    // The trailing space separates the number from the route; it is trimmed when
                    // stored.
                    streetNumber = addrCompName + " ";
                    mWorkAddr1 = streetNumber;
                } else if (addrLevelObj.equalsIgnoreCase("route")) {
                    mWorkAddr1 = streetNumber + addrCompName;
                } else if (addrLevelObj.equalsIgnoreCase("sublocality")) {
                    mWorkAddr2 = addrCompName;
                } else if (addrLevelObj.equalsIgnoreCase("locality")) {
                    mCity = addrCompName;
                } else if (addrLevelObj.equalsIgnoreCase("administrative_area_level_1")) {
                    mState = addrCompName;
                } else if (addrLevelObj.equalsIgnoreCase("country")) {
                    mCountry = addrCompName;
                } else if (addrLevelObj.equalsIgnoreCase("postal_code")) {
                    mZipCode = addrCompName;
                }
            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessAddr1(TextUtils.isEmpty(mWorkAddr1) ? "" : mWorkAddr1.trim());
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessAddr2(TextUtils.isEmpty(mWorkAddr2) ? "" : mWorkAddr2.trim());
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setCity(TextUtils.isEmpty(mCity) ? "" : mCity.trim());
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setState(TextUtils.isEmpty(mState) ? "" : mState.trim());
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setCountry(TextUtils.isEmpty(mCountry) ? "" : mCountry.trim());
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setZip(TextUtils.isEmpty(mZipCode) ? "" : mZipCode.trim());
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setLatitude(String.valueOf(userLocation.latitude));
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setLongitude(String.valueOf(userLocation.longitude));
        }
        // The label shows the geocoder's formatted address rather than the parts joined together.
        mFullAddress = result.getFormattedAddress();
        mAddrTv.setText(mFullAddress);

        // Awards the address points only the first time an address is set. `isAddrSet` lives on
        // the host, so the flag persists across this fragment's instances.
        if (!((ProviderProfileBuilderActivity) mContext).isAddrSet) {
            ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, businessAddressPoint);
            ((ProviderProfileBuilderActivity) mContext).isAddrSet = true;
        }

    }

    /**
     * Uses the saved preference coordinates when both are non-zero. Otherwise it falls back to the
     * last known GPS fix. If there is no fix, the tracker connects, and the marker waits for
     * `onLocationChanged`.
     */
    private void checkLocationServices() {
        gpsTracker = new GPSTracker(mContext, this);
        Double savedLatitude = (double) SharedPreferenceUtils.readDouble(
                mContext, "latitude", 0.0F);
        Double savedLongitude = (double) SharedPreferenceUtils.readDouble(
                mContext, "longitude", 0.0F);
        if (savedLatitude != 0 && savedLongitude != 0) {
            userLocation = new LatLng(savedLatitude, savedLongitude);
            placeMarkerOnMap(userLocation);
        } else {
            userLocation = getCurrentLocation();
            if (userLocation != null) {
                placeMarkerOnMap(userLocation);
            }
        }
    }

    /**
     * Returns a fix only when the tracker is not yet connected and has a last known location.
     * Otherwise it returns null, and when no fix exists it starts a connection whose updates
     * arrive in `onLocationChanged`.
     */
    public LatLng getCurrentLocation() {
        LatLng latlong = null;
        if (!gpsTracker.isConnected()) {
            Location l = gpsTracker.getLastKnownLocation();
            if (l == null) {
                gpsTracker.connect();
            } else {
                latlong = new LatLng(l.getLatitude(), l.getLongitude());
            }
        }
        return latlong;
    }

    /**
     * A null update falls back to `getCurrentLocation`, which can itself return null.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            userLocation = new LatLng(location.getLatitude(),
                    location.getLongitude());
            placeMarkerOnMap(userLocation);
        } else {
            userLocation = getCurrentLocation();
            placeMarkerOnMap(userLocation);
        }

    }

    @Override
    public void onLocationReceived(CustomLatLng latLng) {

    }

    /**
     * Does nothing until `onMapReady` has stored the map, because `placeMarkedOnMap` skips a null
     * map.
     */
    private void placeMarkerOnMap(LatLng location) {

        placeMarkedOnMap(mGoogleMapView, location);
    }

    /**
     * Replaces any earlier marker with a single pin, moves the camera there and then animates it
     * to zoom 10. It then requests reverse geocoding, whose reply reaches
     * `onLocationDetailsResponse`, so every marker placement refreshes the address fields.
     */
    private void placeMarkedOnMap(GoogleMap googleMap, LatLng location) {

        if (googleMap != null) {
            googleMap.clear();
            googleMap
                    .addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.map_pin))
                            .position(location).title("").snippet(""));

            final CameraUpdate CAMERA_FOCUS = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder()
                            .target(location).zoom(10).build());
            googleMap.moveCamera(CAMERA_FOCUS);
            googleMap.animateCamera(CAMERA_FOCUS);
            LocationHelper locationHelper = new LocationHelper(mContext);
            locationHelper.delegate = this;
            locationHelper.getLocationAddress(location);

        }
    }

    /**
     * Scrolling is disabled, so the map works as a static preview; the position is changed through
     * the overlay, which opens the map editor.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMapView = googleMap;
        mGoogleMapView.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMapView.getUiSettings().setScrollGesturesEnabled(false);
        setLocation();
    }

    /**
     * Forwards the pause to the map fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapFrag2.onPause();

    }

    /**
     * Does nothing when the host has no profile data, leaving the map empty. With a business
     * address and contact details, each contact of type 2 places the marker, so the last such
     * contact wins. Without a type 2 contact, or without an address or contacts, the location
     * service fallback is used.
     */
    private void setLocation() {
        ContactDetail contactDetail = null;
        if (mUserProfileData != null) {
            if (mUserProfileData.getBusinessAddr1() != null
                    && mUserProfileData.getContactDetails().size() > 0) {
                for (int i = 0; i < mUserProfileData.getContactDetails().size(); i++) {

                    if (mUserProfileData.getContactDetails().get(i).getType() == 2) {
                        contactDetail = mUserProfileData.getContactDetails()
                                .get(i);

                        // `parseDouble` throws if the stored latitude or longitude is null or not
                        // numeric.
                        userLocation = new LatLng(Double.parseDouble(contactDetail.getLatitude()),
                                Double.parseDouble(contactDetail.getLongitude()));
                        placeMarkerOnMap(userLocation);
                    }

                }
                // These fields are copied after the marker request, so a geocoding reply handled
                // afterwards overwrites the parts it contains.
                if (contactDetail != null) {
                    mWorkAddr1 = contactDetail.getAddress1();
                    mWorkAddr2 = contactDetail.getAddress2();
                    mCountry = contactDetail.getCountry();
                    mState = contactDetail.getState();
                    mCity = contactDetail.getCity();
                    mZipCode = contactDetail.getZip();
                } else {
                    checkLocationServices();
                }
            } else {
                mAddrTv.setText("");
                checkLocationServices();
            }
        }
    }

    /**
     * Offers to open the system location settings when no position is known.
     */
    public void showSettingsAlert() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                mContext);
        alertDialog.setTitle(getString(R.string.gps_settings));
        alertDialog.setMessage(getString(R.string.gps_confirm));
        alertDialog.setPositiveButton(getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, AppConstants.RequestCodes.LOCATION_SETTINGS);
                    }
                });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * A tap on the overlay above the non-scrolling map opens the location editor.
     */
    View.OnClickListener mapOverlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openMapActivity();
        }
    };

    /**
     * Passes the current coordinates under "lat" and "long", plus the flag naming this caller.
     * With no position known, it asks the user to enable location instead.
     */
    private void openMapActivity() {
        if (userLocation != null) {
            Intent mapIntent = new Intent(mContext, MapActivity.class);
            mapIntent.putExtra("lat", userLocation.latitude);
            mapIntent.putExtra("long", userLocation.longitude);
            mapIntent.putExtra("isFromProviderProfileFragment", true);
            startActivityForResult(mapIntent, AppConstants.RequestCodes.PROVIDER_PROFILE_EDIT_LOCATION);

        } else {
            showSettingsAlert();
        }
    }

    /**
     * Reads back "lat" and "long" (0 if missing) and moves the marker, which triggers a geocoding
     * reply. Marking the address as set on the host stops later replies from awarding the address
     * points again.
     */
    private void setUserLocationAfterEdit(Intent data) {
        userLocation = new LatLng(data.getDoubleExtra("lat", 0),
                data.getDoubleExtra("long", 0));
        placeMarkerOnMap(userLocation);
        ((ProviderProfileBuilderActivity) mContext).isAddrSet = true;
    }

    /**
     * `index` is zero-based. The flag guards against a double award: uploading into slot 1 twice
     * adds `workImagePoint` once. A null or empty flag list skips the award entirely.
     */
    private void setWorkImgProfilePoint(int index) {
        if (activityContext.workImgPointSet != null && activityContext.workImgPointSet.size() > 0) {
            if (!activityContext.workImgPointSet.get(index)) {
                activityContext.workImgPointSet.set(index, true);
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, workImagePoint);
            }
        }
    }

    /**
     * Mirrors the award: points are subtracted only if this slot's flag was set, and the flag is
     * then cleared, so a repeated delete removes nothing.
     */
    private void removeWorkImgProfilePoint(int index) {
        if (activityContext.workImgPointSet != null && activityContext.workImgPointSet.size() > 0) {
            if (activityContext.workImgPointSet.get(index)) {
                activityContext.workImgPointSet.set(index, false);
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, workImagePoint);

            }
        }
    }
}
