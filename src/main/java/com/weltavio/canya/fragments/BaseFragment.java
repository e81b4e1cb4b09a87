/*
 * Gives the app's screen fragments shared behaviour: screen-view analytics when a fragment is
 * shown, keyboard and toast helpers, a PDF share chooser, and the sign-up and sign-in network flow
 * for social accounts. Registration and login share the saved identity fields and the
 * mFallbackDone flag, so a call of one kind that the server rejects can retry once as the other
 * kind. A successful response goes through storeLoginDetailsToSharedPreferences, which saves the
 * session, tags crash reports and then opens the next screen. After that the analytics profile is
 * filled in and chat sign-in starts. Subclasses provide the four init hooks and can build
 * shareable short links from a user's referral code.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BKPageViewEvent;
import com.weltavio.canya.bk.BKScreenNames;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BKUserProfile;
import com.weltavio.canya.chat.AuthenticationProvider;
import com.weltavio.canya.chat.IAuthenticationProvider;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.PdfHelperInterface;
import com.weltavio.canya.models.ContactDetail;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.LoginResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calroto.atlas.util.ChatUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Abstract, so each screen must supply the init hooks below. The login helpers expect the host
 * activity to be a BaseActivity, because they cast the context they are given.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Assigned in onAttach only when the host is a CommonActivity and left null otherwise. Toasts
     * fall back to it once the fragment is detached, and the analytics, preference and
     * crash-report code reads it directly.
     */
    public CommonActivity mContext;
    /**
     * Sent as country_code by both the registration and the login request. This class never
     * assigns it, so a subclass has to set it before either flow starts.
     */
    protected String selectedCC;
    /**
     * Optional listener that receives each short link generated without error. When it is null the
     * link is still created.
     */
    protected BranchIoHelperInterface branchDelegate;
    /**
     * When non-null, replaces the class's simple name as the screen name in view events.
     */
    protected String customScreenName;
    /**
     * Handle returned by BKScreenNames.bkEventScreenName in setUserVisibleHint, which onStop later
     * passes to closePageEvent. Only setUserVisibleHint assigns it; the screen event in
     * getUserVisibleHint is not kept.
     */
    String eventId;
    /**
     * Separate from Fragment.isVisible(). It becomes true the first time setUserVisibleHint sees
     * the fragment shown, and nothing in this class sets it back to false, so from then on every
     * onStop closes the last recorded event.
     */
    boolean isVisible;
    private BranchIoHelper branchIoHelper;
    /**
     * The net-type value that navigationHandling compares against. callAuthenticateApi stamps it
     * onto every successful login response, so a sign-in always takes that branch.
     */
    private int mNetTypeFB = 2;
    /**
     * Copies of the last arguments given to either headers method, kept so the fallback call can
     * resend the same identity without the caller passing it again.
     */
    private String mSocialId = "", mFirstName = "", mLastName = "", mName = "", mEmail = "";
    /**
     * Set to "SignUp" or "SignIn" just before the response is stored. navigationHandling passes it
     * on as the whichFragment argument of the referral screen.
     */
    private String whichFrag;
    /**
     * True only while a fallback call is in flight. Each response handler reads it and then clears
     * it before acting, so each user attempt allows at most one switch between registration and
     * login.
     */
    private boolean mFallbackDone;
    protected PdfHelperInterface launchSharePdfIntent = new PdfHelperInterface() {//used in pdf share intent.
        @Override
        public void launchShareIntent(String currentPdfFilePath, String bookingNo) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File currentPdfFile = new File(currentPdfFilePath);
            if (currentPdfFile.exists()) {
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.pdf_file_name) + " #" + bookingNo);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Please see attached " + getString(R.string.pdf_file_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + currentPdfFile));
                startActivityForResult(Intent.createChooser(shareIntent, "Share " + getString(R.string.pdf_file_name)), AppConstants.RequestCodes.SHAREPDF);
            }
        }
    };

    /**
     * Override this on each fragment to initialize listeners
     */
    protected abstract void initListeners();

    /**
     * Override this on each fragment to initialize objects
     */
    public abstract void initObjects();

    /**
     * Override this on each fragment to initialize views
     */
    protected abstract void initViews();

    /**
     * Override this on each fragment to initialize ActionBar
     */
    protected abstract void initActionbar();

    /**
     * The instanceof test keeps mContext null for hosts that are not a CommonActivity, instead of
     * failing with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof CommonActivity)
            mContext = (CommonActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a fresh BranchIoHelper each time the view is built. The base Fragment returns a null
     * view here, so subclasses that inflate a layout must still call super to get the helper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        branchIoHelper = new BranchIoHelper(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * getUserVisibleHint is called only for its side effect: if the fragment is already shown when
     * it starts, a screen event is sent. The returned value is ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        getUserVisibleHint();
    }

    /**
     * Sends a screen-name event whenever it is asked while the hint is set and the fragment is
     * visible, no matter who asks, including the framework. Unlike setUserVisibleHint, it does not
     * keep the returned event id, so onStop cannot close this event.
     */
    @Override
    public boolean getUserVisibleHint() {
        if (super.getUserVisibleHint() && isVisible()) {
            CanYaLog.e("BaseFragment", "getUserVisibleHint=" + super.getUserVisibleHint() + "=" + isVisible() + "=" + isAdded() + "=" + getClass().getSimpleName());
            if (customScreenName != null)
                BKScreenNames.bkEventScreenName(customScreenName);
            else
                BKScreenNames.bkEventScreenName(getClass().getSimpleName());
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onStop() {
        // Closes a page event only when the fragment was seen through setUserVisibleHint and an id
        // was recorded. A fragment shown without that call sends no close event.
        if (isVisible) {
            if (eventId != null)
                BKPageViewEvent.closePageEvent(eventId);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The check reads isVisible(), the fragment's own visibility, before super stores the new
     * hint. A hint that arrives before the view is attached therefore records no event and leaves
     * eventId unchanged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            isVisible = true;
            CanYaLog.e("BaseFragment", "setUserVisibleHint=" + isVisibleToUser + "=" + isVisible() + "=" + getClass().getSimpleName());
            if (customScreenName != null)
                eventId = BKScreenNames.bkEventScreenName(customScreenName);
            else
                eventId = BKScreenNames.bkEventScreenName(getClass().getSimpleName());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Base answer for fragments that do not override it. Subclasses return their own value to
     * change how the host treats a back press.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * getActivity() is dereferenced, so this helper may only be called while the fragment is
     * attached. The view only provides the window token.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the view actually takes focus. A view that is not
        // focusable gets no keyboard.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void shortToast(String toast) {

        // Network callbacks can arrive after the fragment has left its activity. In that case the
        // toast uses the host saved in onAttach.
        if (getActivity() != null)
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();

        else
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();

    }

    public void longToast(String toast) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * SHOW_FORCED toggles the keyboard, so calling this twice hides it again. Like
     * showSoftKeyboard, it does nothing if the view refuses focus.
     */
    public void toggleKeyboard(View img) {
        if (img.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * email must be non-null, because length() is called on it. An empty email stops here: the
     * social fields are forwarded to EmailFragment, which gathers the address, and the fallback
     * flag is cleared so the next attempt starts fresh.
     */
    public void registrationHeadersConstruction(Context context, String email, String socialId, String firstName, String lastName, String name) {
        mSocialId = socialId;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mName = name;
        if (email.length() <= 0) {
            EmailFragment emailFragment = new EmailFragment();
            Bundle emailBundle = new Bundle();
            emailBundle.putString("socialId", mSocialId);
            emailBundle.putString("firstName", mFirstName);
            emailBundle.putString("lastName", mLastName);
            emailBundle.putString("username", mName);
            emailFragment.setArguments(emailBundle);
            ((BaseActivity) context).fragmentTransaction("EmailFragment", emailFragment, true, 1);
            // Clearing the flag here stops a fallback coming from login from staying set when the
            // flow moves to the email screen and no request is made.
            mFallbackDone = false;
            return;
        }
        HashMap<String, Object> headersHashMap = new HashMap<>();
        headersHashMap.put("device_token", FirebaseInstanceId.getInstance().getToken());
        headersHashMap.put("email", email);
        headersHashMap.put("phone", "");
        headersHashMap.put("phone_verification_code", "");
        headersHashMap.put("country_code", selectedCC);
        headersHashMap.put("first_name", firstName);
        headersHashMap.put("last_name", lastName);
        headersHashMap.put("net_type", getString(R.string.net_type_facebook));
        headersHashMap.put("os_type", getString(R.string.os_type_android));
        headersHashMap.put("social_id", socialId);
        headersHashMap.put("username", name);
        // Empty email has already returned above, so at this point this always gives "1".
        headersHashMap.put("social_email_status", TextUtils.isEmpty(email) ? "2" : "1");
        headersHashMap.put("time_zone", TimeZone.getDefault().getID());
        // The timestamp is taken once, so the same string is both signed together with the map and
        // sent with the request. Two separate clock reads could differ by a millisecond.
        long serverTimeStamp = System.currentTimeMillis();
        String sha1Key = CanyaUtils.getSha1Key(serverTimeStamp + "", "", headersHashMap);
        // The request body is the JSON text of the same map that was signed. A field added after
        // signing would not be covered by the signature.
        JSONObject parameters = new JSONObject(headersHashMap);
        callRegistrationApi(context, serverTimeStamp + "", sha1Key, parameters.toString());
    }

    /**
     * context must be a BaseActivity: it shows and hides the progress dialog and, through
     * storeLoginDetailsToSharedPreferences, runs the fragment transactions.
     */
    private void callRegistrationApi(final Context context, String serverTimeStamp, String signatureKey, String parameters) {
        ((BaseActivity) context).showProgressDialog();
        BaseActivity.getCanyaServices(false).registration(serverTimeStamp, signatureKey, parameters).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ((BaseActivity) context).dismissProgressDialog();
                // The flag is read and cleared before any branching. This way a success, or an
                // error that is only shown, leaves the next attempt free to fall back again.
                final boolean fellBack = mFallbackDone;
                mFallbackDone = false;
                if (response.isSuccessful()) {
                    setRegistrationBkEvent("Facebook", "Success");
                    // Set before storing, because storeLoginDetailsToSharedPreferences ends by
                    // calling navigationHandling, which reads it.
                    whichFrag = "SignUp";
                    LoginResponse loginResponse = response.body();
                    shortToast(loginResponse.getMessage());
                    LoginData loginData = loginResponse.getData();
                    storeLoginDetailsToSharedPreferences(context, loginData);
                    // Master data loads only after the session is saved, and the next screen has
                    // already been chosen by the time this line runs.
                    new MasterDataAPIHelper(mContext).initMasterDataAPI(null);
                    setBKUserInfoBaseFragment(loginData, false);
                    layerSdkLogin(loginData.getUserName());
                } else {
                    setRegistrationBkEvent("Facebook", "Fail");
                    // A 400 from registration switches to the login call with the saved fields,
                    // and login does the reverse on its own 400, once per attempt.
                    APIError error = ErrorUtils.parseError(response);
                    // already registered: log in instead
                    if (error.status() == AppConstants.ErrorCodes.ERROR && !fellBack) {
                        // The flag is raised before login is called. If login then fails with the
                        // same status, its handler sees fellBack true and shows the message. For
                        // example, registration ERROR, then login ERROR, ends in a toast instead
                        // of a loop.
                        mFallbackDone = true;
                        loginHeadersConstruction(context, mEmail, mSocialId, mFirstName, mLastName, mName);
                    } else
                        shortToast(error.message());
                }
            }

            // A transport failure, such as no network or a timeout, ends the attempt with a
            // generic message and resets the flag so a retry can fall back again.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ((BaseActivity) context).dismissProgressDialog();
                mFallbackDone = false;
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    private void layerSdkLogin(final String userName) {

        // Authenticate user to Layer
        String layerAppId = CanyaApp.getLayerAppId();
        // Chat credentials are the app id from CanyaApp plus the username in the response. The
        // outcome is only logged, and navigation has already happened, so a failed chat login
        // neither blocks the user nor triggers a retry.
        AuthenticationProvider.Credentials layerCredentials = new AuthenticationProvider.Credentials(layerAppId, userName);
        CanyaApp.authenticate(layerCredentials, new IAuthenticationProvider.LoginCallback() {
            @Override
            public void onSuccess(AuthenticationProvider authenticationProvider, String s) {
                CanYaLog.v("Successfully authenticated as ", userName + "` with userId `" + s + "`"
                );
            }

            @Override
            public void onError(AuthenticationProvider authenticationProvider, String s) {
                CanYaLog.e("Failed to authenticate as ", userName + "`: " + s);
            }
        });
    }

    /**
     * A net type equal to mNetTypeFB leads to the referral screen when getReferralVerified() is DEFAULT,
     * and to MainActivity otherwise. Any other value leads to phone verification. The main-screen
     * branch casts context to UserAuthenticationActivity and needs getActivity() to be non-null.
     */
    private void navigationHandling(Context context, LoginData loginData) {
        // The net type comes from the response for registration, but for login it is always
        // mNetTypeFB, because callAuthenticateApi sets it first.
        CanYaLog.e("navigationHandling", "navigationHandling =" + (loginData.getNetType()));
        if (loginData.getNetType() == mNetTypeFB)//login or signup through FB
        {
            Bundle bundle = new Bundle();
            bundle.putString("whichFragment", whichFrag);
            if (loginData.getReferralVerified() == AppConstants.ReferralCodeVerificationStatus.DEFAULT)//if referral code is not verified. send to referral code screen.
            {
                ReferralCodeFragment referralCodeFragment = new ReferralCodeFragment();
                referralCodeFragment.setArguments(bundle);
                ((BaseActivity) context).fragmentTransaction("ReferralCodeFragment", referralCodeFragment, true, 1);
            } else//if referral code is verified. send to main screen.
            {
                startActivity(new Intent((UserAuthenticationActivity) context, MainActivity.class));
                getActivity().finish();
            }
            // Only the social branch stores the user type as the tab to show. finish() only
            // schedules the activity's end, so this write still runs after the main-screen branch.
            SharedPreferenceUtils.writeInteger(context, "tabToShow", loginData.getUserType());
        } else//verify phone number through OTP.
        {
            ((BaseActivity) context).fragmentTransaction("VerifyMobileNumberFragment", new VerifyMobileNumberFragment(), true, 1);
        }
    }

    /**
     * Builds two analytics payloads, the basic profile first and then the extra user properties.
     * Both callers store the session first, so the deviceToken read from preferences is the one
     * just saved.
     */
    private void setBKUserInfoBaseFragment(LoginData loginData, boolean loginFlow) {
        BKUserProfile bkUserProfile = new BKUserProfile();
        bkUserProfile.firstName = loginData.getFirstName();
        bkUserProfile.lastName = loginData.getLastName();
        bkUserProfile.facebookId = loginData.getSocialId();
        bkUserProfile.phone = loginData.getPhone();
        bkUserProfile.emailId = loginData.getEmail();
        bkUserProfile.userId = loginData.getUserId();
        bkUserProfile.userName = loginData.getClient_username();
        bkUserProfile.deviceToken = SharedPreferenceUtils.readString(mContext, "deviceToken", "");
        BKUserInfoUtils.setUserInfo(bkUserProfile);
        HashMap<String, Object> otherUserSuper = new HashMap<>();
        // Any user type other than USERTYPE_CLIENT is labelled "Provider".
        otherUserSuper.put("UserType", loginData.getUserType() == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider");
        otherUserSuper.put("ReferralCode", loginData.getReferralCode());
        otherUserSuper.put("UserProfilePic", (TextUtils.isEmpty(loginData.getClientProfileImageUrl()) ? "No" : "Yes"));
        // Name is left out when empty, while LastName and FirstName are always present, with ""
        // when missing.
        if (!TextUtils.isEmpty(loginData.getClient_username())) {
            otherUserSuper.put("Name", loginData.getClient_username());
        }
        if (!TextUtils.isEmpty(loginData.getLastName())) {
            otherUserSuper.put("LastName", loginData.getLastName());
        } else {
            otherUserSuper.put("LastName", "");
        }
        if (!TextUtils.isEmpty(loginData.getFirstName())) {
            otherUserSuper.put("FirstName", loginData.getFirstName());
        } else {
            otherUserSuper.put("FirstName", "");
        }
        // Only a value of exactly 1 counts as verified. Any other number, including 2, gives "No".
        otherUserSuper.put("EmailVerification", (loginData.getEmailVerified() == 1 ? "Yes" : "No"));
        otherUserSuper.put("PhoneVerification", (loginData.getPhoneVerified() == 1 ? "Yes" : "No"));
        otherUserSuper.put("IDProofVerification", (loginData.getIdProofVerified() == 1 ? "Yes" : "No"));
        otherUserSuper.put("FBVerification", (TextUtils.isEmpty(loginData.getSocialId()) ? "No" : "Yes"));
        // The profile link is the referral code added to a fixed base address, so a null referral
        // code produces a link ending in "null".
        otherUserSuper.put("ProfileLink", "https://app.example/" + loginData.getReferralCode());
        otherUserSuper.put("CanyaPoints", loginData.getCanyaPoints());
        // Negative counts are sent as 0, so -3 becomes 0 and 5 stays 5.
        otherUserSuper.put("Favourites", loginData.getFavouritesCount() > 0 ? loginData.getFavouritesCount() : 0);//no of favorite
        otherUserSuper.put("ReferralBonusCount", loginData.getFollowersCount());//no of followers

        List<ContactDetail> contactDetails = loginData.getContactDetails();
        // Only the first contact is examined. If it is type 1, it fills City, State and Country.
        // Otherwise, for a user type other than USERTYPE_CLIENT with a second entry, that second entry fills the
        // Provider fields. Empty values are left out.
        if (contactDetails != null && contactDetails.size() > 0) {
            // Entry 0 decides between the two branches. When entry 0 is type 1, entry 1 is never
            // looked at, even for providers.
            ContactDetail contactDetail = contactDetails.get(0);
            if (contactDetail.getType() == 1) {
                if (!TextUtils.isEmpty(contactDetail.getCity())) {
                    otherUserSuper.put("City", contactDetail.getCity());
                }
                if (!TextUtils.isEmpty(contactDetail.getState())) {
                    otherUserSuper.put("State", contactDetail.getState());
                }
                if (!TextUtils.isEmpty(contactDetail.getCountry())) {
                    otherUserSuper.put("Country", contactDetail.getCountry());
                }
            } else if (loginData.getUserType() != AppConstants.IUserTypeValues.USERTYPE_CLIENT && contactDetails.size() > 1){//in cases where user type is both..
                ContactDetail providerContactDetail = contactDetails.get(1);
                if (!TextUtils.isEmpty(providerContactDetail.getCity())) {
                    otherUserSuper.put("ProviderCity", providerContactDetail.getCity());
                }
                if (!TextUtils.isEmpty(providerContactDetail.getState())) {
                    otherUserSuper.put("ProviderState", providerContactDetail.getState());
                }
                if (!TextUtils.isEmpty(providerContactDetail.getCountry())) {
                    otherUserSuper.put("ProviderCountry", providerContactDetail.getCountry());
                }
            }
        }
        // Provider-only flags. getQualifications() has to return a list, not null, for any
        // non-client user, or this line throws.
        if (loginData.getUserType() != AppConstants.IUserTypeValues.USERTYPE_CLIENT) {//provider
            otherUserSuper.put("Qualification", ((loginData.getQualifications().size() > 0) ? "Yes" : "No"));
            if (!TextUtils.isEmpty(loginData.getPersonalMessage()))
                otherUserSuper.put("About", "Yes");
            else
                otherUserSuper.put("About", "No");
        }
        BKUserInfoUtils.setOtherUserInfo(otherUserSuper);
    }

    private void storeLoginDetailsToSharedPreferences(Context context, LoginData loginData) {
        // A null payload writes nothing and, because navigation is the last step below, leaves the
        // user on the current screen.
        if (loginData == null)
            return;
        SharedPreferenceUtils.writeString(context, "userId", loginData.getUserId());
        SharedPreferenceUtils.writeString(context, "country_code", loginData.getCountryCode());
        SharedPreferenceUtils.writeString(context, "accessToken", loginData.getAccessToken());
        SharedPreferenceUtils.writeString(context, "referralCode", loginData.getReferralCode());
        SharedPreferenceUtils.writeString(context, "userName", loginData.getUserName());
        SharedPreferenceUtils.writeString(context, "userImageUrl", loginData.getClientProfileImageUrl());
        SharedPreferenceUtils.writeString(context, "providerProfileImgUrl", loginData.getProviderProfileImageUrl());
        SharedPreferenceUtils.writeInteger(context, "isCardAdded", loginData.getIsCardAdded());
        SharedPreferenceUtils.writeInteger(context, "isBankAccAdded", loginData.getIsBankAccAdded());
        SharedPreferenceUtils.writeString(context, "balance", loginData.getBalance());
        SharedPreferenceUtils.writeString(context, "firstName", loginData.getFirstName());
        SharedPreferenceUtils.writeString(context, "lastName", loginData.getLastName());
        SharedPreferenceUtils.writeString(context, "abn", loginData.getAbn());
        SharedPreferenceUtils.writeString(context, "clientBusinessName", loginData.getBusinessName());
        SharedPreferenceUtils.writeInteger(context, "smsBookingEnabled", loginData.getSmsBooking());
        SharedPreferenceUtils.writeInteger(context, "emailVerified", loginData.getEmailVerified());
        SharedPreferenceUtils.writeInteger(mContext, "phoneVerified", loginData.getPhoneVerified());
        SharedPreferenceUtils.writeInteger(mContext, "idProofVerified", loginData.getIdProofVerified());
        SharedPreferenceUtils.writeInteger(mContext, "referralCodeVerified", loginData.getReferralVerified());
        SharedPreferenceUtils.writeInteger(mContext, "profile_points", loginData.getProfilePoints());
        SharedPreferenceUtils.writeInteger(mContext, "userType", loginData.getUserType());
        SharedPreferenceUtils.writeString(mContext, "email", loginData.getEmail());
        // The device token is read again from Firebase instead of reusing the value sent in the
        // request, and it is saved for setBKUserInfoBaseFragment to read.
        String token = FirebaseInstanceId.getInstance().getToken();
        SharedPreferenceUtils.writeString(mContext, "deviceToken", token);
        String credentials = loginData.getUserId();
        // Static field in the chat utilities, so every part of the app that reads it sees this
        // user id from now on.
        ChatUtils.signedInUserId=credentials;

        List<ContactDetail> contactDetails = loginData.getContactDetails();
        if (contactDetails != null && contactDetails.size() != 0) {
            // Latitude and longitude arrive as strings. They must be numeric, or parsing throws.
            // Going through float keeps about seven significant digits, so "-33.8688197" is stored
            // as roughly -33.86882.
            float latitude = (float) Double.parseDouble(contactDetails.get(0).getLatitude());
            float longitude = (float) Double.parseDouble(contactDetails.get(0).getLongitude());
            SharedPreferenceUtils.writeDouble(context, "latitude", latitude);
            SharedPreferenceUtils.writeDouble(context, "longitude", longitude);
            // With only one contact entry, the provider fields are written as empty strings, so
            // values saved by an earlier session are overwritten.
            if (contactDetails.size() > 1) {
                SharedPreferenceUtils.writeString(context, "providerCity", contactDetails.get(1).getCity());
                SharedPreferenceUtils.writeString(context, "providerState", contactDetails.get(1).getState());
            } else {
                SharedPreferenceUtils.writeString(context, "providerCity", "");
                SharedPreferenceUtils.writeString(context, "providerState", "");
            }
            SharedPreferenceUtils.writeString(context, "city", contactDetails.get(0).getCity());
            SharedPreferenceUtils.writeString(context, "state", contactDetails.get(0).getState());
            SharedPreferenceUtils.writeString(context, "country", contactDetails.get(0).getCountry());
        }

        // Navigation comes last, so the next screen finds every preference above already written.
        setCrashlyticsUserInfo(loginData);
        navigationHandling(context, loginData);
    }

    /**
     * Saves the same identity fields as registration so that a fallback to registration can resend
     * them. The login request itself carries only the social id and device data. Any exception
     * here is printed, no request is sent and no progress dialog appears.
     */
    public void loginHeadersConstruction(final Context context, String email, String socialId, String firstName, String lastName, String name) {
        mSocialId = socialId;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mName = name;
        HashMap<String, Object> headersHashMap = new HashMap<>();
        try {
            headersHashMap.put("phone", "");
            headersHashMap.put("phone_verification_code", "");
            headersHashMap.put("net_type", getString(R.string.net_type_facebook));
            headersHashMap.put("country_code", selectedCC);
            headersHashMap.put("social_id", socialId);
            headersHashMap.put("os_type", getString(R.string.os_type_android));
            headersHashMap.put("device_token", FirebaseInstanceId.getInstance().getToken());
            long serverTimeStamp = System.currentTimeMillis();
            String sha1Key = CanyaUtils.getSha1Key(serverTimeStamp + "", "", headersHashMap);
            JSONObject parameters = new JSONObject(headersHashMap);
            callAuthenticateApi(context, serverTimeStamp + "", sha1Key, parameters.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as callRegistrationApi, with the directions swapped. On an ERROR status the
     * fallback goes to registration instead.
     */
    private void callAuthenticateApi(final Context context, String serverTimeStamp, String signatureKey, String parameters) {
        ((BaseActivity) context).showProgressDialog();
        BaseActivity.getCanyaServices(false).authenticate(serverTimeStamp, signatureKey, parameters).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ((BaseActivity) context).dismissProgressDialog();
                final boolean fellBack = mFallbackDone;
                mFallbackDone = false;
                if (response.isSuccessful()) {
                    setLoginBkEvent("Facebook", "Success");
                    LoginResponse loginResponse = response.body();
                    shortToast(loginResponse.getMessage());
                    whichFrag = "SignIn";
                    LoginData loginData = loginResponse.getData();
                    // Forcing the net type makes navigationHandling send every successful login
                    // down the social branch: the referral screen or the main screen, never phone
                    // verification.
                    loginData.setNetType(mNetTypeFB);
                    new MasterDataAPIHelper(mContext).initMasterDataAPI(null);
                    storeLoginDetailsToSharedPreferences(context, loginData);
                    setBKUserInfoBaseFragment(loginData, false);
                    //layer login
                    layerSdkLogin(loginData.getUserName());
                } else {
                    setLoginBkEvent("Facebook", "Fail");
                    APIError error = ErrorUtils.parseError(response);
                    // not registered yet: register instead
                    if (error.status() == AppConstants.ErrorCodes.ERROR && !fellBack) {
                        // Raised before registration is called, so a registration ERROR that
                        // follows shows its message instead of coming back here. If the saved
                        // email is empty, registration opens the email screen and clears the flag.
                        mFallbackDone = true;
                        registrationHeadersConstruction(context, mEmail, mSocialId, mFirstName, mLastName, mName);
                    } else
                        shortToast(error.message());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ((BaseActivity) context).dismissProgressDialog();
                mFallbackDone = false;
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    /**
     * context must be a BaseActivity. A session taken over on another device logs the user out and
     * shows the session-expired text. Every other status shows the server's message.
     */
    public void apiError(Context context, APIError error) {
        // logged in on another device: session expired
        if (error.status() == AppConstants.ErrorCodes.USER_LOGGED_IN_ANOTHER_DEVICE) {
            ((BaseActivity) context).logOut();
            shortToast(getString(R.string.session_expire));
        } else
            shortToast(error.message());
    }

    //to set crashlytics for debugging purpose
    protected void setCrashlyticsUserInfo(LoginData loginData) {
        // isDebugBuild checks the FLAG_DEBUGGABLE bit of mContext's application info, so it is
        // true only for debuggable builds. mContext must be non-null at this point.
        com.crashlytics.android.Crashlytics.setUserIdentifier(loginData.getUserId());
        com.crashlytics.android.Crashlytics.setBool("isDebugBuild", (mContext.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        com.crashlytics.android.Crashlytics.setUserEmail(loginData.getEmail());
        com.crashlytics.android.Crashlytics.setUserName(loginData.getClient_username());
    }

    /**
     * Login outcomes fill loginType and are sent as the login event. Registration below uses
     * registrationType and the sign-up event instead.
     */
    public void setLoginBkEvent(String loginType, String status) {
        BKData bkData = new BKData();
        bkData.loginType = loginType;
        bkData.status = status;
        BKCustomEvents.bkEventDidLogin(bkData);
    }

    public void setRegistrationBkEvent(String loginType, String status) {
        BKData bkData = new BKData();
        bkData.registrationType = loginType;
        bkData.status = status;
        BKCustomEvents.bkEventSignUpDetail(bkData);
    }

    /**
     * The title is the first name, or the username when the first name is empty, followed by "-"
     * and the business name if there is one. For example "Ana" with "Ana Cafe" gives "Ana-Ana
     * Cafe", and empty names with business "Bolt" give "-Bolt".
     */
    protected void createBranchLink(LoginData loginData) {
        String firstName = loginData.getFirstName();
        String businessName = loginData.getBusinessName();
        StringBuffer name = new StringBuffer();
        String userName = loginData.getUserName();
        if (!TextUtils.isEmpty(firstName))
            name.append(firstName);
        else if(!TextUtils.isEmpty(userName))
            name.append(userName);
        if (!TextUtils.isEmpty(businessName))
            name.append("-" + businessName);

        String url = CanyaUtils.getImageUrlForType(loginData.getProviderProfileImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
        String referralCode = loginData.getReferralCode();

        // The referral code is both the canonical id and, below, the link alias, so each user gets
        // the same short path. A provider image is used when one exists, and a fixed default image
        // otherwise.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(referralCode) // CanonicalIdentifier = referralCode
                .setTitle(name.toString()) // title
                .setContentImageUrl(TextUtils.isEmpty(url) ? "https://images.example/branch_default.jpg" : url) // contentImageUrl
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("referralCode", referralCode)
                .addContentMetadata("provider_id", loginData.getUserId())
                .addContentMetadata("providerName", userName)
                .addContentMetadata("userType", String.valueOf(loginData.getUserType()));

        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setAlias(referralCode);

        // The link is generated asynchronously. Only a success saves it as branch_url and tells
        // branchDelegate. Errors are ignored without any message.
        buo.generateShortUrl(mContext, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    if (branchDelegate != null)
                        branchDelegate.onLinkCreatedOrUpdated(url);
                    SharedPreferenceUtils.writeString(mContext, "branch_url", url);

                }

            }
        });
    }

    /**
     * Builds the same title, image and alias as createBranchLink and adds the service id and name
     * as metadata. The resulting URL goes only to branchDelegate and is not saved in preferences.
     */
    public void createBranchLinkForService(LoginData loginData, String serviceId, String serviceName) {
        String firstName = loginData.getFirstName();
        String businessName = loginData.getBusinessName();
        StringBuffer name = new StringBuffer();
        String userName = loginData.getUserName();
        if (!TextUtils.isEmpty(firstName))
            name.append(firstName);
        else if(!TextUtils.isEmpty(userName))
            name.append(userName);
        if (!TextUtils.isEmpty(businessName))
            name.append("-" + businessName);

        String url = CanyaUtils.getImageUrlForType(loginData.getProviderProfileImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
        String referralCode = loginData.getReferralCode();

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(referralCode) // CanonicalIdentifier = referralCode
                .setTitle(name.toString()) // title
                .setContentImageUrl(TextUtils.isEmpty(url) ? "https://images.example/branch_default.jpg" : url) // contentImageUrl
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("referralCode", referralCode)
                .addContentMetadata("userType", "" + loginData.getUserType())
                .addContentMetadata("provider_id", loginData.getUserId())
                .addContentMetadata("providerName", userName)
                .addContentMetadata("serviceId", serviceId)
                .addContentMetadata("serviceName", serviceName);

        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setAlias(referralCode);

        buo.generateShortUrl(mContext, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    if (branchDelegate != null)
                        branchDelegate.onLinkCreatedOrUpdated(url);

                }

            }
        });

    }

}
