/*
 * Collects a provider's first name, last name and about-me text for the profile builder, writing
 * each non-empty edit into the host activity's shared builder and profile data. Each field has a
 * point value read from master data. Its points are added when the field becomes non-empty and
 * removed when it is cleared, and per-field flags on the activity stop them being counted twice.
 * onCreateView inflates the layout once and calls initViews, which runs initObjects, initListeners
 * and initActionbar in that order. Continue needs non-blank about-me text before it opens the
 * category step, while back pops this step and calls the activity's progress methods.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.KeyboardHandler;

/**
 * The host must be a ProviderProfileBuilderActivity, because its context is cast to that type
 * throughout. The fragment also registers itself as that activity's back handler.
 */
public class PPBAboutMeFragment extends BaseFragment implements android.view.View.OnFocusChangeListener, TextView.OnEditorActionListener, BackClickListener {

    private static final String TAG = PPBAboutMeFragment.class.getSimpleName();
    private Context mContext;
    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private CanyaEditTextWithClear mFirstNameEt, mLastNameEt, mAboutMeEt;
    private TextView mContinueTv, mFirstNamePointTv, mLastNamePointTv, mAboutMePointTv;
    private RelativeLayout mRootLyt;
    /**
     * Holds the same object as mContext, already cast, and is set in onAttach.
     */
    private ProviderProfileBuilderActivity activityContext;
    private ProfileData userProfileData;
    private ProfileBuilderData userProfileBuilderData;
    /**
     * Loaded in initObjects and used both for the point labels and for the amounts passed to
     * setProfilePoints when adding or removing points.
     */
    private int firstNamePoint, lastNamePoint, aboutMePoint;


    /**
     * Hides the keyboard while the root view is still attached, then pops this step and calls the
     * activity's progress methods, each with a step of 1.
     */
    private void onBack() {
        hideKeyboard(mRootView);
        getFragmentManager().popBackStack();
        activityContext.setProgress(false);
        activityContext.setPreviousPagePoints(1);
        activityContext.moveBackPoints(1);
    }

