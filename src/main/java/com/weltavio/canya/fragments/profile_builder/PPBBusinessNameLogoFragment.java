/*
 * Collects a service provider's business name, ABN and logo as one step of a profile-builder flow
 * hosted by ProviderProfileBuilderActivity. Field values are written straight into the activity's
 * shared ProfileBuilderData. The activity's isBusinessNameSet, isAbnSet and
 * isBusinessLogoPointsSet flags make sure each field's points are added or removed through
 * setProfilePoints only once per change of state. A logo comes from the camera or the gallery: the
 * file is compressed on a worker thread, previewed with Picasso on the UI thread, then handed to
 * MultipleImageUploader, whose returned URL is stored. The view is inflated once and set up in the
 * order onCreateView, initViews, initObjects, initListeners; Continue checks the ABN length before
 * moving to the address step, and Back pops the stack and rewinds progress.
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
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.BitmapTransform;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.KeyboardHandler;
import com.weltavio.canya.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Registers itself with the host activity as its BackClickListener, so the toolbar's back text and
 * the activity's back handling both end in onBack.
 */
public class PPBBusinessNameLogoFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, BackClickListener {
    private String TAG = PPBBusinessNameLogoFragment.class.getSimpleName();

    private Context mContext;
    private RelativeLayout mRootLyt;
    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private CanyaEditTextWithClear mBusinessNameEt, mAbnEt;
    private ImageView mBusinessLogoIv, mBusinessLogoDeleteIv;
    private TextView mContinueTv;
    private ProviderProfileBuilderActivity activityContext;
    /**
     * Holds the logo URL currently in effect: taken from saved profile data, replaced by an upload
     * result, and set to an empty string when the logo is deleted.
     */
    private String mBusinessLogoUrl;

    private ProfileBuilderData mUserProfileData;
    private String mAbnVal;
    /**
     * Local file path of the image being picked or captured. The dialog and the worker threads
     * write it, and the UI-thread callbacks read it, so it must be set before the result arrives.
     */
    private String realPathFromUri;
    private String IMAGE_STR = "image/*";
    private String initialBusinessName;
    private TextView mBusinessNamePointTv, mBusinessLogoPointTv, mAbnPointTv;
    /**
     * The three point values are read from master data in initObjects. They are the amounts added
     * or removed as each field is filled or cleared.
     */
    private int businessNamePoint;
    private int businessLogoPoint;
    private int abnPoint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity() if the framework passes no context; both paths must give the
        // profile-builder activity for the casts below.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }

        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activityContext = (ProviderProfileBuilderActivity) mContext;
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached so that returning through the back stack keeps the entered
        // text and the logo preview. A cached view must be detached from its old parent first,
        // otherwise adding it again throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbbusiness_name_logo, container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Called from initObjects and again from onResume, so the shared toolbar is restored after
     * another screen has changed it.
     */
    @Override
    protected void initActionbar() {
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
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setCanyaDarkBackround();
        ((ProviderProfileBuilderActivity) mContext).setToolbarBackground(false);
    }

