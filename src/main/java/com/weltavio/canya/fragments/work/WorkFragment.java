/*
 * Shows the work area as two pager tabs, requests at position 0 and upcoming at 1, or one of two
 * fallback panels: a no-network panel with a retry button, or a link that opens
 * ProviderProfileBuilderActivity. Each resume runs checkNetworkAndProceed, which sets up the
 * action bar, hides every panel and then lets checkUserTypeAndProceed pick one from the stored tab
 * value and the pending counts read from the host activity. The root view is built once and reused
 * across view recreation until onDestroy clears it. A broadcast receiver, live only between
 * onResume and onPause, reloads the requests tab. A shared callback lets both child pages push
 * badge counts into their tab headers and, outside MessageListActivity, into the host's badge.
 */
package com.weltavio.canya.fragments.work;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.TabsPagerAdapter;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.TabApiResponseCallback;
import com.weltavio.canya.fragments.bookings.HistoryBookingsFragment;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

public class WorkFragment extends BaseFragment {
    private View mRootView;
    /**
     * Last value read from SharedPreferenceUtils.getTabToShow. initActionbar reads it before
     * checkNetworkAndProceed refreshes it, so the action bar reflects the previous check, or 0
     * before any check has run.
     */
    private int userType;
    private View mNoNetworkLayout, mNoProviderProfile;
    private CanyaActionbar mCanyaActionbar;
    private TabLayout mWorkTabLayout;
    private ViewPager mWorkViewPager;
    private Button mRetryButton;
    /**
     * Created once per root view in initViewPager; reloadScreens and checkUserTypeAndProceed fetch
     * the two pages from it by position.
     */
    private TabsPagerAdapter adapter;
    private TextView mAddYourSkills;
    private static boolean isFromChatFrag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the requests-tab key to BkActivities when the fragment is created; the upcoming
        // tab sends its own key only when it is selected.
        BkActivities.showActivity(mContext, "tabWorkRequests");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when no view is kept means the tabs, pager and adapter survive the view
        // being destroyed and recreated while the fragment itself lives on.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_work, container, false);
            initViews();
            initViewPager();
        } else {
            // A kept view may still be attached to its old container and must be detached first,
            // since adding a view that already has a parent throws IllegalStateException.
            if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        return mRootView;
    }

    private void checkUserTypeAndProceed() {
        userType = SharedPreferenceUtils.getTabToShow(mContext);

        // User type 0 or 1: no provider profile is shown, prompt the user to set one up
        // Any other user type: the work tabs are shown
        if (userType == 0 || userType == 1) {
            mNoProviderProfile.setVisibility(View.VISIBLE);

            // The cast below assumes the host is MainActivity, so it is skipped under
            // MessageListActivity; with no provider profile the host badge numbered 4 is reset to
            // 0.
            if(!(getActivity() instanceof MessageListActivity)) {
                ((MainActivity) mContext).setBadgeCount(4, 0);
            }

            mNoNetworkLayout.setVisibility(View.GONE);
            mWorkTabLayout.setVisibility(View.GONE);
            mWorkViewPager.setVisibility(View.GONE);

            // The listener is attached each time this branch runs and replaces the previous one,
            // since setOnClickListener keeps only one.
            mAddYourSkills = (TextView) mRootView.findViewById(R.id.add_your_skills);
            mAddYourSkills.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ProviderProfileBuilderActivity.class);
                    intent.putExtra("isFromWorkTab", true);
                    intent.putExtra("isFromProfileBuilder", true);
                    intent.putExtra("isFromDraftedItem", false);
                    // Request code ADD_YOUR_SKILLS must match the case in onActivityResult, which re-runs this
                    // check once the profile builder returns RESULT_OK.
                    startActivityForResult(intent, AppConstants.RequestCodes.ADD_YOUR_SKILLS);
                }
            });
        } else {
            mNoProviderProfile.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mWorkTabLayout.setVisibility(View.VISIBLE);
            mWorkViewPager.setVisibility(View.VISIBLE);

            // Both are set by initViews and initViewPager in onCreateView, so this guard passes
            // whenever the view has been built.
            if (mWorkViewPager != null && adapter != null) {
                // open the upcoming tab when only upcoming items are pending
                int workRequestsCount = 0,workUpcomingCount = 0;
                // Under MessageListActivity the two counts come from its bookingUpcomingCount and
                // bookingHistoryCount fields instead of MainActivity's work counts.
                if (!(getActivity() instanceof MessageListActivity)) {
                    workRequestsCount = ((MainActivity) mContext).workRequestsCount;
                    workUpcomingCount = ((MainActivity) mContext).workUpcomingCount;
                } else {
                    workRequestsCount = ((MessageListActivity) mContext).bookingUpcomingCount;
                    workUpcomingCount = ((MessageListActivity) mContext).bookingHistoryCount;
                }
                // For example, 0 requests and 2 upcoming jump to page 1, while 1 request and 2
                // upcoming leave the current page as it is, so an earlier swipe is kept.
                if (workUpcomingCount > 0 && workRequestsCount == 0) {
                    mWorkViewPager.setCurrentItem(1);
                }

                // Reloads whichever page is now showing, which after the jump above is the
                // upcoming page.
                reloadScreens(mWorkViewPager.getCurrentItem());
            }

        }
    }

    private void initViewPager() {
        // The tab count comes from the layout returned by CanyaUtils.getTabLayout in initViews, so
        // initViews must run before this.
        adapter = new TabsPagerAdapter(getChildFragmentManager(), mWorkTabLayout.getTabCount(), 2);
        mWorkViewPager.setAdapter(adapter);
        // Swipes move the tab indicator through this listener, while taps on tabs move the pager
        // through the listener below, keeping the two in step both ways.
        mWorkViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mWorkTabLayout));

        // reload the screen and switch the pager page when a tab is selected
        mWorkTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page is reloaded before the pager moves; position 1 also sends the
                // upcoming-tab key to BkActivities.
                reloadScreens(tab.getPosition());
                CanyaUtils.hideSoftKeyboard(mContext, mWorkViewPager);
                mWorkViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) {
                    BkActivities.showActivity(mContext, "tabWorkUpcoming");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // pass tabApiResponseCallback to get badge count in tab
        ((WorkRequestsFragment) adapter.getItem(0)).setTabCallback(tabApiResponseCallback);
        ((WorkUpcomingFragment) adapter.getItem(1)).setTabCallback(tabApiResponseCallback);
    }

    /**
     * Packs the job id, job type, status type and navigation code into the arguments;
     * initActionbar reads navigation_code to choose between a back button and the drawer icon.
     */
    public static Fragment newInstance(int jobId, int jobType, int statusType, int navigationCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("prov_job_id", jobId);
        bundle.putInt("prov_job_type", jobType);
        bundle.putInt("prov_status_type", statusType);
        bundle.putInt("navigation_code", navigationCode);
        Fragment fragment = new WorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        mWorkTabLayout = (TabLayout) mRootView.findViewById(R.id.bookings_tab_layout);
        mWorkViewPager = (ViewPager) mRootView.findViewById(R.id.bookings_view_pager);
        // The layout returned here replaces the one found above and is the one every later call
        // uses.
        mWorkTabLayout = CanyaUtils.getTabLayout(mContext, mWorkTabLayout, 3);
        mNoNetworkLayout = mRootView.findViewById(R.id.no_network_layout);
        mNoProviderProfile = mRootView.findViewById(R.id.no_provider_profile);
        mRetryButton = (Button) mRootView.findViewById(R.id.retry_button);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the full network check, which rebuilds the action bar and picks the
                // panel again.
                checkNetworkAndProceed();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initActionbar() {
        // Runs on every network check, so each text and listener below is set afresh on each
        // resume or retry.
        mCanyaActionbar = mContext.getCanyaActionBar();
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setScreenTitle("Work Available");
        // Only the provider value shows the history link on the right; any other value hides it
        // and clears its text, which also drops a count set by setHistorycount.
        if (userType == AppConstants.IUserTypeValues.USERTYPE_PROVIDER) {
            mCanyaActionbar.enableRightLayout(true);
            mCanyaActionbar.setRightText(getString(R.string.bookings_history));
        } else {
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setRightText("");
        }

        if (getArguments() != null) {
            // Navigation code 14 turns the left side into back text that pops this fragment off
            // the back stack; any other code, or no arguments at all, gets the drawer menu icon.
            if (getArguments().getInt("navigation_code") == 14) {
                mCanyaActionbar.setLeftText(getString(R.string.back));
                mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
                mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().popBackStack();
                    }
                });
            } else {
                mCanyaActionbar.setLeftIcon(R.drawable.hamberger_menu);
                mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.openOrCloseDrawer();
                    }
                });
            }
        } else {
            mCanyaActionbar.setLeftIcon(R.drawable.hamberger_menu);
            mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.openOrCloseDrawer();
                }
            });
        }

        mCanyaActionbar.setCanyaDarkBackround();
        mContext.setToolbarBackground(true);

        mCanyaActionbar.makeSearchLayoutHide();
        mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // History opens only when the network is available. Inside MessageListActivity it goes
        // through that activity's own transaction method; elsewhere it is added to the host under
        // the name Work.
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromCalendarFragment", true);
                    Fragment fragment = new HistoryBookingsFragment();

                    fragment.setArguments(bundle);
                    if (getActivity() instanceof MessageListActivity) {
                        ((MessageListActivity) mContext).fragmentTransaction(fragment.getClass().getSimpleName(), fragment, true, 2);
                    } else {
                        mContext.addFragment("Work", fragment, true, true);
                    }

                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
        });
    }

    @Override
    public void initObjects() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs before the receiver is registered, so the first panel and reload come
        // from the check, and only later broadcasts reload the requests tab.
        checkNetworkAndProceed();
        // Must stay paired with the unregister in onPause, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(workReceiver, new IntentFilter("receivedABroadcastJob"));
        CanyaUtils.changeStatusBarColor(mContext, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child manager and its pages end with this fragment, so the next view gets a new
        // pager instead of the kept one.
        mRootView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with ADD_YOUR_SKILLS re-checks the stored value; a cancelled
        // builder or any other request code leaves the current panel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case AppConstants.RequestCodes.ADD_YOUR_SKILLS:
                    checkUserTypeAndProceed();
                    break;
            }
        }
    }

    BroadcastReceiver workReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast with this action reloads page 0, the requests tab, whichever page is
            // showing.
            reloadScreens(0);

        }
    };

    private void reloadScreens(int position) {


        // Position 0 means the requests page; every other value, such as 1, goes to the upcoming
        // page.
        if (position == 0) {

            WorkRequestsFragment workRequestsFragment = ((WorkRequestsFragment) adapter.getItem(0));
            workRequestsFragment.setTabCallback(tabApiResponseCallback);
            // A page that is not yet created is only given the callback; its reload and the
            // recorded screen name wait for a later call.
            if (workRequestsFragment.isFragmentCreated) {

                workRequestsFragment.reloadScreen();
                customScreenName = workRequestsFragment.getClass().getSimpleName();

            }
        } else {

            WorkUpcomingFragment workUpcomingFragment = ((WorkUpcomingFragment) adapter.getItem(1));
            workUpcomingFragment.setTabCallback(tabApiResponseCallback);
            if (workUpcomingFragment.isFragmentCreated) {

                workUpcomingFragment.reloadScreen();
                customScreenName = workUpcomingFragment.getClass().getSimpleName();
            }

        }

    }


    public void checkNetworkAndProceed() {
        initActionbar();
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // Every panel is hidden first so that checkUserTypeAndProceed starts from a blank
            // state and shows just one.
            mWorkTabLayout.setVisibility(View.GONE);
            mWorkViewPager.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mNoProviderProfile.setVisibility(View.GONE);
            checkUserTypeAndProceed();
        } else {
            // Without network, only the no-network panel with its retry button is shown, and the
            // stored user type is not read.
            mWorkTabLayout.setVisibility(View.GONE);
            mWorkViewPager.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mNoProviderProfile.setVisibility(View.GONE);
        }
    }

    //set the badge count
    TabApiResponseCallback tabApiResponseCallback = new TabApiResponseCallback() {
        @Override
        public void setBadgeCount(int tabNumber, int count, int unreadNotificationCount) {
            CanYaLog.v("WorkFrag","Badge Count:::"+count);
            // tabNumber must be a valid tab index whose tab has a custom view holding
            // tab_badge_tv; otherwise this line throws a NullPointerException.
            TextView badgeLayout = (TextView) mWorkTabLayout.getTabAt(tabNumber).getCustomView().findViewById(R.id.tab_badge_tv);
            if(!(getActivity() instanceof MessageListActivity)) {
                mContext.setBadgeCount(4, unreadNotificationCount);
            }
            //setting value to badge
            if (count != 0) {
                badgeLayout.setVisibility(View.VISIBLE);
                badgeLayout.setText("" + count);

            } else {
                badgeLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the receiver is active only while the
        // fragment is resumed.
        mContext.unregisterReceiver(workReceiver);
    }

    /**
     * Does nothing until initActionbar has set mCanyaActionbar. A count of 5 gives the history
     * label followed by (5), and 0 gives the bare label.
     */
    public void setHistorycount(int count) {
        if (mCanyaActionbar != null) {
            if (count != 0) {
                mCanyaActionbar.setRightText(getString(R.string.bookings_history) + " (" + count + ")");
            } else {
                mCanyaActionbar.setRightText(getString(R.string.bookings_history));

            }
        }
    }
}