    @Override
    protected void initActionbar() {
        CanyaUtils.changeStatusBarColor(((ProviderProfileBuilderActivity) mContext), false);

        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        // The back text goes through onBackClicked, which is the same path the activity uses once
        // this fragment is registered as its back listener.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackClicked();
            }
        });

        mCanyaActionbar.enableRightLayout(false);

        mCanyaActionbar.setCanyaDarkBackround();

        ((ProviderProfileBuilderActivity) mContext).setToolbarBackground(false);
    }


    /**
     * Reads the trimmed text from the field itself rather than from s and copies it into both the
     * builder data and the profile data. Clearing the field only changes the points.
     */
    TextWatcher firstNameEditTextListener = new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only text counts as non-empty here. For example, "  " earns the point
            // even though the value stored after trimming is "".
            if (!TextUtils.isEmpty(s) && s.length() > 0) {

                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setFirstName(mFirstNameEt.getText().toString().trim());
                ((ProviderProfileBuilderActivity) mContext).mProviderProfileData.setFirstName(mFirstNameEt.getText().toString().trim());

                // The flag lives on the activity, so typing "A", then "An", then "Ann" adds
                // firstNamePoint only once, on "A". Deleting back to empty removes it once.
                if (!((ProviderProfileBuilderActivity) mContext).isFirstNamePointSet) {
                    ((ProviderProfileBuilderActivity) mContext).isFirstNamePointSet = true;
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, firstNamePoint);
                }
            } else if (TextUtils.isEmpty(s) && ((ProviderProfileBuilderActivity) mContext).isFirstNamePointSet) {
                ((ProviderProfileBuilderActivity) mContext).isFirstNamePointSet = false;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, firstNamePoint);
            }


        }

    };
    /**
     * Follows the same rules as the first-name watcher, but for the about-me field and
     * aboutMePoint.
     */
    TextWatcher aboutMeEditTextListener = new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && s.length() > 0) {

                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setAboutMe(mAboutMeEt.getText().toString().trim());
                ((ProviderProfileBuilderActivity) mContext).mProviderProfileData.setAboutMe(mAboutMeEt.getText().toString().trim());

                if (!((ProviderProfileBuilderActivity) mContext).isAboutMePointSet) {
                    ((ProviderProfileBuilderActivity) mContext).isAboutMePointSet = true;
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, aboutMePoint);
                }
            } else if (TextUtils.isEmpty(s) && ((ProviderProfileBuilderActivity) mContext).isAboutMePointSet) {
                ((ProviderProfileBuilderActivity) mContext).isAboutMePointSet = false;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, aboutMePoint);
            }


        }

    };
    /**
     * Follows the same rules as the first-name watcher, but for the last-name field and
     * lastNamePoint.
     */
    TextWatcher lastNameEditTextListener = new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && s.length() > 0) {

                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setLastName(mLastNameEt.getText().toString().trim());
                ((ProviderProfileBuilderActivity) mContext).mProviderProfileData.setLastName(mLastNameEt.getText().toString().trim());

                if (!((ProviderProfileBuilderActivity) mContext).isLastNamePointSet) {
                    ((ProviderProfileBuilderActivity) mContext).isLastNamePointSet = true;
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, lastNamePoint);
                }
            } else if (TextUtils.isEmpty(s) && ((ProviderProfileBuilderActivity) mContext).isLastNamePointSet) {
                ((ProviderProfileBuilderActivity) mContext).isLastNamePointSet = false;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(false, lastNamePoint);
            }


        }

    };

    @Override
    protected void initListeners() {
        // Only the first-name field gets the editor-action listener, so onEditorAction never sees
        // NEXT from the other two fields.
        mFirstNameEt.setOnEditorActionListener(this);
        mFirstNameEt.setOnFocusChangeListener(this);
        mLastNameEt.setOnFocusChangeListener(this);
        mAboutMeEt.setOnFocusChangeListener(this);
        // These watchers are attached after initObjects has prefilled the fields, so the prefill's
        // setText calls do not trigger them.
        mFirstNameEt.addTextChangedListener(firstNameEditTextListener);
        mLastNameEt.addTextChangedListener(lastNameEditTextListener);
        mAboutMeEt.addTextChangedListener(aboutMeEditTextListener);
        mContinueTv.setOnClickListener(continueBtnClickListener);
        KeyboardHandler.setKeyboardHandler(mContext, mRootLyt);
    }

    @Override
    public void initObjects() {
        MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        // Point values are looked up by these master-data keys. Note that the about-me field uses
        // the personal-message key.
        firstNamePoint = helper.getCanyaPoint("points_first_name");
        lastNamePoint = helper.getCanyaPoint("points_last_name");
        aboutMePoint = helper.getCanyaPoint("points_personal_message");


        mFirstNamePointTv.setText(firstNamePoint + " pts");
        mLastNamePointTv.setText(lastNamePoint + " pts");
        mAboutMePointTv.setText(aboutMePoint + " points");

        mFirstNameEt.setCustomBackground();
        mLastNameEt.setCustomBackground();

        mFirstNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mLastNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Names accept only letters and spaces
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("") || source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };
        // TextView applies filters in array order, so the length cap of 20 trims the input before
        // the character check runs. For example, pasting 25 letters into an empty field keeps the
        // first 20.
        InputFilter[] filters = {new InputFilter.LengthFilter(20), filter};
        // Both name fields share one filter array, which works because neither filter keeps any
        // state.
        mFirstNameEt.setFilters(filters);
        mLastNameEt.setFilters(filters);


        // Turns the about-me field into a multi-line box: text starts at the top, there is no
        // horizontal scrolling, and it shows no drawable until it gets focus.
        mAboutMeEt.setSingleLine(false);
        mAboutMeEt.setNoDrawable();
        mAboutMeEt.disableSingleLine();
        mAboutMeEt.setCustomBackground();
        mAboutMeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mAboutMeEt.setHorizontalScrollBarEnabled(false);
        mAboutMeEt.setGravity(Gravity.TOP);


        userProfileData = activityContext.mProviderProfileData;
        userProfileBuilderData = activityContext.mProviderBuilderData;
        String firstName;
        String lastName;
        String aboutMe;
        // Resumed drafts take their values from the builder data, and all other cases take them
        // from the profile data.
        if (!((ProviderProfileBuilderActivity) mContext).isFromDraftedItem) {
            firstName = userProfileData.getFirstName();
            lastName = userProfileData.getLastName();
            aboutMe = userProfileData.getAboutMe();
        } else {
            firstName = userProfileBuilderData.getFirstName();
            lastName = userProfileBuilderData.getLastName();
            aboutMe = userProfileBuilderData.getAboutMe();
        }

        // Because the watchers are not attached yet, this block grants the point itself, still
        // guarded by the shared flag. It writes the trimmed value into the builder data only.
        if (!TextUtils.isEmpty(firstName)) {
            mFirstNameEt.setText(firstName);

            if (!((ProviderProfileBuilderActivity) mContext).isFirstNamePointSet) {
                ((ProviderProfileBuilderActivity) mContext).isFirstNamePointSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, firstNamePoint);
            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setFirstName(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName)) {
            mLastNameEt.setText(lastName);

            if (!((ProviderProfileBuilderActivity) mContext).isLastNamePointSet) {
                ((ProviderProfileBuilderActivity) mContext).isLastNamePointSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, lastNamePoint);
            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setLastName(lastName.trim());
        }
        // If about-me is empty in the chosen source, it falls back to the profile's personal
        // message. For example, a draft with no about-me shows the saved personal message.
        if (TextUtils.isEmpty(aboutMe)) {
            aboutMe = userProfileData.getPersonalMessage();
        }
        if (!TextUtils.isEmpty(aboutMe)) {
            mAboutMeEt.setText(aboutMe);

            if (!((ProviderProfileBuilderActivity) mContext).isAboutMePointSet) {
                ((ProviderProfileBuilderActivity) mContext).isAboutMePointSet = true;
                ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, aboutMePoint);
            }
            ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setAboutMe(aboutMe.trim());
        } else {
            // Neither about-me nor personal message is set, so no points are awarded and the
            // builder data is not updated.
            mAboutMeEt.setText(userProfileData.getPersonalMessage());
        }
    }

    /**
     * The check trims the text first, so an about-me made only of spaces or newlines is rejected
     * with a toast.
     */
    View.OnClickListener continueBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(mAboutMeEt.getText().toString().trim())) {
                shortToast(getString(R.string.about_me_validation));
            } else {
                ((CommonActivity) mContext).fragmentTransaction("PPBSelectCategoryFragment", new PPBSelectCategoryFragment(), true, 1);
                // Calls the activity's previous-page method with a step of 1, the same value
                // onBack passes.
                activityContext.setPreviousPagePoints(1);
                ((ProviderProfileBuilderActivity) mContext).showProgressLayout(false);
                // Hides the keyboard last, after the transaction has been queued.
                hideKeyboard(mRootView);
            }
        }
    };

    @Override
    protected void initViews() {
        // Every view must be found before initObjects runs, because that method sets up and
        // prefills these fields.
        mRootLyt = (RelativeLayout) mRootView.findViewById(R.id.mainLyt);
        mFirstNameEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.first_name_et);
        mLastNameEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.last_name_et);
        mAboutMeEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.profile_description_et);
        mContinueTv = (TextView) mRootView.findViewById(R.id.continue_tv);
        mFirstNamePointTv = (TextView) mRootView.findViewById(R.id.first_name_point_tv);
        mLastNamePointTv = (TextView) mRootView.findViewById(R.id.last_name_point_tv);
        mAboutMePointTv = (TextView) mRootView.findViewById(R.id.about_me_points_tv);

        // The order matters: prefill happens first, then listeners, then the action bar. That way
        // the point grants made during prefill are not repeated by the text watchers.
        initObjects();
        initListeners();
        initActionbar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set in onAttach, which runs before this method, so the cast works here.
        ProviderProfileBuilderActivity mActivity = (ProviderProfileBuilderActivity) mContext;
        if (mActivity != null) {
            // From here on, the activity's back handling goes through onBackClicked and onBack.
            mActivity.backClickListener = this;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity when no context is passed. Either way, the cast below throws
        // if the host is a different activity.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        activityContext = ((ProviderProfileBuilderActivity) mContext);
        // The action bar belongs to the activity, which is why onResume sets it up again each
        // time.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onBackClicked() {
        onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is kept across back-stack returns, so initViews runs only on the first
        // inflate. Prefill and point grants are not repeated when this step is shown again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbabout_me, container, false);
            initViews();
        } else {
            // A view can only have one parent, so the cached root view is detached before it is
            // returned for reuse.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Every NEXT action is reported as handled, whichever view sends it. Only the first-name
        // field moves on, by focusing the last-name field.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            switch (v.getId()) {
                case R.id.first_name_et:
                    // NEXT from the first-name field moves focus straight to the last-name field.
                    mLastNameEt.requestFocus();
                    break;
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While a field has focus it shows the dark clear drawable, and losing focus removes it.
        // Views with other ids are ignored.
        switch (v.getId()) {
            case R.id.first_name_et:
                if (hasFocus) {
                    mFirstNameEt.setDarkClearDrawable();
                } else {
                    mFirstNameEt.setNoDrawable();
                }
                break;
            case R.id.last_name_et:
                if (hasFocus) {
                    mLastNameEt.setDarkClearDrawable();
                } else {
                    mLastNameEt.setNoDrawable();
                }
                break;
            case R.id.profile_description_et:
                if (hasFocus) {
                    mAboutMeEt.setDarkClearDrawable();
                } else {
                    mAboutMeEt.setNoDrawable();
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
        // initActionbar runs again on every resume, including right after the first onCreateView,
        // so the shared action bar gets this screen's setup back after another screen has changed
        // it.
        initActionbar();
    }


}
