/*
 * Collects a provider's display name and profile picture as one step of the profile builder and
 * keeps the hosting ProviderProfileBuilderActivity's shared builder data and point total in step
 * with what the user enters. Initial values come from the draft data when the activity marks a
 * drafted item, otherwise from the client profile. Photos come from the camera or gallery, are
 * compressed on a worker thread and are uploaded through MultipleImageUploader, whose callback
 * stores the returned URL. Continue moves on to PPBAboutMeFragment, uploading a pending photo
 * first if no URL exists yet. Back or cancel saves a draft through UpdateProfileApiHelper, first
 * removing the old service profile when the service changed. The activity flags isEntered and
 * isProfilePhotoPointsSet make sure each kind of point is added once and removed once.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.ProviderProfileInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.UpdateProfileApiHelper;
import com.weltavio.canya.custom.UpdateProfileInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProviderProfileMapData;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.BitmapTransform;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.KeyboardHandler;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host must be a ProviderProfileBuilderActivity that is also a BaseActivity, because onAttach
 * casts the context to both. The fragment serves as its own click, text and back listener, and as
 * the delegate that receives the draft-save result.
 */
public class PPBDisplayNamePictureFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        BackClickListener, UpdateProfileInterface {

    private String TAG = PPBDisplayNamePictureFragment.class.getSimpleName();

    /**
     * Host activity, cast once in onAttach; it owns the shared builder data, the point tally and
     * the flags read throughout this class.
     */
    private ProviderProfileBuilderActivity activityContext;

    /**
     * Local path of the image being captured or picked. It is set before the camera starts,
     * replaced with the compressed path on a worker thread, read on the UI thread, and set to null
     * on delete and before a new pick.
     */
    private String realPathFromUri;
    /**
     * MIME filter passed to the gallery picker in picImageFromGallery.
     */
    private String IMAGE_STR = "image/*";

    /**
     * Cached across onCreateView calls so that the views and their contents survive when the
     * fragment comes back from the back stack.
     */
    private View mRootView;
    private Context mContext;

    private CanyaEditTextWithClear mDisplayNameEt;

    private CanyaActionbar mCanyaActionbar;
    private ImageView mProfilePicIv, mProfilePicDeleteIv;
    private RelativeLayout mRootLyt;
    private TextView mContinueTv;
    private TextView mDisplayNamePointTv, mDisplayPicPointTv;

    /**
     * Point values read from master data in initObjects; the same values are added and later
     * subtracted, so the running total balances.
     */
    private int displayNamePoint, displayPicPoint;

    /**
     * Set only by Continue when the image still has to be uploaded, so that a successful upload
     * goes on to the next screen; cleared by either upload callback.
     */
    private boolean isPicUpdatOnClickContinueBtn = false;
    /**
     * Remote URL of the uploaded picture. It is an empty string after the user deletes the photo,
     * and Continue only moves on directly when it is non-empty.
     */
    private String mProfileImgUrl;

