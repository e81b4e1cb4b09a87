/*
 * Shows a two-page pager of booking lists under a tab layout, or a no-network panel with a retry
 * button in its place. onCreateView builds the root view only once; initViews finds and styles the
 * tabs, and initViewPager attaches the pager adapter and links tab selection to page changes. On
 * each resume, initActionbar sets up the shared action bar and checkNetworkAndProceed picks the
 * visible panel and reloads the current page. Both pages report their counts back through
 * tabApiResponseCallback, which updates each tab's badge and the host's total badge. The root
 * view, adapter and pages are kept across view recreation until onDestroy clears mRootView.
 */
package com.weltavio.canya.fragments.bookings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddJobActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.adapters.TabsPagerAdapter;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.TabApiResponseCallback;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;

/**
 * This fragment contains two tabs ie upcoming and history bookings
 * TabsPagerAdapter is used to set fragment of upcoming and history booking
 */
public class BookingFragment extends BaseFragment {

    private TabLayout mBookingsTabLayout;
    private ViewPager mBookingsViewPager;
    /**
     * Null until initViewPager runs on the first onCreateView; reloadScreens and
     * checkNetworkAndProceed read pages from it.
     */
    private TabsPagerAdapter adapter;
    private View mNoNetworkLayout;
    private TextView mRetryButton;
    private View mRootView;

