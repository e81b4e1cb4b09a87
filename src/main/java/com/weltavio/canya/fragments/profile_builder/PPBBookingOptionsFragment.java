/*
 * Lets a provider set three booking options: a no-cancellation period picked from a master-data
 * list, instant bookings and repeat bookings. onAttach works out the host first. In
 * ProviderProfileBuilderActivity each change is written at once into the activity's shared
 * mProviderBuilderData, and Continue opens the skills step. In any other host the settings come
 * from a serialized ProfileBuilderData argument and are handed to ProviderProfileActivity on back.
 * initViews loads the labels, shows the stored values on the toggles and wires the listeners, and
 * it runs once per fragment instance because the root view is kept.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.PPBSkillsFragment;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;

import java.util.HashMap;

public class PPBBookingOptionsFragment extends BaseFragment implements View.OnClickListener, BackClickListener{


    private ImageView mCancellationToggle, mInstantBookingToggle;
    private TextView mCancellationHoursTv,mContinueTv;

    private ProfileBuilderData  userProfileData;
    private Context mContext;
    private CanyaActionbar mCanyaActionbar;
    private ProviderProfileBuilderActivity providerProfileBuilderActivity;
    private ProviderProfileActivity providerProfileActivity;
    /**
     * Each flag records whether its toggle currently shows the active check image, and each click
     * flips it.
     */
    private boolean isCancellationClicked, isInstantBookingClicked, isRepeatBookingClicked;
    private ImageView mRepeatBookingToggle;
    /**
     * One stands for "no period" throughout: initViews treats only values above 1 as enabled, and
     * switching the toggle off resets to 1.
     */
    private int mSelectedCancellationHours = 1;
    /**
     * mCancellationHourEnabled is a 0/1 flag. mCancellationHourSelectedIndex is the position in
     * no_cancellation_hours_arr that is shown and preselected in the dialog.
     */
    private int mCancellationHourEnabled,mCancellationHourSelectedIndex;
    private boolean mInstantBookingEnabled,mRepeatBookingEnabled;
    private String[] no_cancellation_hours_arr;
    /**
     * Maps each label in no_cancellation_hours_arr to the period value saved for it; the dialog
     * uses it to turn a picked label into mSelectedCancellationHours.
     */
    private HashMap<String, Integer> noCancellationPeriodHashMap;
    private View mRootView;

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.booking_options));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setCanyaDarkBackround();

        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(mContext, v);
                onBack();
            }
        });

    }

    @Override
    protected void initListeners() {
        mCancellationToggle.setOnClickListener(this);
        mInstantBookingToggle.setOnClickListener(this);
        mRepeatBookingToggle.setOnClickListener(this);
        mCancellationHoursTv.setOnClickListener(this);
        mContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });
        mCanyaActionbar.setCanyaDarkBackround();
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {

        // Arguments are present in the profile-edit host, so the cast repeats the assignment
        // onAttach has already made.
        if(getArguments()!=null){
            providerProfileActivity = (ProviderProfileActivity)mContext;
        }
        // 203 is the master data type of the no-cancellation periods
        MasterDataAPIHelper master_data_helper = new MasterDataAPIHelper(mContext);
        no_cancellation_hours_arr = master_data_helper.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE);
        noCancellationPeriodHashMap = master_data_helper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE);

        mCancellationHoursTv= (TextView)mRootView.findViewById(R.id.cancellation_hour_tv);

        mCancellationToggle= (ImageView)mRootView.findViewById(R.id.no_cancellation_toggle);
        mInstantBookingToggle= (ImageView)mRootView.findViewById(R.id.instant_booking_toggle);
        mRepeatBookingToggle= (ImageView)mRootView.findViewById(R.id.repeat_booking_toggle);
        mContinueTv = (TextView)mRootView.findViewById(R.id.continue_tv);
        // Shows the first label before any stored value is applied, so the master-data list must
        // hold at least one entry.
        mCancellationHoursTv.setText(no_cancellation_hours_arr[0].toString());

        // The builder host shares its live data object, while the profile host supplies a copy
        // under the "profileObject" key.
        if (providerProfileBuilderActivity != null) {
            userProfileData = providerProfileBuilderActivity.mProviderBuilderData;
        } else {
            userProfileData = (ProfileBuilderData) getArguments().getSerializable("profileObject");
        }

        if(userProfileData!=null){
            if(userProfileData.getNoCancellationPeriod() != null){
                mSelectedCancellationHours = userProfileData.getNoCancellationPeriod();
            }

            mInstantBookingEnabled = userProfileData.getInstantBookings();
            mRepeatBookingEnabled = userProfileData.getRepeatBookings();

            // A stored period of, say, 3 counts as enabled, but a stored 1 leaves the toggle off.
            if (mSelectedCancellationHours > 1) {
                mCancellationHourEnabled = 1;
            }
            if(mRepeatBookingEnabled){
                mRepeatBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isRepeatBookingClicked = true;
            }else{
                mRepeatBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isRepeatBookingClicked = false;
            }
            if(mInstantBookingEnabled){
                mInstantBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isInstantBookingClicked = true;
            }else{
                mInstantBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isInstantBookingClicked = false;
            }
            if (mCancellationHourEnabled == 1){
                mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isCancellationClicked = true;
                mCancellationHoursTv.setVisibility(View.VISIBLE);
            }else{
                mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isCancellationClicked = false;
                mCancellationHoursTv.setVisibility(View.GONE);
            }
            // Derives the list position as period minus one, so a stored 3 shows the label at
            // index 2 and a stored 1 shows index 0.
            if (mSelectedCancellationHours > 0){
                mCancellationHourSelectedIndex = mSelectedCancellationHours - 1;
                mCancellationHoursTv.setText(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);
            }
            // Writes the values back into the builder data so the activity holds them even if the
            // user changes nothing.
            if (providerProfileBuilderActivity != null) {
                providerProfileBuilderActivity.mProviderBuilderData.setNoCancellationPeriod(mSelectedCancellationHours);
                providerProfileBuilderActivity.mProviderBuilderData.setInstantBookings(mInstantBookingEnabled);
                providerProfileBuilderActivity.mProviderBuilderData.setRepeatBookings(mRepeatBookingEnabled);
            }
        }

        // Without the builder flow there is no next step; the profile host saves through onBack
        // instead.
        if(providerProfileBuilderActivity == null){
            mContinueTv.setVisibility(View.GONE);
        }

        // Runs only after every view is found, because both methods use the views and the action
        // bar set up above.
        initActionbar();
        initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the builder host the activity handles back itself. The profile host routes back
        // presses to onBackClicked here, which relies on onAttach having set
        // providerProfileActivity.
        if (providerProfileBuilderActivity != null) {
            providerProfileBuilderActivity.backClickListener = null;
        } else {
            providerProfileActivity.backClickListener = this;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity() if the callback receives no context.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        // Any host that is not the builder is cast to ProviderProfileActivity, so a different
        // activity would throw ClassCastException here.
        if (mContext instanceof ProviderProfileBuilderActivity){
            providerProfileBuilderActivity = (ProviderProfileBuilderActivity)mContext;
        }else{
            providerProfileActivity = (ProviderProfileActivity)mContext;
        }
        // The host must extend BaseActivity to supply the shared action bar used by initActionbar.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    /**
     * The builder host has already received every change, so it only pops. The profile host is
     * blocked while the cancellation toggle is on with a period of 1 or less; otherwise it pops
     * and passes on all four values.
     */
    private void onBack(){
        if (providerProfileBuilderActivity != null) {
            getFragmentManager().popBackStack();
        } else if (providerProfileActivity != null) {
            if (mCancellationHourEnabled == 1 && mSelectedCancellationHours <= 1) {
                shortToast(getString(R.string.cancellation_alert));
            } else {
                getFragmentManager().popBackStack();
                providerProfileActivity.setBookingOptionsFromBookingOptionsFragment(mCancellationHourEnabled, mSelectedCancellationHours, mRepeatBookingEnabled, mInstantBookingEnabled);
            }

        }

    }

    /**
     * Uses the same rule as onBack: with the toggle on and the period still 1, a toast shows and
     * nothing advances. Otherwise the builder moves on to the skills fragment.
     */
    private void validateFields(){
        if (mCancellationHourEnabled == 1 && mSelectedCancellationHours <= 1) {
            shortToast(getString(R.string.cancellation_alert));
        } else {
            if (providerProfileBuilderActivity != null) {
                providerProfileBuilderActivity.showProgressLayout(false);
                providerProfileBuilderActivity.fragmentTransaction("PPBSkillFragment", new PPBSkillsFragment(), true, 1);
            }
        }
    }

    /**
     * Always returns true, so the press is consumed here and onBack decides whether to leave.
     */
    @Override
    public boolean onBackPressed() {
        onBack();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.no_cancellation_toggle:
                // Turning the toggle on shows the label at the last chosen index, or the first
                // label after a reset. The period is not changed, so validation still blocks until
                // a period above 1 is picked.
                if (!isCancellationClicked) {
                    isCancellationClicked = true;
                    mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mCancellationHourEnabled = 1;
                    mCancellationHoursTv.setVisibility(View.VISIBLE);
                    mCancellationHoursTv.setText(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);
                } else {
                    // Turning the toggle off resets both the period and the index, so a later
                    // re-enable starts again from the first label.
                    mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    isCancellationClicked = false;
                    mCancellationHourEnabled = 0;
                    mSelectedCancellationHours = 1;//default
                    if (providerProfileBuilderActivity != null) {
                        providerProfileBuilderActivity.mProviderBuilderData.setNoCancellationPeriod(mSelectedCancellationHours);
                    }
                    mCancellationHoursTv.setVisibility(View.GONE);
                    mCancellationHourSelectedIndex = 0;
                }
                break;

            case R.id.cancellation_hour_tv:
                CanyaUtils.hideSoftKeyboard(mContext, v);
                // Single-choice dialog that preselects the current index and closes as soon as an
                // item is tapped.
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                dlgAlert.setTitle(R.string.cancellation_period_dialog_title);
                    dlgAlert.setSingleChoiceItems(no_cancellation_hours_arr, mCancellationHourSelectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCancellationHourSelectedIndex = which;
                            // The period comes from the map, found by the picked label, not from
                            // the position. The position itself is kept for the next time the
                            // dialog opens.
                            mSelectedCancellationHours = noCancellationPeriodHashMap.get(no_cancellation_hours_arr[mCancellationHourSelectedIndex] );
                            mCancellationHoursTv.setText(no_cancellation_hours_arr[which]);
                            if (providerProfileBuilderActivity != null) {
                                providerProfileBuilderActivity.mProviderBuilderData.setNoCancellationPeriod(mSelectedCancellationHours);
                            }
                            dialog.dismiss();
                        }
                    });


                dlgAlert.create().show();
                break;


            case R.id.instant_booking_toggle:
                // Keeps the flag and the enabled value in step. Builder data is updated at once,
                // while the profile host receives the value only through onBack.
                if(!isInstantBookingClicked)
                {
                    mInstantBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    if (providerProfileBuilderActivity != null) {
                        providerProfileBuilderActivity.mProviderBuilderData.setInstantBookings(true);
                    }
                    isInstantBookingClicked = true;
                    mInstantBookingEnabled = true;

                }
                else
                {
                    mInstantBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    if (providerProfileBuilderActivity != null) {
                        providerProfileBuilderActivity.mProviderBuilderData.setInstantBookings(false);
                    }
                    isInstantBookingClicked = false;
                    mInstantBookingEnabled = false;
                }
                break;

            case R.id.repeat_booking_toggle:
                // Same pattern as instant booking: the image, the builder data when present and
                // both fields are flipped together.
                if(!isRepeatBookingClicked)
                {
                    isRepeatBookingClicked = true;
                    mRepeatBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    if (providerProfileBuilderActivity != null) {
                        providerProfileBuilderActivity.mProviderBuilderData.setRepeatBookings(true);
                    }
                    mRepeatBookingEnabled = true;
                }
                else
                {
                    mRepeatBookingToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    if (providerProfileBuilderActivity != null) {
                        providerProfileBuilderActivity.mProviderBuilderData.setRepeatBookings(false);
                    }
                    isRepeatBookingClicked = false;
                    mRepeatBookingEnabled = false;
                }

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and initialises only on the first call. Later calls return the kept view, first
        // detached from its old parent, because a view that already has a parent cannot be added
        // to a new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_booking_options, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title, back button and dark background whenever the fragment resumes, for
        // example on return from the back stack.
        initActionbar();
    }

    @Override
    public void onBackClicked() {
        onBack();
    }
}
