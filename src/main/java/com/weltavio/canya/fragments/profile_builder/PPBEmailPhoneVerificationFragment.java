/*
 * Runs one step of verifying either an email address or a phone number with a three-digit code,
 * picked by the "VerificationOption" argument (true means email). onCreateView inflates once and
 * runs initArguments, then initViews, which calls initListeners, which calls initObjects; onAttach
 * must run first because these use mContext and the action bar. Digits go into a hidden EditText
 * whose watcher copies them into the code boxes and, at three digits, builds an EmailPhoneInfo
 * request for UserDetailsValidationAPIHelper. The helper reports back through onValidationSuccess,
 * which either hands control to the hosting activity or shows the server message.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.activities.UserProfileEmailOrPhoneVerificationActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CountriesSelectionHelper;
import com.weltavio.canya.custom.ICountriesSelectionCallback;
import com.weltavio.canya.custom.IUserDetailsValidationAPIHelper;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.UserDetailsValidationAPIHelper;
import com.weltavio.canya.databinding.FragmentPpbemailPhoneVerificationBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.EmailPhoneInfo;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Acts as its own TextWatcher for the hidden code field, its own click listener and its own API
 * callback, so one instance holds all the screen state.
 */
public class PPBEmailPhoneVerificationFragment extends BaseFragment implements TextWatcher, View.OnClickListener, IUserDetailsValidationAPIHelper {
    Context mContext;
    private FragmentPpbemailPhoneVerificationBinding binding;
    TextView mVerifyYourNumberTv, mVerificationNoticeTv, mEnterCodeTv;
    private View mRootView;
    private TextView mVerifyEmailLabelTv;
    private CanyaEditText mEmailPhoneTv;
    private CanyaActionbar mCanyaActionbar;
    private LinearLayout mEnterCodeLayout;
    private TextView mEmailVerificationTv, mPhoneEmailCodeFieldFour, mPhoneEmailCodeFieldFive, mPhoneEmailCodeFieldSix, mPhoneEmailCodeFieldOne;
    private EditText mDummyEditText;
    /**
     * Number of code boxes in use; initObjects sets it to 3 in both modes, and it also sizes the
     * length filter on the hidden field.
     */
    private int mNoOfDigits;
    private String email;
    private String phone;
    private TextView[] mOtpTextArray;
    private TextView mSendCode;
    private String mVerificationCode;
    private RelativeLayout mPhoneLayout;
    private EditText mMobileEt;
    private TextView mCCTv;
    private CountriesSelectionHelper countriesSelectionHelper;
    /**
     * isProfileBuilder picks which activity mContext is cast to in the action bar, back and
     * success handlers; mVerificationOption picks email (true) or phone (false).
     */
    private boolean isEmailPhoneSet = false,
            isProfileBuilder, mVerificationOption, mVerificationSuccess = false;
    /**
     * Box ids in on-screen order; mOtpTextArray is filled in this same order, so index i shows the
     * i-th typed digit.
     */
    private int[] ids = new int[]{R.id.phone_email_code_field_one,
            R.id.phone_email_code_field_two, R.id.phone_email_code_field_three,
            R.id.phone_email_code_field_four, R.id.phone_email_code_field_five,
            R.id.phone_email_code_field_six};
    private String TAG = PPBEmailPhoneVerificationFragment.class.getSimpleName();

    /**
     * Both flags default to true when absent, so a fragment created with no arguments runs email
     * verification inside the profile builder flow.
     */
    private void initArguments() {
        mVerificationOption = getArguments().getBoolean("VerificationOption", true);
        isProfileBuilder = getArguments().getBoolean("isProfileBuilder", true);
        if (mVerificationOption) {
            email = getArguments().getString("email");

        } else {
            // A missing or blank phone becomes an empty string, which initObjects later puts into
            // mMobileEt.
            phone = getArguments().getString("phone");
            if (TextUtils.isEmpty(phone)) {
                phone = "";
            } else {
                phone = phone.trim();
            }
        }

    }

