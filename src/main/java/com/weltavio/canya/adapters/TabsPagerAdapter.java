/*
 * Supplies two tab fragments for one of three screens chosen by whichScreen: 0 is the user profile
 * with provider listings, 1 is upcoming and history bookings, 2 is work requests and upcoming
 * work. The two fragments are built once in the constructor, and getItem returns the first for
 * position 0 and the second for any other position. The tab count comes from the caller.
 */
package com.weltavio.canya.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltavio.canya.fragments.ProviderListingsFragment;
import com.weltavio.canya.fragments.UserProfileFragment;
import com.weltavio.canya.fragments.bookings.HistoryBookingsFragment;
import com.weltavio.canya.fragments.bookings.UpcomingBookingsFragment;
import com.weltavio.canya.fragments.work.WorkRequestsFragment;
import com.weltavio.canya.fragments.work.WorkUpcomingFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    Fragment userProfileFragment;
    Fragment mProviderListingsFragment;
    Fragment upcomingBookingsFragment;
    Fragment historyBookingsFragment;
    Fragment workRequestsFragment;
    Fragment workUpcomingFragment;
    // to know which screen this adapter is being called from
    int whichScreen;
    int mNumOfTabs;

    /**
     * Any whichScreen outside 0 to 2 builds no fragments, so getItem then returns null for every
     * position.
     */
    public TabsPagerAdapter(FragmentManager fm, int NumOfTabs, int whichScreen) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.whichScreen = whichScreen;
        switch (whichScreen) {
            case 0:
                userProfileFragment = new UserProfileFragment();
                mProviderListingsFragment = new ProviderListingsFragment();
                break;
            case 1:
                upcomingBookingsFragment = new UpcomingBookingsFragment();
                historyBookingsFragment = new HistoryBookingsFragment();
                break;
            case 2:
                workRequestsFragment = new WorkRequestsFragment();
                workUpcomingFragment = new WorkUpcomingFragment();
                break;

        }
    }

    @Override
    public Fragment getItem(int position) {

        Fragment requiredFragment = null;
        switch (whichScreen) {
            case 0:
                // Any nonzero position maps to the second fragment. For example, position 1 on
                // screen 0 gives the provider listings fragment.
                requiredFragment = (position == 0) ? userProfileFragment : mProviderListingsFragment;
                break;
            case 1:
                requiredFragment = (position == 0) ? upcomingBookingsFragment : historyBookingsFragment;
                break;

            case 2:
                requiredFragment = (position == 0) ? workRequestsFragment : workUpcomingFragment;
                break;
        }
        return requiredFragment;

    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // The count comes straight from the caller and does not depend on whichScreen. Positions
        // past 1 are sent to the second fragment by getItem.
        return mNumOfTabs;
    }


    /**
     * Returns the instance built in the constructor, which is null unless whichScreen was 0.
     */
    public Fragment getProviderListingsFragment() {
        return mProviderListingsFragment;
    }

    public Fragment getUserProfileFragment() {
        return userProfileFragment;
    }
}
