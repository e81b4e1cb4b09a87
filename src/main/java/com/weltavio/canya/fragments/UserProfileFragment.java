/*
 * Shows and edits the current user's profile inside ProfileActivity: picture, display name, first
 * and last names, personal message, a static map of the user's location, and the email, phone,
 * Facebook and ID verification rows. The data starts as the activity's ProfileData and
 * setUpViewLayout draws it. The verification rows open other screens, and their answers come back
 * through onActivityResult. A new picture goes from the camera or gallery to a background resize,
 * then to MultipleImageUploader, whose callback stores the URL and shows the image with a blurred
 * copy behind it. Saving, from the action bar's left icon or Back, validates the fields, sends a
 * signed update and, on success, stores the returned profile and closes the activity.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.Notifications.LocalJobReminder;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ConnectFacebookActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.UserIdUplaodActivity;
import com.weltavio.canya.activities.UserProfileEmailOrPhoneVerificationActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BKUserProfile;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.ILayerAPIHelper;
import com.weltavio.canya.custom.LayerAPIHelper;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.databinding.FragmentUserProfileBinding;
import com.weltavio.canya.maps.CanyaLocationListener;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.ContactDetail;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.ImageUploadResponse;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.models.SetIdProofData;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.mapLocation.AddressComponent;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.BitmapTransform;
import com.weltavio.canya.utils.CameraUtil;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.GPSTracker;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The fragment is its own click, focus, editor, upload, image-picker, location and map listener,
 * so every callback arrives here and is told apart by view id or callback type.
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener, View
        .OnFocusChangeListener, TextView.OnEditorActionListener, MultipleImageUploaderInterface,
        PickImageDialogInterface, CanyaLocationListener, LocationResponseInterface, OnMapReadyCallback {

    /**
     * MIME pattern given to the gallery pick intent so that only images are offered.
     */
    private static final String IMAGE_STR = "image/*";
    private static final String TAG = "UserProfileFragment";
    /**
     * Root view kept across onCreateView calls, so the views, the binding and the entered text
     * survive when the fragment's view is rebuilt.
     */
    private View mRootView;
    private ImageView mProfilePicIv;
    private ImageView mProfilePicDeleteIv;
    private ImageView mProfileImageRl;
    private ImageView mDisplayNameClearIv;
    private LinearLayout mDisplayNameEditLl;
    private RelativeLayout mDisplayNameEditRl;
    private EditText mDisplayNameEt;
    private TextView mDisplayNameTv;
    private LinearLayout mUserProfileViewSv;
    private TextView mEmailTv;
    private TextView mPhoneTv;
    private TextView mConneectFacebookTv;
    private TextView mProfilePointsTv;
    private TextView mPersonalMessage;
    private TextView mIdTv;
    private ImageView mEmailValidationTickIv;
    private ImageView mConnectFacebookIv;
    private ImageView mPhoneValidationTickIv;
    private ImageView mIdValidationTvIv;
    private CanyaEditTextWithClear mFirstNameEt;
    /**
     * Each name has a display view (the Tv field) and an editor (the Et field); the focus methods
     * swap their visibility and copy text between them.
     */
    private CanyaEditTextWithClear mFirstNameTv;
    private CanyaEditTextWithClear mLastNameEt;
    private CanyaEditTextWithClear mLastNameTv;
    private Context mContext;
    private CanyaActionbar mCanyaActionbar;
    private PickImageDialog pickImageDialog;
    /**
     * Path of the picture waiting to upload. It is set before the camera starts, replaced by the
     * resized file's path on a worker thread, and read again on the UI thread when the upload
     * finishes; null means there is no new picture.
     */
    private String realPathFromUri = null;
    /**
     * Taken from ProfileActivity in initObjects, replaced by the server's copy after a successful
     * save, and set to null in onDestroy.
     */
    private ProfileData mUserProfileData;
    /**
     * Passed to the ID upload screen and replaced by the object that screen returns.
     */
    private SetIdProofData mSetIdProofData;
    /**
     * Set by the delete icon and cleared after a successful upload; while it is true, a save sends
     * an empty profile_image_url.
     */
    private boolean isProfilePicDeleted = false;
    private String mProfileImageUrl;
    private SupportMapFragment mMapFrag;
    private GPSTracker gpsTracker;

    /**
     * Filled by validateFieldsAndProceed; updateUserProfile sends this field as first_name, so the
     * validation must run before the update.
     */
    private String mFirstNameStr;
    private String mLastNameStr;
    private CanyaFontHelveticaNeue mAddrEt;
    /**
     * Coordinates sent with a save. Saving is refused while this is null.
     */
    private LatLng userLocation;
    private GoogleMap mGoogleMap;
    /**
     * Last position given to placeMarkerOnMap; written to preferences once the address lookup
     * returns.
     */
    private double latitude;
    private double longitude;
    /**
     * Address parts filled from the reverse-geocode result; updateUserProfile leaves out any that
     * are empty.
     */
    private String mAddr1Str, mAddr2Str;
    private String mCityStr;
    private String mStateStr;
    private String mCountryStr;
    private String mZipCodeStr;
    private String mDisplayNameStr;
    BranchIoHelper branchIoHelper;
    /**
     * Points offered for adding a profile picture, read from master data and shown while no
     * picture is set.
     */
    private int profilePicPoints;
    private BKUserProfile bkUserProfile;
    private FragmentUserProfileBinding binding;

    @Override
    protected void initActionbar() {
        // Only the left action-bar icon is active; it saves instead of simply leaving.
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setRightText("");
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as Back: validate, then send the update, which closes the activity on
                // success.
                validateFieldsAndProceed();
            }
        });
    }

    @Override
    protected void initViews() {
        mProfilePicIv = (ImageView) mRootView.findViewById(R.id.user_profile_view_profile_iv);
        mProfilePicDeleteIv = (ImageView) mRootView.findViewById(R.id
                .user_profile_edit_image_delete_iv);
        mProfileImageRl = (ImageView) mRootView.findViewById(R.id.background_blur);
        mDisplayNameEditLl = (LinearLayout) mRootView.findViewById(R.id
                .user_profile_edit_display_name_ll);
        mDisplayNameEditRl = (RelativeLayout) mRootView.findViewById(R.id
                .display_name_rl);
        mDisplayNameTv = (TextView) mRootView.findViewById(R.id.user_profile_view_display_name_tv);

        // Views in the included layout are reached through the binding, so onCreateView must
        // create the binding before initViews runs.
        mPersonalMessage = binding.userProfileViewInclude.personalMessageEt;
        mDisplayNameEt = (EditText) mRootView.findViewById(R.id.user_profile_edit_display_name_et);
        mUserProfileViewSv = binding.userProfileViewInclude.userProfileViewLayout;
        mProfilePointsTv = (TextView) mRootView.findViewById(R
                .id.profile_pic_points_tv);
        mEmailTv = binding.userProfileViewInclude.emailTv;
        mPhoneTv = binding.userProfileViewInclude.phoneTv;
        mIdTv = binding.userProfileViewInclude.idTv;
        mConneectFacebookTv = binding.userProfileViewInclude.connectFacebookTv;
        mEmailValidationTickIv = binding.userProfileViewInclude.validationTickIv;
        mPhoneValidationTickIv = binding.userProfileViewInclude.phoneValidationTickIv;
        mIdValidationTvIv = binding.userProfileViewInclude.idValidationTickIv;
        mConnectFacebookIv = binding.userProfileViewInclude.connectFacebookTickIv;
        mFirstNameTv = binding.userProfileViewInclude.userProfileFirstNameTv;
        mFirstNameEt = binding.userProfileViewInclude.userProfileEditFirstNameEt;
        mLastNameTv = binding.userProfileViewInclude.userProfileLastNameTv;
        mLastNameEt = binding.userProfileViewInclude.userProfileEditLastNameEt;
        mAddrEt = binding.userProfileViewInclude.includeMapLayout.userProfileAddressEt;
        // The map lives in a child fragment inside this layout. getMapAsync answers later through
        // onMapReady, and only then does setLocation load the location, so the address fields stay
        // empty until the map is ready.
        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);

        mDisplayNameClearIv = (ImageView) mRootView.findViewById(R.id
                .user_profile_display_name_clear_iv);
        mFirstNameEt.setCustomBackground();
        mLastNameEt.setCustomBackground();
        mDisplayNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mFirstNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mLastNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // A typed or pasted chunk is accepted only if every character is an ASCII letter or a
        // space; otherwise the whole chunk becomes "". For example "a" is kept but a pasted "Ann2"
        // inserts nothing. An empty source, as in a deletion, passes through.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                return source.equals("") || source.toString().matches("[a-zA-Z ]+") ? source : "";
            }
        };
        // The length limit of 20 applies first, then the letter check. Both name editors get these
        // filters; the display name editor does not.
        InputFilter[] editFilters = new InputFilter[]{new InputFilter.LengthFilter(20), filter};
        mFirstNameEt.setFilters(editFilters);
        mLastNameEt.setFilters(editFilters);

        // initObjects loads the profile data and already calls setUpViewLayout, so the layout is
        // drawn twice on first creation.
        initListeners();
        initObjects();
        setUpViewLayout();
    }

    @Override
    public void initObjects() {
        mDisplayNameClearIv.setVisibility(View.GONE);
        // The host must be a ProfileActivity. If its profile data is null, the views are set up
        // but left unfilled.
        mUserProfileData = ((ProfileActivity) mContext).mUserProfileData;
        mSetIdProofData = new SetIdProofData();
        if (mUserProfileData != null) {
            mSetIdProofData.setIdProofImageUrl(mUserProfileData.getIdProofImageUrl());
            mSetIdProofData.setIdProofType(mUserProfileData.getIdProofType());
        }
        // Starts from the stored coordinates. With nothing stored this is (0,0), which is not
        // null, so saving is still allowed. The values pass through float, so some precision is
        // lost.
        userLocation = new LatLng(SharedPreferenceUtils.readDouble(getActivity(), "latitude", 0f).floatValue(), SharedPreferenceUtils.readDouble(getActivity(), "longitude", 0f).floatValue());
        // The display name is edited in mDisplayNameEt directly; the text view stays hidden.
        mDisplayNameTv.setVisibility(View.GONE);
        initActionbar();
        setUpViewLayout();
    }

    @Override
    protected void initListeners() {
        // Only the map's overlay image is clickable, and it opens the full MapActivity. The
        // profile picture's listener is set in setInitialViews instead.
        binding.userProfileViewInclude.includeMapLayout.mapOverlayIv.setOnClickListener(this);
        mEmailTv.setOnClickListener(this);
        mPhoneTv.setOnClickListener(this);
        mIdTv.setOnClickListener(this);
        mProfilePicDeleteIv.setOnClickListener(this);
        mDisplayNameTv.setOnClickListener(this);
        mDisplayNameClearIv.setOnClickListener(this);
        mFirstNameTv.setOnClickListener(this);
        mLastNameTv.setOnClickListener(this);
        mConneectFacebookTv.setOnClickListener(this);

        // Only the three editors take IME and focus events: Next moves along the name fields, and
        // focus changes swap the clear icons and backgrounds.
        mDisplayNameEt.setOnEditorActionListener(this);
        mFirstNameEt.setOnEditorActionListener(this);
        mLastNameEt.setOnEditorActionListener(this);
        mDisplayNameEt.setOnFocusChangeListener(this);
        mFirstNameEt.setOnFocusChangeListener(this);
        mLastNameEt.setOnFocusChangeListener(this);
        binding.userProfileViewInclude.deleteAccountTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Ids with no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.map_overlay_iv:
                openMapActivity();
                break;
            case R.id.user_profile_view_profile_iv:
                editProfilePicture(view);
                break;
            case R.id.user_profile_edit_image_delete_iv:
                deleteProfilePicture();
                break;
            case R.id.user_profile_edit_display_name_et:
                mDisplayNameEt.requestFocus();
                break;
            case R.id.user_profile_display_name_clear_iv:
                mDisplayNameEt.setText("");
                break;
            case R.id.user_profile_view_display_name_tv://display name
                focusDisplayName();
                break;
            case R.id.user_profile_edit_last_name_et://last name
                focusLastName();
                break;
            case R.id.user_profile_first_name_tv://first name
                focusFirstName();
                break;
            case R.id.user_profile_last_name_tv://last name
                focusLastName();
                break;
            case R.id.email_tv:
                openEmailVerificationActivity();
                break;
            case R.id.phone_tv:
                openPhoneVerificationActivity();
                break;
            case R.id.connect_facebook_tv:
                openConnectFacebookActivity();
                break;
            case R.id.id_tv:
                openUserIdSubmitActivity();
                break;
            case R.id.delete_account_tv:
                showDeleteForeverDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the full map so the user can choose a new location. The chosen coordinates come back
     * in onActivityResult and go to setUserLocationAfterEdit.
     */
    private void openMapActivity() {
        Intent intent = new Intent(mContext, MapActivity.class);
        // Sends 0 when no location is known yet; the result returns as request USER_PROFILE_EDIT_LOCATION.
        intent.putExtra("user_location_latitude", userLocation != null ? userLocation.latitude : 0);
        intent.putExtra("user_location_longitude", userLocation != null ? userLocation.longitude : 0);
        // Tells MapActivity that this screen opened it.
        intent.putExtra("isFromUserProfileFragment", true);
        startActivityForResult(intent, AppConstants.RequestCodes.USER_PROFILE_EDIT_LOCATION);
        ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void editProfilePicture(View view) {
        CanyaUtils.hideSoftKeyboard(mContext, view);
        initPickerDialogLayout();
    }

    /**
     * Only marks the picture as removed and resets the views; nothing reaches the server until the
     * next save, which sends an empty profile_image_url. Clearing realPathFromUri also drops any
     * new picture that was still waiting.
     */
    private void deleteProfilePicture() {
        isProfilePicDeleted = true;
        realPathFromUri = null;
        mProfilePicDeleteIv.setVisibility(View.GONE);
        Picasso.with(mContext).load(R.drawable.cam).placeholder(R.drawable.cam).into(mProfilePicIv);
        mProfileImageRl.setImageDrawable(null);

    }

    /**
     * Shows the display name editor and both name display views. It copies the editors' text into
     * the display views, so names typed earlier stay visible after they collapse.
     */
    private void focusDisplayName() {
        mFirstNameTv.setVisibility(View.VISIBLE);
        mFirstNameEt.setVisibility(View.GONE);
        mLastNameEt.setVisibility(View.GONE);
        mLastNameTv.setVisibility(View.VISIBLE);
        mDisplayNameEditLl.setVisibility(View.VISIBLE);
        mDisplayNameTv.setVisibility(View.GONE);
        mDisplayNameEt.requestFocus();
        String firstName = mFirstNameEt.getText().toString();
        if (firstName != null && !firstName.isEmpty())
            mFirstNameTv.setText(firstName);
        else
            mFirstNameTv.setText("");

        String lastName = mLastNameEt.getText().toString();
        if (lastName != null && !lastName.isEmpty())
            mLastNameTv.setText(lastName);
        else
            mLastNameTv.setText("");

        // The text moves from the hidden display-name view into the editor, which setNames has
        // already filled with the same value.
        String displayName = mDisplayNameTv.getText().toString();
        if (displayName != null && !displayName.isEmpty())
            mDisplayNameEt.setText(displayName);
        else
            mDisplayNameEt.setText("");

        showSoftKeyboard(mDisplayNameEt);
    }

    /**
     * Puts first name into edit mode. The editor is filled from its display view before the
     * keyboard shows, and the last-name editor's text is copied to its display view so that edits
     * made there show once it is hidden.
     */
    private void focusFirstName() {
        mFirstNameTv.setVisibility(View.GONE);
        mFirstNameEt.setVisibility(View.VISIBLE);
        mFirstNameEt.requestFocus();
        mLastNameEt.setVisibility(View.GONE);
        mLastNameTv.setVisibility(View.VISIBLE);
        mDisplayNameEditLl.setVisibility(View.VISIBLE);
        String firstName = mFirstNameTv.getText().toString();
        if (firstName != null && !firstName.isEmpty())
            mFirstNameEt.setText(firstName);
        else
            mFirstNameEt.setText("");
        String lastName = mLastNameEt.getText().toString();
        if (lastName != null && !lastName.isEmpty())
            mLastNameTv.setText(lastName);
        else
            mLastNameTv.setText("");
        // Keeps the hidden display-name view in step with the editor.
        String displayName = mDisplayNameEt.getText().toString();
        if (displayName != null && !displayName.isEmpty())
            mDisplayNameTv.setText(displayName);
        else
            mDisplayNameTv.setText("");
        showSoftKeyboard(mFirstNameEt);
    }

    /**
     * Mirror of focusFirstName for the last name: the last-name editor is shown and filled from
     * its view, while the first-name edits are copied into its display view.
     */
    private void focusLastName() {
        mFirstNameTv.setVisibility(View.VISIBLE);
        mFirstNameEt.setVisibility(View.GONE);
        mLastNameTv.setVisibility(View.GONE);
        mLastNameEt.setVisibility(View.VISIBLE);
        mLastNameEt.requestFocus();
        mDisplayNameEditLl.setVisibility(View.VISIBLE);
        String firstName = mFirstNameEt.getText().toString();
        if (firstName != null && !firstName.isEmpty())
            mFirstNameTv.setText(firstName);
        else
            mFirstNameTv.setText("");

        String lastName = mLastNameTv.getText().toString();
        if (lastName != null && !lastName.isEmpty())
            mLastNameEt.setText(lastName);
        else
            mLastNameEt.setText("");

        String displayName = mDisplayNameEt.getText().toString();
        if (displayName != null && !displayName.isEmpty())
            mDisplayNameTv.setText(displayName);
        else
            mDisplayNameTv.setText("");

        showSoftKeyboard(mLastNameEt);
    }

    /**
     * Keeps the context for the rest of the fragment. The host must be a BaseActivity for the
     * action bar, and most later casts also need a ProfileActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null)
            mContext = context;
        else
            mContext = getActivity();
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (mRootView == null) {
            // First creation: build the binding, wire the views and fill the points labels.
            // setDynamicPoints runs after initViews, so profilePicPoints is still 0 while the
            // first layout is drawn.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false);
            mRootView = binding.getRoot();
            initViews();
            setDynamicPoints();
        } else {
            // Reused view: the action bar is set up again, because another fragment may have
            // changed it, and the view is detached from its old parent, since a View can belong to
            // only one parent and the container will add it again.
            initActionbar();
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Asks the host activity to mark this fragment's tab as selected.
        super.onViewCreated(view, savedInstanceState);
        ((ProfileActivity) mContext).selectTab();
    }

    /**
     * Item 0 of select_image_list starts the camera and item 1 opens the gallery; results come
     * back as TAKE_PHOTO or PICK_FROM_GALLERY.
     */
    private void initPickerDialogLayout() {
        String[] activityList = getResources().getStringArray(R.array.select_image_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setItems(activityList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo goes to a new file in the public DCIM folder named <current
                        // millis>.jpg. Its path is saved before the camera starts, because the
                        // camera's result intent does not carry it.
                        File f = new File(Environment.getExternalStoragePublicDirectory
                                (Environment.DIRECTORY_DCIM) + "/" + System.currentTimeMillis() + ".jpg");
                        realPathFromUri = f.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(f)
                                : FileProvider.getUriForFile(getActivity(), AppConstants.FILE_PROVIDER_AUTHORITY, f));
                        startActivityForResult(intent, AppConstants.RequestCodes.TAKE_PHOTO);
                        break;
                    case 1:
                        dialog.dismiss();
                        picImageFromGallery();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        builder.setCancelable(true);
    }

    /**
     * Clears any earlier camera path, so only the path resolved from the gallery result is used.
     */
    private void picImageFromGallery() {
        realPathFromUri = null;
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
        pickPhoto.setType(IMAGE_STR);
        startActivityForResult(pickPhoto, AppConstants.RequestCodes.PICK_FROM_GALLERY);
    }

    /**
     * The orientation fix and resize run on a worker thread, and the upload starts back on the UI
     * thread. With no saved path it returns before showing the progress dialog; otherwise the
     * upload callbacks dismiss it.
     */
    private void handleCameraImageData() {
        if (realPathFromUri == null)
            return;
        ((BaseActivity) mContext).showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (realPathFromUri != null) {
                    CameraUtil.imageOrientationValidator(realPathFromUri);
                    // Resizing returns a new path, which replaces the original. The null check on
                    // the UI thread covers a resize that returns no path.
                    realPathFromUri = ImageUtils.resizeImage(realPathFromUri);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (realPathFromUri != null) {
                                uploadFile(realPathFromUri);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Resolves the content URI to a file path on a worker thread, then repeats the camera's
     * orientation fix, resize and upload. If no file exists at that path, the dialog is closed and
     * a toast warns that the image may be corrupt.
     */
    private void handleGalleryImageData(final Intent data) {
        ((BaseActivity) mContext).showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                realPathFromUri = ImageUtils.getRealPathFromURI(getActivity(), data.getData());
                if (new File(realPathFromUri).exists()) {
                    CameraUtil.imageOrientationValidator(realPathFromUri);
                    realPathFromUri = ImageUtils.resizeImage(realPathFromUri);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile(realPathFromUri);
                        }
                    });
                } else {
                    // Dialog and toast must be handled on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) mContext).dismissProgressDialog();
                            shortToast(getString(R.string.image_might_be_corrupted));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Apart from a cancelled location-settings request, only RESULT_OK results are acted on;
        // other cancellations leave everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.USER_PROFILE_EDIT_LOCATION:
                    setUserLocationAfterEdit(data);
                    break;
                case AppConstants.RequestCodes.LOCATION_SETTINGS:
                    checkLocationServices();
                    break;
                case AppConstants.RequestCodes.TAKE_PHOTO:
                    handleCameraImageData();
                    break;
                case AppConstants.RequestCodes.PICK_FROM_GALLERY:
                    handleGalleryImageData(data);
                    break;
                // A verified email updates the label, the tick, the model and the stored
                // emailVerified flag (1), and hides the points badge.
                case AppConstants.RequestCodes.USER_PROFILE_EMAIL_VERIFICATION:
                    mEmailTv.setText(data.getStringExtra("email"));
                    mEmailValidationTickIv.setVisibility(View.VISIBLE);
                    mUserProfileData.setEmail(data.getStringExtra("email"));
                    SharedPreferenceUtils.writeInteger(mContext, "emailVerified", 1);
                    binding.userProfileViewInclude.emailPointsTv.setVisibility(View.INVISIBLE);
                    break;
                case AppConstants.RequestCodes.USER_PROFILE_PHONE_VERIFICATION:
                    Bundle extras = data.getExtras();
                    // Falls back to the model's phone when the result has none. Only the label
                    // changes; the model is not updated.
                    String phone = extras.getString("phone", mUserProfileData.getPhone());
                    CanYaLog.e("PhonefromVerification", phone);
                    mPhoneTv.setText(phone);
                    mPhoneValidationTickIv.setVisibility(View.VISIBLE);
                    binding.userProfileViewInclude.phonePointsTv.setVisibility(View.INVISIBLE);
                    break;
                // The returned socialId is stored in the model, and setFacebook redraws the row as
                // connected.
                case AppConstants.RequestCodes.CONNECT_FACEBOOK:
                    Bundle extras1 = data.getExtras();
                    String socialId = extras1.getString("socialId");
                    mUserProfileData.setSocialId(socialId);
                    setFacebook();
                    break;
                case AppConstants.RequestCodes.USER_PROFILE_ID_PROOF_VERIFICATION:
                    // The ID screen returns a full SetIdProofData, which replaces ours; the label
                    // then shows the name of its proof type.
                    extras = data.getExtras();
                    mSetIdProofData = (SetIdProofData) extras.getSerializable("id_proof_type");
                    setIdProof(mSetIdProofData.getIdProofType());
                    binding.userProfileViewInclude.idPointsTv.setVisibility(View.INVISIBLE);
                    break;
                // Any other request code goes to PickImageDialog, which is created on first use
                // with this fragment as its delegate.
                default:
                    if (pickImageDialog != null) {
                        pickImageDialog.onActivityResult(requestCode, resultCode, data);
                    } else {
                        pickImageDialog = new PickImageDialog((ProfileActivity) mContext);
                        pickImageDialog.mImageHandlingDelegate = this;
                        pickImageDialog.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case AppConstants.RequestCodes.LOCATION_SETTINGS:
                    ((BaseActivity) mContext).dismissProgressDialog();
                    shortToast(getString(R.string.no_location));
                    break;
            }
        }
    }

    /**
     * Runs only while no social id is set, so taps on an already connected account do nothing.
     */
    private void openConnectFacebookActivity() {
        if (TextUtils.isEmpty(mUserProfileData.getSocialId())) {
            Intent intent = new Intent((Activity) mContext, ConnectFacebookActivity.class);
            startActivityForResult(intent, AppConstants.RequestCodes.CONNECT_FACEBOOK);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim
                    .anim_slide_out_right);
        }
    }

    private void openEmailVerificationActivity() {
        Intent intent = new Intent((Activity) mContext, UserProfileEmailOrPhoneVerificationActivity.class);
        // VerificationOption true opens the shared verification screen in email mode; false, as in
        // openPhoneVerificationActivity, opens phone mode.
        intent.putExtra("VerificationOption", true);
        intent.putExtra("email", mUserProfileData.getEmail());
        startActivityForResult(intent, AppConstants.RequestCodes.USER_PROFILE_EMAIL_VERIFICATION);
        getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim
                .anim_slide_out_right);
    }

    private void openUserIdSubmitActivity() {
        Intent intent = new Intent((Activity) mContext, UserIdUplaodActivity.class);
        // Passes the current proof data so the upload screen starts from the existing type and
        // image.
        intent.putExtra("setIdProofData", mSetIdProofData);
        startActivityForResult(intent, AppConstants.RequestCodes.USER_PROFILE_ID_PROOF_VERIFICATION);
        getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim
                .anim_slide_out_right);
    }

    private void openPhoneVerificationActivity() {
        // An empty or null phone is sent as a single space instead of an empty string.
        String phone = TextUtils.isEmpty(mUserProfileData.getPhone()) ? " " : mUserProfileData.getPhone();
        Intent intent = new Intent((Activity) mContext, UserProfileEmailOrPhoneVerificationActivity.class);
        intent.putExtra("VerificationOption", false);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, AppConstants.RequestCodes.USER_PROFILE_PHONE_VERIFICATION);
        getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim
                .anim_slide_out_right);
    }

    /**
     * Reads the "lat" and "long" extras, defaulting to 0. Placing the marker also starts a
     * reverse-geocode lookup, which refreshes the address fields sent with the next save.
     */
    private void setUserLocationAfterEdit(Intent data) {
        double aDouble = data.getDoubleExtra("lat", 0);
        double aDouble1 = data.getDoubleExtra("long", 0);
        userLocation = new LatLng(aDouble, aDouble1);
        placeMarkerOnMap(userLocation);
    }

    private void deleteImage(String fileName) {
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        Call<ImageUploadResponse> getAllUsersCall = BaseActivity.getCanyaServices(true).deleteProfilePicture(accessToken,
                fileName);
        getAllUsersCall.enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                if (response.isSuccessful() && response.body().getStatusCode().equals("200")) {

                    mUserProfileData.setProfileImageUrl(null);
                    if (realPathFromUri != null)
                        uploadFile(realPathFromUri);
                    else if (isProfilePicDeleted)
                        updateUserProfile();
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {

            }
        });
    }

    private void setEmail() {
        // An emailVerified value of 0 means unverified; any other value shows the tick and hides
        // the points badge.
        if (mUserProfileData.getEmailVerified() == 0) {
            mEmailValidationTickIv.setVisibility(View.INVISIBLE);
        } else {
            mEmailValidationTickIv.setVisibility(View.VISIBLE);
            binding.userProfileViewInclude.emailPointsTv.setVisibility(View.INVISIBLE);
        }
        // A null email shows a prompt to add one instead of an empty label.
        if (mUserProfileData.getEmail() != null) {
            mEmailTv.setText(mUserProfileData.getEmail());
        } else {
            mEmailTv.setText(getString(R.string.update_your_email));
        }
    }

    private void setPhone() {
        if (mUserProfileData.getPhoneVerified() == 0) {
            mPhoneValidationTickIv.setVisibility(View.INVISIBLE);
        } else {
            mPhoneValidationTickIv.setVisibility(View.VISIBLE);
            binding.userProfileViewInclude.phonePointsTv.setVisibility(View.INVISIBLE);
        }
        if (mUserProfileData.getPhone() != null) {
            // Shown as countryCode-phone; for example, code 1 and phone 5550100 show as
            // "1-5550100".
            mPhoneTv.setText(mUserProfileData.getCountryCode() + "-" + mUserProfileData.getPhone());
        } else {
            mPhoneTv.setText(getString(R.string.update_your_phone_number));
        }
    }

    private void setFacebook() {
        // A non-empty social id counts as connected: the label changes, the tick shows and the
        // badge and the label's drawables are removed. The other branch does not restore those
        // drawables.
        if (!TextUtils.isEmpty(mUserProfileData.getSocialId())) {
            mConneectFacebookTv.setText(getString(R.string.connected));
            mConnectFacebookIv.setVisibility(View.VISIBLE);
            binding.userProfileViewInclude.facebookPointsTv.setVisibility(View.INVISIBLE);
            mConneectFacebookTv.setCompoundDrawables(null, null, null, null);
        } else {
            mConneectFacebookTv.setText(getString(R.string.connect_fb));
            mConnectFacebookIv.setVisibility(View.INVISIBLE);
            binding.userProfileViewInclude.facebookPointsTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each verification row's points come from master data by key. The picture's value is also
     * kept in profilePicPoints for setProfilePicture and setProfilePicAfterdelete.
     */
    private void setDynamicPoints() {
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        int facebookPoints = masterDataAPIHelper.getCanyaPoint("points_facebook");
        int emailPoint = masterDataAPIHelper.getCanyaPoint("points_verified_email");
        int phonePoint = masterDataAPIHelper.getCanyaPoint("points_verified_mobile");
        int idPoint = masterDataAPIHelper.getCanyaPoint("points_verified_id");
        profilePicPoints = masterDataAPIHelper.getCanyaPoint("points_profile_pic");
        CanyaUtils.setCanyaPoints(binding.userProfileViewInclude.emailPointsTv, emailPoint);
        CanyaUtils.setCanyaPoints(binding.userProfileViewInclude.phonePointsTv, phonePoint);
        CanyaUtils.setCanyaPoints(binding.userProfileViewInclude.facebookPointsTv, facebookPoints);
        CanyaUtils.setCanyaPoints(binding.userProfileViewInclude.idPointsTv, idPoint);
        CanyaUtils.setCanyaPoints(binding.profilePicPointsTv, profilePicPoints);
    }

    private void setIdProof(Integer idProofType) {

        // Same rule as email and phone: 0 means unverified, and any other value shows the tick.
        if (mUserProfileData.getIdProofVerified() == 0) {
            mIdValidationTvIv.setVisibility(View.INVISIBLE);
        } else {
            mIdValidationTvIv.setVisibility(View.VISIBLE);
            binding.userProfileViewInclude.idPointsTv.setVisibility(View.INVISIBLE);
        }
        // The numeric proof type is turned into its display name through master data; with no
        // type, a prompt to upload a proof is shown.
        if (idProofType != null) {
            MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
            mIdTv.setText(masterDataAPIHelper.getIdProofTypeForId(idProofType));
        } else {
            mIdTv.setText(getString(R.string.update_id_proof_notice));
        }
    }

    /**
     * Runs after a successful save, on the server's copy of the profile. It stores the names in
     * preferences, refreshes the views, then finishes ProfileActivity, so saving always closes the
     * profile screen.
     */
    private void setProfile() {
        updateIdentityToLayer(mUserProfileData);
        SharedPreferenceUtils.writeString(mContext, "userName", mUserProfileData
                .getClient_username());
        SharedPreferenceUtils.writeString(mContext, "firstName", mUserProfileData
                .getFirstName());
        SharedPreferenceUtils.writeString(mContext, "lastName", mUserProfileData
                .getLastName());
        setBKUserInfo(mUserProfileData);
        shortToast(getString(R.string.profile_updated_successfully));
        setUpViewLayout();
        ((ProfileActivity) mContext).dismissProgressDialog();
        CanyaUtils.hideSoftKeyboard(mContext, mRootView);
        ((ProfileActivity) mContext).finish();
        ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

    }

    private void updateIdentityToLayer(ProfileData profileData) {
        // Sends the new username and picture URL through LayerAPIHelper; onFailure does nothing.
        new LayerAPIHelper((ProfileActivity) mContext, new ILayerAPIHelper() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess() {
                // The answer comes after setProfile finished the screen: the context kept in
                // onAttach (BaseFragment keeps only a CommonActivity's).
                android.widget.Toast.makeText(mContext, "updateIdentityToLayer", android.widget.Toast.LENGTH_SHORT).show();
            }
        }).updateIdentity(profileData.getClient_username(), profileData.getClient_profile_image_url());
    }

    /**
     * City, state and country are taken only from the second contact detail (index 1), so a list
     * with a single entry adds none of them. USERTYPE_CLIENT maps to "User" and any other value to
     * "Provider". Verification fields are "Yes" only for exactly 1, and empty names are sent as
     * "".
     */
    private void setBKUserInfo(ProfileData profileData) {
        // A new local object is built on each call; the field of the same name is not changed.
        BKUserProfile bkUserProfile = new BKUserProfile();
        bkUserProfile.firstName = profileData.getFirstName();
        bkUserProfile.lastName = profileData.getLastName();
        bkUserProfile.userName = profileData.getClient_username();
        bkUserProfile.emailId = profileData.getEmail();
        bkUserProfile.phone = profileData.getPhone();
        bkUserProfile.userId = profileData.getUserId();
        BKUserInfoUtils.setUserInfo(bkUserProfile);
        HashMap<String, String> otherDetails = new HashMap<>();
        otherDetails.put("UserType", profileData.getUserType() == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider");
        if (!TextUtils.isEmpty(profileData.getClient_username())) {
            otherDetails.put("Name", profileData.getClient_username());
        }
        List<ContactDetail> contactDetails = profileData.getContactDetails();
        if (contactDetails != null && contactDetails.size() > 0) {
            if (contactDetails.size() > 1) {
                ContactDetail userFinalLocation = contactDetails.get(1);
                if (!TextUtils.isEmpty(userFinalLocation.getCity()))
                    otherDetails.put("City", userFinalLocation.getCity());
                if (!TextUtils.isEmpty(userFinalLocation.getState()))
                    otherDetails.put("State", userFinalLocation.getState());
                if (!TextUtils.isEmpty(userFinalLocation.getCountry()))
                    otherDetails.put("Country", userFinalLocation.getCountry());
            }

        }
        if (!TextUtils.isEmpty(profileData.getLastName())) {
            otherDetails.put("LastName", profileData.getLastName());
        } else {
            otherDetails.put("LastName", "");
        }
        if (!TextUtils.isEmpty(profileData.getFirstName())) {
            otherDetails.put("FirstName", profileData.getFirstName());
        } else {
            otherDetails.put("FirstName", "");
        }
        otherDetails.put("UserProfilePic", !TextUtils.isEmpty(profileData
                .getClient_profile_image_url()) ? "Yes" : "No");
        otherDetails.put("EmailVerification", profileData.getEmailVerified() == 1 ? "Yes" : "No");
        otherDetails.put("PhoneVerification", profileData.getPhoneVerified() == 1 ? "Yes" : "No");
        otherDetails.put("IDProofVerification", profileData.getIdProofVerified() == 1 ? "Yes" :
                "No");
        otherDetails.put("FBVerification", !TextUtils.isEmpty(profileData.getSocialId()) ? "Yes" :
                "No");
        BKUserInfoUtils.setOtherUserInfo(otherDetails);
    }

    private Callback<ProfileResponse> profileResponseCallback = new Callback<ProfileResponse>() {
        @Override
        public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
            // Success needs both an HTTP success and a body status of 200; anything else shows the
            // parsed API error and closes the progress dialog.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                // The server's copy replaces the local model, and its username is passed back to
                // the activity so that setNames shows it.
                mUserProfileData = response.body().getData();
                ((ProfileActivity) mContext).mUpdatedUserName = mUserProfileData.getClient_username();
                setProfile();
                // After the profile is stored, BranchIoHelper checks whether a link exists for the
                // referral code. The delegate below creates one when none exists, updates it when
                // it is not marked updated, and otherwise builds its URL from the alias.
                branchIoHelper = new BranchIoHelper(getContext());
                final LoginData loginChatAuthData = new LoginData();
                loginChatAuthData.setReferralCode(mUserProfileData
                        .getReferralCode());
                loginChatAuthData.setUserId(mUserProfileData
                        .getUserId());
                loginChatAuthData.setProvider_username(mUserProfileData
                        .getProvider_username());
                loginChatAuthData.setUserType(mUserProfileData
                        .getUserType());
                loginChatAuthData.setFirstName(mUserProfileData
                        .getFirstName());
                loginChatAuthData.setClient_username(mUserProfileData
                        .getUserName());
                loginChatAuthData.setBusinessName(mUserProfileData
                        .getBusinessName());
                loginChatAuthData.setClientProfileImageUrl(mUserProfileData
                        .getClient_profile_image_url());
                branchIoHelper.delegate = new BranchIoHelperInterface() {
                    @Override
                    public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
                        if (branchUrlInfo == null) {
                            branchIoHelper.createBranchLink(loginChatAuthData);
                        } else if (!branchUrlInfo.isUpdated()) {
                            branchIoHelper.updateBranchUrl(loginChatAuthData);
                        } else if (branchUrlInfo.isUpdated()) {
                            String branchUrl = "https://app.example/" + branchUrlInfo
                                    .getAlias();
                            onLinkCreatedOrUpdated(branchUrl);
                        }
                    }

                    @Override
                    public void onLinkCreatedOrUpdated(String branchUrl) {

                    }
                };
                // This check leads to onBranchApiResponse on the delegate set above.
                branchIoHelper.isBranchUrlExists(mUserProfileData
                        .getReferralCode());
            } else {
                APIError error = ErrorUtils.parseError(response);
                apiError(mContext, error);
                ((ProfileActivity) mContext).dismissProgressDialog();
            }
        }

        // A network failure only closes the progress dialog; no message is shown.
        @Override
        public void onFailure(Call<ProfileResponse> call, Throwable t) {
            ((ProfileActivity) mContext).dismissProgressDialog();
        }
    };

    private void deleteProfileImage() {
        if (realPathFromUri != null) {
            if (mUserProfileData.getProfileImageUrl() != null) {
                String[] parts = mUserProfileData.getProfileImageUrl().split("/");
                String fileName = parts[parts.length - 1];
                deleteImage(fileName);
            } else {
                uploadFile(realPathFromUri);
            }

        }
        /**
         * To delete the pic when isProfilePicDeleted clicked and updateUserProfile is called
         *
         */
        else if (isProfilePicDeleted) {
            if (mUserProfileData.getProfileImageUrl() != null) {
                String[] parts = mUserProfileData.getProfileImageUrl().split("/");
                String fileName = parts[parts.length - 1];
                deleteImage(fileName);
            } else {
                updateUserProfile();
            }
        } else {
            updateUserProfile();
        }
    }

    /**
     * Builds the update request from the editors, the location and the address parts filled by the
     * geocode lookup. Empty optional fields are left out, not sent blank.
     */
    private void updateUserProfile() {
        ((ProfileActivity) mContext).showProgressDialog();
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        hashMap.put("username", mDisplayNameEt.getText().toString().trim());
        // userLocation must not be null here; validateFieldsAndProceed checks this before calling.
        hashMap.put("latitude", String.valueOf(userLocation.latitude));
        hashMap.put("longitude", String.valueOf(userLocation.longitude));
        // The first name comes from the value captured during validation, while the last name is
        // read from its editor at this point.
        hashMap.put("first_name", mFirstNameStr);
        hashMap.put("last_name", mLastNameEt.getText().toString().trim());
        final String personalMessage = mPersonalMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(personalMessage)) {
            hashMap.put("personal_message", personalMessage);
        }
        if (!TextUtils.isEmpty(mAddr1Str)) {
            hashMap.put("address1", mAddr1Str);
        }

        if (!TextUtils.isEmpty(mCityStr)) {
            hashMap.put("city", mCityStr);
        }
        if (!TextUtils.isEmpty(mStateStr)) {
            hashMap.put("state", mStateStr);
        }
        if (!TextUtils.isEmpty(mZipCodeStr)) {
            hashMap.put("zip", mZipCodeStr);
        }
        if (!TextUtils.isEmpty(mCountryStr)) {
            hashMap.put("country", mCountryStr);
        }
        if (!TextUtils.isEmpty(mAddr2Str)) {
            hashMap.put("address2", mAddr2Str);
        }
        // With no picture URL in the model, the key is left out. With a URL it is sent again, or
        // as "" after the user deleted the picture, and the views are reset as well.
        if (mUserProfileData.getClient_profile_image_url() != null) {
            hashMap.put("profile_image_url", mUserProfileData
                    .getClient_profile_image_url());
            if (isProfilePicDeleted) {
                hashMap.put("profile_image_url", "");
                setProfilePicAfterdelete();
            }
        }
        // A single timestamp reading goes both into the SHA-1 key, together with the token and the
        // map, and into the call itself.
        long timeStamp = System.currentTimeMillis();
        String token = SharedPreferenceUtils.getAccessToken(mContext);
        String sha1Key = CanyaUtils.getSha1Key("" + timeStamp, token, hashMap);
        JSONObject jsonObject = new JSONObject(hashMap);
        CanYaLog.e(TAG, jsonObject.toString());
        callUpdateUserProfileApi("" + timeStamp, sha1Key, jsonObject
                .toString());
    }

    /**
     * Resets the picture area to the camera icon on a light grey background, hides the delete icon
     * and shows the points offered for adding a picture.
     */
    private void setProfilePicAfterdelete() {
        mProfilePicIv.setImageDrawable(getResources().getDrawable(R.drawable.cam));
        mProfileImageRl.setImageDrawable(null);
        mProfileImageRl.setBackgroundColor(ContextCompat.getColor(mContext, R
                .color.color_lighter_gray));
        mProfilePicDeleteIv.setVisibility(View.GONE);
        mProfilePointsTv.setText(String.format(Locale.getDefault(), getString(R.string
                .format_pts), profilePicPoints));

    }

    /**
     * Upload success callback. The URL is stored in the model, the activity and preferences, and
     * the deleted flag is cleared so that the next save sends this URL and not "".
     */
    @Override
    public void onSingleImageUpload(String imageUrl, int index) {
        mProfileImageUrl = imageUrl;
        ((BaseActivity) mContext).dismissProgressDialog();
        if (mUserProfileData != null)
            mUserProfileData.setClient_profile_image_url(mProfileImageUrl);
        ((ProfileActivity) mContext).mProfileImageUrl = mProfileImageUrl;
        isProfilePicDeleted = false;
        int size = (int) getActivity().getResources().getDimension(R
                .dimen.provider_profile_icon_size);
        // The icon is loaded from the local file just uploaded, not from the URL, so no download
        // is needed.
        Picasso.with(mContext)
                .load(new File(realPathFromUri))
                .transform(new BitmapTransform(size, size))
                .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                .error(R.drawable.cam)
                .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen
                        .provider_profile_icon_size)
                .centerCrop()
                .placeholder(R.drawable.cam)
                .into(mProfilePicIv);

        // A small copy goes to the blur target. For example, a 1080px-wide screen at density 3
        // gives h = 510, so the bitmap is resized to 180 x 85 before it is blurred.
        int w = getActivity().getResources()
                .getDisplayMetrics().widthPixels;
        int h = (int) (170 * getActivity().getResources
                ().getDisplayMetrics().density);
        Picasso.with(mContext).load(new
                File(realPathFromUri))
                .resize(w / 6, h / 6)
                .placeholder(R.drawable.cam)
                .into(target);

        SharedPreferenceUtils.writeString(mContext, "userProfileImgUrl",
                mProfileImageUrl);

    }

    @Override
    public void onSingleImageUploadFailed() {
        ((BaseActivity) mContext).dismissProgressDialog();
        shortToast(getString(R.string.image_upload_failed));
    }

    /**
     * The uploader reports back to this fragment, through onSingleImageUpload or
     * onSingleImageUploadFailed, both of which close the progress dialog.
     */
    private void uploadFile(String path) {
        File fileToUpload = new File(path);
        MultipleImageUploader multipleImageUploader = new
                MultipleImageUploader((ProfileActivity) mContext);
        multipleImageUploader.mDelegate = this;
        multipleImageUploader.startS3ImageUpload(fileToUpload);
    }

    private void constructObjectUploadProfileImageUrlApi() {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            hashMap.put("profile_image_url", mProfileImageUrl);
            hashMap.put("user_type", String.valueOf(1));
            long timeStamp = System.currentTimeMillis();
            String token = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key("" + timeStamp, token, hashMap);
            JSONObject jsonObject = new JSONObject(hashMap);
            uploadProfilePicApi("" + timeStamp, sha1Key, token, jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void uploadProfilePicApi(String timeStamp, String sha1Key, String token, String parms) {
        BaseActivity baseActivity = (BaseActivity) mContext;
        Call<SimpleResponse> call = baseActivity.getCanyaServices(false).updateProfilePictureURL(timeStamp, sha1Key, token, parms);
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                if (!response.isSuccessful() || response.body().getStatusCode() != 200) {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                shortToast("Looks like no internet connection. Please try again later");
            }
        });
    }

    /**
     * The response goes to profileResponseCallback, which closes the progress dialog opened in
     * updateUserProfile.
     */
    private void callUpdateUserProfileApi(String timeStamp, String sha1Key, String parms) {
        BaseActivity baseActivity = (BaseActivity) mContext;
        Call<ProfileResponse> call = baseActivity.getCanyaServices(false).updateUserProfile(timeStamp, sha1Key, SharedPreferenceUtils.getAccessToken(mContext), parms);
        call.enqueue(profileResponseCallback);
    }

    /**
     * Looks for a contact detail of type 1. Each match overwrites the last one, so the last type-1
     * entry wins. Its address is shown joined with commas, and its coordinates are parsed from
     * strings to place the marker.
     */
    private void setLocation() {
        if (mUserProfileData != null) {
            if (mUserProfileData.getContactDetails() != null && mUserProfileData
                    .getContactDetails().size() > 0) {
                ContactDetail contactDetail = null;
                for (int i = 0; i < mUserProfileData.getContactDetails().size(); i++) {
                    if (mUserProfileData.getContactDetails().get(i).getType() == 1) {
                        contactDetail = mUserProfileData.getContactDetails().get(i);
                        String add1 = contactDetail.getAddress1();
                        String add2 = contactDetail.getAddress2();
                        String cty = contactDetail.getCity();
                        String st = contactDetail.getState();
                        String zip = contactDetail.getZip();
                        if (add2 != null)
                            mAddrEt.setText(add1 + " ," + add2 + ", " + cty + ", " + st + ", " +
                                    zip);
                        else
                            mAddrEt.setText(add1 + ", " + cty + ", " + st + ", " +
                                    zip);
                        userLocation = new LatLng(Double.parseDouble(contactDetail.getLatitude()), Double.parseDouble(contactDetail.getLongitude()));
                        placeMarkerOnMap(userLocation);
                    }
                }
                // With no type-1 entry, or no entries at all, the location falls back to stored
                // coordinates or GPS. A null model does nothing.
                if (contactDetail == null) {
                    checkLocationServices();
                }

            } else {
                checkLocationServices();
            }
        }
    }

    /**
     * Stored coordinates are used when both are non-zero, so a stored latitude of exactly 0 counts
     * as missing. Otherwise userLocation becomes whatever getCurrentLocation returns, which may be
     * null; a null blocks saving until onLocationChanged supplies a fix.
     */
    private void checkLocationServices() {
        latitude = SharedPreferenceUtils.readDouble(getActivity(), "latitude", 0f).floatValue();
        longitude = SharedPreferenceUtils.readDouble(getActivity(), "longitude", 0f).floatValue();
        // The tracker reports back to this fragment, so later GPS fixes arrive in
        // onLocationChanged.
        gpsTracker = new GPSTracker(mContext, this);
        Double lat = (double) SharedPreferenceUtils.readDouble(mContext, "latitude", 0f);
        Double lang = (double) SharedPreferenceUtils.readDouble(mContext, "longitude", 0f);
        if (lat != 0 && lang != 0) {
            //On start load the user current location on mapview
            userLocation = new LatLng(lat, lang);
            placeMarkerOnMap(userLocation);
        } else {
            userLocation = getCurrentLocation();
            if (userLocation != null) {
                placeMarkerOnMap(userLocation);
            }
        }
    }

    /**
     * If no location found call current location object it will get the location details from gps tracker.
     */
    public LatLng getCurrentLocation() {
        // Returns a location only when the tracker is not connected and has a last known fix. With
        // no fix it starts connecting and returns null, and the fix arrives later through
        // onLocationChanged; a tracker that is already connected also gives null.
        LatLng currentLocation = null;
        if (!gpsTracker.isConnected()) {
            Location location = gpsTracker.getLastKnownLocation();
            if (location != null) {
                currentLocation = new LatLng(location.getLatitude
                        (), location.getLongitude());
            } else {
                gpsTracker.connect();
            }
        }
        return currentLocation;
    }

    private void setProfilePicture() {
        // A null or empty URL both mean there is no picture: the delete icon is hidden and the
        // points label reads, for example, "50 pts".
        if (mUserProfileData.getClient_profile_image_url() != null) {
            if (!TextUtils.isEmpty(mUserProfileData.getClient_profile_image_url())) {
                int size = (int) getActivity().getResources().getDimension(R
                        .dimen.provider_profile_icon_size);
                // Asks for the profile-size version of the stored image. The same URL feeds both
                // the rounded icon and the blur target.
                String imageUrl = CanyaUtils.getImageUrlForType(mUserProfileData
                        .getClient_profile_image_url(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
                Picasso.with(mContext)
                        .load(imageUrl)
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size)
                        .error(R.drawable.cam)
                        .centerCrop()
                        .placeholder(R.drawable.cam)
                        .into(mProfilePicIv);
                int w = getActivity().getResources()
                        .getDisplayMetrics().widthPixels;
                int h = (int) (170 * getActivity().getResources
                        ().getDisplayMetrics().density);
                Picasso.with(mContext).load(imageUrl)
                        .placeholder(R.drawable.cam)
                        .into(target);
                mProfilePicDeleteIv.setVisibility(View.VISIBLE);
                mProfilePointsTv.setText("");
            } else {
                mProfilePicDeleteIv.setVisibility(View.GONE);
                mProfilePointsTv.setText(profilePicPoints + " pts");
            }
        } else {
            mProfilePicDeleteIv.setVisibility(View.GONE);
            mProfilePointsTv.setText(profilePicPoints + " pts");
        }
    }

    private void setNames() {
        // The display name comes from the activity's mUpdatedUserName, not from the model. When it
        // is empty, a smaller 14sp prompt is shown instead.
        String userName = ((ProfileActivity) mContext).mUpdatedUserName;
        if (!TextUtils.isEmpty(userName)) {
            mDisplayNameEt.setText(userName);
            mDisplayNameTv.setText(userName);
        } else {
            mDisplayNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mDisplayNameTv.setText(getString(R.string.update_your_display_name));
        }

        // A null name clears both the editor and the display view, so text from an earlier fill
        // does not remain.
        if (mUserProfileData.getFirstName() != null) {
            mFirstNameEt.setText(mUserProfileData.getFirstName());
            mFirstNameTv.setText(mUserProfileData.getFirstName());
        } else {
            mFirstNameTv.setText("");
            mFirstNameEt.setText("");
        }

        if (mUserProfileData.getLastName() != null) {
            mLastNameEt.setText(mUserProfileData.getLastName());
            mLastNameTv.setText(mUserProfileData.getLastName());
        } else {
            mLastNameEt.setText("");
            mLastNameTv.setText("");
        }
    }

    private void setPersonalMessage() {
        String personalMessage = mUserProfileData.getPersonalMessage();
        // An empty message leaves whatever the view already shows.
        if (!TextUtils.isEmpty(personalMessage)) {
            mPersonalMessage.setText(personalMessage);
        }
    }

    /**
     * Kept in a field because Picasso holds Target objects only weakly; without a strong reference
     * the load could be collected before onBitmapLoaded runs.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setUpProfileImageLayout(bitmap);
            CanYaLog.e("Target", "onBitmapLoaded");
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

            CanYaLog.e("Target", "onBitmapFailed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            CanYaLog.e("Target", "onPrepareLoad");
        }
    };

    private void setUpProfileImageLayout(Bitmap bitmap) {
        // The load can finish after the fragment has detached, when getResources would fail, so
        // the result is dropped unless the fragment is added.
        if (isAdded()) {
            // The loaded bitmap is blurred and used as the picture area's background; a picture is
            // now present, so the delete icon shows and the points label is cleared.
            Bitmap processedBitmap = ImageUtils.fullBlur(mContext, bitmap);
            Drawable drawable = new BitmapDrawable(getResources(), processedBitmap);
            mProfileImageRl.setImageDrawable(drawable);
            mProfilePicDeleteIv.setVisibility(View.VISIBLE);
            mProfilePointsTv.setText("");
        }
    }

    /**
     * Resets visibility first, then fills each section only when profile data exists.
     */
    private void setUpViewLayout() {
        setInitialViews();

        if (mUserProfileData != null) {
            setProfilePicture();
            setNames();
            setPersonalMessage();
            setEmail();
            setPhone();
            setFacebook();
            setIdProof(mUserProfileData.getIdProofType());

        }

    }

    private void setInitialViews() {
        mUserProfileViewSv.setVisibility(View.VISIBLE);
        mDisplayNameEditLl.setVisibility(View.VISIBLE);
        mFirstNameTv.setVisibility(View.VISIBLE);
        mFirstNameEt.setVisibility(View.GONE);
        mLastNameTv.setVisibility(View.VISIBLE);
        mLastNameEt.setVisibility(View.GONE);
        // The picture's click listener is attached here, so it is set again on every redraw of the
        // layout.
        mProfilePicIv.setOnClickListener(this);
        hideKeyboard(mDisplayNameTv);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean consumed = false;
        // Next on the display name moves to first name, and Next on first name moves to last name,
        // through the same clicks the display views use. Every Next is consumed, so on the last
        // name field the keyboard does not move focus.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            int id = textView.getId();
            switch (id) {
                case R.id.user_profile_edit_display_name_et:
                    mFirstNameTv.performClick();
                    break;
                case R.id.user_profile_edit_first_name_et:
                    mLastNameTv.performClick();
                    break;
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // A focused name editor shows its clear icon. The display name swaps between a
        // white-bordered background with a clear icon while focused and its plain background
        // otherwise.
        switch (view.getId()) {
            case R.id.user_profile_edit_first_name_et:
                if (b) {
                    mFirstNameEt.setDarkClearDrawable();
                } else {
                    mFirstNameEt.setNoDrawable();
                }
                break;
            case R.id.user_profile_edit_last_name_et:
                if (b) {
                    mLastNameEt.setDarkClearDrawable();
                } else {
                    mLastNameEt.setNoDrawable();
                }
                break;
            case R.id.user_profile_edit_display_name_et:
                if (b) {
                    mDisplayNameEditRl.setBackgroundDrawable(getResources().getDrawable(R.drawable
                            .display_name_edit_text_white_border));
                    mDisplayNameClearIv.setVisibility(View.VISIBLE);
                } else {
                    mDisplayNameClearIv.setVisibility(View.GONE);
                    mDisplayNameEditRl.setBackgroundDrawable(getResources().getDrawable(R.drawable
                            .display_name_edit_text_bg));
                    mDisplayNameEditLl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void displayPickedImage(String realPath) {

    }

    /**
     * Releases the picture bitmaps and map markers and drops the profile model, so code that runs
     * after this finds mUserProfileData null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mProfilePicIv.setImageBitmap(null);
        mProfilePicIv.setImageDrawable(null);
        mProfileImageRl.setImageBitmap(null);
        mProfileImageRl.setImageDrawable(null);
        if (mGoogleMap != null)
            mGoogleMap.clear();
        mGoogleMap = null;
        mUserProfileData = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Scroll and zoom are turned off, so the map acts as a fixed preview and changes go
        // through MapActivity. Location loading waits for this callback.
        mGoogleMap = googleMap;
        //To restrict zoom,scroll actions on this map
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
        setLocation();

    }

    @Override
    public void onLocationReceived(CustomLatLng latLng) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each GPS fix replaces the location and moves the marker, which also starts a new address
        // lookup.
        if (location != null) {
            //If location changed it will rest the value from that location
            userLocation = new LatLng(location.getLatitude(), location
                    .getLongitude());
            placeMarkerOnMap(userLocation);
        } else {
            userLocation = getCurrentLocation();
            placeMarkerOnMap(userLocation);
        }
    }

    /**
     * Marker will be placed on location user has selected on google map.
     *
     * @param location
     */
    private void placeMarkerOnMap(LatLng location) {
        if (mGoogleMap != null) {
            // Removes the previous marker first, so only one pin is shown, then centres the camera
            // at zoom 10.
            mGoogleMap.clear();
            MarkerOptions markerOptions = new
                    MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).position(location).title("").snippet("");
            mGoogleMap.addMarker(markerOptions);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(location)
                    .zoom(10)  // Set the desired zoom level
                    .build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mGoogleMap.moveCamera(cameraUpdate);
            mGoogleMap.animateCamera(cameraUpdate);
        }
        // Runs even when the map is not ready, so the coordinates and the address lookup still
        // update without a map.
        latitude = location.latitude;
        longitude = location.longitude;
        LocationHelper locationHelper = new LocationHelper(mContext);
        locationHelper.delegate = UserProfileFragment.this;
        // The lookup answers this fragment in onLocationDetailsResponse.
        locationHelper.getLocationAddress(location);
    }

    @Override
    public void onLocationDetailsResponse(Result result) {
        // Only the first type of each address component is read. In the usual order, street_number
        // then route, address1 is built as number plus route; for example "12 " then "High St"
        // gives "12 High St". Parts missing from the result keep their earlier values.
        String streetNumber = "";
        for (int i = 0; i < result.getAddressComponents().size(); i++) {
            AddressComponent addressComponent = result.getAddressComponents().get(i);
            String longName = addressComponent.getLongName();
            List<String> types = addressComponent.getTypes();
            String type = types.get(0);
            if (!TextUtils.isEmpty(longName) || !longName.equals(null) || longName.length() > 0 ||
                    !
                            longName.equals("")) {
                if (type.equalsIgnoreCase("street_number")) {
                    streetNumber = longName + " ";
                    mAddr1Str = streetNumber;
                } else if (type.equalsIgnoreCase("route"))
                    mAddr1Str = streetNumber + longName;
                else if (type.equalsIgnoreCase("sublocality")) {
                    mAddr2Str = (longName);
                } else if (type.equalsIgnoreCase("locality"))
                    mCityStr = (longName);
                else if (type.equalsIgnoreCase("administrative_area_level_1"))
                    mStateStr = (longName);
                else if (type.equalsIgnoreCase("country")) {
                    mCountryStr = (longName);
                } else if (type.equalsIgnoreCase("postal_code")) {
                    mZipCodeStr = (longName);
                }
            }
        }
        // The parsed parts, the formatted address and the coordinates (narrowed to float) are
        // stored in preferences, so a later screen, and initObjects here, can start from them.
        SharedPreferenceUtils.writeString(mContext, "addr1", mAddr1Str);

        SharedPreferenceUtils.writeString(mContext, "addr2", mAddr2Str);
        SharedPreferenceUtils.writeString(mContext, "city", mCityStr);
        SharedPreferenceUtils.writeString(mContext, "state", mStateStr);
        SharedPreferenceUtils.writeString(mContext, "country", mCountryStr);
        SharedPreferenceUtils.writeString(mContext, "fullAddress", result
                .getFormattedAddress());

        SharedPreferenceUtils.writeDouble(mContext, "latitude", (float) latitude);
        SharedPreferenceUtils.writeDouble(mContext, "longitude", (float) longitude);
        // The field shows the service's formatted address, not the parts that will be sent.
        mAddrEt.setText(result.getFormattedAddress());
    }

    /**
     * Starts the given intent for a result.
     *
     * @param intent
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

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
     * A save needs a non-empty display name and a non-null location; otherwise a toast explains
     * which one is missing and nothing is sent.
     */
    public void validateFieldsAndProceed() {
        mDisplayNameStr = mDisplayNameEt.getText().toString().trim();
        mFirstNameStr = mFirstNameEt.getText().toString().trim();
        mLastNameStr = mLastNameEt.getText().toString().trim();

        if (mDisplayNameStr.isEmpty()) {
            shortToast(getString(R.string.display_name_mandatory));
        } else if (userLocation == null) {
            shortToast(getString(R.string.location_validation));
        } else {
            updateUserProfile();
        }

    }

    public void showDeleteForeverDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder
                (mContext);
        builder.setTitle(getString(R.string.delete_forever));
        builder.setMessage(getString(R.string.delete_account_forever_cannot_be_undone));
        // The positive button keeps the account and only closes the dialog; the negative button
        // starts the deletion.
        builder.setPositiveButton(getString(R.string.keep), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getString(R.string.delete_forever_only), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        constructDeleteAccountObject();
                    }
                });
        builder.show();
    }

    /**
     * Sends a signed request with only user_id. The progress dialog cannot be cancelled while the
     * request runs.
     */
    private void constructDeleteAccountObject() {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            long timeStamp = System.currentTimeMillis();
            String token = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key("" + timeStamp, token, hashMap);
            JSONObject jsonObject = new JSONObject(hashMap);
            ((BaseActivity) mContext).showProgressDialogNotCancellable();
            Call<SimpleResponse> call = BaseActivity.getCanyaServices(false).deleteUserAccount("" + timeStamp, sha1Key, token, jsonObject);
            call.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    // On success all local state is torn down: preferences, the Facebook session
                    // when the SDK is initialized, scheduled job reminders, app authentication,
                    // the running service and notifications. MainActivity is then reopened with
                    // the logout flag and this activity finishes.
                    if (response != null && response.isSuccessful() && response.body().getStatusCode() == 200) {
                        SharedPreferenceUtils.clear(getActivity());
                        if (FacebookSdk.isInitialized())
                            LoginManager.getInstance().logOut();
                        LocalJobReminder localJobReminder = new LocalJobReminder();
                        localJobReminder.removeAllJobs();
                        CanyaApp.deauthenticate();
                        CanyaApp.getInstance().stopSinchService();
                        NotificationManager notificationManager = (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("logout", true);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Any other answer, including a body status other than 200, shows the
                        // parsed server message.
                        APIError error = ErrorUtils.parseError(response);
                        shortToast(error.message());
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    shortToast(getString(R.string.no_internet_connection));
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Logs a profile view event each time the fragment becomes visible.
        if (visible) {
            BkActivities.showActivity(getActivity(), "viewUserProfile");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back starts the same validation and save as the action bar, then lets the base class
        // handle the key whatever the result.
        validateFieldsAndProceed();
        return super.onBackPressed();
    }

    @Override
    public void onImageUploadComplete() {

    }
}
