package com.weltavio.canya.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.activitymanager.BKActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.fragments.ExistingAccount;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.utils.CanyaApp;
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
        ExistingAccount.signIn(user.host, account.phone);
        assertEquals(account.id(), SharedPreferenceUtils.getUserId(user.screen()));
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
        // The chat sign-in's stored credentials, which answer the chat client's challenge at start.
        new AuthenticationProvider(app).setCredentials(new AuthenticationProvider.Credentials(CanyaApp.getLayerAppId(), account.id()));
        AppUser user = new AppUser(account);
        user.host.launch();
        ExistingAccount.campaignsArrived();
        user.host.settle();
        if (user.screen() instanceof BKActivity) ExistingAccount.closeCampaign(user.host);
        assertEquals(MainActivity.class, user.screen().getClass());
        return user;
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
