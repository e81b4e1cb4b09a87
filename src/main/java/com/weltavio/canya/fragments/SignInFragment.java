/*
 * Lets a user start sign-in either through Facebook or with a mobile number and country code. Each
 * edit to the number field re-runs a validity check that swaps the Facebook, logo and prompt
 * widgets for a Continue button. Continue builds a timestamped, signed JSON body from the selected
 * country code and the number, and posts it asynchronously. On success it opens
 * VerifyMobileNumberFragment with the same values, while the Facebook route receives the profile
 * in onSuccess and hands it to loginHeadersConstruction. Both routes start only when a Firebase
 * instance token exists, and the view is inflated once, with initViews calling initListeners,
 * which calls initObjects.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CountriesSelectionHelper;
import com.weltavio.canya.custom.ICountriesSelectionCallback;
import com.weltavio.canya.models.SendVerificationCodeResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.FacebookLoginCallback;
import com.weltavio.canya.utils.NetworkUtils;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends BaseFragment implements TextWatcher, View.OnClickListener, FacebookLoginCallback {

	private static final String TAG = "SignInFragment";

	/**
	 * Cached root view: onCreateView inflates it only the first time, so views, listeners and the
	 * country helper are set up once and reused when the fragment returns from the back stack.
	 */
	private View mRootView;

	private EditText mMobile;

	/**
	 * Action bar shared with the hosting activity; fetched in onAttach and again in onResume
	 * before initActionbar configures it.
	 */
	private CanyaActionbar mCanyaActionbar;
	private Context mContext;
	private TextView mSignInFacebook, mDoSomethingTv, mContinueTv, mCCTv;
	private RelativeLayout mSignUpOrLyt;
	private ImageView mCanYaLogo;


	/**
	 * Built in initObjects; its callback stores the chosen code in selectedCC, which
	 * sendVerificationCode posts and signIn passes on.
	 */
	private CountriesSelectionHelper countriesSelectionHelper;

	public SignInFragment() {
	}

	/**
	 * Shows the activity's support action bar, sets a back label with an arrow, disables the right
	 * layout and makes the back label pop this fragment off the back stack. The cast needs
	 * mContext to be a UserAuthenticationActivity.
	 */
	@Override
	protected void initActionbar() {
		((UserAuthenticationActivity)mContext).getSupportActionBar().show();
		mCanyaActionbar.setLeftText(getString(R.string.back));
		mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
		mCanyaActionbar.enableRightLayout(false);

		mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	protected void initListeners() {
		mSignInFacebook.setOnClickListener(this);
		mMobile.addTextChangedListener(this);
		mContinueTv.setOnClickListener(this);
		mCCTv.setOnClickListener(this);

		// Runs last, so mCCTv already exists when the country callback writes to it.
		initObjects();
	}

	@Override
	public void initObjects() {
		countriesSelectionHelper = new CountriesSelectionHelper((UserAuthenticationActivity)mContext, new ICountriesSelectionCallback() {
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

		mMobile = (EditText) mRootView.findViewById(R.id.sign_in_mobile_number);
		mSignInFacebook = (TextView) mRootView.findViewById(R.id.sign_in_facebook);
		mSignUpOrLyt = (RelativeLayout) mRootView.findViewById(R.id.sign_in_or_layout);
		mCanYaLogo = (ImageView) mRootView.findViewById(R.id.sign_in_canya_logo);
		mDoSomethingTv = (TextView) mRootView.findViewById(R.id.sign_in_do_something);
		mContinueTv = (TextView) mRootView.findViewById(R.id.continue_btn);
		mCCTv = (TextView) mRootView.findViewById(R.id.sign_in_cc);

		// Views must be found before listeners attach to them and before initObjects uses mCCTv.
		initListeners();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Falls back to the hosting activity when no context is passed; later casts require this
		// context to be a BaseActivity.
		if (context == null) {
			mContext = getActivity();
		} else {
			mContext = context;
		}

		mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sign_in_facebook:
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					String refreshedToken = FirebaseInstanceId.getInstance().getToken();
					CanYaLog.d("FaceboookLogin", "Refreshed token login==" + (refreshedToken != null));
					// With a null token only the log line runs; otherwise this fragment is passed
					// as the FacebookLoginCallback whose onSuccess, onFailed and onSucessOnly
					// handle the outcome.
					if (refreshedToken != null) {
						((UserAuthenticationActivity)getActivity()).mFacebookUtils.loginCheck(this);
					}
				} else {
					shortToast(getString(R.string.no_internet_connection));
				}
				break;

			case R.id.continue_btn:

				hideKeyboard(mRootView);

				// This is isMobileNumberValid, not the isMobileNumberValidGlobal check that shows
				// Continue, so a number passing the latter can still reach the toast below.
				boolean isValid = CanyaUtils.isMobileNumberValid(mMobile.getText().toString().trim());
				if (isValid) {
					String refreshedToken = FirebaseInstanceId.getInstance().getToken();
					CanYaLog.d(TAG, "Refreshed token login==" + (refreshedToken != null));
					if (refreshedToken != null) {
						sendVerificationCode();
					}
				} else {
					shortToast(getString(R.string.please_enter_valid_mobile_number));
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
		// A cached view may still be attached to an earlier container; Android throws when a view
		// that has a parent is added again, so it is detached first.
		View view = mRootView;
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_sign_in, container, false);
			mRootView = view;
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onFailed(String errorMessage) {
		shortToast(errorMessage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-fetches and reconfigures the shared action bar on every resume, restoring this
		// screen's back label and listener.
		hideKeyboard(mRootView);
		if (mContext != null) {
			mCanyaActionbar = ((UserAuthenticationActivity)mContext).getCanyaActionBar();
		}
		initActionbar();
	}

	@Override
	public void onSuccess(JSONObject json) {
		String response = json.toString();
		CanYaLog.d(TAG, "onSuccess:" + response);
		// Only emailId starts initialised. A missing id, first_name or last_name throws
		// JSONException, which is printed and ends the login; name and email default to "".
		String userId, username, firstName, lastName, emailId = "";
		try {

			userId = json.getString("id");
			firstName = json.getString("first_name");
			lastName = json.getString("last_name");
			username = json.has("name") ? json.getString("name") : "";
			emailId = json.has("email") ? json.getString("email") : "";

			// The Facebook SDK session is logged out once the profile fields are read, before the
			// login request is built.
			LoginManager.getInstance().logOut();
			loginHeadersConstruction(mContext, emailId, userId, firstName, lastName, username);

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
	 * Disables the Facebook button and the action bar back click; nothing in this class re-enables
	 * them.
	 */
	@Override
	public void onSucessOnly() {
		mSignInFacebook.setEnabled(false);
		mCanyaActionbar.enableOnLeftClick(false);
	}

	private void showActionBarRightLayout() {

		// A trimmed number passing the global check leaves only Continue visible; any other text,
		// including empty, hides Continue and shows the Facebook button, divider layout, logo and
		// prompt again.
		boolean isValid = CanyaUtils.isMobileNumberValidGlobal(mMobile.getText().toString().trim());
		if (isValid) {
			mSignInFacebook.setVisibility(View.GONE);
			mSignUpOrLyt.setVisibility(View.GONE);
			mCanYaLogo.setVisibility(View.GONE);
			mDoSomethingTv.setVisibility(View.GONE);
			mContinueTv.setVisibility(View.VISIBLE);
		} else {
			mContinueTv.setVisibility(View.GONE);
			mSignInFacebook.setVisibility(View.VISIBLE);
			mSignUpOrLyt.setVisibility(View.VISIBLE);
			mCanYaLogo.setVisibility(View.VISIBLE);
			mDoSomethingTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One map feeds both parts: getSha1Key signs the timestamp, an empty string and the params,
	 * and the same map becomes the JSON body, so signature and body carry identical values. Any
	 * exception is printed and no request is sent.
	 */
	private void sendVerificationCode() {
		HashMap<String, String> params = new HashMap<>();
		try {
			//add params
			params.put("country_code", selectedCC);
			params.put("phone", mMobile.getText().toString().trim());

			// Milliseconds since the epoch, sent as a decimal string: 1700000000000 becomes
			// "1700000000000".
			long unixTime = System.currentTimeMillis();
			String timestamp = "" + unixTime;

			String signatureString = CanyaUtils.getSha1Key(timestamp, "", params);
			JSONObject jsonObject = new JSONObject(params);

			sendVerificationCodeApi(timestamp, signatureString, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress dialog that each callback dismisses first; Retrofit on Android delivers
	 * enqueue callbacks on the main thread, so the toasts and fragment transaction run on the UI
	 * thread.
	 */
	private void sendVerificationCodeApi(String timeStamp, String signatureString, String body) {
		((BaseActivity)mContext).showProgressDialog();

		Call<SendVerificationCodeResponse> call = BaseActivity.getCanyaServices(false).sendVerificationCode(timeStamp, signatureString, body);
		call.enqueue(new Callback<SendVerificationCodeResponse>() {
			@Override
			public void onResponse(Call<SendVerificationCodeResponse> call, Response<SendVerificationCodeResponse> response) {
				((BaseActivity)mContext).dismissProgressDialog();
				if (response.isSuccessful()) {
					SendVerificationCodeResponse mSendVerificationCode = response.body();
					shortToast(mSendVerificationCode.getMessage());
					setLoginBkEvent("SMS", "Success");
					signIn();
				} else {
					// A non-success response records a failure event and shows the message parsed
					// from the error body.
					setLoginBkEvent("SMS", "Fail");
					APIError error = ErrorUtils.parseError(response);
					shortToast(error.message());
				}
			}

			@Override
			public void onFailure(Call<SendVerificationCodeResponse> call, Throwable t) {
				((BaseActivity)mContext).dismissProgressDialog();
				// Any transport failure, not only a missing network, shows the no-internet
				// message.
				shortToast(getString(R.string.no_internet_connection));
			}
		});
	}

	private void signIn() {
		// Tags the flow as "SignIn" and passes the trimmed number and selectedCC, both read again
		// at this point.
		VerifyMobileNumberFragment verifyMobile = new VerifyMobileNumberFragment();
		Bundle bundle = new Bundle();
		bundle.putString("whichFragment", "SignIn");
		bundle.putString("mobile", mMobile.getText().toString().trim());
		bundle.putString("country_code", selectedCC);
		verifyMobile.setArguments(bundle);
		((BaseActivity)mContext).fragmentTransaction("VerifyMobileNumberFragment", verifyMobile, true, 1);
	}
}
