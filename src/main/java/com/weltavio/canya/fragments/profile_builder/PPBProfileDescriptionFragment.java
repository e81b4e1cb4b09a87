/*
 * A profile-builder page collects a provider's free-text profile description and keeps it in the
 * ProfileBuilderData that the hosting ProviderProfileBuilderActivity shares across pages. As text
 * appears or is cleared, it grants or takes back description points, using the activity's
 * isDescriptionSet flag so the change applies once. On Finish it copies the text into the shared
 * data, builds a ProviderProfileMapData from the builder fields and saves it. After the save, it
 * looks up the Branch link for the referral code, then creates it, updates it or reuses it before
 * moving to user details verification. onAttach must run before view creation, because setup casts
 * mContext and uses activityContext and the action bar fetched there.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.UpdateProfileApiHelper;
import com.weltavio.canya.custom.UpdateProfileInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProviderProfileMapData;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.KeyboardHandler;

import java.util.ArrayList;

/**
 * The fragment is its own text watcher and focus listener for the description field, and the
 * activity's back listener, so all three callbacks share the fields below.
 */
public class PPBProfileDescriptionFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener,BackClickListener {

    private static final String TAG = PPBProfileDescriptionFragment.class.getSimpleName();

    //Initialize UI CONTROLS
    private View mRootView;
    private Context mContext;
    private CanyaActionbar mCanyaActionbar;

    private BranchIoHelper branchIoHelper;
    private ProfileData mProfileData;

    private TextView mContinueTv;
    private RelativeLayout mRootLyt;
    private CanyaEditTextWithClear mPersonalInfoEt;
    /**
     * Set from master data in initObjects; a value of zero or less hides the points label, and the
     * same value is passed when points are granted or taken back.
     */
    private int serviceDescriptionPoint;

    /**
     * Assigned in initObjects to the activity's mProviderBuilderData, so writes through it are
     * seen by the activity and by later pages.
     */
    private ProfileBuilderData userProfileData;

    private ProviderProfileBuilderActivity activityContext;
    private TextView mServiceDescriptionPointTv;

    public PPBProfileDescriptionFragment() {
        // Required empty public constructor
    }


    /**
     * This method is to check the validations on finish button click.
     * Finish Profile builder.
     */
    private void finishProfileBuilder() {
        // The check uses trimmed text, so whitespace-only input counts as empty: it shows the
        // toast and makes no API call.
        if (!TextUtils.isEmpty(mPersonalInfoEt.getText().toString().trim())) {

            hideKeyboard(mRootView);
            // Must run before the API call, because the map data reads getDescription from the
            // same shared builder object that this call fills.
            setProfileData();
            setProfileAndCallUpdateProfileApi();
        } else {
            shortToast(getString(R.string.profile_description_mandatory));
        }
    }

    /**
     * This method is to navigate back on back button click.
     */
    private void onBack() {
        hideKeyboard(mRootView);
        getFragmentManager().popBackStack();
        activityContext.setProgress(false);
        activityContext.showProgressLayout(true);
        activityContext.setPreviousPagePoints(5);
        activityContext.moveBackPoints(5);
    }

