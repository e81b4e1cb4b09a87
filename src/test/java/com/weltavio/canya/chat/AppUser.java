package com.weltavio.canya.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.TestServer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activity.ActivityScreens;
import com.quadavan.activitymanager.BKActivity;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.utils.SharedPreferenceUtils;

/**
 * The user of the app on this device: an account on the backend, signed in through the app's
 * own screens (launcher, sign-in with the texted code), as a user does.
 */
public final class AppUser {
    public final Host host = new Host();
    public OtherParty account;

    /** Starts the app and signs in with a new account; the front screen is then MainActivity. */
    public static AppUser signedIn() throws Exception {
        TestServer.start();
        AppUser user = new AppUser();
        user.host.launch();
        // The engagement SDK, signed in at the start, has its campaigns before the user goes on.
        SdkScreens.await(() -> ActivityScreens.stored("ActivityTags", "ActTag").contains("tabFind"));
        user.click(R.id.login);
        String countryCode = user.text(R.id.sign_in_cc).split(" ")[0];
        user.account = OtherParty.signUp(countryCode);
        user.type(R.id.sign_in_mobile_number, user.account.phone);
        user.click(R.id.continue_btn);
        user.type(R.id.dummy_et, TestServer.lastCode(countryCode + user.account.phone));
        user.click(R.id.right_block); // skips the referral code asked once after sign-in
        user.closeCampaign(); // the Find tab's poll
        assertEquals(MainActivity.class, user.host.current().getClass());
        assertEquals(user.account.id(), SharedPreferenceUtils.getUserId(user.host.current()));
        return user;
    }

    /** Closes the engagement SDK's campaign screen in front (a poll, a rating), as a user skips it. */
    public void closeCampaign() {
        assertEquals(BKActivity.class, screen().getClass());
        ActivityScreens.tap(screen().findViewById(ResourceIds.Id.ID_CLOSE_BUTTON));
        host.settle();
    }

    public Activity screen() {
        return host.current();
    }

    public void click(int id) {
        host.click(id);
    }

    public void type(int id, String text) {
        host.type(id, text);
    }

    public String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /** Taps a tab of MainActivity (0 Find, 1 Bookings, 2 Chat, 3 Calendar, 4 Work). */
    public void openTab(int position) {
        tabs(screen().getWindow().getDecorView()).getTabAt(position).select();
        host.settle();
    }

    /** The tab MainActivity shows ("Find", "Bookings", "Chat", "Calendar", "Work"). */
    public String currentTab() {
        return ((MainActivity) screen()).getmCurrentTab();
    }

    private static TabLayout tabs(View view) {
        if (view instanceof TabLayout) return (TabLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = tabs(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
