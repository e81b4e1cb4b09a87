package com.weltavio.canya.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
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

import org.robolectric.RuntimeEnvironment;

/**
 * The user of the app on this device: an account on the backend, signed in through the app's
 * own screens (launcher, sign-in with the texted code), as a user does.
 */
public final class AppUser {
    public final Host host;
    public final OtherParty account;

    private AppUser(OtherParty account) {
        this.account = account;
        host = new Host();
    }

    /** Starts the app and signs in with a new account; the front screen is then MainActivity. */
    public static AppUser signedIn() throws Exception {
        return signedIn(OtherParty.signUp("+1"));
    }

    /** Starts the app and signs in to this account (a US mobile) through the sign-in screens. */
    public static AppUser signedIn(OtherParty account) throws Exception {
        AppUser user = new AppUser(account);
        user.host.launch();
        // The engagement SDK, signed in at the start, has its campaigns before the user goes on.
        awaitCampaigns();
        user.click(R.id.login);
        assertEquals(account.countryCode + " US", user.text(R.id.sign_in_cc));
        user.type(R.id.sign_in_mobile_number, account.phone);
        user.click(R.id.continue_btn);
        user.type(R.id.dummy_et, TestServer.lastCode(account.countryCode + account.phone));
        user.click(R.id.right_block); // skips the referral code asked once after sign-in
        user.closeCampaign(); // the Find tab's poll
        assertEquals(MainActivity.class, user.host.current().getClass());
        assertEquals(account.id(), SharedPreferenceUtils.getUserId(user.host.current()));
        return user;
    }

    /**
     * A user who signed in on an earlier run of the app: the app starts with the sign-in the
     * verification screen stored (written before the host lets the app's start run), and opens
     * MainActivity.
     */
    public static AppUser returning(String countryCode) throws Exception {
        OtherParty account = OtherParty.signUp(countryCode);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.writeString(app, "userId", account.id());
        SharedPreferenceUtils.writeString(app, "accessToken", account.account.getAccessToken());
        SharedPreferenceUtils.writeString(app, "userName", account.account.getClient_username());
        SharedPreferenceUtils.writeString(app, "country_code", countryCode);
        SharedPreferenceUtils.writeInteger(app, "userType", account.account.getUserType());
        SharedPreferenceUtils.writeInteger(app, "tabToShow", account.account.getUserType());
        AppUser user = new AppUser(account);
        user.host.launch();
        awaitCampaigns();
        user.host.settle();
        if (user.screen() instanceof BKActivity) user.closeCampaign();
        assertEquals(MainActivity.class, user.host.current().getClass());
        return user;
    }

    private static void awaitCampaigns() {
        SdkScreens.await(() -> ActivityScreens.stored("ActivityTags", "ActTag").contains("tabFind"));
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