    /**
     * This method is to call api to update provider profiles builders objects.
     */
    private void setProfileAndCallUpdateProfileApi() {

        // This is the same object as userProfileData, so the description just stored by
        // setProfileData is picked up below.
        ProfileBuilderData mProviderBuilderData = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData;

        ProviderProfileMapData data = new ProviderProfileMapData();
        data.setService_id(mProviderBuilderData.getServiceId());
    data.setDisplayName(mProviderBuilderData.getDisplayName());
        data.setDisplayUrl(mProviderBuilderData.getDisplayImageUrl());
        data.setFirstName(mProviderBuilderData.getFirstName());
        data.setLastName(mProviderBuilderData.getLastName());
        data.setAboutMe(mProviderBuilderData.getAboutMe());
        data.setBusinessName(mProviderBuilderData.getBusinessName());

        data.setAbn(mProviderBuilderData.getAbn());

        data.setBusinessLogoUrl(mProviderBuilderData.getBusinessLogoUrl());
        data.setBusinessAddress(mProviderBuilderData.getBusinessAddr1());
        data.setBusinessAddress2(mProviderBuilderData.getBusinessAddr2());
        data.setCity(mProviderBuilderData.getCity());
        data.setState(mProviderBuilderData.getState());
        data.setCountry(mProviderBuilderData.getCountry());
        data.setZip(mProviderBuilderData.getZip());
        data.setLatitude(mProviderBuilderData.getLatitude());
        data.setLongitude(mProviderBuilderData.getLongitude());
        data.setProfileDescription(mProviderBuilderData.getDescription());
        data.setCall_out(mProviderBuilderData.getCallOut());
        data.setCall_out_enabled(mProviderBuilderData.getCallOutEnabled());
        data.setRate(mProviderBuilderData.getRate());
        data.setRate_type(mProviderBuilderData.getRateType());
        data.setTimeZone(mProviderBuilderData.getTimeZone());
        data.setNo_cancellation_period(mProviderBuilderData.getNoCancellationPeriod());
        data.setRegisteredForGst(mProviderBuilderData.getRegisteredForGST());
data.setWorkImageUrls(mProviderBuilderData.getWorkImageUrls());
// The raw cast requires the qualifications list to really be an ArrayList; any other List type
// throws ClassCastException here.
data.setmSavedQualificationLicenseArr((ArrayList) mProviderBuilderData.getQualifications());
        data.setInstantBookings(String.valueOf(mProviderBuilderData.getInstantBookings()));
        data.setRepeatBookings(String.valueOf(mProviderBuilderData.getRepeatBookings()));
        data.setIsDrafted(0);
        data.setSkillsAssigned(mProviderBuilderData.getSkillsAssigned());

        final UpdateProfileApiHelper helper = new UpdateProfileApiHelper(getActivity());
        helper.delegate = new UpdateProfileInterface() {
            @Override
            public void onProfileUpdated(ProfileData mProfileData, APIError error) {

            }

            @Override
            public void onProfileBuilderUpdated() {
                activityContext.setProgress(true);
                hideKeyboard(mRootView);
                new UpdateProfileApiHelper(getActivity());

                // Built from mProfileData, which onActivityCreated copies from the activity, so
                // that profile must be present by the time Finish is pressed.
                final LoginData loginData = new LoginData();
                loginData.setReferralCode(mProfileData.getReferralCode());
                loginData.setUserId(mProfileData.getUserId());
                loginData.setProvider_username(mProfileData.getProvider_username());
                loginData.setUserType(mProfileData.getUserType());
                loginData.setFirstName(mProfileData.getFirstName());
                loginData.setClient_username(mProfileData.getClient_username());


                loginData.setBusinessName(mProfileData.getBusinessName());
                loginData.setClientProfileImageUrl(mProfileData.getClient_profile_image_url());


                //Create branch link on profile builder completion.
                final ProviderProfileBuilderActivity context = (ProviderProfileBuilderActivity) mContext;
                // This dialog is dismissed only in onLinkCreatedOrUpdated, so every branch of the
                // lookup must end by calling it, directly or through the helper.
                context.showProgressDialog();
                // Decides from the lookup result: null leads to a new link, a result not yet
                // updated leads to an update, and an updated one reuses its alias straight away.
                branchIoHelper.delegate = new BranchIoHelperInterface() {
                    @Override
                    public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
                        String service_id = String.valueOf(context.mProviderBuilderData.getServiceId());
                        String service_name = context.mProviderBuilderData.getServiceName();
                        // For example, if no link exists for the referral code, the result is null
                        // and createBranchLink runs with the service id as a string and the
                        // service name.
                        if (branchUrlInfo == null) {
                            branchIoHelper.createBranchLink(loginData, service_id
                                    , service_name);
                        } else {
                            if (!branchUrlInfo.isUpdated()) {
                                branchIoHelper.updateBranchUrl(loginData, service_id
                                        , service_name);
                            } else {
                                // call branch url call back
                                onLinkCreatedOrUpdated(branchUrlInfo.getAlias());
                            }
                        }
                    }

                    @Override
                    public void onLinkCreatedOrUpdated(String link) {
                        // The link text is not used here; finishing only closes the dialog and
                        // moves the activity on to verification.
                        context.dismissProgressDialog();
                        activityContext.navigateUserDetailsVerification();
                    }
                };
                // The delegate has to be assigned before this call, because the lookup result is
                // delivered to it.
                branchIoHelper.isBranchUrlExists(mProfileData.getReferralCode());

            }
        };

