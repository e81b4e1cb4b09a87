/*
 * Collects a username, an email typed twice, a mobile number and a country code to register, with
 * Facebook as an alternative. Continue is shown only while all four fields hold non-blank text;
 * tapping it, when a Firebase token exists, runs checks in a fixed order and toasts only the first
 * failure. Passing input is signed with a timestamp and posted to check email and phone, and a
 * successful reply opens VerifyMobileNumberFragment carrying all entered values. Facebook profile
 * data goes to registrationHeadersConstruction, and the terms and privacy labels open
 * SettingsWebViewActivity.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CountriesSelectionHelper;
import com.weltavio.canya.custom.ICountriesSelectionCallback;
import com.weltavio.canya.models.SendVerificationCodeTempResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.FacebookLoginCallback;
import com.weltavio.canya.utils.FacebookUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends BaseFragment implements TextWatcher, View.OnClickListener, AppConstants, FacebookLoginCallback {

	/**
	 * Inclusive upper bound on trimmed username length: 32 characters pass, 33 get the length
	 * toast.
	 */
	private static final int USER_NAME_MAX_LIMIT = 32;
	private static final String TAG = "SignUpFragment";

	private View mRootView;
	private EditText mUsername, mEmail, mReEnterEmail, mMobile;
	private CanyaActionbar mCanyaActionbar;
	private Context mContext;
	private TextView mSignUpFacebook, mPrivacyPolicyTv, mTermsServiceTv, mDoSomethingTv, mContinueTv, mCCTv;
	private RelativeLayout mSignUpOrLyt;
	private ImageView mCanYaLogo;

	/**
	 * Recreated by initObjects from initViews and on every onResume; its callback sets selectedCC
	 * and the country label.
	 */
	private CountriesSelectionHelper countriesSelectionHelper;

	public SignUpFragment() {
	}

	/**
	 * Styles the shared action bar for this screen: green background, empty title, and a back
	 * label with an arrow whose click pops this fragment off the back stack.
	 */
	@Override
	protected void initActionbar() {
		((UserAuthenticationActivity) mContext).getSupportActionBar().show();
		mCanyaActionbar.setCanyaGreenBackround();
		mCanyaActionbar.setScreenTitle("");
		mCanyaActionbar.setLeftText(getString(R.string.back));
		mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
		mCanyaActionbar.disableRightText(false);

		mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * One watcher serves all four text fields, so an edit in any of them re-evaluates all four
	 * lengths.
	 */
	@Override
	protected void initListeners() {
		mSignUpFacebook.setOnClickListener(this);
		mUsername.addTextChangedListener(this);
		mEmail.addTextChangedListener(this);
		mReEnterEmail.addTextChangedListener(this);
		mMobile.addTextChangedListener(this);
		mTermsServiceTv.setOnClickListener(this);
		mPrivacyPolicyTv.setOnClickListener(this);
		mContinueTv.setOnClickListener(this);
		mCCTv.setOnClickListener(this);
	}

	@Override
	public void initObjects() {
		countriesSelectionHelper = new CountriesSelectionHelper((UserAuthenticationActivity) mContext, new ICountriesSelectionCallback() {
			@Override
			public void onCountrySelected(String countryCode, String countryName) {
				selectedCC = countryCode;
				mCCTv.setText(countryCode + " " + countryName);
			}
		});

		countriesSelectionHelper.getCurrentCountry();
	}

	@Override
	protected void initViews() {
		mUsername = (EditText) mRootView.findViewById(R.id.sign_up_username);
		mEmail = (EditText) mRootView.findViewById(R.id.sign_up_email);
		mReEnterEmail = (EditText) mRootView.findViewById(R.id.sign_up_re_enter_email);
		mMobile = (EditText) mRootView.findViewById(R.id.sign_in_mobile_number);
		mSignUpFacebook = (TextView) mRootView.findViewById(R.id.sign_up_facebook);
		mPrivacyPolicyTv = (TextView) mRootView.findViewById(R.id.privacy_policy_txt);
		mTermsServiceTv = (TextView) mRootView.findViewById(R.id.terms_service);
		mSignUpOrLyt = (RelativeLayout) mRootView.findViewById(R.id.sign_up_or_layout);
		mCanYaLogo = (ImageView) mRootView.findViewById(R.id.sign_up_canya_logo);
		mDoSomethingTv = (TextView) mRootView.findViewById(R.id.sign_up_do_something);
		mContinueTv = (TextView) mRootView.findViewById(R.id.continue_btn);
		mCCTv = (TextView) mRootView.findViewById(R.id.sign_in_cc);

		// Listeners come before the helper, and both after every view is found, since the helper
		// callback writes to mCCTv.
		initListeners();
		initObjects();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Falls back to the hosting activity; casts elsewhere need a BaseActivity, and a
		// UserAuthenticationActivity for the Facebook and country helpers.
		if (context != null) {
			mContext = context;
		} else {
			mContext = getActivity();
		}
		mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
	}

	@Override
	public void onClick(View view) {

		// Built on every click but used only by the two link cases, which pass the page address as
		// "URL" and the screen label as "OPTION".
		Intent intent = new Intent(mContext, SettingsWebViewActivity.class);
		switch (view.getId()) {
			case R.id.sign_up_facebook:
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					((UserAuthenticationActivity) getActivity()).mFacebookUtils.loginCheck(this);
				} else {
					shortToast(getString(R.string.no_internet_connection));
				}
				break;

			case R.id.terms_service:

				String turl = "http://help.company.example/article/14-terms-of-service";
				intent.putExtra("URL", turl);
				intent.putExtra("OPTION", getString(R.string.terms_service));
				mContext.startActivity(intent);
				break;

			case R.id.privacy_policy_txt:
				String purl = "http://help.company.example/article/15-privacy-policy";
				intent.putExtra("URL", purl);
				intent.putExtra("OPTION", getString(R.string.privacy_policy));
				mContext.startActivity(intent);
				break;

			// Keyboard hiding and validation happen only with a non-null Firebase token; otherwise
			// the click only logs.
			case R.id.continue_btn:
				String refreshedToken = FirebaseInstanceId.getInstance().getToken();
				CanYaLog.d(TAG, "Refreshed token register==" + (refreshedToken != null));
				if (refreshedToken != null) {
					hideKeyboard(mRootView);
					validateFieldsAndRegister();
				}
				break;

			case R.id.sign_in_cc:
				hideKeyboard(mRootView);
				countriesSelectionHelper.showCountriesList();
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the cached view, detaching it from its old parent because Android throws when a
		// view that has a parent is added again.
		View view = mRootView;
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_sign_up, container, false);
			mRootView = view;
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		return view;
	}

	/**
	 * Detaches this fragment's watcher from the username, email and mobile fields held by the
	 * cached view.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mUsername.removeTextChangedListener(this);
		mEmail.removeTextChangedListener(this);
		mMobile.removeTextChangedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		hideKeyboard(mRootView);

		if (mContext != null) {
			mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
		}
		// Runs on each resume, so a new country helper replaces the old one and getCurrentCountry
		// runs again.
		initObjects();
		initActionbar();
	}

	@Override
	public void onFailed(String errorMessage) {
		shortToast(errorMessage);
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Here "name" is required too: a missing id, first_name, last_name or name throws
		// JSONException, which is printed and stops registration; only email defaults to "".
		String userId, username, firstName, lastName, emailId = "";
		try {
			userId = json.getString("id");
			firstName = json.getString("first_name");
			lastName = json.getString("last_name");
			username = json.getString("name");
			emailId = json.has("email") ? json.getString("email") : "";

			// Uses the Facebook user id before the SDK session is logged out on the next line.
			FacebookUtils.getFacebookProfilePicture(userId);
			LoginManager.getInstance().logOut();

			registrationHeadersConstruction(mContext, emailId, userId, firstName, lastName, username);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		showActionBarRightLayout();
	}

	/**
	 * Disables only the Facebook button; the action bar back click stays active.
	 */
	@Override
	public void onSucessOnly() {
		mSignUpFacebook.setEnabled(false);
	}

	private void showActionBarRightLayout() {

		// Lengths are of trimmed text, so whitespace-only counts as empty: a username of "  "
		// gives 0 and keeps Continue hidden.
		int username = mUsername.getText().toString().trim().length();
		int email = mEmail.getText().toString().trim().length();
		int retypeEmail = mReEnterEmail.getText().toString().trim().length();
		int mobile = mMobile.getText().toString().trim().length();

		if (username > 0 && email > 0 && mobile > 0 && retypeEmail > 0) {
			mSignUpFacebook.setVisibility(View.GONE);
			mSignUpOrLyt.setVisibility(View.GONE);
			mPrivacyPolicyTv.setVisibility(View.GONE);
			mTermsServiceTv.setVisibility(View.GONE);
			mCanYaLogo.setVisibility(View.GONE);
			mDoSomethingTv.setVisibility(View.GONE);
			mContinueTv.setVisibility(View.VISIBLE);
		} else {
			mContinueTv.setVisibility(View.GONE);
			mSignUpFacebook.setVisibility(View.VISIBLE);
			mSignUpOrLyt.setVisibility(View.VISIBLE);
			mPrivacyPolicyTv.setVisibility(View.VISIBLE);
			mTermsServiceTv.setVisibility(View.VISIBLE);
			mCanYaLogo.setVisibility(View.VISIBLE);
			mDoSomethingTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * validations will show each error at a time
	 */
	private void validateFieldsAndRegister() {
		String phoneNumber = mMobile.getText().toString().trim();
		String userName = mUsername.getText().toString().trim();
		String email = mEmail.getText().toString().trim();
		String reEnterEmail = mReEnterEmail.getText().toString().trim();

		if (userName.length() <= 0) {
			shortToast(getString(R.string.enter_username));
		} else if (userName.length() > USER_NAME_MAX_LIMIT) {
			shortToast(getString(R.string.username_should_not_exceed_32_characters));
		} else if (TextUtils.isEmpty(email) || TextUtils.isEmpty(reEnterEmail)) {
			shortToast(getString(R.string.please_enter_valid_email_address));
		} else if (!validateEmailAddress(email) || !validateEmailAddress(reEnterEmail)) {
			shortToast(getString(R.string.please_enter_valid_email_address));
		} else if (!email.equals(reEnterEmail)) {
			shortToast(getString(R.string.please_enter_same_email_address));
		} else if (!CanyaUtils.isMobileNumberValid(phoneNumber)) {
			shortToast(getString(R.string.mobile_number_validation));
		} else {
			validateEmailPhoneHeadersConstruction();
		}
	}

	private boolean validateEmailAddress(String email) {
		final Pattern EMAIL_ADDRESS =
				Pattern.compile("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}",
						Pattern.CASE_INSENSITIVE);
		return EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * builds the signed request body for email and phone validation
	 */
	private void validateEmailPhoneHeadersConstruction() {
		// Email, phone and selectedCC go into one map; getSha1Key signs it with the millisecond
		// timestamp and an empty string, and the same map becomes the JSON body.
		HashMap<String, String> params = new HashMap<>();
		params.put("email", mEmail.getText().toString().trim());
		params.put("phone", mMobile.getText().toString().trim());
		params.put("country_code", selectedCC);
		long unixTime = System.currentTimeMillis();
		String timestamp = "" + unixTime;

		String signatureString = CanyaUtils.getSha1Key(timestamp, "", params);
		JSONObject jsonObject = new JSONObject(params);
		validateEmailPhoneApi(timestamp, signatureString, jsonObject.toString());
	}

	/**
	 * @param timestamp time stamp value
	 * @param signature request signature
	 * @param body      request body
	 */
	private void validateEmailPhoneApi(String timestamp, String signature, String body) {

		((BaseActivity) mContext).showProgressDialog();
		// The progress dialog shown before this async call is dismissed first in both callbacks.
		Call<SendVerificationCodeTempResponse> responseCall = BaseActivity.getCanyaServices(false).verifyEmailAndMobile(timestamp, signature, body);
		responseCall.enqueue(new Callback<SendVerificationCodeTempResponse>() {
			@Override
			public void onResponse(Call<SendVerificationCodeTempResponse> call, Response<SendVerificationCodeTempResponse> response) {
				((BaseActivity) mContext).dismissProgressDialog();
				if (response.isSuccessful()) {
					SendVerificationCodeTempResponse mSendVerificationCode = response.body();
					shortToast(mSendVerificationCode.getMessage());
					// Arguments are read from the fields when the reply arrives and tagged
					// "SignUp", adding the username and email to the number and country code.
					VerifyMobileNumberFragment verifyMobile = new VerifyMobileNumberFragment();
					Bundle bundle = new Bundle();
					bundle.putString("whichFragment", "SignUp");
					bundle.putString("mobile", mMobile.getText().toString().trim());
					bundle.putString("country_code", selectedCC);
					bundle.putString("username", mUsername.getText().toString().trim());
					bundle.putString("email", mEmail.getText().toString().trim());
					verifyMobile.setArguments(bundle);
					setRegistrationBkEvent("SMS", "Success");
					((BaseActivity) mContext).fragmentTransaction("VerifyMobileNumberFragment", verifyMobile, true, 1);
				} else {
					// A failure records an event and shows the message parsed from the error body.
					setRegistrationBkEvent("SMS", "Fail");
					APIError error = ErrorUtils.parseError(response);
					shortToast(error.message());
				}

			}

			@Override
			public void onFailure(Call<SendVerificationCodeTempResponse> call, Throwable t) {
				((BaseActivity) mContext).dismissProgressDialog();
				// Any transport failure shows the no-internet message.
				shortToast(mContext.getString(R.string.no_internet_connection));
			}
		});
	}
}
