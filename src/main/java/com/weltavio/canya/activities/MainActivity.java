/*
 * Runs the main tabbed screen. It hosts five tabs, each with its own fragment stack, plus a side
 * drawer of account shortcuts. Server calls signed with a timestamp and the access token fill the
 * booking and work tab badges and the wallet balance. Chat client callbacks and a broadcast
 * receiver keep the chat badge and job counts current. Launch and new intents can preselect a tab,
 * and getJobDetails sends a job to the details, completion or invoice screen. Referral sharing
 * runs through BranchIoHelper and ShareManager, whose callbacks come back into this activity.
 */
package com.weltavio.canya.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.chat.IChatMessageCallback;
import com.weltavio.canya.chat.IMessageCallback;
import com.weltavio.canya.custom.AddJobAPIHelper;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.IAddJobHelper;
import com.weltavio.canya.custom.InvoiceDetailsHelper;
import com.weltavio.canya.custom.InvoiceDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.ShareManager;
import com.weltavio.canya.custom.ShareManagerInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.CalendarFragment;
import com.weltavio.canya.fragments.ChatFragment;
import com.weltavio.canya.fragments.bookings.BookingFragment;
import com.weltavio.canya.fragments.find.FindFragment;
import com.weltavio.canya.fragments.work.WorkFragment;
import com.weltavio.canya.models.BadgeCountData;
import com.weltavio.canya.models.BadgeCountResponse;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsResponse;
import com.weltavio.canya.models.getWalletBalance.GetWalletBalanceResponse;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.sinch.FirebaseBroadcastReceiver;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.FacebookUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Several objects report back through the interfaces this class implements: tab selection from the
 * TabLayout, drawer item clicks, chat message callbacks, referral link callbacks and share
 * results. Fields used here but not declared here, such as tabLayout, mStacks, mCurrentTab,
 * tabArray, mFacebookUtils and unReadMessageCount, come from the superclass chain.
 */