    /**
     * Both models refer to the objects the activity held when initObjects ran, so writes through
     * them reach the activity's state.
     */
    private ProfileData mProfileData;
    private ProfileBuilderData mProfileBuilderData;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs from initViews and again from onResume, so the title and icons come back each time the
     * fragment returns to the front, for example after the camera or gallery closes.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        // The cancel icon goes through the same onBack path as the hardware back button, so both
        // save a draft in the same way.
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setCanyaDarkBackround();
        /** Changing the background of actionbar */
        activityContext.setToolbarBackground(false);
    }

    @Override
    protected void initListeners() {
        mDisplayNameEt.setCustomBackground();
        /** Click Listeners */
        mProfilePicIv.setOnClickListener(this);
        mProfilePicDeleteIv.setOnClickListener(this);
        /** TextWatcher Listener */
        mDisplayNameEt.addTextChangedListener(this);
        mContinueTv.setOnClickListener(this);
        /**Keyboard handler*/
        KeyboardHandler.setKeyboardHandler(mContext, mRootLyt);
    }

    /**
     * Fills the fields from the draft or the client profile and awards points for values that are
     * already present. Example: if the name is "Sam", isEntered is false and displayNamePoint is
     * 10, setProfilePoints(true, 10) runs once and isEntered becomes true, so re-creating the
     * fragment does not add 10 again.
     */
    @Override
    public void initObjects() {
        String userName;
        String imgUrl;
        /** Get the provider builder profile data */
        mProfileBuilderData = activityContext.mProviderBuilderData;
        mProfileData = activityContext.mProviderProfileData;
        MasterDataAPIHelper dataAPIHelper = new MasterDataAPIHelper(mContext);
        // The two keys select the point values for the name and the picture from the master data.
        displayNamePoint = dataAPIHelper.getCanyaPoint("points_username");
        displayPicPoint = dataAPIHelper.getCanyaPoint("points_profile_pic");
        /** Set points to UI */
        mDisplayNamePointTv.setText(displayNamePoint + " " + "points");
        mDisplayPicPointTv.setText(displayPicPoint + " " + "points");
        // A drafted item resumes from the builder's own saved values, while a new profile starts
        // from the user's client account name and image.
        if (activityContext.isFromDraftedItem) {
            userName = mProfileBuilderData.getDisplayName();
            imgUrl = mProfileBuilderData.getDisplayImageUrl();
        } else {
            userName = mProfileData.getClient_username();
            imgUrl = mProfileData.getClient_profile_image_url();
        }

        // An empty name leaves the field blank and awards nothing; the builder name is then set
        // later by onTextChanged.
        if (!TextUtils.isEmpty(userName)) {
            mDisplayNameEt.setText(userName);
            if (!activityContext.isEntered) {
                activityContext.isEntered = true;
                activityContext.setProfilePoints(true, displayNamePoint);
            }
            // The stored name is trimmed here, while onTextChanged later stores the text exactly
            // as typed.
            activityContext.mProviderBuilderData.setDisplayName(userName.trim());
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            mProfileImgUrl = imgUrl;
            // The stored URL is passed with IMAGE_TYPE_PROFILE to getImageUrlForType. The same value is used in
            // setPicassoImageToProfileIcon.
            String profileImgByType = CanyaUtils.getImageUrlForType(imgUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
            Picasso.with(mContext)
                    .load(profileImgByType)
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .error(R.drawable.cam)
                    .placeholder(R.drawable.cam)
                    .into(mProfilePicIv);
            mProfilePicDeleteIv.setVisibility(View.VISIBLE);
            // The activity flag keeps picture points from being awarded again when this step is
            // re-entered with an image already present.
            if (!activityContext.isProfilePhotoPointsSet) {
                activityContext.setProfilePoints(true, displayPicPoint);
                activityContext.isProfilePhotoPointsSet = true;
            }
            activityContext.mProviderBuilderData.setDisplayImageUrl(imgUrl);
        } else {
            // Without an image there is nothing to delete, so the delete icon is hidden.
            mProfilePicDeleteIv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the root view is first inflated. initObjects has to follow the view lookups
     * because it writes into those views, and initListeners comes last so that the setText in
     * initObjects does not trigger onTextChanged; that is why initObjects awards the name points
     * itself.
     */
    @Override
    protected void initViews() {
        /**RelativeLyt root view*/
        mRootLyt = mRootView.findViewById(R.id.mainLyt);
        /** display name Edit text */
        mDisplayNameEt = mRootView.findViewById(R.id.display_name_et);
        /** Iv for camera image */
        mProfilePicIv = mRootView.findViewById(R.id.canya_iv);
        mProfilePicDeleteIv = mRootView.findViewById(R.id.canya_image_close_iv);
        /** continue */
        mContinueTv = mRootView.findViewById(R.id.continue_tv);
        /** Points TV */
        mDisplayNamePointTv = mRootView.findViewById(R.id.display_name_pt_tv);
        mDisplayPicPointTv = mRootView.findViewById(R.id.add_a_photo__points_tv);

        initObjects();
        initActionbar();
        initListeners();
    }

    /**
     * Registers with the host as its back listener, so the hardware back button reaches
     * onBackClicked and then onBack.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**Initializing Back click */
        ProviderProfileBuilderActivity profileBuilderActivity = (ProviderProfileBuilderActivity) mContext;
        // Casting a null context yields null, so this check skips the registration when no context
        // was attached.
        if (profileBuilderActivity != null) {
            profileBuilderActivity.backClickListener = this;
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled camera or gallery leaves the fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // Gallery result (request code PICK_FROM_GALLERY from picImageFromGallery). Resolving the URI to
                // a file path and compressing the image run on a worker thread. The result is then
                // handed back to the UI thread, because views may only be touched there.
                case AppConstants.RequestCodes.PICK_FROM_GALLERY: {
                    // The activity is captured on the main thread before the worker starts, so the
                    // worker keeps a reference even if getActivity later returns null.
                    final Activity activity = getActivity();
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            realPathFromUri = ImageUtils.getRealPathFromURI(activity, data.getData());
                            realPathFromUri = ImageUtils.compressImage(realPathFromUri);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleGalleryImageData(realPathFromUri);
                                }
                            });

                        }
                    });
                    t.start();
                }
                break;
                // Camera result (request code TAKE_PHOTO from initDialogLayout). realPathFromUri already
                // holds the output file chosen before launch, so only compression is needed.
                // Compression runs off the main thread, and the view update is posted back to the
                // UI thread.
                case AppConstants.RequestCodes.TAKE_PHOTO: {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            realPathFromUri = ImageUtils.compressImage(realPathFromUri);
                            // If the fragment was detached while the image was being compressed,
                            // the result is dropped rather than posted to a missing activity.
                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setCapturedImage();
                                }
                            });
                        }
                    });
                    t.start();
                }
                break;
            }
        }
    }

    /**
     * Shows the local image scaled and cropped to the icon size, then uploads it. A null path
     * shows the camera placeholder, hides delete and uploads nothing. Any exception is printed and
     * swallowed, so a failure here leaves the previous state.
     */
    private void handleGalleryImageData(String realPathFromUri) {
        try {
            // getDimension returns the dimension resource in pixels, so the Picasso transforms and
            // resize work in pixels.
            int size = (int) (getActivity().getResources().getDimension(R.dimen.provider_profile_icon_size));
            Picasso.with(mContext)
                    .load(realPathFromUri != null ? new File(realPathFromUri) : null)
                    .transform(new BitmapTransform(size, size))
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .resize(size, size)
                    .centerCrop()
                    .error(R.drawable.cam)
                    .placeholder(R.drawable.cam)
                    .into(mProfilePicIv);
            if (realPathFromUri != null) {
                mProfilePicDeleteIv.setVisibility(View.VISIBLE);
                // Uploads the field value; the worker thread wrote the same path to it before
                // posting this call.
                uploadProfilePicFile(this.realPathFromUri);
            } else {
                mProfilePicDeleteIv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to getActivity when the given context is null. The casts throw ClassCastException
     * if the host is not the expected activity type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null)
            this.mContext = context;
        else this.mContext = getActivity();
        activityContext = (ProviderProfileBuilderActivity) mContext;
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onBackClicked() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        // The picture opens the source chooser, the delete icon resets the image state and
        // Continue validates the step and moves on.
        switch (v.getId()) {
            case R.id.canya_iv:
                initDialogLayout();
                break;
            // Clearing mProfileImgUrl and realPathFromUri together means Continue will neither
            // move on nor start an upload until a new image is chosen.
            case R.id.canya_image_close_iv:
                /** Clearing already selected image and setting data to initial value */
                mProfileImgUrl = "";
                realPathFromUri = null;
                activityContext.mProviderBuilderData.setDisplayImageUrl(mProfileImgUrl);
                mProfilePicDeleteIv.setVisibility(View.GONE);
                mProfilePicIv.setImageDrawable(getResources().getDrawable(R.drawable.cam));
                // Points are subtracted only if they were awarded, and the flag is then cleared so
                // a new image can earn them again.
                if (activityContext.isProfilePhotoPointsSet)
                    activityContext.setProfilePoints(false, displayPicPoint);
                activityContext.isProfilePhotoPointsSet = false;
                break;
            // Three outcomes: a name and an uploaded URL move on at once; no URL but a local path
            // starts an upload that moves on when it finishes; anything else shows the validation
            // message. An uploaded photo with an empty name shows the message too.
            case R.id.continue_tv:
                // If data is properly entered
                if (!TextUtils.isEmpty(mDisplayNameEt.getText().toString()) && !TextUtils.isEmpty(mProfileImgUrl))
                    moveToPPBAboutMeScreen();
                else if (TextUtils.isEmpty(mProfileImgUrl) && !TextUtils.isEmpty(realPathFromUri)) {
                    // The flag is read and cleared in onSingleImageUpload.
                    // That branch checks the name and URL again before moving to the next screen.
                    isPicUpdatOnClickContinueBtn = true;
                    uploadProfilePicFile(realPathFromUri);
                } else shortToast(getString(R.string.display_name_validation));
                break;
        }
    }

    /**
     * A cached root view can still be attached to its previous container, and a view with a parent
     * cannot be added again, so it is detached before being returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbdisplay_name_picture, container, false);
            initViews();
        } else if (mRootView.getParent() != null)
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);

        return mRootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Called by UpdateProfileApiHelper once the draft save from setProfileAndCallUpdateProfileApi
     * succeeds. It zeroes this page's points on the activity and then hands control back through
     * setResultFromActivity.
     */
    @Override
    public void onProfileBuilderUpdated() {
        activityContext.setPreviousPagePoints(0);
        activityContext.moveBackPoints(0);
        shortToast("Profile Drafted");
        activityContext.setResultFromActivity();
    }

    /**
     * Not used by this step; only the draft-save callback matters here.
     */
    @Override
    public void onProfileUpdated(ProfileData profileData, APIError error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    /**
     * Copies the text as typed into both the builder data and the profile data. isEntered limits
     * the award to the change from empty to non-empty. Example: typing "Al" awards the points on
     * "A" only; clearing the field subtracts them once and resets the flag.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && s.length() > 0) {
            activityContext.mProviderBuilderData.setDisplayName(mDisplayNameEt.getText().toString());
            activityContext.mProviderProfileData.setClient_username(mDisplayNameEt.getText().toString());
            if (!activityContext.isEntered) {
                activityContext.isEntered = true;
                activityContext.setProfilePoints(true, displayNamePoint);
            }
        } else if (TextUtils.isEmpty(s) && activityContext.isEntered) {
            activityContext.isEntered = false;
            activityContext.setProfilePoints(false, displayNamePoint);
        }
    }

    /**
     * The chooser's items come from R.array.select_image_list, and the handler treats index 0 as
     * the camera and index 1 as the gallery, so the order of the array matters.
     */
    private void initDialogLayout() {
        CanyaUtils.hideSoftKeyboard(mContext, mProfilePicIv);
        String[] pictureArray = getResources().getStringArray(R.array.select_image_list);

        //create a dialog with the array
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        alertBuilder.setItems(pictureArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        // Clearing the path first keeps an earlier path from being compressed if
                        // the launch fails before a new path is set.
                        realPathFromUri = null;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File videoFile1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + System.currentTimeMillis() + ".jpg");
                        // The path is stored before the camera starts because, with EXTRA_OUTPUT
                        // set, the camera writes to this file. The result handler for code TAKE_PHOTO
                        // reads the path from this field, not from the returned intent.
                        realPathFromUri = videoFile1.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile1)
                                : FileProvider.getUriForFile(getActivity(), AppConstants.FILE_PROVIDER_AUTHORITY, videoFile1));
                        startActivityForResult(intent, AppConstants.RequestCodes.TAKE_PHOTO);
                        break;
                    case 1:
                        dialog.dismiss();
                        picImageFromGallery();
                        break;
                }
            }
        });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
        alertBuilder.setCancelable(true);
    }

    /**
     * Pushes PPBAboutMeFragment, resets the previous-page points, advances the progress indicator
     * and hides the keyboard.
     */
    private void moveToPPBAboutMeScreen() {
        ((CommonActivity) mContext).fragmentTransaction("PPBAboutMeFragment", new PPBAboutMeFragment(), true, 1);
        activityContext.setPreviousPagePoints(0);
        activityContext.setProgress(true);
        hideKeyboard(mRootView);
    }

    /**
     * Decides how leaving this step is saved. Example: a drafted listing whose oldServiceId is "5"
     * while the current service is "7" removes profile 5 first and then saves. Matching IDs, or a
     * missing ID, save directly. A listing that is not drafted but has a service ID also saves.
     * With no service ID, control returns without saving.
     */
    private void onBack() {
        if (activityContext.mProviderBuilderData.getListingType() != null && activityContext.mProviderBuilderData.getListingType().equalsIgnoreCase("drafted")) {
            if (activityContext.oldServiceId != null && activityContext.mProviderBuilderData.getServiceId() != null && !activityContext.oldServiceId.equals(activityContext.mProviderBuilderData.getServiceId())) {
                removeSelectedServiceProfile();
            } else {
                setProfileAndCallUpdateProfileApi();
            }
        } else if (activityContext.mProviderBuilderData.getServiceId() != null) {
            setProfileAndCallUpdateProfileApi();
        } else {
            activityContext.setResultFromActivity();
        }
    }

    private void picImageFromGallery() {
        // Clearing the path first keeps a path left over from the camera from being used while the
        // gallery result is pending.
        realPathFromUri = null;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType(IMAGE_STR);
        startActivityForResult(photoPickerIntent, AppConstants.RequestCodes.PICK_FROM_GALLERY);
    }

    /**
     * The code 156 goes out with the remove request and is echoed back in the callbacks. Only a
     * success carrying that code goes on to save the draft, and a failure shows the server message
     * when one exists.
     */
    private void removeSelectedServiceProfile() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            UpdateProfileApiHelper apiHelper = new UpdateProfileApiHelper(getActivity());
            apiHelper.callRemoveProviderProfile(String.valueOf(activityContext.oldServiceId), 156);
            apiHelper.providerProfileInterface = new ProviderProfileInterface() {
                @Override
                public void onFailure(int from, APIError error) {
                    if (error != null) {
                        shortToast(error.message());
                    }
                }

                @Override
                public void onSuccess(int from) {
                    if (from == 156) {
                        setProfileAndCallUpdateProfileApi();
                    }
                }
            };
        } else {
            shortToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Camera counterpart of handleGalleryImageData. It sizes the image with resizeDimen on the
     * same icon dimension, and it uploads only when a path exists.
     */
    private void setCapturedImage() {

        Picasso.with(mContext)
                .load(realPathFromUri != null ? new File(realPathFromUri) : null)
                .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size)
                .centerCrop()
                .error(R.drawable.cam)
                .placeholder(R.drawable.cam)
                .into(mProfilePicIv);
        if (realPathFromUri != null) {
            mProfilePicDeleteIv.setVisibility(View.VISIBLE);
            uploadProfilePicFile(this.realPathFromUri);
        } else {
            mProfilePicDeleteIv.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the picture last saved in the builder data, at the profile resolution. An empty URL
     * leaves the icon unchanged. Used when a URL update fails, to replace the local preview.
     */
    private void setPicassoImageToProfileIcon() {
        if (!TextUtils.isEmpty(mProfileBuilderData.getDisplayImageUrl())) {
            int size = AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE;
            String imgUrl = CanyaUtils.getImageUrlForType(mProfileBuilderData.getDisplayImageUrl(), size);
            Picasso.with(mContext)
                    .load(imgUrl)
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .error(R.drawable.cam)
                    .placeholder(R.drawable.cam)
                    .into(mProfilePicIv);
        }
    }

    /**
     * Copies every builder field into a ProviderProfileMapData and saves it as a draft (isDrafted
     * 1). Null numbers become defaults: call-out 0, rate 0, no-cancellation period 1, GST 0. The
     * result comes back through onProfileBuilderUpdated, because this fragment is the helper's
     * delegate.
     */
    private void setProfileAndCallUpdateProfileApi() {
        /** Get provider builder data */
        ProviderProfileBuilderActivity activity = (ProviderProfileBuilderActivity) mContext;
        ProfileBuilderData providerBuilderData = activity.mProviderBuilderData;

        ProviderProfileMapData profileMapData = new ProviderProfileMapData();
        profileMapData.setService_id(providerBuilderData.getServiceId());
        profileMapData.setDisplayName(providerBuilderData.getDisplayName());
        profileMapData.setDisplayUrl(providerBuilderData.getDisplayImageUrl());
        profileMapData.setFirstName(providerBuilderData.getFirstName());
        profileMapData.setLastName(providerBuilderData.getLastName());
        profileMapData.setAboutMe(providerBuilderData.getAboutMe());
        profileMapData.setBusinessName(providerBuilderData.getBusinessName());
        profileMapData.setAbn(providerBuilderData.getAbn());
        profileMapData.setBusinessLogoUrl(providerBuilderData.getBusinessLogoUrl());
        profileMapData.setBusinessAddress(providerBuilderData.getBusinessAddr1());
        profileMapData.setBusinessAddress2(providerBuilderData.getBusinessAddr2());
        profileMapData.setCity(providerBuilderData.getCity());
        profileMapData.setState(providerBuilderData.getState());
        profileMapData.setCountry(providerBuilderData.getCountry());
        profileMapData.setZip(providerBuilderData.getZip());
        profileMapData.setLatitude(providerBuilderData.getLatitude());
        profileMapData.setLongitude(providerBuilderData.getLongitude());
        profileMapData.setProfileDescription(providerBuilderData.getDescription());
        profileMapData.setCall_out(providerBuilderData.getCallOut() != null ? providerBuilderData.getCallOut() : 0);
        profileMapData.setCall_out_enabled(providerBuilderData.getCallOutEnabled());
        profileMapData.setRate(providerBuilderData.getRate() != null ? providerBuilderData.getRate() : 0);
        profileMapData.setRate_type(providerBuilderData.getRateType());
        profileMapData.setTimeZone(providerBuilderData.getTimeZone());
        profileMapData.setNo_cancellation_period(providerBuilderData.getNoCancellationPeriod() != null ? providerBuilderData.getNoCancellationPeriod() : 1);
        profileMapData.setRegisteredForGst(providerBuilderData.getRegisteredForGST() != null ? providerBuilderData.getRegisteredForGST() : 0);
        profileMapData.setWorkImageUrls(providerBuilderData.getWorkImageUrls());
        // The raw cast requires the qualifications list to be an ArrayList (or null) at run time;
        // any other List type throws ClassCastException.
        profileMapData.setmSavedQualificationLicenseArr((ArrayList) providerBuilderData.getQualifications());
        profileMapData.setInstantBookings(String.valueOf(providerBuilderData.getInstantBookings()));
        profileMapData.setRepeatBookings(String.valueOf(providerBuilderData.getRepeatBookings()));
        profileMapData.setIsDrafted(1);

        /** Call the Api helper for save profile */
        UpdateProfileApiHelper updateProfileApiHelper = new UpdateProfileApiHelper(((ProviderProfileBuilderActivity) mContext));
        updateProfileApiHelper.delegate = this;
        updateProfileApiHelper.saveProviderProfileBuilderData(profileMapData);
    }

    /**
     * Builds a map with the user ID, the current image URL and user type "2", signs it with
     * getSha1Key using the current time and the stored access token, and sends the map as a JSON
     * body. The same timestamp string is used for the signature and as the request's first
     * argument, so both carry one value.
     */
    private void uploadProfileImageUrlHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            String userId = SharedPreferenceUtils.getUserId(mContext);
            headers.put("user_id", userId);
            headers.put("profile_image_url", mProfileImgUrl);
            headers.put("user_type", String.valueOf(2));

            /** Creating required headers */
            long epU = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String epToken = CanyaUtils.getSha1Key(epU + "", accessToken, headers);

            /** Converting map into JSONobject */
            JSONObject jsonObject = new JSONObject(headers);
            String endPoint = epU + "";
            uploadProfilePicApi(endPoint, epToken, accessToken, jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API Call for Update Profile Image Url
     */

    private void uploadProfilePicApi(String endpoint, String epToken, String acccessToken, String jsonString) {
        // Both callbacks dismiss the progress dialog first. On success the URL is stored in
        // preferences and the builder data, and the picture points are awarded once. On failure
        // the icon goes back to the saved image or to the camera drawable, so it never shows an
        // image that was not stored.
        BaseActivity.getCanyaServices(false).updateProfilePictureURL(endpoint, epToken, acccessToken, jsonString).enqueue(new Callback<SimpleResponse>() {

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                if (mProfileBuilderData.getDisplayImageUrl() != null) {
                    setPicassoImageToProfileIcon();
                } else {
                    /** Setting default image to cam*/
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.cam);
                    mProfilePicIv.setImageBitmap(bitmap);
                }
                shortToast(getString(R.string.no_network_message));
            }

            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // A call succeeds only with an HTTP success and a body status code of 200;
                // anything else takes the error branch and its parsed APIError.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    SharedPreferenceUtils.writeString(mContext, "providerProfileImgUrl", mProfileImgUrl);
                    ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setDisplayImageUrl(mProfileImgUrl);
                    if (!((ProviderProfileBuilderActivity) mContext).isProfilePhotoPointsSet) {
                        ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, displayPicPoint);
                        ((ProviderProfileBuilderActivity) mContext).isProfilePhotoPointsSet = true;
                    }
                    // Continues a Continue press that had to wait for this call, checking the name
                    // and URL again because either may have changed in the meantime.
                    if (isPicUpdatOnClickContinueBtn) {
                        isPicUpdatOnClickContinueBtn = false;
                        if (!TextUtils.isEmpty(mDisplayNameEt.getText().toString()) && !TextUtils.isEmpty(mProfileImgUrl))
                            moveToPPBAboutMeScreen();
                        else shortToast(getString(R.string.display_name_validation));
                    }
                } else {
                    if (mProfileBuilderData.getDisplayImageUrl() != null) {
                        setPicassoImageToProfileIcon();
                    } else {
                        /** Setting default image to cam*/
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.cam);
                        mProfilePicIv.setImageBitmap(bitmap);
                    }
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }
        });
    }

    /**
     * Without a network the method returns before showing the progress dialog, so no dialog is
     * left open. Otherwise the dialog stays up until one of the upload callbacks dismisses it.
     */
    private void uploadProfilePicFile(final String compressImage) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            shortToast(getString(R.string.no_network_message));
            return;
        }
        activityContext.showProgressDialog();
        CanYaLog.v("DisplayFrag", "In uploadProfilePicFile::::");
        MultipleImageUploader multipleImageUploader = new MultipleImageUploader(((ProviderProfileBuilderActivity) mContext));
        multipleImageUploader.mDelegate = new MultipleImageUploaderInterface() {
            @Override
            public void onImageUploadComplete() {

            }

            @Override
            public void onSingleImageUpload(String imageUrl, int pos) {
                activityContext.dismissProgressDialog();
                // The returned URL becomes the source for mProfileImgUrl, the saved preference and
                // the activity's builder data, so Continue and a later draft save both see it.
                mProfileBuilderData.setDisplayImageUrl(imageUrl);
                mProfileImgUrl = mProfileBuilderData.getDisplayImageUrl();
                SharedPreferenceUtils.writeString(mContext, "providerProfileImgUrl", mProfileImgUrl);
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setDisplayImageUrl(mProfileImgUrl);
                if (!((ProviderProfileBuilderActivity) mContext).isProfilePhotoPointsSet) {
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, displayPicPoint);
                    ((ProviderProfileBuilderActivity) mContext).isProfilePhotoPointsSet = true;
                }
                if (isPicUpdatOnClickContinueBtn) {
                    isPicUpdatOnClickContinueBtn = false;
                    if (!TextUtils.isEmpty(mDisplayNameEt.getText().toString()) && !TextUtils.isEmpty(mProfileImgUrl))
                        moveToPPBAboutMeScreen();
                    else shortToast(getString(R.string.display_name_validation));
                }
            }

            @Override
            public void onSingleImageUploadFailed() {
                activityContext.dismissProgressDialog();
                // A failed upload leaves mProfileImgUrl unchanged and clears the pending Continue,
                // so a later successful upload does not jump to the next screen by itself.
                isPicUpdatOnClickContinueBtn = false;
            }
        };
        // Callers pass a non-empty path: the image handlers check for null, and Continue checks
        // that the path is not empty.
        multipleImageUploader.startS3ImageUpload(new File(compressImage));
    }
}