    @Override
    protected void initListeners() {
        mBusinessNameEt.setCustomBackground();
        mAbnEt.setCustomBackground();
        mBusinessNameEt.addTextChangedListener(businessNameEditTextListener);
        mAbnEt.addTextChangedListener(abnEditTextListener);
        mBusinessLogoIv.setOnClickListener(this);
        mBusinessLogoDeleteIv.setOnClickListener(this);
        mContinueTv.setOnClickListener(this);
        // While the name field has focus its hint is blanked, and it comes back when focus leaves.
        mBusinessNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                CanYaLog.e("PPBBusinessNameLogoFragment ::", "" + hasFocus);

                if (hasFocus)
                    mBusinessNameEt.setHint("");
                else
                    mBusinessNameEt.setHint(getString(R.string.business_name));
            }
        });
        KeyboardHandler.setKeyboardHandler(mContext, mRootLyt);
    }

    @Override
    public void initObjects() {

        // Each point value is looked up by its master-data key.
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        businessNamePoint = masterDataAPIHelper.getCanyaPoint("points_business_name");
        businessLogoPoint = masterDataAPIHelper.getCanyaPoint("points_business_logo");
        abnPoint = masterDataAPIHelper.getCanyaPoint("points_abn");

        mBusinessNamePointTv.setText(businessNamePoint + " points");
        mAbnPointTv.setText(abnPoint + " points");
        // A logo worth zero or fewer points hides its label instead of showing "0 points".
        if (businessLogoPoint > 0)
            mBusinessLogoPointTv.setText(businessLogoPoint + " points");
        else
            mBusinessLogoPointTv.setVisibility(View.GONE);

        mBusinessNameEt.setNoDrawable();
        mUserProfileData = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData;
        mAbnVal = mUserProfileData.getAbn();
        // Prefilled values are set before initListeners attaches the TextWatchers, so the watchers
        // do not fire for them. Points for prefilled data are therefore awarded here, guarded by
        // the activity flag so that recreating the fragment does not award them twice.
        if (!TextUtils.isEmpty(mUserProfileData.getBusinessName())) {
            initialBusinessName = mUserProfileData.getBusinessName();
            mBusinessNameEt.setText(mUserProfileData.getBusinessName());

            if (!((ProviderProfileBuilderActivity) mContext).isBusinessNameSet) {
                ((ProviderProfileBuilderActivity) mContext).isBusinessNameSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, businessNamePoint);
            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessName(initialBusinessName);
        }
        // Same once-only award for a saved ABN.
        if (!TextUtils.isEmpty(mAbnVal)) {
            mAbnEt.setText(mAbnVal);
            if (!((ProviderProfileBuilderActivity) mContext).isAbnSet) {
                ((ProviderProfileBuilderActivity) mContext).isAbnSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, abnPoint);
            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setAbn(mAbnVal);
        }

        String logoUrl = mUserProfileData.getBusinessLogoUrl();

        if (!TextUtils.isEmpty(logoUrl)) {
            mBusinessLogoUrl = logoUrl;
            // The stored logo reference is mapped to its profile-resolution image URL before
            // loading; the camera drawable is shown while it loads and on failure.
            String s3ImageURl = CanyaUtils.getImageUrlForType(logoUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
            Picasso.with(mContext).load(s3ImageURl).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).error(R.drawable.cam).placeholder
                    (R.drawable.cam).into(mBusinessLogoIv);
            mBusinessLogoDeleteIv.setVisibility(View.VISIBLE);
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessLogoUrl(logoUrl);

            // The logo points flag is checked and set on the activity, so the award survives this
            // fragment being recreated.
            if (!((ProviderProfileBuilderActivity) mContext).isBusinessLogoPointsSet) {
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, businessLogoPoint);
                ((ProviderProfileBuilderActivity) mContext).isBusinessLogoPointsSet = true;
            }
        } else
            mBusinessLogoDeleteIv.setVisibility(View.GONE);

        initActionbar();
    }

    @Override
    protected void initViews() {
        mRootLyt = (RelativeLayout) mRootView.findViewById(R.id.mainLyt);
        mBusinessNameEt = ((CanyaEditTextWithClear) mRootView.findViewById(R.id.business_name_et));
        mAbnEt = ((CanyaEditTextWithClear) mRootView.findViewById(R.id.abn_et));
        mBusinessLogoIv = ((ImageView) mRootView.findViewById(R.id.business_logo_iv));
        mBusinessLogoDeleteIv = ((ImageView) mRootView.findViewById(R.id.business_logo_close_iv));
        mContinueTv = ((TextView) mRootView.findViewById(R.id.continue_tv));
        mBusinessNamePointTv = ((TextView) mRootView.findViewById(R.id.business_name_points_tv));
        mAbnPointTv = ((TextView) mRootView.findViewById(R.id.abn_points_tv));
        mBusinessLogoPointTv = ((TextView) mRootView.findViewById(R.id.business_logo_points_tv));
        initObjects();
        initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProviderProfileBuilderActivity activity = (ProviderProfileBuilderActivity) mContext;
        if (activity != null) {
            activity.backClickListener = this;
        }
    }

    @Override
    public void onBackClicked() {
        onBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.business_name_et:
                if (hasFocus) {
                    mBusinessNameEt.setDarkClearDrawable();
                    mBusinessNameEt.setHint(getString(R.string.business_name));
                } else {
                    mBusinessNameEt.setNoDrawable();
                    mBusinessNameEt.setHint("");
                }
                break;
        }
    }

    TextWatcher businessNameEditTextListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Name watcher: any non-empty text stores the trimmed name and awards points once.
            // Text cleared to empty stores "" and removes the points only if they were awarded.
            // For example, typing "A" awards businessNamePoint, and deleting it takes the points
            // back.
            if (!TextUtils.isEmpty(s) && s.length() > 0) {
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessName(mBusinessNameEt.getText().toString().trim());

                if (!((ProviderProfileBuilderActivity) mContext).isBusinessNameSet) {
                    ((ProviderProfileBuilderActivity) mContext).isBusinessNameSet = true;

                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, businessNamePoint);
                }
            } else if (TextUtils.isEmpty(s) && ((ProviderProfileBuilderActivity) mContext).isBusinessNameSet) {
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessName("");
                ((ProviderProfileBuilderActivity) mContext).isBusinessNameSet = false;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, businessNamePoint);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher abnEditTextListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ABN watcher: the ABN is stored only once the text is longer than 10 characters, so
            // typing an 11-digit ABN stores it and awards abnPoint on the 11th digit. Lengths 1 to
            // 10 leave the stored value and the flag unchanged. Clearing the field to empty stores
            // "" and removes the points if they were awarded.
            if (!TextUtils.isEmpty(s) && s.length() > 10) {
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setAbn(mAbnEt.getText().toString()
                        .trim());
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setRegisteredForGST(
                        TextUtils.isEmpty(mAbnEt.getText()) ? 0 : 1);

                if (!((ProviderProfileBuilderActivity) mContext).isAbnSet) {
                    ((ProviderProfileBuilderActivity) mContext).isAbnSet = true;

                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, abnPoint);

                }
            } else if (TextUtils.isEmpty(s) && ((ProviderProfileBuilderActivity) mContext).isAbnSet) {
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setAbn("");
                ((ProviderProfileBuilderActivity) mContext).isAbnSet = false;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, abnPoint);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the logo opens the camera-or-gallery chooser.
            case R.id.business_logo_iv:
                initDialogLayout();
                break;
            case R.id.business_logo_close_iv:
                // Deleting clears the URL and path, deducts any awarded logo points and resets the flag.
                // The delete icon is shown only while a logo is set.
                mBusinessLogoUrl = "";
                mUserProfileData.setBusinessLogoUrl("");
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessLogoUrl("");
                realPathFromUri = null;
                mBusinessLogoDeleteIv.setVisibility(View.GONE);
                mBusinessLogoIv.setImageDrawable(getResources().getDrawable(R.drawable.cam));
                // Points are deducted only if they were awarded, so deleting twice never takes
                // them twice; the flag is reset after that.
                if (((ProviderProfileBuilderActivity) mContext).isBusinessLogoPointsSet)
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, businessLogoPoint);
                ((ProviderProfileBuilderActivity) mContext).isBusinessLogoPointsSet = false;
                break;

            case R.id.continue_tv:
                String abn = mAbnEt.getText().toString();
                // Continue is allowed with an empty ABN or one of exactly 11 characters, since the
                // length must be below 12 and above 10. For example "12345678901" passes, while a
                // 10-character entry shows the 11-digit toast.
                if (TextUtils.isEmpty(abn) || (abn.length() < 12 && abn.length() > 10)) {
                    moveToPPBBusinessAddressScreen(abn);
                } else
                    shortToast(getResources().getString(R.string.abn_should_11_digit));
                break;
        }
    }

    /**
     * Index 0 of select_image_list starts the camera and index 1 starts the gallery. The keyboard
     * is hidden first so it does not cover the dialog.
     */
    private void initDialogLayout() {

        CanyaUtils.hideSoftKeyboard(mContext, mBusinessLogoIv);
        String[] mAlert = getResources().getStringArray(R.array.select_image_list);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style
                .Theme_Material_Light_Dialog_Alert);
        alertDialog.setItems(mAlert, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        dialog.dismiss();
                        realPathFromUri = null;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture intent writes the photo to EXTRA_OUTPUT and returns no path,
                        // so the target path is stored here before launch for request TAKE_PHOTO to read.
                        // The millisecond timestamp keeps each file name distinct.
                        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment
                                .DIRECTORY_DCIM) + "/" + System.currentTimeMillis() + ".jpg");
                        realPathFromUri = photo.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(photo)
                                : FileProvider.getUriForFile(getActivity(), AppConstants.FILE_PROVIDER_AUTHORITY, photo));

                        // The result arrives in onActivityResult under TAKE_PHOTO, which reads
                        // realPathFromUri.
                        startActivityForResult(intent, AppConstants.RequestCodes.TAKE_PHOTO);

                        break;
                    case 1:
                        dialog.dismiss();
                        picImageFromGallery();
                        break;
                }
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
        alertDialog.setCancelable(true);
    }

    /**
     * The GST flag is set to 1 for any non-empty ABN and to 0 otherwise. The address fragment is
     * added with back-stack entry true, then progress is advanced and the keyboard hidden.
     */
    private void moveToPPBBusinessAddressScreen(String abn) {
        ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setRegisteredForGST(
                TextUtils.isEmpty(abn) ? 0 : 1);
        ((CommonActivity) mContext).fragmentTransaction("PPBBusinessAddressFragment", new
                PPBBusinessAddressFragment(), true, 1);
        activityContext.setPreviousPagePoints(3);
        activityContext.setProgress(true);
        hideKeyboard(mRootView);
    }

    /**
     * Here the GST flag comes from the ABN already stored in the shared data, not from the field
     * text, because the field may hold a partial ABN that was never stored.
     */
    private void onBack() {
        hideKeyboard(mRootView);
        ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setRegisteredForGST(
                TextUtils.isEmpty(((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.getAbn()) ? 0 : 1);

        // The fragment is popped before the activity's progress and points are rewound for the
        // previous page.
        getFragmentManager().popBackStack();

        ((ProviderProfileBuilderActivity) mContext).showProgressLayout(false);
        activityContext.showProgressLayout(true);
        activityContext.setProgress(false);

        activityContext.setPreviousPagePoints(3);
        activityContext.moveBackPoints(3);
    }

    /**
     * The path is cleared before the picker opens. The real path is resolved only after a
     * successful pick.
     */
    private void picImageFromGallery() {
        realPathFromUri = null;

        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType(IMAGE_STR);

        startActivityForResult(i, AppConstants.RequestCodes.PICK_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current logo and path stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.TAKE_PHOTO:
                    // Compression runs off the UI thread because it does file and bitmap work. The
                    // null check on getActivity() stops posting to a fragment that has been
                    // detached in the meantime.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            realPathFromUri = ImageUtils.compressImage(realPathFromUri);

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
                    }).start();

                    break;
                case AppConstants.RequestCodes.PICK_FROM_GALLERY:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A gallery pick returns a content Uri, which must be turned into a
                            // file path before it can be compressed. The compressed path replaces
                            // the original.
                            realPathFromUri = ImageUtils.getRealPathFromURI(mContext, data.getData());
                            realPathFromUri = ImageUtils.compressImage(realPathFromUri);

                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleGalleryImageData(realPathFromUri);
                                }

                            });
                        }
                    }).start();
                    break;
            }
        }
    }

    private void handleGalleryImageData(String realPathFromURI) {
        try {
            // The preview is scaled to a square of provider_profile_icon_size and center-cropped.
            // A null path loads nothing, so Picasso shows the camera error drawable and the delete
            // icon stays hidden.
            int iconSize = (int) getActivity().getResources().getDimension(R.dimen.provider_profile_icon_size);
            Picasso.with(mContext).load(realPathFromURI != null ? new File(realPathFromURI) : null).transform(new BitmapTransform(iconSize, iconSize)).transform(new
                    RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resize(iconSize, iconSize)
                    .centerCrop().error
                            (R.drawable

                                    .cam).placeholder(R.drawable.cam).into(mBusinessLogoIv);
            if (realPathFromURI != null) {
                mBusinessLogoDeleteIv.setVisibility(View.VISIBLE);
                uploadProfilePicFile(realPathFromUri);
            } else {
                mBusinessLogoDeleteIv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Same preview-then-upload flow as for a gallery image, but sized directly from the dimension
     * resource.
     */
    private void setCapturedImage() {
        Picasso.with(mContext).load(realPathFromUri != null ? new File(realPathFromUri) : null).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size)
                .centerCrop().error(R.drawable.cam).placeholder(R.drawable.cam).into(mBusinessLogoIv);
        if (realPathFromUri != null) {
            mBusinessLogoDeleteIv.setVisibility(View.VISIBLE);
            uploadProfilePicFile(realPathFromUri);
        } else {
            mBusinessLogoDeleteIv.setVisibility(View.GONE);
        }
    }

    /**
     * Without a network the method returns at once. The local preview stays visible, but no URL is
     * stored and no points are awarded.
     */
    private void uploadProfilePicFile(final String realPathOfProfilePic) {

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            shortToast(getString(R.string.no_network_message));
            return;
        }
        // Every upload callback below must dismiss this dialog, whether it succeeds or fails.
        activityContext.showProgressDialog();

        CanYaLog.v("DisplayFrag", "In uploadProfilePicFile::::");

        MultipleImageUploader multipleImageUploader = new MultipleImageUploader((ProviderProfileBuilderActivity)
                mContext);
        multipleImageUploader.mDelegate = new MultipleImageUploaderInterface() {

            @Override
            public void onImageUploadComplete() {

            }

            // mUserProfileData refers to the activity's mProviderBuilderData as assigned in
            // initObjects, so both setters write the same object. Logo points are awarded only if
            // they have not been awarded before.
            @Override
            public void onSingleImageUpload(String url, int imageIndex) {

                activityContext.dismissProgressDialog();
                mUserProfileData.setBusinessLogoUrl(url);
                mBusinessLogoUrl = mUserProfileData.getBusinessLogoUrl();

                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setBusinessLogoUrl(mBusinessLogoUrl);

                if (!((ProviderProfileBuilderActivity) mContext).isBusinessLogoPointsSet) {
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, businessLogoPoint);
                    ((ProviderProfileBuilderActivity) mContext).isBusinessLogoPointsSet = true;
                }
            }

            // On failure the preview falls back to the previously stored logo if its URL is
            // non-null, or else to the camera bitmap.
            @Override
            public void onSingleImageUploadFailed() {
                activityContext.dismissProgressDialog();

                if (mUserProfileData.getBusinessLogoUrl() != null) {
                    setPicassoImageToProfileIcon();
                } else {
                    Bitmap merchantPlaceholderBm = BitmapFactory.decodeResource(getResources(), R.drawable.cam);
                    mBusinessLogoIv.setImageBitmap(merchantPlaceholderBm);
                }
            }
        };

        multipleImageUploader.startS3ImageUpload(new File(realPathOfProfilePic));
    }

    /**
     * Reloads the stored logo into the icon. An empty stored URL is skipped, so the icon keeps
     * whatever it currently shows.
     */
    private void setPicassoImageToProfileIcon() {
        String logoUrl = mUserProfileData.getBusinessLogoUrl();

        if (!TextUtils.isEmpty(logoUrl)) {
            String s3ImageURl = CanyaUtils.getImageUrlForType(logoUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
            Picasso.with(mContext).load(s3ImageURl).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).error(R.drawable.cam).placeholder
                    (R.drawable.cam).into(mBusinessLogoIv);
        }
    }
}