public class MainActivity extends CommonActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, IChatMessageCallback, IMessageCallback, BranchIoHelperInterface, ShareManagerInterface {
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Registered in onCreate for the action "receivedABroadcastJob" and unregistered in onDestroy.
     * It reads the "pushType" extra and reacts to only one value; every other push type is just
     * logged.
     */
    BroadcastReceiver broadcastNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String push_type = intent.getStringExtra("pushType");
            CanYaLog.e("broadcastNotificationReceiver:: MainActivity", "" + push_type);
            // The comparison ignores case, so "Broadcast" and "BROADCAST" also trigger a fresh
            // badge-count request.
            if (push_type.equalsIgnoreCase("broadcast")) {
                getBadgeCountHeaders();
            }
        }
    };
    private CanyaActionbar mCanyaActionbar;
    private LinearLayout mProfileLyt, mPaymentLyt, mAvailabilityLyt, mBadgesLyt, mFavouriteLyt, mSettingsLyt;
    private RelativeLayout mRewardsPointLyt;
    private TextView mRewardsPointTv;
    private TextView mReferFriendTv;
    private TextView mReferalCodeTv;
    /**
     * Holds the share channel picked in initDialogLayout, either MAIL or MESSAGE from
     * AppConstants.GetShareTypeKeys.
     */
    private int mShareType;
    /**
     * Filled from the latest badge-count response. The Bookings tab shows the sum of the first two
     * counts and the Work tab the sum of the last two.
     */
    public int bookingUpcomingCount, bookingHistoryCount, workRequestsCount, workUpcomingCount;
    /**
     * True when the activity was opened by a chat push. setTabBar and processIntent clear it after
     * they switch to the Chat tab, so a later call does not switch again.
     */
    private boolean isLayerPush;
    /**
     * Index of the tab whose custom view is currently marked selected. setCurrentTabFragment
     * unmarks this tab before marking the new one. It starts at 0 to match the Find tab that
     * setTabBar shows first.
     */
    int previousTabSelected = 0;
    private LayerClient layerClient;
    /**
     * Share text for the referral flow. It is rebuilt each time a link arrives in
     * onLinkCreatedOrUpdated, or in initDialogLayout.
     */
    private String mShareText;
    private BranchIoHelper branchIoHelper;
    private Dialog mDialog;
    /**
     * Created lazily on the first refer-friend tap and reused afterwards. Permission and activity
     * results are forwarded to it only once it exists.
     */
    private ShareManager shareManager;
    /**
     * Set by the first back press made at the root of a tab stack. The next root-level back press
     * then pops instead of showing the hint again.
     */
    boolean isBackpressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the helper is already set while the superclass's
        // onCreate runs.
        mFacebookUtils = new FacebookUtils(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initviews: setTabBar, called from initviews, ends in
        // setCurrentTabFragment, which reads mStacks.
        initializeStacks();
        // initviews assigns mCanyaActionbar and the drawer views. initCanyaActionBar and
        // initListeners below depend on them, so this order must stay.
        initviews();
        initCanyaActionBar();
        initListeners();
        // Paired with unregisterReceiver in onDestroy; the receiver only refreshes badge counts.
        registerReceiver(broadcastNotificationReceiver, new IntentFilter("receivedABroadcastJob"));
        this.mApp = (CanyaApp) getApplication();
        // Runs after setTabBar has already picked a starting tab, so extras on the launch intent
        // can override that choice.
        processIntent(getIntent());
    }

    /**
     * Handles the extras of both the launch intent and any later intent from onNewIntent. Only one
     * branch runs, checked in this order: localNotification, then logout, then chat push. For
     * example, extras with localNotification and is_layer_push both true select Bookings, and
     * isLayerPush stays true. With no extras, nothing changes.
     */
    private void processIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isLayerPush = bundle.getBoolean("is_layer_push");
            if (bundle.getBoolean("localNotification")) {
                // Tab 1 is Bookings in the order setTabBar adds tabs. select() raises
                // onTabSelected, which loads that tab's fragment.
                tabLayout.getTabAt(1).select();
            } else if (bundle.getBoolean("logout")) {
                // Logout opens the authentication screen, and finish() removes this screen from
                // the back stack.
                startActivity(new Intent(MainActivity.this, UserAuthenticationActivity.class));
                finish();
            } else if (isLayerPush) {
                // Index 2 is the Chat tab. This calls setCurrentTabFragment directly rather than
                // selecting the TabLayout tab, so only the custom views are re-marked.
                int chatIndex = 2;
                setCurrentTabFragment(chatIndex);
                isLayerPush = false;
            }

        }
    }

    /**
     * Fetches the balance asynchronously. The result is used only when the HTTP call succeeds and
     * the body's status code is 200. In that case the balance is saved under the "balance"
     * preference and shown with a "$ " prefix. onFailure does nothing, so the drawer label keeps
     * its previous text.
     */
    private void getWalletBalanceApi(String access_token, String timestamp, String signature) {

        Call<GetWalletBalanceResponse> call = BaseActivity.getCanyaServices(false).getWalletBalance(timestamp, signature, access_token);
        call.enqueue(new Callback<GetWalletBalanceResponse>() {
            @Override
            public void onResponse(Call<GetWalletBalanceResponse> call, Response<GetWalletBalanceResponse> response) {
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    // Stored and shown as the plain String.valueOf of the balance. initviews, by
                    // contrast, passes the stored value through CanyaUtils.getFormattedValue
                    // before showing it.
                    String mAvailableBalance = String.valueOf(response.body().getWalletBalance().getBalance());

                    //Saving Balance into shared Pref
                    SharedPreferenceUtils.writeString(MainActivity.this, "balance", mAvailableBalance);
                    mRewardsPointTv.setText("$ " + mAvailableBalance);
                    CanYaLog.v("MainActivity", "Wallet balance::" + mAvailableBalance);
                }
            }

            @Override
            public void onFailure(Call<GetWalletBalanceResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Called each time the drawer opens and after the credit details screen returns RESULT_OK. The
     * same millisecond timestamp string is both signed, together with the access token and an
     * empty third argument, and sent with the request.
     */
    public void getWalletBalanceHeaders() {
        long timestamp = System.currentTimeMillis();
        String signature = CanyaUtils.generateSignature(timestamp + "", SharedPreferenceUtils.getAccessToken(this), "");
        getWalletBalanceApi(SharedPreferenceUtils.getAccessToken(this), timestamp + "", signature);
    }

    /**
     * Reads the four counts from a successful response and derives the two tab badges and a stored
     * total. For example, upcoming bookings 2, booking history 1, work requests 3 and upcoming
     * work 0 give a Bookings badge of 3 and a Work badge of 3. The total 6 is saved under
     * "bookingsWorkCount". Failures are ignored.
     */
    private void getBadgeCountApi(String accessToken, String timestamp, String sha1key, String input) {
        Call<BadgeCountResponse> call = BaseActivity.getCanyaServices(false).getBadgesCount(timestamp, sha1key, accessToken, input);
        call.enqueue(new Callback<BadgeCountResponse>() {
            @Override
            public void onResponse(Call<BadgeCountResponse> call, Response<BadgeCountResponse> response) {
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    BadgeCountData badgeCountData = new BadgeCountData();
                    badgeCountData = response.body().getBadgecountData();
                    bookingUpcomingCount = badgeCountData.getBookingsUpcomingCount();
                    bookingHistoryCount = badgeCountData.getBookingsHistoryCount();
                    workRequestsCount = badgeCountData.getWorkRequestsCount();
                    workUpcomingCount = badgeCountData.getWorkUpcomingCount();
                    int bookingsCount = bookingUpcomingCount + bookingHistoryCount;
                    int workCount = workRequestsCount + workUpcomingCount;
                    // Badge positions follow the tab order from setTabBar: 1 is Bookings and 4 is
                    // Work.
                    setBadgeCount(1, bookingsCount);
                    setBadgeCount(4, workCount);
                    int badgeCount = bookingsCount + workCount;
                    // The stored total covers bookings and work only. The chat badge is counted
                    // separately in updateChatBadgeCount.
                    SharedPreferenceUtils.writeInteger(getApplicationContext(), "bookingsWorkCount", badgeCount);
                }
            }

            @Override
            public void onFailure(Call<BadgeCountResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a parameter map that holds only "user_id". The SHA-1 key is computed over that map
     * with the timestamp and token, and the same map, serialised as JSON, is sent as the body.
     * Signature and body therefore always describe the same parameters.
     */
    public void getBadgeCountHeaders() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_id", SharedPreferenceUtils.getUserId(this));
        long timestamp = System.currentTimeMillis();
        String sha1Key = CanyaUtils.getSha1Key(timestamp + "", SharedPreferenceUtils.getAccessToken(this), parameters);
        org.json.JSONObject jsonParam = new org.json.JSONObject(parameters);
        getBadgeCountApi(SharedPreferenceUtils.getAccessToken(this), timestamp+"", sha1Key, jsonParam.toString());
    }

    /**
     * Inflates one tab's custom view with its title and icon. The badge label starts INVISIBLE,
     * which keeps its layout space, and is brought to the front so it draws above the icon.
     */
    private View getCustomTab(CharSequence title, int imgID) {
        View v = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tab_text = (TextView) v.findViewById(R.id.title_textview_custom_tab);
        tab_text.setText(title);
        ImageView iv = (ImageView) v.findViewById(R.id.image_custom_tab);
        iv.setImageResource(imgID);
        TextView badgeTv = (TextView) v.findViewById(R.id.tab_badge_tv);
        badgeTv.bringToFront();
        badgeTv.setVisibility(View.INVISIBLE);
        // MATCH_PARENT in both directions lets the custom view fill the whole tab, so its own
        // selected state covers the full tab area.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Order matters here. tabLayout must be found, and isLayerPush read from the intent, before
     * setTabBar, so that a chat push opens on tab 2 from the start. initLayer must run before
     * updateChatBadgeCount, which reads the authenticated chat user.
     */
    private void initviews() {

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (getIntent().getExtras() != null) {
            // is_layer_push is read only when present, and defaults to false.
            if (getIntent().hasExtra("is_layer_push")) isLayerPush = getIntent().getBooleanExtra("is_layer_push", false);
        }
        setTabBar();
        mCanyaActionbar = getCanyaActionBar();
        mDrawerContainer = (LinearLayout) findViewById(R.id.navigation_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mProfileLyt = (LinearLayout) findViewById(R.id.profile_item_ll);
        mPaymentLyt = (LinearLayout) findViewById(R.id.payment_item_ll);
        mAvailabilityLyt = (LinearLayout) findViewById(R.id.availability_item_ll);
        mBadgesLyt = (LinearLayout) findViewById(R.id.badges_item_ll);
        mFavouriteLyt = (LinearLayout) findViewById(R.id.favourites_item_ll);
        mSettingsLyt = (LinearLayout) findViewById(R.id.settings_item_ll);
        mRewardsPointLyt = (RelativeLayout) findViewById(R.id.accountViewRelativeLyt);
        mRewardsPointTv = (TextView) findViewById(R.id.rewards_point_text);
        mReferFriendTv = (TextView) findViewById(R.id.buttonReferFriend);
        mReferalCodeTv = (TextView) findViewById(R.id.textViewReferFriendCode);
        // An empty default is used when no balance has been fetched yet. The text then depends on
        // how CanyaUtils.getFormattedValue handles "".
        String balance = SharedPreferenceUtils.readString(this, "balance", "");
        mRewardsPointTv.setText(String.format("$ %s", CanyaUtils.getFormattedValue(balance)));
        mReferalCodeTv.setText(SharedPreferenceUtils.readString(this, "referralCode", ""));

        mDrawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.tapbar_bg));
        // Sets layerClient, which updateChatBadgeCount uses two lines below to compare recipients.
        initLayer();
        // Requests server badge counts as soon as the tabs exist. The broadcast receiver,
        // notifyNewMessage and the profile result refresh them later.
        getBadgeCountHeaders();
        updateChatBadgeCount();
    }

    /**
     * Gets the chat client, authenticates it if it is not yet authenticated, then registers this
     * activity for callbacks with CanyaApp and FirebaseBroadcastReceiver. onDestroy undoes both
     * registrations. Any exception is swallowed, so the steps after the failing one are skipped
     * silently. If getLayerClient itself throws, layerClient stays null.
     */
    private void initLayer() {
        try {
            layerClient = getLayerClient();
            if (!layerClient.isAuthenticated()) {
                layerClient.authenticate();
            }
            CanyaApp.setEventListener(layerClient);
            CanyaApp.registerCallback(this);
            FirebaseBroadcastReceiver.registerCallback(this);
        } catch (Exception e) {
        }
    }

    /**
     * Creates one root fragment per tab and adds five tabs in a fixed order: Find 0, Bookings 1,
     * Chat 2, Calendar 3, Work 4. The other tab indexes in this class rely on that order. The
     * listener is attached only after the tabs are added, so the TabLayout's automatic selection
     * of the first added tab does not reach onTabSelected.
     */
    private void setTabBar() {
        mFindFragment = new FindFragment();
        mBookingFragment = new BookingFragment();
        mChatFragment = new ChatFragment();
        mCalendarFragment = new CalendarFragment();
        mWorkFragment = new WorkFragment();
        tabLayout.addTab(tabLayout.newTab().setCustomView(getCustomTab("Find", R.drawable.find_tab_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getCustomTab("Bookings", R.drawable.booking_tab_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getCustomTab("Chat", R.drawable.chat_tab_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getCustomTab("Calendar", R.drawable.calender_tab_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getCustomTab("Work", R.drawable.work_tab_selector)));
        tabLayout.setOnTabSelectedListener(this);

        // The initial tab is chosen explicitly: Chat for a chat push, otherwise Find. Either way
        // setCurrentTabFragment loads the tab's root fragment and marks its custom view.
        if (isLayerPush) {
            int tabPosition = 2;
            setCurrentTabFragment(tabPosition);
            isLayerPush = false;
        } else {
            setCurrentTabFragment(0);
        }
    }

    @Override
    public void initCanyaActionBar() {
        // The left action bar icon opens the drawer. It relies on mDrawerLayout and
        // mDrawerContainer, which initviews has already assigned.
        mCanyaActionbar.setLeftIcon(R.drawable.hamberger_menu);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mDrawerContainer);
            }
        });
    }

    /**
     * Routes the eight drawer entries to onClick, refreshes the wallet balance every time the
     * drawer finishes opening, and makes the referral code copyable by long press.
     */
    private void initListeners() {
        mProfileLyt.setOnClickListener(this);
        mPaymentLyt.setOnClickListener(this);
        mAvailabilityLyt.setOnClickListener(this);
        mBadgesLyt.setOnClickListener(this);
        mFavouriteLyt.setOnClickListener(this);
        mSettingsLyt.setOnClickListener(this);
        mRewardsPointLyt.setOnClickListener(this);
        mReferFriendTv.setOnClickListener(this);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                CanYaLog.v("MaiActivity", "IN drawer opened::::");
                // An analytics event is logged on every drawer open, before the balance request
                // goes out.
                BkActivities.showActivity(MainActivity.this, "tapMenu");
                getWalletBalanceHeaders();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Returning true consumes the long press, so no normal click is also sent to the view.
        mReferalCodeTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mReferalCodeTv.getText());
                shortToast("Copied to clipboard");
                return true;
            }
        });

    }

    /**
     * Each drawer entry first checks the network and shows the no-connection toast when offline;
     * only the refer-friend entry logs an analytics event before that check. Profile and credit
     * details are started for a result, which onActivityResult handles. The others are started
     * without one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_item_ll: {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    // The request code IS_CATEGORY_SIZE_ZERO is handled in onActivityResult to refresh the badges.
                    startActivityForResult(intent, AppConstants.RequestCodes.IS_CATEGORY_SIZE_ZERO);
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.payment_item_ll: {

                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The stored country code decides the screen: Australian codes open
                    // PaymentActivity and every other code opens CashCautionActivity.
                    if (CanyaUtils.isAustralianCC(SharedPreferenceUtils.getCountryCode(this))) {
                        startActivity(new Intent(this, PaymentActivity.class));
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    } else {
                        startActivity(new Intent(this, CashCautionActivity.class));
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.availability_item_ll: {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Tab-to-show values 0 and 1 block this screen with a notice that only
                    // providers can set availability. Any other value opens AvailabilityActivity.
                    int tabToShow = SharedPreferenceUtils.getTabToShow(this);
                    if (tabToShow == 0 || tabToShow == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("You need to be a provider to set Availability")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        Intent intent = new Intent(this, AvailabilityActivity.class);
                        // False tells AvailabilityActivity that it was opened from the menu rather
                        // than from the calendar.
                        intent.putExtra("isFromCalendarScreen", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.badges_item_ll: {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, BadgesReviewsActivity.class);
                    // The navigation code tells BadgesReviewsActivity that it was opened from the
                    // menu.
                    intent.putExtra("navigation_code", AppConstants.IReviewsNavigationCodes.IS_FROM_MENU);
                    startActivity(intent);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.favourites_item_ll: {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startActivity(new Intent(this, FavouritesActivity.class));
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.settings_item_ll: {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startActivity(new Intent(this, SettingsActivity.class));
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.accountViewRelativeLyt: {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Request code 133 is matched in onActivityResult, which refreshes the balance
                    // when this screen returns RESULT_OK.
                    startActivityForResult(new Intent(this, CreditDetailsActivity.class), 133);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
            break;
            case R.id.buttonReferFriend: {
                BkActivities.showActivity(MainActivity.this, "tapMenuRefer");
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // shareManager must exist before initBranchShare, because
                    // onLinkCreatedOrUpdated calls it without a null check.
                    if (shareManager == null)
                        shareManager = ShareManager.newInstance(this, this);
                    initBranchShare();
                } else {
                    shortToast(getResources().getString(R.string.no_internet_connection));
                }
                break;
            }
        }
    }

    /**
     * Init branch io share
     */

    private void initBranchShare() {
        // A new helper is made on each tap, with this activity as its delegate. isBranchUrlExists
        // checks for an existing link for the stored referral code and reports back to
        // onBranchApiResponse.
        branchIoHelper = new BranchIoHelper(MainActivity.this);
        branchIoHelper.delegate = this;
        branchIoHelper.isBranchUrlExists(SharedPreferenceUtils.readString(MainActivity.this, "referralCode", ""));
    }

    /**
     * A null info means no link exists yet. A new one is then created from the stored user object,
     * and an existing link is passed straight to onLinkCreatedOrUpdated.
     */
    @Override
    public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
        LoginData loginData = CanyaUtils.getUserObject(MainActivity.this);
        // The user's profile image URL is used when non-empty; otherwise a fixed default image URL
        // is put into the user object before the link is built.
        loginData.setProviderProfileImageUrl(!TextUtils.isEmpty(loginData.getProviderProfileImageUrl()) ? loginData.getProviderProfileImageUrl() : "https://images.example/branch_default.jpg");
        if (branchUrlInfo == null) {
            branchIoHelper.createBranchLink(loginData);
        } else {
            onLinkCreatedOrUpdated(branchUrlInfo.getData().getUrl());
        }
    }

    /**
     * Ignores an empty or null link, since TextUtils.isEmpty treats both as empty. Otherwise it
     * builds the share text as the string resource, a newline and the link. The share dialog opens
     * only when none is already showing, so repeated callbacks do not stack dialogs.
     */
    @Override
    public void onLinkCreatedOrUpdated(String link) {
        if (!TextUtils.isEmpty(link)) {
            mShareText = getResources().getString(R.string.checkout_my_profile_on_canya) + "\n" + link;
            dismissProgressDialog();
            if (!shareManager.isDialogOpen())
                shareManager.initDialogLayout(link, mShareText);
        }
    }

    /**
     * Init dialog layout for refer friend in menu section
     *
     * @param referralCode referral code put into the share text
     */
    private void initDialogLayout(String referralCode) {
        // String.format inserts the referral code into the share_canya_message resource, which
        // must contain a matching format specifier.
        mShareText = String.format(getResources().getString(R.string.share_canya_message), referralCode);
        final String[] referFrndArray = getResources().getStringArray(R.array.refer_frnd_list);
        // dialog for selecting i.e for sharing
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        // List positions follow the refer_frnd_list array: 0 is mail, 1 is message and 2 is the
        // social share. Any other position does nothing and leaves the dialog open.
        builder.setItems(referFrndArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        dialog.dismiss();
                        mShareType = AppConstants.GetShareTypeKeys.MAIL;
                        // Mail and message both go through the contacts-permission check before
                        // ContactListActivity can open.
                        showAllowServicesDialog(AppConstants.GetShareTypeKeys.MAIL);
                        break;
                    case 1:
                        dialog.dismiss();
                        mShareType = AppConstants.GetShareTypeKeys.MESSAGE;
                        showAllowServicesDialog(AppConstants.GetShareTypeKeys.MESSAGE);
                        break;
                    case 2:
                        dialog.dismiss();
                        shareViaFacebook();
                        break;
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Share via facebook
     */
    private void shareViaFacebook() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Draws the stored referral code onto the referral drawable and passes the resulting
            // bitmap to mFacebookUtils.shareDialog. Its result comes back through
            // onActivityResult.
            Bitmap bitmap = ImageUtils.writeTextOnDrawable(this, R.drawable.canya_facebook_referral, SharedPreferenceUtils.readString(this, "referralCode", ""));
            mFacebookUtils.shareDialog(bitmap);
        } else {
            shortToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Requests the contacts permission, or shares via mail if it is already granted
     */
    private void showAllowServicesDialog(int notificationId) {
        // When permission is missing, only the request is made and this share does not continue
        // here. The permission result goes to onRequestPermissionsResult, which forwards it to
        // shareManager alone.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, AppConstants.IRegistrationApiKeys.PERMISSIONS_REQUEST_CONTACT);
        } else {
            shareViaMail(notificationId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded only after shareManager has been created by a refer-friend tap;
        // before that they are dropped.
        if (shareManager != null)
            shareManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Back navigation works on the current tab's stack. With more than one fragment, the top
     * BaseFragment's onBackPressed decides: true pops it, false keeps it. At the stack root, the
     * first press shows a hint and sets isBackpressed, and a later press calls popFragments on
     * that root.
     */
    @Override
    public void onBackPressed() {
        if (mStacks.get(mCurrentTab).size() > 1) {
            BaseFragment fragment = (BaseFragment) mStacks.get(mCurrentTab).lastElement();
            if (fragment.onBackPressed()) {
                popFragments(mCurrentTab);
            }
        } else {
            if (!isBackpressed) {
                shortToast("Press back again to exit the app");
                isBackpressed = true;
            } else popFragments(mCurrentTab);
        }

    }

    /**
     * Both buttons only dismiss the dialog, and setCancelable(false) means it can be closed only
     * through one of them.
     */
    public void showExitDialog(String message) {
        new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.app_name)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage(message)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The support action bar is set only when the layout contains a toolbar view.
     */
    protected void initToolbar() {
        Toolbar tabBarToolBar = (Toolbar) findViewById(R.id.toolbar);
        if (tabBarToolBar != null) {
            setSupportActionBar(tabBarToolBar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setIntent makes later getIntent calls see the new extras before processIntent acts on them.
     * If the top fragment of the current tab is FindFragment, it is asked to re-read its link data
     * from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent(intent);
        Fragment frg = mStacks.get(mCurrentTab).peek();
        if (frg instanceof FindFragment) {
            ((FindFragment) frg).getBranchData();
        }
    }

    /**
     * Only RESULT_OK with request code 117 moves the user to the Bookings tab. Any other code or
     * result is ignored.
     */
    public void onMainActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 117:
                    setCurrentTabFragment(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position equals the index used by setCurrentTabFragment and tabArray.
        setCurrentTabFragment(tab.getPosition());
    }

    /**
     * Valid positions are 0 to 4, the five tabs added in setTabBar. The position is mapped to a
     * tab key through tabArray, and the selected look moves from previousTabSelected to the new
     * tab. An empty stack gets that tab's root fragment pushed; otherwise the stack's top fragment
     * is re-added. For example, going from Find to an unopened Chat tab clears tab 0, marks tab 2
     * and adds mChatFragment.
     */
    public void setCurrentTabFragment(int tabPosition) {
        // Must come first, because the stack lookups below go through mCurrentTab.
        setmCurrentTab(tabArray[tabPosition]);
        tabLayout.getTabAt(previousTabSelected).getCustomView().setSelected(false);
        tabLayout.getTabAt(tabPosition).getCustomView().setSelected(true);
        previousTabSelected = tabPosition;
        // The two boolean arguments differ between the two paths: true, true for a newly pushed
        // root and false, false when showing an existing top fragment again.
        if (mStacks.get(mCurrentTab).size() == 0) {
            switch (tabPosition) {
                case 0:
                    addFragment(mCurrentTab, mFindFragment, true, true);
                    break;
                case 1:
                    addFragment(mCurrentTab, mBookingFragment, true, true);
                    break;
                case 2:
                    addFragment(mCurrentTab, mChatFragment, true, true);
                    break;
                case 3:
                    addFragment(mCurrentTab, mCalendarFragment, true, true);
                    break;
                case 4:
                    addFragment(mCurrentTab, mWorkFragment, true, true);
                    break;
            }
        } else {
            addFragment(mCurrentTab, mStacks.get(mCurrentTab).lastElement(), false, false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        CanYaLog.v("", "IN Unseelcted:::");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab runs the same path as selecting it, so the top fragment of that tab's
        // stack is added again.
        setCurrentTabFragment(tab.getPosition());
        CanYaLog.v("", "IN REselected:::");

    }

    @Override
    protected void onServiceConnected() {

    }

    @Override
    protected void onServiceDisconnected() {
        super.onServiceDisconnected();
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate and initLayer registered: the two message callbacks and the
        // broadcast receiver.
        super.onDestroy();
        CanyaApp.unRegisterCallback(this);
        FirebaseBroadcastReceiver.unRegisterCallback(this);
        unregisterReceiver(broadcastNotificationReceiver);
    }

    @Override
    public void notifyChatNewMessage(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unReadMessageCount = 0;
                CanYaLog.v("MainActivity::", "Call Chat BadgeCount API Calling:1111 ");
                // The null check matters: a switch on a null String throws NullPointerException.
                if (null != message) {
                    // Only the MIME type of the first message part decides whether the chat badge
                    // is recounted.
                    switch (message.getMessageParts().get(0).getMimeType()) {
                        case "text/plain":
                        case "image/png+preview":
                        case "application/json+imageSize":
                        case "image/jpeg":
                        case "location/coordinate":
                        case "Custom/JobComplete":
                        case "Custom/JobRequestCancelByClient":
                        case "Custom/JobRequestCancelByProvider":
                        case "Custom/ConfirmedJobCancelledByClent":
                        case "Custom/ConfirmedJobCancelledByProvider":
                        case "Custom/JobQuoteDeclined":
                        case "Custom/JobAccepted":
                        case "Custom/JobRequested":
                        case "Custom/JobReQuoted":
                        case "Custom/JobCashInvoiveUpdated":
                        case "Custom/JobCreditInvoiveUpdated":
                        case "Custom/JobPaymentDone":
                        case "Custom/MissedCall":
                        case "Custom/ReceivedCall":
                        case "Custom/AddNewPersonToChat":
                            CanYaLog.v("MainActivity::", "Call Chat BadgeCount API Calling: ");
                            updateChatBadgeCount();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Walks the conversations from getUnreadConversationCount and raises unReadMessageCount once
     * for each last message from someone else that the signed-in user has not READ. If the last
     * message came from this user, the badge shows the count so far without raising it. For
     * example, starting from 0, last messages from others with statuses DELIVERED, READ and SENT
     * give a badge of 2. The counter is not reset here, so callers set it first. An empty list
     * leaves the badge untouched.
     */
    private void updateChatBadgeCount() {
        List<Conversation> mConversations = getUnreadConversationCount();
        if (mConversations.size() > 0) {
            for (int i = 0; i < mConversations.size(); i++) {
                Message lastMessage = mConversations.get(i).getLastMessage();
                if (lastMessage != null) {
                    String userID = lastMessage.getSender().getUserId();
                    // The sender is compared with the stored user id ignoring case.
                    if (userID.equalsIgnoreCase(SharedPreferenceUtils.getUserId(this))) {
                        setBadgeCount(2, unReadMessageCount);
                    } else {
                        Set<java.util.Map.Entry<Identity, Message.RecipientStatus>> mEntrys = mConversations.get(i).getLastMessage().getRecipientStatus().entrySet();
                        for (java.util.Map.Entry<Identity, Message.RecipientStatus> mEntry : mEntrys) {
                            // Only the authenticated user's entry in the recipient status map
                            // counts; other recipients' statuses are skipped.
                            if (mEntry.getKey().equals(layerClient.getAuthenticatedUser())) {
                                if (!mEntry.getValue().equals(Message.RecipientStatus.READ)) {
                                    ++unReadMessageCount;
                                    setBadgeCount(2, unReadMessageCount);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For the listed job-related types, re-sends the type as a "genericJobType" broadcast with a
     * "mimeType" extra and refreshes the server badge counts. Any other string, including
     * chat-only types, is ignored. The null check avoids the NullPointerException of switching on
     * a null String.
     */
    @Override
    public void notifyNewMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != message) {
                    switch (message) {
                        case "Custom/JobConfirmed":
                        case "Custom/JobRequest":
                        case "Custom/JobQuoted":
                        case "Custom/JobReQuoted":
                        case "Custom/JobCreditInvoiveGenerated":
                        case "Custom/JobCashInvoiveGenerated":
                        case "Custom/JobCashInvoiveUpdated":
                        case "Custom/JobCreditInvoiveUpdated":
                        case "Custom/JobReview":
                        case "Custom/JobInvoiceDisputed":
                        case "Custom/JobPaymentDone":
                        case "Custom/ConfirmedJobCancelledByProvider":
                        case "Custom/ConfirmedJobCancelledByClent":
                        case "Custom/JobComplete":
                        case "Custom/JobQuoteDeclined":
                        case "Custom/JobRequestCancelByClient":
                        case "Custom/JobRequestCancelByProvider":
                        case "Custom/JobAccepted":
                        case "Custom/JobRequested":
                        case "Custom/AddNewPersonToChat":
                            Intent broadcastIntent = new Intent("genericJobType");
                            broadcastIntent.putExtra("mimeType", message);
                            sendBroadcast(broadcastIntent);
                            getBadgeCountHeaders();
                            CanYaLog.v("MainActivity::", "Call GetBadgeCount API Calling: ");
                            break;
                    }
                }
            }
        });
    }

    public void selectBookingsTab() {
        // select() raises onTabSelected, or onTabReselected if Bookings is already selected; both
        // end in setCurrentTabFragment(1).
        tabLayout.getTabAt(1).select();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Share via mail
     */
    private void shareViaMail(int notificationId) {
        // Only share type MAIL logs the mail referral event here. The type is also passed to
        // ContactListActivity as "SHARE_TYPE".
        if (notificationId == AppConstants.GetShareTypeKeys.MAIL) {
            setReferFriendBkEvent("Success", "Mail");
        }
        Intent intent = new Intent(this, ContactListActivity.class);
        intent.putExtra("SHARE_TYPE", notificationId);
        startActivity(intent);
    }

    /**
     * Refer friend bk events
     *
     * @param status       status
     * @param referThrough channel the referral was shared through
     */
    private void setReferFriendBkEvent(String status, String referThrough) {
        // Every field comes from stored preferences, and a missing key becomes an empty string.
        // The invite screen is always "MenuPane".
        BKData bkData = new BKData();
        bkData.referralCode = SharedPreferenceUtils.readString(this, "referralCode", "");
        bkData.referralId = SharedPreferenceUtils.getUserId(this);
        bkData.referralName = SharedPreferenceUtils.readString(this, "userName", "");
        bkData.inviteScreen = "MenuPane";
        bkData.referThrough = referThrough;
        bkData.status = status;
        bkData.city = SharedPreferenceUtils.readString(this, "city", "");
        bkData.state = SharedPreferenceUtils.readString(this, "state", "");
        bkData.country = SharedPreferenceUtils.readString(this, "country", "");
        bkData.providerCity = SharedPreferenceUtils.readString(this, "providerCity", "");
        bkData.providerState = SharedPreferenceUtils.readString(this, "providerState", "");
        bkData.providerCountry = SharedPreferenceUtils.readString(this, "country", "");
        BKCustomEvents.bkEventReferFriend(bkData);
    }

    @Override
    public void handleIntent(Intent targetIntent, int requestCode) {
        // Share intents start for a result; onActivityResult hands their results to shareManager.
        startActivityForResult(targetIntent, requestCode);
    }

    @Override
    public void setcustomEvent(String eventName) {
        // Only "Mail", ignoring case, records a successful referral event. Other channel names
        // send nothing.
        if (eventName.equalsIgnoreCase("Mail")) {
            setReferFriendBkEvent("Success", "Mail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code 64206 is handled by the Facebook helper, 133 (credit details) refreshes the
        // balance, and IS_CATEGORY_SIZE_ZERO (profile) updates the badges. Any other code goes to shareManager if it
        // exists.
        if (requestCode == 64206) {
            mFacebookUtils.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 133){
            if (resultCode == RESULT_OK){
                getWalletBalanceHeaders();
            }
        }
        else if (requestCode  == AppConstants.RequestCodes.IS_CATEGORY_SIZE_ZERO){
            if (resultCode == RESULT_OK){
                // Acts only when the result carries "category_size". A positive size, for example
                // 3, fetches fresh counts from the server. A size of 0 or less clears the Work tab
                // badge to 0 without a server call.
                if (data!=null && data.hasExtra("category_size")){
                    int categorySize = data.getIntExtra("category_size", 0);
                    if (categorySize!=0 && categorySize>=0){
                        getBadgeCountHeaders();
                    }
                    else {
                        setBadgeCount(4, 0);
                    }
                }
            }
        }
        else if (shareManager != null)
            shareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows progress, fetches the invoice for the job id and routes on viewType and subType.
     * viewType 7 sends a provider to JobCompletionActivity. viewTypes 8 to 12 open
     * JobInvoiceActivity for the client, for the provider with a calendar flag, or for another
     * user after addUserToJob. viewType 15 opens it for the provider with the job id. Any other
     * pair opens nothing.
     */
    private void getInvoiceDetails(final JobDetailsData jobDetailsData, final int subType, final int viewType) {
        showProgressDialog();
        InvoiceDetailsHelper invoiceDetailsHelper = new InvoiceDetailsHelper(this);
        invoiceDetailsHelper.delegate = new InvoiceDetailsInterface() {
            @Override
            public void onInvoiceDetailsResponse(InvoiceDetailsData invoiceDetailsData) {
                // Dismissed before routing, so every branch clears it, including those that open
                // no screen.
                dismissProgressDialog();
                final Job job = getJobObjectForInvoiceActivity(jobDetailsData, invoiceDetailsData);
                final Intent invoiceIntent = new Intent(MainActivity.this, JobInvoiceActivity.class);
                invoiceIntent.putExtra("job_object", job);
                switch (viewType) {
                    case 7: {
                        if (subType == 2) {
                            final WorkAvailableUpcomingJob availableUpcomingJob = getWorkAvailableUpcomingJob(invoiceDetailsData, job);
                            final Intent intent = new Intent(MainActivity.this, JobCompletionActivity.class);
                            intent.putExtra("job_object", availableUpcomingJob);
                            intent.putExtra("isFromWorkUpcoming", true);
                            intent.putExtra("isFromWorkFragment", true);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12: {
                        if (subType == 1) {
                            invoiceIntent.putExtra("view_type", viewType);
                            startActivity(invoiceIntent);
                        } else if (subType == 2) {
                            invoiceIntent.putExtra("isFromCalendarFragment", true);
                            invoiceIntent.putExtra("view_type", viewType);
                            startActivity(invoiceIntent);
                        } else if (subType == 3) {
                            invoiceIntent.putExtra("view_type", viewType);
                            invoiceIntent.putExtra("isInviteUser", true);
                            // The invoice screen is not started here; addUserToJob starts it once
                            // the add-user call reports success.
                            addUserToJob(job.getJobCode(), invoiceIntent);
                        }
                    }
                    break;
                    case 15: {
                        if (subType == 2) {
                            invoiceIntent.putExtra("jobId", jobDetailsData.getJobId());
                            startActivity(invoiceIntent);
                        }
                    }
                    break;
                }
            }
        };
        invoiceDetailsHelper.getInvoiceDetails(String.valueOf(jobDetailsData.getJobId()));
    }

    /**
     * The given intent starts on the success callback whether or not an APIError came back. The
     * toast shows the server message when there is no error, and the error message otherwise. The
     * failure callback starts nothing.
     */
    private void addUserToJob(String jobCode, final Intent intent) {
        AddJobAPIHelper addJobAPIHelper = new AddJobAPIHelper(new IAddJobHelper() {
            @Override
            public void onAddJobSuccess(SimpleResponse simpleResponse, APIError apiError) {
                startActivity(intent);
                if (apiError == null)
                    shortToast(simpleResponse.getMessage());
                else shortToast(apiError.message());
            }

            @Override
            public void onAddJobFailure() {
            }
        }, this);
        addJobAPIHelper.callAddJobAPI(jobCode);
    }

    /**
     * Converts an invoice-screen Job into the work-upcoming model used by JobCompletionActivity.
     * Dates and times come from the Job's local getters, and the two cost values are converted to
     * String. Fee and commission tiers come from the invoice data.
     */
    private WorkAvailableUpcomingJob getWorkAvailableUpcomingJob(InvoiceDetailsData invoiceDetailsData, Job job) {
        WorkAvailableUpcomingJob availableUpcomingJob = new WorkAvailableUpcomingJob();
        availableUpcomingJob.setJobId(job.getJobId());
        availableUpcomingJob.setJobCode(job.getJobCode());
        availableUpcomingJob.setBusinessName(job.getBusinessName());
        availableUpcomingJob.setJobId(job.getJobId());
        availableUpcomingJob.setJobCode(job.getJobCode());
        availableUpcomingJob.setJobType(job.getJobType());
        availableUpcomingJob.setStatusType(job.getStatusType());
        availableUpcomingJob.setStartDate(job.getLocalStartDate());
        availableUpcomingJob.setEndDate(job.getLocalEndDate());
        availableUpcomingJob.setStartTime(job.getLocalStartTime());
        availableUpcomingJob.setEndTime(job.getLocalEndTime());
        availableUpcomingJob.setScheduleType(job.getScheduleType());
        availableUpcomingJob.setServiceId(job.getServiceId());
        availableUpcomingJob.setProviderProfileImageUrl(job.getProviderProfileImageUrl());
        // The work model's user id holds the client's id, not the provider's.
        availableUpcomingJob.setUserId(job.getClientId());
        availableUpcomingJob.setClientUsername(job.getClientUsername());
        availableUpcomingJob.setClientProfileImageUrl(job.getClientProfileImageUrl());
        availableUpcomingJob.setCity(job.getCity());
        availableUpcomingJob.setServiceName(job.getName());
        availableUpcomingJob.setTotalCostExcludingTaxes(String.valueOf(job.getTotalCostExcludingTaxes()));
        availableUpcomingJob.setNetTotalCostForClient(String.valueOf(job.getNetTotalCostForClient()));
        availableUpcomingJob.setBusinessName(job.getBusinessName());
        availableUpcomingJob.setZip(job.getZip());
        availableUpcomingJob.setAddress1(job.getAddress1());
        availableUpcomingJob.setAddress2(job.getAddress2());
        availableUpcomingJob.setClientFeePer(invoiceDetailsData.getClientFeePer());
        availableUpcomingJob.setClientCappedFee(invoiceDetailsData.getCappedClientFee());
        availableUpcomingJob.setDefaultProviderCommissionPer(invoiceDetailsData.getDefaultProviderCommissionPer());
        availableUpcomingJob.setTier1ProviderCommissionCutoff(invoiceDetailsData.getTier1ProviderCommissionCutoff());
        availableUpcomingJob.setTier1ProviderCommissionPer(invoiceDetailsData.getTier1ProviderCommissionPer());
        availableUpcomingJob.setTier2ProviderCommissionCutoff(invoiceDetailsData.getTier2ProviderCommissionCutoff());
        availableUpcomingJob.setTier2ProviderCommissionPer(invoiceDetailsData.getTier2ProviderCommissionPer());
        return availableUpcomingJob;
    }

    /**
     * Schedule fields come from the job details. Service, people, location and cost fields come
     * from the invoice. getProvider() and getClient() must both return objects, since their
     * members are read directly.
     */
    private Job getJobObjectForInvoiceActivity(JobDetailsData jobDetailsData, InvoiceDetailsData invoiceDetailsData) {
        final Job job = new Job();
        job.setJobId(jobDetailsData.getJobId());
        job.setJobCode(jobDetailsData.getJobCode());
        job.setJobType(jobDetailsData.getJobType());
        job.setStatusType(jobDetailsData.getStatusType());
        job.setStartDate(jobDetailsData.getStartDate());
        job.setEndDate(jobDetailsData.getEndDate());
        job.setStartTime(jobDetailsData.getStartTime());
        job.setEndTime(jobDetailsData.getEndTime());
        job.setScheduleType(jobDetailsData.getScheduleType());
        job.setServiceId(invoiceDetailsData.getServiceId());
        job.setProviderId(invoiceDetailsData.getProvider().getUserId());
        job.setProviderUsername(invoiceDetailsData.getProvider().getProviderUsername());
        job.setProviderProfileImageUrl(invoiceDetailsData.getProvider().getProviderProfileImageUrl());
        job.setClientId(invoiceDetailsData.getClient().getUserId());
        job.setClientUsername(invoiceDetailsData.getClient().getClientUsername());
        job.setClientProfileImageUrl(invoiceDetailsData.getClient().getClientProfileImageUrl());
        job.setCity(invoiceDetailsData.getCity());
        job.setName(invoiceDetailsData.getServiceName());
        job.setTotalCostExcludingTaxes(String.valueOf(invoiceDetailsData.getTotalcostExcludingTaxes()));
        job.setNetTotalCostForClient(String.valueOf(invoiceDetailsData.getNetTotalCostForClient()));
        job.setBusinessName(invoiceDetailsData.getBusinessName());
        job.setState(invoiceDetailsData.getState());
        job.setCountry(invoiceDetailsData.getCountry());
        job.setZip(invoiceDetailsData.getZip());
        job.setAddress1(invoiceDetailsData.getAddress1());
        job.setAddress2(invoiceDetailsData.getAddress2());
        return job;
    }


    /**
     * Requests one job's details and routes the user to the matching screen. user_id is set to
     * clientsId, and provider_id is added only when providerId is non-null. For example, a
     * JOB_REQUEST status with job type 1 gives viewType 14; a signed-in user equal to providerId
     * gives subType 2, which opens JobDetailsActivity as a work request. viewType 3, 4 or 13 opens
     * nothing.
     */
    public void getJobDetails(final String clientsId, final String providerId, final String jobId) {
        showProgressDialog();
        Map<String, String> parameters = new HashMap<>();
        // The try covers only building and enqueueing the request. Exceptions thrown later inside
        // the callbacks are not caught here.
        try {
            parameters.put("user_id", clientsId);
            if (providerId != null) {
                parameters.put("provider_id", providerId);
            }
            parameters.put("job_id", jobId);
            // status_type and job_type are always sent as "1", whatever the job. The job's real
            // status and type come back in the response.
            parameters.put("status_type", String.valueOf(1));
            parameters.put("job_type", String.valueOf(1));
            long timestamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(this);
            // The SHA-1 key and the JSON body are built from the same map after all entries are
            // added, so both carry identical parameters.
            String sha1Key = CanyaUtils.getSha1Key(timestamp + "", accessToken, parameters);
            org.json.JSONObject jsonParam = new org.json.JSONObject(parameters);
            Call<JobDetailsResponse> call = BaseActivity.getCanyaServices(false).getJobDetails(timestamp + "", sha1Key, accessToken, jsonParam);
            call.enqueue(new Callback<JobDetailsResponse>() {
                @Override
                public void onResponse(Call<JobDetailsResponse> call, Response<JobDetailsResponse> response) {
                    // Dismissed before routing. The invoice path shows its own progress dialog
                    // again in getInvoiceDetails.
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        final String loggedUserId = SharedPreferenceUtils.getUserId(MainActivity.this);
                        final JobDetailsData jobDetailsData = response.body().getData();
                        // providerId may be null here. equalsIgnoreCase(null) returns false, so
                        // such a job is never matched to the provider branches.
                        final int viewType = getJobState(jobDetailsData, clientsId, providerId);
                        final JobDetailsRequest jobDetailsRequest = getJobDetailsRequest(jobDetailsData, viewType);
                        final int subType = getUserType(loggedUserId, clientsId, providerId);
                        boolean isNotConsideredCase = checkForNotConsideredCase(viewType);
                        // not-considered cases open neither the job details nor the invoice
                        final boolean isStartedJobDetailsActivity = isNotConsideredCase ? true : startJobDetailsActivityIfInvoiceNotGenerated(jobDetailsRequest, viewType, subType);
                        if (!isStartedJobDetailsActivity) {
                            getInvoiceDetails(jobDetailsData, subType, viewType);
                        }
                    } else {
                        // A non-success response or a non-200 body status is parsed into an
                        // APIError and shown through apiError.
                        APIError error = ErrorUtils.parseError(response);
                        apiError(MainActivity.this, error);
                    }
                }

                @Override
                public void onFailure(Call<JobDetailsResponse> call, Throwable t) {
                    // On a network failure the progress dialog is dismissed and no message is
                    // shown.
                    dismissProgressDialog();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * viewTypes 3, 4 and 13 return true; every other value returns false.
     */
    private boolean checkForNotConsideredCase(int viewType) {
        boolean isNotConsideredCase = false;
        switch (viewType) {
            case 3:
            case 4:
            case 13:
                isNotConsideredCase = true;
                break;
            default:
                isNotConsideredCase = false;
        }
        return isNotConsideredCase;
    }

    // 1: client of the job, 2: provider of the job, 3: any other (invited) user
    private int getUserType(String loggedUserId, String clientsId, String providerId) {
        // The client is checked before the provider, so a user who is both gets 1. loggedUserId
        // must be non-null. A null providerId simply never matches, which gives 3 unless the user
        // is the client.
        int subType = 0;
        if (loggedUserId.equalsIgnoreCase(clientsId)) {
            subType = 1;
        } else if (loggedUserId.equalsIgnoreCase(providerId)) {
            subType = 2;
        } else {
            subType = 3;
        }
        return subType;
    }

    /**
     * viewTypes 1 and 14 are work requests and 2, 5 and 6 are upcoming work. For these it returns
     * true even when nothing opens, as with subType 1 for viewType 5, so the caller skips the
     * invoice. Every other viewType returns false. A provider gets JobDetailsActivity at once,
     * while another user is added to the job first.
     */
    private boolean startJobDetailsActivityIfInvoiceNotGenerated(JobDetailsRequest jobDetailsRequest, int viewType, int subType) {
        boolean isStartedJobDetailsActivity = true;
        final Intent intent = new Intent(MainActivity.this, JobDetailsActivity.class);
        intent.putExtra("job_object", jobDetailsRequest);
        switch (viewType) {
            case 1:
            case 14: {
                if (subType == 2) {
                    intent.putExtra("isFromWorkRequests", true);
                    intent.putExtra("isFromWorkFragment", true);
                    startActivity(intent);
                } else if (subType == 3) {
                    intent.putExtra("isInviteUser", true);
                    addUserToJob(jobDetailsRequest.getJobCode(), intent);
                }

            }
            break;
            case 2:
            case 5:
            case 6: {
                if (subType == 2) {
                    intent.putExtra("isFromWorkUpcoming", true);
                    intent.putExtra("isFromWorkFragment", true);
                    startActivity(intent);
                } else if (subType == 3) {
                    intent.putExtra("isInviteUser", true);
                    addUserToJob(jobDetailsRequest.getJobCode(), intent);

                }

            }
            break;
            default:
                isStartedJobDetailsActivity = false;
        }
        return isStartedJobDetailsActivity;
    }

    /**
     * Carries the computed viewType together with the job's own code, status, type and id to
     * JobDetailsActivity.
     */
    private JobDetailsRequest getJobDetailsRequest(JobDetailsData jobDetailsData, int viewType) {
        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
        jobDetailsRequest.setJobCode(jobDetailsData.getJobCode());
        jobDetailsRequest.setViewType(viewType);
        jobDetailsRequest.setStatusType(jobDetailsData.getStatusType());
        jobDetailsRequest.setJobType(jobDetailsData.getJobType());
        jobDetailsRequest.setJobId(jobDetailsData.getJobId());
        return jobDetailsRequest;
    }

    /**
     * Maps the job's status and type to a screen viewType. JOB_REQUEST gives 14 for job type 1 and
     * 1 for job type 2; other job types fall through to the status value. SUSPEND_PAYMENT gives 15
     * for the provider and 10 for the client or anyone else. Every other status is used as the
     * viewType unchanged.
     */
    private int getJobState(JobDetailsData jobDetailsData, String clientId, String providerId) {
        String loggedUserId = SharedPreferenceUtils.getUserId(this);
        int viewType;
        if (jobDetailsData.getStatusType() == AppConstants.IJobStatusKeys.JOB_REQUEST && jobDetailsData.getJobType() == 1) {
            viewType = 14;
        } else if (jobDetailsData.getStatusType() == AppConstants.IJobStatusKeys.JOB_REQUEST && jobDetailsData.getJobType() == 2) {
            viewType = 1;
        } else if (jobDetailsData.getStatusType() == AppConstants.IJobStatusKeys.SUSPEND_PAYMENT) {
            if (loggedUserId.equalsIgnoreCase(clientId)) {
                viewType = 10;
            } else if (loggedUserId.equalsIgnoreCase(providerId)) {
                viewType = 15;
            } else viewType = 10;
        } else {
            viewType = jobDetailsData.getStatusType();
        }
        return viewType;
    }
}
