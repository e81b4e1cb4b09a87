/*
 * Collects a six-character referral code through a hidden EditText whose text is mirrored into six
 * single-character TextViews, then validates it or records a skip. onCreateView reads the
 * "whichFragment" argument, and initViews finds the views. It then calls initListeners, which
 * attaches the text watcher and only then runs initObjects to prefill a code, so the prefill also
 * fills the slots. Continue or skip calls ValidateReferralCodeHelper, which reports back through
 * onValidationResponse. On success, the "HelpCentre" flow returns a verification status to
 * AddReferralCodeActivity and the other flows open MainActivity. On failure, the input is cleared.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddReferralCodeActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.IValidateReferralCodeHelper;
import com.weltavio.canya.custom.ValidateReferralCodeHelper;
import com.weltavio.canya.models.ValidateReferralCodeData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReferralCodeFragment extends BaseFragment
        implements TextWatcher,View.OnClickListener ,IValidateReferralCodeHelper ,AppConstants{

    /**
     * Shows the terms page when tapped.
     */
    private TextView mTermsAndConditions;
    /**
     * Shows the user's own referral code, read from preferences.
     */
    private TextView mReferralCodeTV;
    /**
     * Hidden input that really holds the typed code; the six slot views only display it.
     */
    private EditText mDummyEditText;
    private Context mContext;

    /**
     * Slot views in the same order as ids, filled by afterTextChanged.
     */
    private TextView[] mReferralCodeTextArray;
    /**
     * Last trimmed input, which the continue button sends for validation.
     */
    private String mReferralCodeEntered;
    private TextView mContinueTv;
    private LinearLayout mReferralCodeLayout;
    /**
     * "1" when the user pressed skip and "0" for a typed code; it is sent with the validation
     * request and picks the analytics action.
     */
    private String skipped = "0";
    private  String branchInitReferralCode;
    private  String mSignIn = "SignIn";
    private String mSignUp = "SignUp";

    /**
     * Resource ids of the six slots, one per code character.
     */
    private int [] ids = new int[]{R.id.referral_code_field_one,R.id.referral_code_field_two,
    R.id.referral_code_field_three,R.id.referral_code_field_four,R.id.referral_code_field_five,
    R.id.referral_code_field_six};
    private CanyaActionbar mCanyaActionbar;

    private View mRootView;
    /**
     * Value of the "whichFragment" argument: "HelpCentre", "SignIn" or "SignUp" in the comparisons
     * below. When it is null, no progress dialog, skip button or success navigation happens.
     */
    private String mWhichFragment;


    /**
     * Sends the user's own code, the entered code in upper case if any, and a Yes/No flag for
     * whether one was entered to the analytics user info.
     */
    private void setBKUserInfo() {
        String referralCodeUsedEntered = mDummyEditText.getText().toString().trim().toUpperCase();
        HashMap<String, String> otherUserInfo = new HashMap<>();
        otherUserInfo.put("ReferralCode", SharedPreferenceUtils.readString(mContext,
                "referralCode", ""));
        if (!TextUtils.isEmpty(referralCodeUsedEntered))
            otherUserInfo.put("ReferralCodeUsed", referralCodeUsedEntered);
        otherUserInfo.put("ReferralUsed", TextUtils.isEmpty(referralCodeUsedEntered) ? "No" : "Yes");
        BKUserInfoUtils.setOtherUserInfo(otherUserInfo);
    }
    /**
     * The progress dialog is shown on the host type that matches the flow; the request always
     * sends the trimmed upper-case input plus the skipped flag.
     */
    private void validateReferralCode() {
        if(mWhichFragment!=null) {
            if (mWhichFragment.equalsIgnoreCase("HelpCentre"))
                ((AddReferralCodeActivity) mContext).showProgressDialog();
            else
                ((UserAuthenticationActivity) mContext).showProgressDialog();
        }
        ValidateReferralCodeHelper validateReferralCodeHelper  = new ValidateReferralCodeHelper(getActivity(),this);
        validateReferralCodeHelper.validateReferralCode(mDummyEditText.getText().toString().trim().toUpperCase(),skipped);
    }
    private void validateReferralCodeCountAndCallApi(String referralCodeEntered) {
        // Only a full six-character code is sent, and skipped is reset so that an earlier skip
        // doesn't tag this request.
        if(referralCodeEntered.length() == 6){
            skipped="0";
            validateReferralCode();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String orignalString = s.toString();
        String wihtoutWhiteSpaceString = s.toString().replaceAll(" ","");

        // Writing the stripped text fires this watcher again; the second pass finds no spaces and
        // does not call setText, so it stops. The cursor is moved to the end so typing continues
        // after the last character.
        if(!orignalString.equals(wihtoutWhiteSpaceString))
        {
            mDummyEditText.setText(wihtoutWhiteSpaceString);
            mDummyEditText.setSelection(wihtoutWhiteSpaceString.length());
        }
        String editTextString = mDummyEditText.getText().toString().trim();
        // Splitting on "" yields one entry per character; empty entries that split may produce are
        // removed so each entry maps to one slot.
        List<String> mReferralCodeList = new ArrayList<String>(Arrays.asList(editTextString.split("")));
        Iterator<String> iterator = mReferralCodeList.iterator();
        while (iterator.hasNext()){
            String string = iterator.next();
            if(string.length() == 0)
                iterator.remove();
        }
        int size = mReferralCodeList.size();
        for(int index = 0; index< size; index++){
            mReferralCodeTextArray[index].setText(mReferralCodeList.get(index));
        }
        // Unused slots show "-"; for example "AB1" fills slots 0 to 2 with A, B and 1 and slots 3
        // to 5 with "-".
        if(size<6){
            for (;size<6;size++){
                mReferralCodeTextArray[size].setText("-");
            }
        }
        mReferralCodeEntered = editTextString;
        // Continue is shown only at exactly six characters.
        if(mReferralCodeEntered.length()==6){
            mContinueTv.setVisibility(View.VISIBLE);

        }else
            mContinueTv.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }
    @Override
    protected void initActionbar() {

        mCanyaActionbar.setCanyaGreenBackround();
        mCanyaActionbar.setScreenTitle("");
        // The HelpCentre flow gets a cancel icon that closes its activity. The other flows get a
        // skip text with an arrow, and skip sets skipped to "1" before validating. Both get the
        // same right-text listener.
        if(mWhichFragment!=null){
            if(mWhichFragment.equalsIgnoreCase("HelpCentre")) {
                mCanyaActionbar.enableRightLayout(false);
                mCanyaActionbar.enableLeftLayout(true);
                mCanyaActionbar.setLeftIcon(R.drawable.cancel);
                mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(mRootView);
                        ((AddReferralCodeActivity)mContext).finish();

                    }
                });
            }else {
                mCanyaActionbar.enableLeftLayout(false);
                mCanyaActionbar.setRightText(getString(R.string.skip));
                mCanyaActionbar.disableRightText(true);
                mCanyaActionbar.setDrawableForRightText(R.drawable.countinue_arrrow);
            }
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(mRootView);
                    skipped = "1";
                    validateReferralCode();

                }
            });
        }
        // Left text always pops the fragment back stack.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void initListeners() {

        mReferralCodeTV.setText(SharedPreferenceUtils.readString(mContext,
                "referralCode",""));
        mTermsAndConditions.setOnClickListener(this);
        mReferralCodeLayout.setOnClickListener(this);
        mContinueTv.setOnClickListener(this);
        // The watcher is attached before initObjects so that a prefilled code also updates the
        // slots and continue button.
        mDummyEditText.addTextChangedListener(this);
        for(int index = 0; index<ids.length; index++){
            mReferralCodeTextArray[index].setOnClickListener(this);
        }
        initObjects();
    }

    @Override
    public void initObjects() {

        String branchReferralCode = null;
        // The code held by UserAuthenticationActivity wins. Otherwise the stored
        // "initBranchReferralCode" is used. Either one is ignored when empty or when it equals the
        // user's own code, ignoring case.
        if(mContext instanceof UserAuthenticationActivity) {
            branchReferralCode = ((UserAuthenticationActivity) mContext).branchReferralCode;
        }
        String userReferralCode =  SharedPreferenceUtils.readString(mContext,"referralCode", "");
        if(!TextUtils.isEmpty(branchReferralCode) && !branchReferralCode.equalsIgnoreCase(userReferralCode))
        {
            mDummyEditText.setText(branchReferralCode);
        }else {
            branchInitReferralCode = SharedPreferenceUtils.readString(mContext, "initBranchReferralCode", "");
            if(!TextUtils.isEmpty(branchInitReferralCode) && !branchInitReferralCode.equalsIgnoreCase(userReferralCode))
            {
                mDummyEditText.setText(branchInitReferralCode);
            }
        }

    }

    @Override
    protected void initViews() {
        mTermsAndConditions = (TextView)mRootView.findViewById(R.id.referral_code_tac);
        mReferralCodeTV = (TextView)mRootView.findViewById(R.id.referral_code);
        mDummyEditText = (EditText)mRootView.findViewById(R.id.dummy_et);
        mContinueTv = (TextView)mRootView.findViewById(R.id.continue_btn);
        mReferralCodeLayout = (LinearLayout)mRootView.findViewById(R.id.referral_code_layout);
        // The slot array is sized from ids, so a new slot needs only a new id there.
        mReferralCodeTextArray = new TextView[ids.length];
        for(int index = 0; index<ids.length;index++){
            mReferralCodeTextArray[index] =(TextView)mRootView.findViewById(ids[index]);
        }
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context!=null)
            mContext = context;
        else
            mContext = getActivity();
        // The host must be a BaseActivity; onResume fetches the action bar again.
        mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.referral_code_tac:
                Uri uri = Uri.parse(getString(R.string.canya_terms_webpage));
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                break;
            // Tapping the row or any slot focuses the hidden input and asks for the soft keyboard,
            // because the slots themselves cannot be edited.
            case R.id.referral_code_layout:
            case R.id.referral_code_field_one:
            case R.id.referral_code_field_two:
            case R.id.referral_code_field_three:
            case R.id.referral_code_field_four:
            case R.id.referral_code_field_five:
            case R.id.referral_code_field_six:
                mDummyEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mDummyEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.continue_btn:
                // Null until the first text change.
                if(mReferralCodeEntered!=null){
                    validateReferralCodeCountAndCallApi(mReferralCodeEntered);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_referral_code,container,false);
            // The argument is read only on first creation, before initViews, since initActionbar
            // and the callbacks depend on it.
            if(getArguments()!=null)
                mWhichFragment= getArguments().getString("whichFragment");
            initViews();
        }else {
            if(mRootView.getParent()!=null){
                ((ViewGroup)mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initListeners.
        mDummyEditText.removeTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard on the hidden input and rebuilds the action bar each time the
        // fragment resumes.
        toggleKeyboard(mDummyEditText);
        if(mContext!=null)
            mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
        initActionbar();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onValidationResponse(APIError error, ValidateReferralCodeData validateReferralCodeData) {
        ((BaseActivity) mContext).dismissProgressDialog();
        // Success handling needs a non-null mWhichFragment; without it, only the user info is
        // recorded.
        if(error == null) {
            setBKUserInfo();
            if(mWhichFragment!=null)
                setBkEvent("Success");
            if(mWhichFragment!=null) {
                if (mWhichFragment.equalsIgnoreCase("HelpCentre")) {
                    // Stores the verification status. A NOT_VERIFIED status keeps the user here
                    // with a message; any other status is passed to AddReferralCodeActivity as its
                    // result.
                    SharedPreferenceUtils.writeInteger(mContext,
                            "referralCodeVerified", validateReferralCodeData.getReferral_verified());
                    // NOT_VERIFIED marks an invalid referral code
                    if (validateReferralCodeData.getReferral_verified() == AppConstants.ReferralCodeVerificationStatus.NOT_VERIFIED) {
                        shortToast("please enter a valid referral code");
                    } else {
                        hideKeyboard(mRootView); 
                        ((AddReferralCodeActivity) mContext).setResultFromActivity(validateReferralCodeData.getReferral_verified());
                    }
                } else {
                    ((UserAuthenticationActivity) mContext).dismissProgressDialog();
                    hideKeyboard(mRootView);
                    // Sign-in and sign-up go on to MainActivity and finish the current activity.
                    startActivity(new Intent((UserAuthenticationActivity) mContext, MainActivity.class));
                    getActivity().finish();
                }
            }
        }else {
            if(mWhichFragment!=null)
                setBkEvent("Fail");
            shortToast(error.message());
            // Clearing the input also resets every slot to "-" through the watcher.
            mDummyEditText.setText("");
        }
    }

    public void setBkEvent(String status) {
        String editTextString = mDummyEditText.getText().toString().trim().toUpperCase();
        BKData data = new BKData();
        // A skip records only the action; a typed code also records the user's own code and the
        // entered one.
        if(skipped.equalsIgnoreCase("1")) {
            data.action = "Skip";
        }
        else {
            data.action = "ReferralCode";
            data.referralCode = SharedPreferenceUtils.readString(mContext, "referralCode", "");
            data.referralCodeUsed = editTextString==null ? "" : editTextString;
        }
        data.status = status;
        // The flow name comes from mWhichFragment, with anything other than "SignIn" or "SignUp"
        // reported as "HelpCentre"; the callers shown only call this when mWhichFragment is
        // non-null.
        if(mWhichFragment.equalsIgnoreCase(mSignIn))
            data.processFlow = "Login";
        else if(mWhichFragment.equalsIgnoreCase(mSignUp))
            data.processFlow = "Registration";
        else
            data.processFlow = "HelpCentre";
        BKCustomEvents.bkEventSignUpReferral(data);
    }
}
