/*
 * A screen for uploading a photo ID, working in two modes: as a step in the provider profile
 * builder, or on its own under UserIdUplaodActivity, chosen by the "isProfileBuilder" argument.
 * onCreateView sets the screen up once, and onResume rebuilds the action bar and the ID-type list.
 * Tapping the image opens a PickImageDialog whose camera or gallery result comes back through
 * onActivityResult into displayPickedImage. Once the preview loads, an S3 upload starts, and its
 * URL lands in msetIdProofData through onSingleImageUpload. Submitting signs the user id, image
 * URL and type id and posts them to setIdProof; the host activity then moves on in the flow or
 * receives a result.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.activities.UserIdUplaodActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransform;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.SetIdProofData;
import com.weltavio.canya.models.SetIdProofResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class PPBIdProofUploadFragment extends BaseFragment implements View.OnClickListener, MultipleImageUploaderInterface, PickImageDialogInterface {

    private static final String IMAGE_STR = "image/*";
    private View mRootView;
    private ImageView mSubmitPhotoIdIv;
    private TextView mSubmitBtn;
    private TextView mSelectIdTypeTv;
    /**
     * Shared state for the whole screen: the type dialog writes the type id, the upload callback
     * writes the image URL, and both submit paths read them.
     */
    private SetIdProofData msetIdProofData;
    /**
     * Maps each ID-type display name to its numeric id, so that a name chosen in the dialog can be
     * turned back into the id that is sent.
     */
    private HashMap<String, Integer> mIdProofTypeHashMap;
    private MasterDataAPIHelper masterDataAPIHelper;
    /**
     * Display names taken from the keys of the same stored map; a dialog index picks a name here,
     * and that name is then looked up in mIdProofTypeHashMap.
     */
    private String[] mIdTypeList;
    private Context mContext;
    /**
     * Decides which host activity mContext is cast to throughout: ProviderProfileBuilderActivity
     * when true, UserIdUplaodActivity otherwise.
     */
    private boolean isProfileBuilder;
    /**
     * Becomes true only after a successful setIdProof response; the standalone back button passes
     * it to the host activity as the result.
     */
    private boolean mUploadIdProofSuccess = false;
    /**
     * Created when the image is tapped, or in onActivityResult if none exists yet; this fragment
     * is set as its delegate for picked images.
     */
    private PickImageDialog pickImageDialog;
    private CanyaActionbar mCanyaActionbar;

    /**
     * Builds the signed request body; it does nothing when msetIdProofData is null and only shows
     * a toast when no image URL has been stored yet, for example while the S3 upload is still
     * running.
     */
    private void apiHeaderConstructionSetIdProof() {
        if (msetIdProofData != null) {
            if (msetIdProofData.getIdProofImageUrl() != null) {
                ((BaseActivity) getActivity()).showProgressDialog();
                // All three values are sent as strings, so the numeric type id is converted with
                // String.valueOf.
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", SharedPreferenceUtils.getUserId(mContext));
                map.put("id_proof_image_url", msetIdProofData.getIdProofImageUrl());
                map.put("id_proof_type", String.valueOf(msetIdProofData.getIdProofType()));

                long timeStamp = System.currentTimeMillis();
                // The signature covers the timestamp, the access token and the same map that
                // becomes the JSON body; the identical timestamp string is passed to the call so
                // the signed and sent values match.
                String hashString = CanyaUtils.getSha1Key(timeStamp + "", SharedPreferenceUtils.getAccessToken(mContext), map);
                JSONObject jsonObject = new JSONObject(map);
                callSetIdProofAPI(timeStamp + "", hashString, jsonObject.toString());
            } else {
                shortToast(getString(R.string.no_photo_id_to_submit));
            }
        }
    }

    /**
     * Sends the request asynchronously; the progress dialog shown by the caller is dismissed in
     * every callback branch.
     */
    private void callSetIdProofAPI(String timeStamp, String hashString, String params) {
        BaseActivity.getCanyaServices(false).setIdProof(timeStamp, hashString, SharedPreferenceUtils.getAccessToken(mContext), params).enqueue(new Callback<SetIdProofResponse>() {
            @Override
            public void onResponse(Call<SetIdProofResponse> call, Response<SetIdProofResponse> response) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
                // Counts as success only when the HTTP call succeeds and the body's own status
                // code is also 200.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    shortToast(response.body().getMessage());
                    mUploadIdProofSuccess = true;
                    // In builder mode the builder activity's points, progress and stored ID type
                    // are updated before the flow advances.
                    if (isProfileBuilder) {
                        ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, 100);
                        ((ProviderProfileBuilderActivity) mContext).setProgress(true);
                        ((ProviderProfileBuilderActivity) mContext).mProviderProfileData.setIdProofType(msetIdProofData.getIdProofType());

                        //The availability screen is shown only once.
                        if (SharedPreferenceUtils.readBoolean(mContext, "availability_displayed", false)) {
                            ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
                        } else {
                            BkActivities.showActivity(mContext, "provAvailabilityScroll");
                            // The availability screen is opened for a result so that returning
                            // from it resumes the builder through onActivityResult.
                            Intent intent = new Intent(mContext, AvailabilityActivity.class);
                            intent.putExtra("isProfileBuilder", 0);
                            // PROFILE_BUILDER_AVAILABILITY is matched in onActivityResult to continue the builder flow.
                            startActivityForResult(intent, AppConstants.RequestCodes.PROFILE_BUILDER_AVAILABILITY);
                            // Written right after the launch, so any later successful submit skips
                            // straight to user-details verification.
                            SharedPreferenceUtils.writeBoolean(mContext, "availability_displayed", true);
                        }
                    } else {
                        ((UserIdUplaodActivity) mContext).setResultFromActivity(true);
                    }
                } else {
                    // Non-success responses are parsed into an APIError and shown by the base
                    // fragment's error handler.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                    ((BaseActivity) mContext).dismissProgressDialog();
                }
            }

            // A network failure only closes the progress dialog; no message is shown and no state
            // changes.
            @Override
            public void onFailure(Call<SetIdProofResponse> call, Throwable throwable) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the dialog's name array from stored master data each time, on resume and before the
     * dialog opens, so the list follows whatever is in shared preferences.
     */
    private void getIdTypeList() {
        HashMap<String, Integer> hashMap = masterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.ID_PROOF_ARRAY_TYPE);
        Set<String> keys = hashMap.keySet();
        ArrayList<String> listOfKeys = new ArrayList<>(keys);
        mIdTypeList = listOfKeys.toArray(new String[listOfKeys.size()]);
    }

    /**
     * Shows the points value stored under "points_verified_id" in the description text view.
     */
    private void setDynamicPoints() {
        int idProofPoints;
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        idProofPoints = masterDataAPIHelper.getCanyaPoint("points_verified_id");
        TextView descriptionTitleTextView = (TextView) mRootView.findViewById(R.id.profile_Description_points_tv);
        CanyaUtils.setCanyaPoints(descriptionTitleTextView, idProofPoints);
    }

    /**
     * Shows an ID image that already exists, in full-screen resolution, or the large camera
     * drawable when there is no data or no URL.
     */
    private void setUpIdProofImageLayout() {
        if (msetIdProofData != null) {
            if (msetIdProofData.getIdProofImageUrl() != null) {
                Picasso.with(mContext)
                        .load(CanyaUtils.getImageUrlForType(msetIdProofData.getIdProofImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_FULLSCREEN))
                        .error(R.drawable.cam)
                        .placeholder(R.drawable.cam)
                        .resizeDimen(R.dimen.direct_job_creation_work_img_size, R.dimen.direct_job_creation_work_img_size)
                        .transform(new RoundedCornersTransform())
                        .into(mSubmitPhotoIdIv);
                Picasso.with(mContext)
                        .load(CanyaUtils.getImageUrlForType(msetIdProofData.getIdProofImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_FULLSCREEN))
                        .into(mSubmitPhotoIdIv);

            } else {
                mSubmitPhotoIdIv.setImageResource(R.drawable.large_cam);
            }
        } else {
            mSubmitPhotoIdIv.setImageResource(R.drawable.large_cam);
        }
    }

    /**
     * Called by PickImageDialog with a local file path; the upload starts only from Picasso's
     * onSuccess, so if the preview fails to load nothing is uploaded.
     */
    @Override
    public void displayPickedImage(String pickedImagePath) {

        final File file = new File(pickedImagePath);
        Picasso.with(mContext)
                .load(file)
                .error(R.drawable.cam)
                .placeholder(R.drawable.cam)
                .transform(new RoundedCornersTransform())
                .into(mSubmitPhotoIdIv, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // A new uploader is created for each pick, with this fragment as delegate,
                        // so the resulting URL arrives in onSingleImageUpload.
                        MultipleImageUploader multipleImageUploader = new MultipleImageUploader(getActivity());
                        multipleImageUploader.mDelegate = PPBIdProofUploadFragment.this;
                        multipleImageUploader.startS3ImageUpload(file);
                        if (isProfileBuilder) {
                            // Changing the right text from "skip" to "continue" changes which
                            // branch the builder's right-button listener takes.
                            mCanyaActionbar.setRightText(getString(R.string.continue_text));
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * PickImageDialog starts its camera or gallery intent through the fragment, so the result
     * comes back to this fragment's onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs on every resume and sets the shared action bar up for the current mode.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.submit_id));
        if (!isProfileBuilder) {
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UserIdUplaodActivity) mContext).setResultFromActivity(mUploadIdProofSuccess);
                }
            });

            mCanyaActionbar.enableRightLayout(true);
            mCanyaActionbar.setRightText(getString(R.string.save));
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(mRootView);
                    // Submits only when the label no longer shows the placeholder notice and a
                    // type id is set; otherwise a validation toast is shown.
                    if (!mSelectIdTypeTv.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_id_proof_notice)) && msetIdProofData.getIdProofType() != null) {
                        apiHeaderConstructionSetIdProof();
                    } else {
                        shortToast(getString(R.string.select_id_type_validation));
                    }
                }
            });
        } else {
            mCanyaActionbar.setLeftIcon(R.drawable.cancel);
            mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProviderProfileBuilderActivity) mContext).setResultFromActivity();
                }
            });
            // The builder starts on "skip"; displayPickedImage switches it to "continue" once a
            // photo preview loads.
            mCanyaActionbar.setRightText(getString(R.string.skip));
            mCanyaActionbar.setDrawableForRightText(R.drawable.countinue_arrrow);
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action depends on the current right text: "skip" moves on without
                    // calling the API, and "continue" submits.
                    if (mCanyaActionbar.getRightText().equalsIgnoreCase(getString(R.string.skip))) {
                        // The skip path marks the step as skipped and advances progress without
                        // sending anything.
                        hideKeyboard(mRootView);
                        ((ProviderProfileBuilderActivity) mContext).idProofSkipped = true;
                        ((ProviderProfileBuilderActivity) mContext).setProgress(true);
                        ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
                    } else if (mCanyaActionbar.getRightText().equalsIgnoreCase(getString(R.string.continue_text))) {
                        // Only the type is checked here; a missing image URL is caught later in
                        // apiHeaderConstructionSetIdProof.
                        if (msetIdProofData.getIdProofType() != null) {
                            apiHeaderConstructionSetIdProof();
                        } else {
                            shortToast(getString(R.string.select_id_type_validation));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        mSelectIdTypeTv.setOnClickListener(this);
        mSubmitPhotoIdIv.setOnClickListener(this);
    }

    /**
     * Reads the arguments and fills the views; msetIdProofData is used at 266 without a null
     * check, so callers must pass "setIdProofData".
     */
    @Override
    public void initObjects() {
        if (getArguments() != null) {
            msetIdProofData = (SetIdProofData) getArguments().getSerializable("setIdProofData");
            isProfileBuilder = getArguments().getBoolean("isProfileBuilder", false);
        }
        masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        setUpIdProofImageLayout();
        mIdProofTypeHashMap = masterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.ID_PROOF_ARRAY_TYPE);
        Integer idProofType = msetIdProofData.getIdProofType();
        // With a stored type its display name is shown; without one the placeholder notice is
        // shown, and both submit checks test for that notice.
        if (idProofType != null) {
            mSelectIdTypeTv.setText(masterDataAPIHelper.getIdProofTypeForId(idProofType));
            msetIdProofData.setIdProofType(idProofType);
        } else {
            mSelectIdTypeTv.setText(getString(R.string.update_id_proof_notice));
        }

        // Only the builder shows the in-layout submit button; standalone mode submits through the
        // action bar's save text.
        if (isProfileBuilder) {
            mSubmitBtn.setVisibility(View.VISIBLE);
            mSubmitBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void initViews() {
        // The views are looked up once, before initObjects and initListeners use them.
        mSubmitPhotoIdIv = (ImageView) mRootView.findViewById(R.id.submit_photo_id_iv);
        mSelectIdTypeTv = (TextView) mRootView.findViewById(R.id.id_type_tv);
        mSubmitBtn = (TextView) mRootView.findViewById(R.id.submit_btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so cancelled picks are ignored; the availability
        // screen (PROFILE_BUILDER_AVAILABILITY) returns none when saved or closed, and the builder flow goes on either way.
        // Every code other than PROFILE_BUILDER_AVAILABILITY goes to the image picker, which is created here with this
        // fragment as delegate if none exists yet.
        if (resultCode == Activity.RESULT_OK || requestCode == AppConstants.RequestCodes.PROFILE_BUILDER_AVAILABILITY) {
            if (requestCode == AppConstants.RequestCodes.PROFILE_BUILDER_AVAILABILITY) {
                // Reached on any result from the availability screen, including a cancel, since
                // the condition above lets this request code through regardless of result.
                hideKeyboard(mRootView);
                ((ProviderProfileBuilderActivity) mContext).setProgress(true);
                ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
            } else {

                if (pickImageDialog != null) {
                    pickImageDialog.onActivityResult(requestCode, resultCode, data);
                } else {
                    pickImageDialog = new PickImageDialog(getActivity());
                    pickImageDialog.mImageHandlingDelegate = this;
                    pickImageDialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * mContext falls back to getActivity() for a null context; the host is cast to BaseActivity to
     * get the shared action bar.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_type_tv:
                getIdTypeList();
                // -1 tells setSingleChoiceItems to preselect nothing when no type has been chosen
                // yet.
                int idProofInt = -1;
                if (msetIdProofData.getIdProofType() != null) {
                    idProofInt = CanyaUtils.getIdProofTypeInt(msetIdProofData.getIdProofType());
                }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                AlertDialog alertDialog1 = builder1
                        .setTitle(R.string.id_list_dialog_title)
                        .setSingleChoiceItems(mIdTypeList, idProofInt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSelectIdTypeTv.setText(mIdTypeList[which]);
                                // The chosen name is looked up in the map loaded in initObjects
                                // and unboxed to an int before being stored.
                                int idOfIdProofType = mIdProofTypeHashMap.get(mIdTypeList[which]);
                                msetIdProofData.setIdProofType(idOfIdProofType);
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog1.show();
                break;
            case R.id.submit_photo_id_iv:
                // Each tap creates a new dialog and replaces the earlier reference, so
                // onActivityResult forwards results to the newest one.
                pickImageDialog = new PickImageDialog(getActivity());
                pickImageDialog.mImageHandlingDelegate = this;
                pickImageDialog.initDialogLayout();
                break;
            case R.id.submit_btn:
                // Same check as the standalone save action: the label must differ from the
                // placeholder notice and a type id must be set.
                if (!mSelectIdTypeTv.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_id_proof_notice)) && msetIdProofData.getIdProofType() != null) {
                    apiHeaderConstructionSetIdProof();
                } else {
                    shortToast("select the Id Proof type");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so the setup steps run only once per fragment instance; a
        // reused view is first removed from its old parent because an Android view can have only
        // one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbid_proof_upload, container, false);
            initViews();
            initObjects();
            initListeners();
            setDynamicPoints();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onImageUploadComplete() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the action bar and the ID-type names are refreshed each time the fragment resumes.
        initActionbar();
        getIdTypeList();
    }

    /**
     * Stores the uploaded image URL that the next submit sends as "id_proof_image_url", and closes
     * the progress dialog.
     */
    @Override
    public void onSingleImageUpload(String url, int position) {
        ((BaseActivity) mContext).dismissProgressDialog();
        msetIdProofData.setIdProofImageUrl(url);
    }

    @Override
    public void onSingleImageUploadFailed() {

    }
}