    /**
     * call {@link UserDetailsValidationAPIHelper#sendOrValidateVerificationCode(EmailPhoneInfo)}
     *
     * @param mInfo the request to send
     */
    private void invokeAPIHelper(EmailPhoneInfo mInfo) {
        // Builds a new helper for each request, with this fragment as the callback that receives
        // onValidationSuccess.
        UserDetailsValidationAPIHelper mAPIHelper = new UserDetailsValidationAPIHelper(getActivity(), this);
        mAPIHelper.sendOrValidateVerificationCode(mInfo);
    }

    /**
     * send email verification code
     */
    private void sendEmailVerificationCode() {
        EmailPhoneInfo mInfo = new EmailPhoneInfo();
        // Case 1 is the email send request; onValidationSuccess treats cases 1 and 3 as "code
        // sent" and cases 2 and 4 as "code accepted".
        mInfo.setWhichCase(1);
        mInfo.setEmail(mEmailPhoneTv.getText().toString().trim());
        invokeAPIHelper(mInfo);
    }

    /**
     * send phone verification code
     */
    private void sendPhoneVerificationCode() {
        EmailPhoneInfo mInfo = new EmailPhoneInfo();
        mInfo.setWhichCase(3);
        // Unlike the email path, the number is sent untrimmed, together with the dial code
        // currently held in selectedCC.
        mInfo.setPhone(mMobileEt.getText().toString());
        mInfo.setCountryCode(selectedCC);
        invokeAPIHelper(mInfo);
    }

    /**
     * set dynamic points
     */
    private void setDynamicPoints() {

        MasterDataAPIHelper mHelper = new MasterDataAPIHelper(mContext);

        // Both point values are read, but only the one matching the current mode is shown.
        int points1 = mHelper.getCanyaPoint("points_verified_email");
        int points2 = mHelper.getCanyaPoint("points_verified_mobile");

        if (mVerificationOption) {
            CanyaUtils.setCanyaPoints(binding.displayNamePointsTv, points1);
        } else {
            CanyaUtils.setCanyaPoints(binding.displayNamePointsTv, points2);
        }

    }

    /**
     * Checks the length of the verification code then
     * calls validateEmailVerificationCode() or
     * validatePhoneVerificationCode() respectively
     */
    private void validateAndCallApi() {
        mVerificationCode = mDummyEditText.getText().toString().trim();
        CanYaLog.d(TAG, "Verification code entered");
        if (mVerificationOption) {
            // The hidden field's length filter caps input at three digits, so this check passes
            // only for exactly three.
            if (mVerificationCode.length() >= 3) {
                validateEmailVerificationCode();
            } else {
                shortToast(getString(R.string.please_enter_proper_code));
            }
        } else {
            if (mVerificationCode.length() >= 3) {
                validatePhoneVerificationCode();
            } else {
                shortToast(getString(R.string.please_enter_proper_code));
            }
        }
    }

    /**
     * validate email verification code
     */
    private void validateEmailVerificationCode() {
        EmailPhoneInfo mInfo = new EmailPhoneInfo();
        mInfo.setWhichCase(2);
        // Stores the address that was actually verified, because this field is what the
        // non-profile-builder success path returns to its activity.
        email = mEmailPhoneTv.getEditableText().toString();
        mInfo.setEmail(email);
        mInfo.setVerificationCode(mVerificationCode);
        invokeAPIHelper(mInfo);
    }