    /**
     * Handed to both pages: count fills the badge on the page's own tab, and totalCount goes to
     * the host's badge slot 1.
     */
    TabApiResponseCallback tabApiResponseCallback = new TabApiResponseCallback() {

        @Override
        public void setBadgeCount(int tabPosition, int count, int totalCount) {

            // tabPosition must be a valid tab index whose tab carries a custom view containing the
            // badge text view.
            View tabTwo = mBookingsTabLayout.getTabAt(tabPosition).getCustomView();
            TextView txtCounter = (TextView) tabTwo.findViewById(R.id.tab_badge_tv);
            // Inside MessageListActivity, only the tab badge is updated and the host's total is
            // not pushed.
            if (!(BookingFragment.this.getActivity() instanceof MessageListActivity))
                mContext.setBadgeCount(1, totalCount);

            // For example, a count of 3 shows "3"; a count of 0 hides the badge instead of showing
            // a zero.
            if (count != 0) {
                txtCounter.setVisibility(View.VISIBLE);
                txtCounter.setText(count + "");
            } else {
                txtCounter.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds the adapter with as many pages as the tab layout has tabs, so it must run after
     * initViews, and hands the badge callback to both pages.
     */
    private void initViewPager() {
        adapter = new TabsPagerAdapter(getChildFragmentManager(), mBookingsTabLayout.getTabCount(), 1);
        mBookingsViewPager.setAdapter(adapter);
        // Swipes move the tab indicator, and the tab listener below moves the pager, so each stays
        // in step with the other.
        mBookingsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mBookingsTabLayout));
        mBookingsTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The chosen page is reloaded before the pager switches to it, and the keyboard is
                // hidden first.
                reloadScreens(tab.getPosition());
                CanyaUtils.hideSoftKeyboard(mContext, mBookingsViewPager);
                mBookingsViewPager.setCurrentItem(tab.getPosition());
                // Only a switch to the second tab logs "tabBookingsCompleted"; the first tab's
                // event is logged in onCreateView.
                if (tab.getPosition() == 1) {
                    BkActivities.showActivity(BookingFragment.this.mContext, "tabBookingsCompleted");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ((HistoryBookingsFragment) adapter.getItem(1)).setTabCallback(tabApiResponseCallback);
        ((UpcomingBookingsFragment) adapter.getItem(0)).setTabCallback(tabApiResponseCallback);
    }

    /**
     * This is a factory method
     */
    public static Fragment newInstance(int mJobID, int mJobType, int mStatusType, int mCode) {
        // Only navigation_code is read in this class, by initActionbar.
        Bundle args = new Bundle();
        args.putInt("client_job_id", mJobID);
        args.putInt("client_job_type", mJobType);
        args.putInt("client_status_type", mStatusType);
        args.putInt("navigation_code", mCode);
        BookingFragment fragment = new BookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method is used to reload the data based on position of viewPager
     *
     * @param position
     */
    private void reloadScreens(int position) {
        // Position 1 maps to the history page and any other position maps to the upcoming page. A
        // page reloads only once its isFragmentCreated flag is set, and customScreenName then
        // records that page.
        if (position == 1) {
            HistoryBookingsFragment nestedtabfragment = (HistoryBookingsFragment) adapter.getItem(1);
            nestedtabfragment.setTabCallback(tabApiResponseCallback);
            if (nestedtabfragment.isFragmentCreated) {
                nestedtabfragment.reloadScreen();
                customScreenName = nestedtabfragment.getClass().getSimpleName();
            }
        } else {
            UpcomingBookingsFragment nestedtabfragment = (UpcomingBookingsFragment) adapter.getItem(0);
            nestedtabfragment.setTabCallback(tabApiResponseCallback);
            if (nestedtabfragment.isFragmentCreated) {
                nestedtabfragment.reloadScreen();
                customScreenName = nestedtabfragment.getClass().getSimpleName();
            }
        }
    }

    /**
     * Called on every resume and by the retry button, so it can switch between the panels many
     * times.
     */
    public void checkNetworkAndProceed()	{
        if (NetworkUtils.isNetworkAvailable(mContext))	{
            mBookingsTabLayout.setVisibility(View.VISIBLE);
            mBookingsViewPager.setVisibility(View.VISIBLE);
            mNoNetworkLayout.setVisibility(View.GONE);
            // Guards the case where the pager has not yet been built.
            if (mBookingsViewPager!=null && adapter!=null) {
                int upcomingCount,historyCount;
				// Counts come from the host activity, which must be MainActivity unless it is
				// MessageListActivity.
				if (!(getActivity() instanceof MessageListActivity)){
                    upcomingCount = ((MainActivity) mContext).bookingUpcomingCount;
                    historyCount = ((MainActivity) mContext).bookingHistoryCount;
				}else {
                    upcomingCount = ((MessageListActivity) mContext).bookingUpcomingCount;
                    historyCount = ((MessageListActivity) mContext).bookingHistoryCount;
				}
                // For example, 2 history and 0 upcoming jumps to page 1, while 1 upcoming and 5
                // history keeps the current page.
                if(historyCount>0 && upcomingCount==0){
                    mBookingsViewPager.setCurrentItem(1);
                }
                // Reloads whichever page is current after that choice.
                reloadScreens(mBookingsViewPager.getCurrentItem());
            }
        }	else {
            mBookingsTabLayout.setVisibility(View.GONE);
            mBookingsViewPager.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initActionbar() {

        CanyaActionbar canyaActionBar = mContext.getCanyaActionBar();
        CanyaUtils.changeStatusBarColor(mContext, false);
        canyaActionBar.setScreenTitle("Bookings");
        canyaActionBar.disableSubTitle();

        // A navigation code of 14 gives a back button that pops this fragment; any other value
        // gives the menu icon, which toggles the drawer.
        if (getArguments() != null && getArguments().getInt("navigation_code") == 14){
            canyaActionBar.setLeftText(getString(R.string.back));
            canyaActionBar.setDrawableForLeftText(R.drawable.back_arrrow);
            canyaActionBar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });
        }
        else {

            canyaActionBar.setRightText("");
            canyaActionBar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

            canyaActionBar.setLeftIcon(R.drawable.hamberger_menu);
            canyaActionBar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.openOrCloseDrawer();
                }
            });
        }

        // Sets the font on the right-hand text view for every navigation code.
        TextView textView = (TextView) canyaActionBar.findViewById(R.id.right_tv);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueRegular.ttf"));
        canyaActionBar.setCanyaGreenBackround();
        mContext.setToolbarBackground(false);
        canyaActionBar.makeSearchLayoutHide();
        canyaActionBar.enableRightLayout(true);
        // In every branch, the right text ends up as the add-job action, which opens
        // AddJobActivity.
        canyaActionBar.setRightText(getString(R.string.add_job));
        canyaActionBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),AddJobActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {
        mBookingsTabLayout = (TabLayout) mRootView.findViewById(R.id.bookings_tab_layout);
        mBookingsViewPager = (ViewPager) mRootView.findViewById(R.id.bookings_view_pager);
        mBookingsTabLayout = CanyaUtils.getTabLayout(mContext, mBookingsTabLayout, 1);
        mNoNetworkLayout = mRootView.findViewById(R.id.no_network_layout);
        mRetryButton = (TextView) mRootView.findViewById(R.id.retry_button);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNetworkAndProceed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept view is detached from its old parent so it can be returned
        // again. Views and the pager are set up only the first time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_booking, container, false);
            initViews();
            initViewPager();
        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Logged on every onCreateView call, including when the kept view is reused.
        BkActivities.showActivity(mContext, "tabBookingsUpcoming");
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set up before the network check on each resume.
        initActionbar();
        checkNetworkAndProceed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child manager and its pages end with this fragment, so the next view gets a new
        // pager instead of the kept one.
        mRootView = null;
    }
}