        // helper.delegate is set above before this call, so the save's callback can reach
        // onProfileBuilderUpdated.
        helper.saveProviderProfileBuilderData(data);

    }

    /**
     * This Method is to set profile builder object on button click.
     */
    private void setProfileData() {
        // The untrimmed text is stored. An empty field stores "" rather than leaving an older
        // description in place.
        String description = mPersonalInfoEt.getText().toString();
        if (!TextUtils.isEmpty(description)) {
            userProfileData.setDescription(description);
        }else {
            userProfileData.setDescription("");
        }
    }


    /**
     * Left empty; all description tracking happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    /**
     * Runs from initViews and again on every onResume, so the activity's shared action bar gets
     * back this page's title, labels and handlers when the page is shown again.
     */
    @Override
    protected void initActionbar() {
        //change status bar  background color
        CanyaUtils.changeStatusBarColor((ProviderProfileBuilderActivity) mContext, false);

        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        // The on-screen back text goes through onBackClicked, the same path the activity uses
        // through backClickListener.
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
                // Finish runs the validation in finishProfileBuilder, so an empty description
                // never reaches the API.
                finishProfileBuilder();
            }
        });
        mCanyaActionbar.setCanyaDarkBackround();
        ((ProviderProfileBuilderActivity)mContext).setToolbarBackground(false);
    }



    @Override
    protected void initListeners() {
        mPersonalInfoEt.setOnFocusChangeListener(this);
        mPersonalInfoEt.addTextChangedListener(this);
        KeyboardHandler.setKeyboardHandler(mContext, mRootLyt);
    }


    @Override
    public void initObjects() {
        // For example, a configured value of 10 shows "10 points"; a value of 0 hides the label.
        serviceDescriptionPoint=new MasterDataAPIHelper(mContext).getCanyaPoint("points_service_description");


        if (serviceDescriptionPoint>0){
            mServiceDescriptionPointTv.setText(serviceDescriptionPoint+" points");
        }else {
            mServiceDescriptionPointTv.setVisibility(View.GONE);

        }



        //Setting Background of EditText.
        mPersonalInfoEt.setSingleLine(false);
        mPersonalInfoEt.setNoDrawable();
        mPersonalInfoEt.disableSingleLine();
        mPersonalInfoEt.setCustomBackground();
        int inputType = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        mPersonalInfoEt.setInputType(inputType);
        mPersonalInfoEt.setHorizontalScrollBarEnabled(false);
        mPersonalInfoEt.setGravity(Gravity.TOP);

        // Prefills the field when the shared data already holds a description. Because
        // initListeners has not run yet, setText does not reach onTextChanged, so points are
        // granted here instead.
        userProfileData = activityContext.mProviderBuilderData;
        if (!TextUtils.isEmpty(userProfileData.getDescription())) {
            mPersonalInfoEt.setText(userProfileData.getDescription());
            // Points are granted only if the flag is still false, which keeps them from being
            // counted twice when the page is shown again.
            if (!((ProviderProfileBuilderActivity)mContext).isDescriptionSet) {
                ((ProviderProfileBuilderActivity) mContext).isDescriptionSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true,serviceDescriptionPoint);

            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setCategoryDescription(userProfileData.getDescription());


        }
    }

    @Override
    protected void initViews() {
        mRootLyt = (RelativeLayout) mRootView.findViewById(R.id.mainLyt);
        mContinueTv = (TextView) mRootView.findViewById(R.id.continue_tv);
        mPersonalInfoEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.profile_description_et);
        mServiceDescriptionPointTv = (TextView) mRootView.findViewById(R.id.profile_Description_points_tv);



        // The order matters: objects first, so the prefill happens before the text watcher is
        // attached, then listeners, then the action bar.
        initObjects();
        initListeners();
        initActionbar();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext was set in onAttach; casting a null reference gives null, which the check below
        // handles.
        ProviderProfileBuilderActivity homeActivity = ((ProviderProfileBuilderActivity) mContext);
        if (homeActivity != null) {
            // Registering here sends activity-level back presses to onBack on this page.
            homeActivity.backClickListener=this;
            mProfileData = ((ProviderProfileBuilderActivity) mContext).mProviderProfileData;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If onAttach receives a null context, the host activity is used instead.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        activityContext = (ProviderProfileBuilderActivity) mContext;
        // Fetched once on attach; the action bar belongs to the activity and is reconfigured in
        // initActionbar.
        mCanyaActionbar=((BaseActivity) mContext).getCanyaActionBar();

    }
    @Override
    public void onBackClicked() {
        onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across back-stack returns, so initViews and the prefill run
        // only on first creation. A reused view is first removed from its old parent so it can be
        // attached again.
        if (mRootView == null) {
            // Inflate the layout for this fragment
            mRootView = inflater.inflate(R.layout.fragment_ppbprofile_description, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        // A new helper is made on every view creation, and the Finish path uses it, so it must be
        // set before Finish can be tapped.
        branchIoHelper = new BranchIoHelper(getContext());

        return mRootView;
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hide clear text option if TextView does not have focus
        switch (v.getId()) {
            // Only the description field is handled: it shows the clear icon while focused and
            // hides it otherwise.
            case R.id.profile_description_et:
                if (hasFocus) {
                    mPersonalInfoEt.setDarkClearDrawable();
                } else {
                    mPersonalInfoEt.setNoDrawable();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Puts this page's action bar setup back in place, since other pages change the shared
        // bar.
        initActionbar();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // For example, typing the first character while the flag is false sets it true and grants
        // the points once; deleting back to "" sets it false and takes them back once. While text
        // is present, the category description is kept in step with the field.
        if (!TextUtils.isEmpty(s) && s.length()>0) {
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setCategoryDescription(TextUtils.isEmpty(mPersonalInfoEt.getText()) ? "" : mPersonalInfoEt.getText().toString());
            if (!((ProviderProfileBuilderActivity)mContext).isDescriptionSet) {
                ((ProviderProfileBuilderActivity) mContext).isDescriptionSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true,serviceDescriptionPoint);

            }

        }else if (TextUtils.isEmpty(s)){
            if (((ProviderProfileBuilderActivity) mContext).isDescriptionSet) {
                ((ProviderProfileBuilderActivity) mContext).isDescriptionSet = false;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false,serviceDescriptionPoint);
            }

        }
    }



}
