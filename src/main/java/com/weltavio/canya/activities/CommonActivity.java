/*
 * Serves as a base for tabbed screens. It keeps a separate back stack of fragments for each of the
 * five tab names and shows the chosen fragment in the single container R.id.containerView.
 * addFragment and addMapFragment can push onto a tab's stack and then replace the container;
 * popFragments re-shows the entry below the top and finishes the activity when only the root
 * remains. It also routes activity results, sets tab badge counts from a query of unread
 * conversations, and controls the drawer and toolbar colour. Subclasses are expected to call
 * initializeStacks and set mCurrentTab, tabLayout and mDrawerLayout.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.CalendarFragment;
import com.weltavio.canya.fragments.ChatFragment;
import com.weltavio.canya.fragments.bookings.BookingFragment;
import com.weltavio.canya.fragments.find.FindFragment;
import com.weltavio.canya.fragments.find.ProvidersMapFragment;
import com.weltavio.canya.fragments.work.WorkFragment;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.FacebookUtils;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class CommonActivity extends BaseActivity {

    public static final String TAG = "CommonActivity";

    protected LinearLayout mDrawerContainer;
    protected TabLayout tabLayout;

    //Tab fragments
    protected FindFragment mFindFragment;
    protected BookingFragment mBookingFragment;
    protected ChatFragment mChatFragment;
    protected CalendarFragment mCalendarFragment;
    protected WorkFragment mWorkFragment;

    protected DrawerLayout mDrawerLayout;

    /**
     * Facebook
     **/
    public FacebookUtils mFacebookUtils;

    /**
     * These names are the keys of mStacks; index 2, "Chat", is the position passed to
     * setBadgeCount after the chat view returns.
     */
    protected String[] tabArray = {"Find", "Bookings", "Chat", "Calendar", "Work"};
    /**
     * Must hold one of the tab names before a request-code-1 result or a pop arrives, because
     * those look it up in mStacks.
     */
    protected String mCurrentTab = "";
    /**
     * Maps each tab name to its back stack; the top entry is the fragment the tab last showed.
     */
    public HashMap<String, Stack<Fragment>> mStacks;

    /**
     * Global Object Declarations
     */
    public CanyaApp mApp;

    /**
     * This variable holds the value of count of
     * unread conversations.
     */
    public int unReadMessageCount = 0;

    /**
     * Creates the stacks only when the map is null, so repeated calls keep existing history.
     */
    protected void initializeStacks() {
        if (mStacks == null) {
            mStacks = new HashMap<>();
            mStacks.put("Find", new Stack<Fragment>());
            mStacks.put("Bookings", new Stack<Fragment>());
            mStacks.put("Chat", new Stack<Fragment>());
            mStacks.put("Calendar", new Stack<Fragment>());
            mStacks.put("Work", new Stack<Fragment>());
        }
    }


    @Override
    public void initCanyaActionBar() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CanYaLog.v(TAG, "onActivityResult::" + requestCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only OK results for request code 1 are forwarded, to the top fragment of the
                    // current tab's stack; other results for that code are dropped.
                    mStacks.get(getmCurrentTab()).lastElement().onActivityResult(requestCode, resultCode, data);
                }
                break;
            case AppConstants.RequestCodes.CHAT_VIEW:
                // On return from the chat view the unread conversations are queried again, and
                // their number becomes the badge at tab position 2.
                int unreadConvCount = getUnreadConversationCount().size();
                setBadgeCount(2,unreadConvCount);
                break;
            case 64206:
                // FacebookUtils is created on demand when not already set, so this result always
                // reaches an instance.
                if (mFacebookUtils == null) {
                    mFacebookUtils = new FacebookUtils(CommonActivity.this);
                }
                mFacebookUtils.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Method to be used for adding fragment to {@link CommonActivity}
     *
     * @param currentTab          current tab
     * @param fragment            fragment to be added
     * @param shouldAnimate       to animate the fragment transition
     * @param addFragmentToBackPressStack to push the fragment on the stack of the current tab
     */
    public void addFragment(String currentTab, Fragment fragment, boolean shouldAnimate, boolean addFragmentToBackPressStack) {
        // When the flag is false the container is still replaced, but nothing is recorded. A later
        // pop then returns to the entry below the current stack top.
        if (addFragmentToBackPressStack) {
            CanYaLog.e("Fragment", fragment.toString());
            if (mStacks != null && currentTab != null) {
                mStacks.get(currentTab).push(fragment);
            }
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        ft.replace(R.id.containerView, fragment);
        ft.commit();
        // Executing pending transactions makes the replacement take effect before this method
        // returns.
        mFragmentManager.executePendingTransactions();
    }

    /**
     * Works like addFragment but attaches a tag, so the fragment can later be found by that tag.
     */
    public void addMapFragment(String currentTab, Fragment fragment, String tag, boolean shouldAnimate, boolean addFragmentToBackPressStack) {
        if (addFragmentToBackPressStack) {
            CanYaLog.e("Fragment", fragment.toString());
            if (mStacks != null && currentTab != null) {
                mStacks.get(currentTab).push(fragment);
            }
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        ft.replace(R.id.containerView, fragment, tag);
        ft.commit();
        mFragmentManager.executePendingTransactions();
    }

    public void popFragments(String currentTab) {
        if (mStacks != null) {
            // Size above 1 pops and shows the previous entry, size 1 finishes the activity, and an
            // empty stack does nothing.
            if (mStacks.get(currentTab).size() > 1) {
                // A map fragment on top is removed along with the entry beneath it, through
                // doublePopMapFragment.
                if (mStacks.get(currentTab).peek() instanceof ProvidersMapFragment) {
                    doublePopMapFragment(currentTab);
                } else {
                    // For example, the stack [A, B, C] shows B and becomes [A, B].
                    Fragment fragment = mStacks.get(currentTab).elementAt(mStacks.get(currentTab).size() - 2);
                    Fragment currentFragment = mStacks.get(currentTab).elementAt(mStacks.get(currentTab).size() - 1);
                    mStacks.get(currentTab).pop();
                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    // Uses the reverse slide direction of addFragment, so going back visually
                    // moves the other way.
                    ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                    ft.replace(R.id.containerView, fragment);
                    ft.commit();
                    mFragmentManager.executePendingTransactions();
                }
            } else if (mStacks.get(currentTab).size() == 1) {
                finish();
            }
        }
    }

    /**
     * Pops like popFragments but without animation and without the map-fragment check.
     */
    public void popMapFragment(String currentTab) {
        if (mStacks != null) {
            if (mStacks.get(currentTab).size() > 1) {
                Fragment fragment = mStacks.get(currentTab).elementAt(mStacks.get(currentTab).size() - 2);
                mStacks.get(currentTab).pop();
                FragmentManager mFragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.replace(R.id.containerView, fragment);
                ft.commit();
                mFragmentManager.executePendingTransactions();
            } else if (mStacks.get(currentTab).size() == 1) {
                finish();
            }
        }
    }

    /**
     * Pops the top, then lets popFragments pop again. For example, [A, B, Map] becomes [A, B] and
     * then shows A with [A] left, while [A, Map] becomes [A] and then finishes the activity.
     */
    public void doublePopMapFragment(String currentTab) {
        if (mStacks != null) {
            if (mStacks.get(currentTab).size() > 1) {
                mStacks.get(currentTab).pop();
                popFragments(currentTab);
            }
        }
    }

    /**
     * Method is used to create and update the notification
     * count on the the tab header.
     *
     * @param position - tab
     * @param count    - count to be shown
     */
    public void setBadgeCount(int position, int count) {
        CanYaLog.v("MainActivity", "Badge Count:::" + count);
        // The tab's custom view must contain tab_badge_tv; a count of 0 hides the badge and any
        // other count is shown as text.
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                TextView badgeCount = (TextView) tab.getCustomView().findViewById(R.id.tab_badge_tv);
                if (count != 0) {
                    badgeCount.setVisibility(View.VISIBLE);
                    badgeCount.setText(count + "");
                } else {
                    badgeCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Method to open or close the navigation drawer
     */
    public void openOrCloseDrawer() {
        if (mDrawerLayout != null && mDrawerContainer != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(mDrawerContainer);
            } else {
                // The keyboard is hidden before opening, so it is not left over the drawer.
                CanyaUtils.hideSoftKeyboard(CommonActivity.this, mDrawerContainer);
                mDrawerLayout.openDrawer(mDrawerContainer);
            }
        }
    }

    /**
     * Method to close the navigation drawer
     */
    protected void closeDrawer() {
        if (mDrawerLayout != null && mDrawerContainer != null) {
            mDrawerLayout.closeDrawer(mDrawerContainer);
        }
    }

    public void lockNavigationDrawer(boolean shouldLock) {
        if (mDrawerLayout != null) {
            if (shouldLock) {
                // Locked closed also stops the drawer from being swiped open; unlocking restores
                // the gesture.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    public void setToolbarBackground(boolean shouldChangeToDefault) {
        if (mDrawerLayout != null) {
            // The toolbar is found inside the drawer layout; true selects canya_dark and false
            // selects canya_green.
            Toolbar mToolbar = (Toolbar) mDrawerLayout.findViewById(R.id.toolbar);
            if (shouldChangeToDefault) {
                mToolbar.setBackgroundColor(ContextCompat.getColor(CommonActivity.this, R.color.canya_dark));
            } else {
                mToolbar.setBackgroundColor(ContextCompat.getColor(CommonActivity.this, R.color.canya_green));
            }
        }
    }

    /**
     * This method is used to get the unread conversations.
     */
    public List<Conversation> getUnreadConversationCount() {
        // Returns the conversations themselves, not a number; callers take size() for the badge.
        Query myQuery = Query.builder(Conversation.class)
                .predicate(new Predicate(Conversation.Property.HAS_UNREAD_MESSAGES,
                        Predicate.Operator.EQUAL_TO,
                        true))
                .build();
        // The query result is returned directly as objects from the client given by
        // getLayerClient.
        return getLayerClient().executeQuery(myQuery, Query.ResultType.OBJECTS);
    }

    public String getmCurrentTab() {
        return mCurrentTab;
    }

    public void setmCurrentTab(String mCurrentTab) {
        this.mCurrentTab = mCurrentTab;
    }
}
