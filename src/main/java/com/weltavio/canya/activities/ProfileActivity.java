/*
 * Shows a two-tab screen with profile details and provider listings, and switches the action bar
 * styling to match the selected tab. onCreate reads launch flags from the intent, builds the tab
 * strip, then starts a chain of two network calls: the profile request, then the listings request
 * whether or not the profile call succeeded. Only a successful listings response with whichScreen
 * 0 builds the pager, and the launch flags then pick the first page. The results sit in public
 * fields, and the tab listeners, back handling and the provider dialog keep pager position, mTabId
 * and action bar styling in step.
 */
package com.weltavio.canya.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.TabsPagerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.ProviderListingsFragment;
import com.weltavio.canya.fragments.UserProfileFragment;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.models.ProviderListingsBaseResponse;
import com.weltavio.canya.models.ProviderListingsDataResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * User profile and the provider listings will be shown as tabs in this
 * activity.
 *
 * @see BaseActivity
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Holds exactly two tabs, added in onCreate: position 0 is the profile and position 1 is the
     * listings.
     */
    public TabLayout mTabLayout;
    /**
     * Gets an adapter only in initViewPager, which runs after a successful listings response;
     * until then only its visibility is changed.
     */
    private ViewPager mViewPager;
    private ProgressBar mProgressBar;
    private TextView mNoInternetView;
    private CanyaActionbar mCanyaActionbar;
    /**
     * Stays null until initViewPager runs; onBackPressed checks it for null, and a call to
     * callListingsApi with a nonzero whichScreen dereferences it, so that path needs the pager
     * built first.
     */
    private TabsPagerAdapter adapter;
    /**
     * Replaced with the response data on each successful listings call.
     */
    public ProviderListingsDataResponse mProviderListingsDataResponse;

    /**
     * Set only when the profile response has status code 200; setProviderProfileActionbar reads
     * its services list to decide whether to offer the availability link.
     */
    public ProfileData mUserProfileData;

    //variable to get selected tab id
    private int mTabId;

    public String mUpdatedUserName;
    public String mProfileImageUrl;
    /**
     * Launch flags read from intent extras; if any one of the four is true, initViewPager opens
     * page 1 (listings) instead of page 0.
     */
    public boolean isFromUserIdentityFragment = false;
    public boolean isAddSomethingClecked = false;
    public boolean isFromDeclineRequestFrag = false;
    public boolean isFromWorkTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);


        // Each flag is read only when its key is present, so an absent extra keeps the false
        // default.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("isFromUserIdentityFragment")) {
                isFromUserIdentityFragment = getIntent().getBooleanExtra
                        ("isFromUserIdentityFragment", false);
            }
            if (getIntent().hasExtra("is_add_something_clicked")) {
                isAddSomethingClecked = getIntent().getBooleanExtra(
                        "is_add_something_clicked", false);
            }
            if (getIntent().hasExtra("is_from_decline_request")) {
                isFromDeclineRequestFrag = getIntent().getBooleanExtra
                        ("is_from_decline_request", false);
            }
            if (getIntent().hasExtra("isFromWorkTab")) {
                isFromWorkTab = getIntent().getBooleanExtra("isFromWorkTab", false);
            }
        }

        //screen view event
        BkActivities.showActivity(this, "viewUserProfile");

        // The action bar must be fetched before initCanyaActionBar, because that method calls
        // straight into mCanyaActionbar.
        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();

        mNoInternetView = (TextView) findViewById(R.id.no_internet_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTabLayout = (TabLayout) findViewById(R.id.profile_tab_layout);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.newTab();
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.profile)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.listings)));
        // Starts the profile request before mViewPager is looked up below; the enqueued callbacks
        // that use the pager run after onCreate has returned.
        constructRequestObject();

        mViewPager = (ViewPager) findViewById(R.id.profile_view_pager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.user));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
    }


    /**
     * method to construct the request object and get the profile data.
     */
    private void constructRequestObject() {

        // The request body is a single user_id entry; the same map is fed to getSha1Key and
        // serialised as the JSON body, so the signature and the body cover the same data.
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("user_id", SharedPreferenceUtils.getUserId(this));

        long timeStamp = System.currentTimeMillis();
        String authToken = SharedPreferenceUtils.getAccessToken(this);
        // The millisecond timestamp becomes a decimal string (for example 1234 becomes "1234"),
        // and the same string is both signed and sent, so the two always match.
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", authToken, infoMap);
        JSONObject object = new JSONObject(infoMap);
        //now call the api for profile details
        getProfileData(timeStamp + "", sha1Key, authToken, object.toString());
    }

    /**
     * method to get user profile details by passing above constructed request
     * object.
     */
    private void getProfileData(String timeStamp, String authKey, String oauthToken, String
            request) {

        // The progress bar shown here is hidden only by the listings callback at the end of the
        // chain.
        mProgressBar.setVisibility(View.VISIBLE);
        Call<ProfileResponse> callProfileResponse = getCanyaServices
                (false).getUserProfileDetails
                (timeStamp, authKey, oauthToken, request);
        callProfileResponse.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // On status 200 the profile data is cached, and the business name, balance and
                // email-verified value are written to shared preferences; any other response is
                // parsed into an APIError and passed to apiError.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    mUserProfileData = response.body().getData();
                    mUpdatedUserName = response.body().getData().getClient_username();
                    mProfileImageUrl = response.body().getData().getClient_profile_image_url();
                    SharedPreferenceUtils.writeString(ProfileActivity.this,
                            "clientBusinessName", response
                            .body().getData().getBusinessName());
                    SharedPreferenceUtils.writeString(ProfileActivity.this, "balance",
                            response
                                    .body().getData().getBalance());
                    SharedPreferenceUtils.writeInteger(ProfileActivity.this,
                            "emailVerified", mUserProfileData.getEmailVerified());

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(ProfileActivity.this, error);
                    dismissProgressDialog();
                }
                // The listings request follows in both branches, with whichScreen 0 so that its
                // success builds the pager.
                callListingsApi(0);
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // A transport failure on the profile call still moves on to listings, whose own
                // onFailure shows the no-internet view.
                callListingsApi(0);
            }
        });
    }

    /**
     * method to call listings api whenever a fragment is being initialised.
     *
     * @param whichScreen Int passed to notify which fragment is calling the
     *                    listings api. Based on this, the init method will be
     *                    invoked
     */
    public void callListingsApi(final int whichScreen) {
        // Builds the same signed user_id request as constructRequestObject, with a fresh
        // timestamp.
        long timeStamp = System.currentTimeMillis();
        String authToken = SharedPreferenceUtils.getAccessToken(this);
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("user_id", SharedPreferenceUtils.getUserId(this));
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", authToken, infoMap);
        JSONObject object = new JSONObject(infoMap);

        mProgressBar.setVisibility(View.VISIBLE);
        Call<ProviderListingsBaseResponse> call = getCanyaServices(false).getListingsApi
                (String.valueOf(timeStamp), sha1Key, authToken, object.toString());
        call.enqueue(new Callback<ProviderListingsBaseResponse>() {
            @Override
            public void onResponse(Call<ProviderListingsBaseResponse> call, Response<ProviderListingsBaseResponse> response) {
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    mProviderListingsDataResponse = response.body().getData();
                    // whichScreen 0 means first load, so the pager and tabs are built; any other
                    // value reuses the existing adapter and asks its listings fragment to
                    // reinitialise from the new data.
                    if (whichScreen == 0) {
                        initViewPager();
                    } else {
                        ProviderListingsFragment fragment = (ProviderListingsFragment)
                                adapter.getProviderListingsFragment();
                        fragment.initObjects();
                    }

                    // Hides the no-internet message once listings have arrived.
                    mNoInternetView.setVisibility(View.GONE);
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(ProfileActivity.this, error);
                    dismissProgressDialog();
                }
                // Runs after either branch, so any response from the server ends the loading
                // state.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ProviderListingsBaseResponse> call, Throwable t) {

                // A transport failure hides the pager and shows the no-internet text instead of
                // the tabs.
                mViewPager.setVisibility(View.GONE);
                mNoInternetView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

            }
        });
    }


    /**
     * method that will invoke when user clicks on the availability text in
     * actionbar.
     */
    public View.OnClickListener availabilityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the availability screen with isFromCalendarScreen set to false, sliding in
            // from the bottom.
            Intent intent = new Intent(ProfileActivity.this, AvailabilityActivity.class);
            intent.putExtra("isFromCalendarScreen", false);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    };

    /**
     * method to initialise the pager in this screen.
     */
    private void initViewPager() {
        // Passes the tab count, which is 2 after onCreate, so the adapter serves one page per tab.
        adapter = new TabsPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount(),
                0);
        mViewPager.setAdapter(adapter);
        // Swipes update the selected tab here, and the tab listener below moves the pager on taps,
        // so the two stay in step in both directions.
        mViewPager.addOnPageChangeListener(new android.support.design.widget.TabLayout.TabLayoutOnPageChangeListener
                (mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the listings tab, which gets the dark provider styling; position 0
                // gets the green user styling.
                if (tab.getPosition() == 1) {
                    // A stored tab-to-show value of USERTYPE_PROVIDER sets the becomeProvider flag before the
                    // provider styling is applied.
                    if (SharedPreferenceUtils.getTabToShow(ProfileActivity.this)
                            == AppConstants.IUserTypeValues.USERTYPE_PROVIDER) {
                        // A stored tab-to-show equal to USERTYPE_PROVIDER sets becomeProvider in
                        // preferences each time the listings tab is chosen.
                        SharedPreferenceUtils.writeBoolean(ProfileActivity.this,
                                "becomeProvider", true);

                    }
                    SharedPreferenceUtils.readBoolean(ProfileActivity
                            .this, "becomeProvider", false);
                    setProviderProfileActionbar();
                    mViewPager.setCurrentItem(tab.getPosition());
                    // mTabId tracks the page chosen through the tab strip, so getmTabId reports
                    // the last tab the user selected.
                    setmTabId(tab.getPosition());


                } else {
                    setUserProfileActionbar();
                    mViewPager.setCurrentItem(tab.getPosition());
                    setmTabId(tab.getPosition());
                }

                // The keyboard is hidden on every tab change so it does not stay open over the
                // other page.
                CanyaUtils.hideSoftKeyboard(ProfileActivity.this, mViewPager);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs once per pager build, after the listeners are attached, so selecting page 1 also
        // updates the tab strip.
        if (isAddSomethingClecked || isFromUserIdentityFragment || isFromDeclineRequestFrag
                || isFromWorkTab) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When offline, or before the adapter exists, back behaves normally; otherwise the
        // listings page finishes after hiding the keyboard, while the profile page hands control
        // to the fragment's validateFieldsAndProceed and does not call super.
        if (NetworkUtils.isNetworkAvailable(this) && adapter != null) {
            if (mViewPager.getCurrentItem() == 1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
                super.onBackPressed();
            } else {
                UserProfileFragment fragment = (UserProfileFragment) adapter
                        .getUserProfileFragment();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
                fragment.validateFieldsAndProceed();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Also updated by the Yes button in showProviderAlert.
     */
    public int getmTabId() {
        return mTabId;
    }

    public void setmTabId(int mTabId) {
        this.mTabId = mTabId;
    }

    /**
     * method to change styles of actionbar when the user clicks on
     * any provider profile tabs.
     */
    public void setProviderProfileActionbar() {
        // Styles the action bar, status bar and toolbar dark for the provider tab.
        mCanyaActionbar.setCanyaDarkBackround();
        CanyaUtils.changeStatusBarColor(this, true);
        mToolbar.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.canya_dark));

        // The right-hand link is hidden first and re-enabled only when the profile has at least
        // one service; null profile data, a null list or an empty list all leave it hidden.
        mCanyaActionbar.enableRightLayout(false);
        if (mUserProfileData != null && mUserProfileData
                .getServicesList() != null && mUserProfileData.getServicesList()
                .size() > 0) {
            mCanyaActionbar.enableRightLayout(true);
            mCanyaActionbar.setRightText
                    (getString(R.string.availability));
        }
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setScreenTitle(getString(R.string.provider));
        // The click listener is attached even when the right layout stays disabled.
        mCanyaActionbar.setOnRightTextClickListener(availabilityClickListener);
    }

    /**
     * method to change styles of actionbar when the user clicks on any user
     * profile tabs.
     */
    public void setUserProfileActionbar() {
        // Restores the green user styling and clears the right-hand text left by the provider
        // styling.
        mCanyaActionbar.setCanyaGreenBackround();
        CanyaUtils.changeStatusBarColor(this, false);
        mToolbar.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.canya_green));
        mCanyaActionbar.setRightText("");
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setScreenTitle(getString(R.string.user));
    }

    /**
     * method to enable or disable the tabs and set or clear the title of the
     * other tab.
     */
    public void showOrHideTab(boolean showAlert, int tabPosition) {
        // Treats the TabLayout's first child as a LinearLayout of tab views indexed like the tabs.
        // For example, showAlert false with tabPosition 0 makes both tab views unclickable and
        // blanks the listings tab title, while true restores clicks and sets that title to the
        // provider label.
        TabLayout.Tab tab1 = mTabLayout.getTabAt(0);
        TabLayout.Tab tab2 = mTabLayout.getTabAt(1);
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        if (showAlert) {
            (tabStrip.getChildAt(tabPosition)).setClickable(true);
            if (tabPosition == 0) {
                (tabStrip.getChildAt(1)).setClickable(true);
                tab2.setText(getString(R.string.provider));

            } else {
                if (tabPosition == 1) {
                    (tabStrip.getChildAt(0)).setClickable(true);
                    tab1.setText(getString(R.string.user));
                }
            }
        } else {
            (tabStrip.getChildAt(tabPosition)).setClickable(false);
            if (tabPosition == 0) {
                (tabStrip.getChildAt(1)).setClickable(false);
                tab2.setText("");
            } else {
                if (tabPosition == 1) {
                    (tabStrip.getChildAt(0)).setClickable(false);
                    tab1.setText("");
                }
            }
        }
    }

    /**
     * method to show alert when user clicks on the listings tab.
     *
     * @param tab TabLayout.Tab object to get current tab position
     */
    public void showProviderAlert(final TabLayout.Tab tab) {
        // becomeProvider is written before the dialog appears, so it is set whether the user later
        // confirms or cancels.
        SharedPreferenceUtils.writeBoolean(this, "becomeProvider", true);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.do_you_want_become_provider));
        // Yes moves the pager to the tapped tab and records it as the current tab id.
        alertBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mViewPager.setCurrentItem(tab.getPosition());
                setmTabId(tab.getPosition());
            }
        });
        // Cancel returns both the pager and the tab strip to the profile tab.
        alertBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mViewPager.setCurrentItem(0);
                mTabLayout.getTabAt(0).select();
                dialog.cancel();
            }
        });
        alertBuilder.show();

    }

    /**
     * method to select the user profile tab.
     */
    public void selectTab() {
        // Selecting tab 0 fires the tab listener, which also applies the user action bar styling
        // and moves the pager.
        mTabLayout.getTabAt(0).select();
    }

}