    /**
     * validate phone verification code
     */
    private void validatePhoneVerificationCode() {
        phone = mMobileEt.getText().toString();
        EmailPhoneInfo mInfo = new EmailPhoneInfo();
        mInfo.setWhichCase(4);
        mInfo.setPhone(phone);
        mInfo.setCountryCode(selectedCC);
        mInfo.setVerificationCode(mVerificationCode);
        invokeAPIHelper(mInfo);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Strips spaces, for example "1 2" becomes "12". Writing the cleaned text back fires this
        // watcher again on the clean value, and the outer call then continues too.
        String verificationCode = arg0.toString().replaceAll(" ", "");

        if (!arg0.toString().equals(verificationCode)) {
            mDummyEditText.setText(verificationCode);
            mDummyEditText.setSelection(verificationCode.length());
        }

        // Re-reads the field rather than arg0, so the outer call works on the cleaned text after
        // the nested setText.
        verificationCode = mDummyEditText.getText().toString().trim();
        // Depending on the Java version, split("") can produce an empty leading element; the loop
        // below drops empty entries so each remaining entry holds one character.
        ArrayList<String> strings = new ArrayList<>(Arrays.asList(verificationCode.split("")));
        for (Iterator<String> iterator = strings.iterator(); iterator.hasNext(); ) {
            String value = iterator.next();
            if (value.length() == 0) {
                iterator.remove();
            }
        }
        for (int i = 0; i < strings.size(); i++) {
            if (i < mNoOfDigits) {
                mOtpTextArray[i].setText(strings.get(i));
            }
        }
        // Puts "_" in any box not yet filled. For "12", boxes one and two show "1" and "2" and box
        // three shows "_".
        for (int i = strings.size(); i < 3; i++) {
            mOtpTextArray[i].setText("_");
        }
        // Typing the third digit submits the code right away; no separate confirm button is
        // needed.
        if (verificationCode.length() == 3) {
            validateAndCallApi();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    /**
     * Init Action Bar.
     */
    @Override
    protected void initActionbar() {
        // Outside the profile builder the left "back" text closes the hosting activity. Inside it,
        // a cancel icon and a "skip" action are shown, and skip flags the current step on the
        // activity before moving to the next one.
        if (!isProfileBuilder) {
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((UserProfileEmailOrPhoneVerificationActivity) mContext).finish();
                }
            });
            mCanyaActionbar.enableRightLayout(false);
        } else {
            mCanyaActionbar.setLeftIcon(R.drawable.cancel);
            mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProviderProfileBuilderActivity) mContext).setResultFromActivity();
                }
            });
            mCanyaActionbar.setRightText(getString(R.string.skip));
            mCanyaActionbar
                    .setDrawableForRightText(R.drawable.countinue_arrrow);
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVerificationOption)
                        ((ProviderProfileBuilderActivity) mContext).emailSkipped = true;
                    else
                        ((ProviderProfileBuilderActivity) mContext).phoneSkipped = true;
                    hideKeyboard(mRootView);
                    ((ProviderProfileBuilderActivity) mContext).setProgress(true);
                    ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
                }
            });
        }
        // The title depends only on the mode, not on which activity hosts the fragment.
        if (mVerificationOption) {
            mCanyaActionbar.setScreenTitle(getString(R.string.enter_email));
        } else {
            mCanyaActionbar.setScreenTitle(getString(R.string.enter_number));
        }
    }

    /*
     * Init Listeners
     */
    @Override
    protected void initListeners() {
        mSendCode.setOnClickListener(this);
        // Only the hidden field carries a watcher; the boxes are display-only and just forward
        // clicks to give that field focus.
        mDummyEditText.addTextChangedListener(this);
        mVerifyYourNumberTv.setOnClickListener(this);
        mPhoneEmailCodeFieldOne.setOnClickListener(this);
        for (int i = 0; i < ids.length; i++) {
            mOtpTextArray[i].setOnClickListener(this);
        }
        mCCTv.setOnClickListener(this);
        // Called from initListeners, so views and listeners are in place before the mode-specific
        // setup below runs.
        initObjects();
    }

    @Override
    public void initObjects() {
        // Setup splits by mode; both modes finish by focusing the hidden code field and asking for
        // the keyboard.
        mEmailPhoneTv.setGravity(Gravity.CENTER_HORIZONTAL);
        if (mVerificationOption) {
            mEnterCodeTv.setText(getString(R.string.enter_the_code_sent_email));
            // A prefilled address is shown as given; without one the field is enabled for email
            // input with a hint, so the user types the address to verify.
            if (email != null) {
                mEmailPhoneTv.setText(email);
            } else {
                mEmailPhoneTv.setText("");
                mEmailPhoneTv.setEnabled(true);
                mEmailPhoneTv.setInputTypeEmail();
                mEmailPhoneTv.setHint(getString(R.string.please_enter_email_address));
            }
            // An empty filter array removes any length or input filters the field carried, so an
            // address of any length can be typed.
            mEmailPhoneTv
                    .setFilters(new InputFilter[]{});
            mVerificationNoticeTv.setText(getString(R.string.verify_email_tip));
            mDummyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mNoOfDigits = 3;
            mDummyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNoOfDigits)});
            mEmailPhoneTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gives the code area a blue border while the email field is not focused and a
                    // white one while it is.
                    if (!hasFocus)
                        mEnterCodeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangular_border_blue_stroke));
                    else
                        mEnterCodeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangular_border_white_stroke));
                }
            });
            mVerifyEmailLabelTv.setText(getString(R.string.verify_email));
            CanyaUtils.showSoftKeyboard(mContext, mVerificationNoticeTv);


        } else {
            // Phone mode swaps the email field for the country-code and number layout and hides
            // boxes four to six, leaving three visible code boxes.
            mPhoneLayout.setVisibility(View.VISIBLE);
            mEmailPhoneTv.setVisibility(View.GONE);
            mNoOfDigits = 3;
            mEnterCodeTv.setText(getString(R.string.enter_the_code_sent));
            mVerificationNoticeTv.setText(getString(R.string.verify_number_tip));
            mDummyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mDummyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNoOfDigits)});
            mPhoneEmailCodeFieldFour.setVisibility(View.GONE);
            mPhoneEmailCodeFieldFive.setVisibility(View.GONE);
            mPhoneEmailCodeFieldSix.setVisibility(View.GONE);
            mVerifyEmailLabelTv.setText(getString(R.string.verify_number));
            mMobileEt.setText(phone);
            // The callback keeps selectedCC and the label in step whenever the user picks a
            // country from the list.
            countriesSelectionHelper = new CountriesSelectionHelper(getActivity(), new ICountriesSelectionCallback() {
                @Override
                public void onCountrySelected(String cod, String cCode) {
                    selectedCC = cod;
                    mCCTv.setText(cod + " " + cCode);
                }
            });
            // The starting dial code comes from shared preferences; the label pairs it with the
            // country code that the helper returns for that dial code.
            selectedCC = SharedPreferenceUtils.getCountryCode(getActivity());
            mCCTv.setText(selectedCC + " " + countriesSelectionHelper.getCCForDialCode(selectedCC));
            CanyaUtils.showSoftKeyboard(mContext, mVerificationNoticeTv);

        }

        // Reuses the click handler for the first code box to focus the hidden field and show the
        // keyboard when the screen opens.
        onClick(mPhoneEmailCodeFieldOne);
        InputMethodManager inputMethodManager =
                (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mDummyEditText, 1);
    }

    /**
     * initialise the views
     */
    @Override
    protected void initViews() {
        mEnterCodeLayout = mRootView.findViewById(R.id.enter_code_layout);
        mEmailVerificationTv = mRootView.findViewById(R.id.email_verification_code);
        mVerifyEmailLabelTv = mRootView.findViewById(R.id.verify_email_label_tv);
        mEmailPhoneTv = mRootView.findViewById(R.id.mobile_number_et);
        mEnterCodeTv = mRootView.findViewById(R.id.enter_code_tv);
        mVerifyYourNumberTv = mRootView.findViewById(R.id.verify_email_phone_tv);
        mVerificationNoticeTv = mRootView.findViewById(R.id.verification_notice);
        mSendCode = mRootView.findViewById(R.id.resend_code_btn);
        mDummyEditText = mRootView.findViewById(R.id.dummy_et);
        mPhoneLayout = mRootView.findViewById(R.id.phone_layout);
        mCCTv = mRootView.findViewById(R.id.sign_in_cc);
        mMobileEt = mRootView.findViewById(R.id.sign_in_mobile_number);
        mPhoneEmailCodeFieldOne = mRootView.findViewById(R.id.phone_email_code_field_one);
        mPhoneEmailCodeFieldFour = mRootView.findViewById(R.id.phone_email_code_field_four);
        mPhoneEmailCodeFieldFive = mRootView.findViewById(R.id.phone_email_code_field_five);
        mPhoneEmailCodeFieldSix = mRootView.findViewById(R.id.phone_email_code_field_six);
        // Every one of the six ids is looked up, even in phone mode where boxes four to six are
        // hidden.
        mOtpTextArray = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mOtpTextArray[i] = mRootView.findViewById(ids[i]);
        }
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity() if the given context is null. The cast below requires the
        // host to be a BaseActivity, since the action bar is taken from it.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public boolean onBackPressed() {
        // Back does what the action bar's left control does for the same host: finish the
        // standalone activity, or hand back the profile builder's result.
        if (!isProfileBuilder)
            ((UserProfileEmailOrPhoneVerificationActivity) mContext).finish();
        else
            ((ProviderProfileBuilderActivity) mContext).setResultFromActivity();

        return false;
    }

    @Override
    public void onClick(View v) {

        // Clicks on boxes four to six match no case below and do nothing.
        switch (v.getId()) {
            case R.id.sign_in_cc:
                hideKeyboard(mRootView);
                countriesSelectionHelper.showCountriesList();
                break;
            case R.id.phone_email_code_field_one:
            case R.id.phone_email_code_field_two:
            case R.id.phone_email_code_field_three:
                // Any of the first three boxes moves focus to the hidden field, where the digits
                // are actually typed, and turns the code area's border blue.
                mDummyEditText.requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mDummyEditText, 1);
                mEnterCodeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangular_border_blue_stroke));
                break;
            case R.id.resend_code_btn:
                // A send needs a network connection and a valid address or number; if either check
                // fails, only a toast is shown.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    if (mVerificationOption) {
                        if (CanyaUtils.isValidEmailAddress(mEmailPhoneTv.getText().toString().trim())) {
                            // The send button stays disabled until sendCodeTimer finishes, which
                            // limits how often a code can be requested.
                            v.setEnabled(false);
                            sendCodeTimer.start();
                            sendEmailVerificationCode();
                        } else {
                            shortToast(getString(R.string.please_enter_valid_email_address));
                        }
                    } else {

                        if (CanyaUtils.isMobileNumberValid(mMobileEt.getText().toString())) {
                            v.setEnabled(false);
                            sendCodeTimer.start();
                            sendPhoneVerificationCode();
                        } else {
                            shortToast(getString(R.string.please_enter_valid_mobile_number));
                        }

                    }

                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
        }

    }

    /**
     * Runs for 10 seconds, with the tick interval equal to the whole duration; only onFinish does
     * anything, re-enabling the send button.
     */
    CountDownTimer sendCodeTimer = new CountDownTimer(1000 * 10, 10 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mSendCode.setEnabled(true);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is built once and cached. A later call only detaches it from its old parent, so
        // the initialisation chain and the loading of arguments do not run again.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ppbemail_phone_verification, viewGroup, false);
            mRootView = binding.getRoot();
            initArguments();
            initViews();
            setDynamicPoints();
        } else {
            // Do not inflate the layout again.
            // Recreate request is unnecessary.
            // The parent of the cached view must be removed before the fragment's view is re-used.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onFinish does not touch mSendCode after the fragment is
        // destroyed.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is shared with the activity, so it is set up again each time this
        // fragment resumes.
        initActionbar();
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onValidationSuccess(String suceessMsg, int whichCase) {
        // whichCase echoes the request type set in the EmailPhoneInfo that was sent.
        switch (whichCase) {

            case 2: //on email verification code success
                // In the profile builder a fixed 50 points is awarded and the activity moves to
                // the next verification step. Otherwise the verified address is returned to the
                // standalone activity.
                if (isProfileBuilder) {
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, 50);
                    ((ProviderProfileBuilderActivity) mContext).setProgress(true);
                    ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
                } else {
                    ((UserProfileEmailOrPhoneVerificationActivity) mContext).setResultFromActivity(email);
                }

                break;
            case 4:  //on phone verification code success
                if (isProfileBuilder) {
                    // The chosen dial code is saved under "country_code" before moving on, so
                    // later screens start from it.
                    SharedPreferenceUtils.writeString((ProviderProfileBuilderActivity) mContext, "country_code", selectedCC);
                    ((ProviderProfileBuilderActivity) mContext).setProfilePoints(true, 50);
                    ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
                } else {
                    // Returns the dial code joined directly to the number, so a dial code "+1" and
                    // number "5551234" give "+15551234".
                    SharedPreferenceUtils.writeString((UserProfileEmailOrPhoneVerificationActivity) mContext, "country_code", selectedCC);
                    ((UserProfileEmailOrPhoneVerificationActivity) mContext).setResultFromActivity(selectedCC + phone);
                }
                break;

            case 1: // on email verification sent
            case 3: // on phone verification sent
                // A successful send only shows the server's message; the user still has to type
                // the code.
                shortToast(suceessMsg);
                break;

        }
    }
}
