/*
 * Signs up and signs in an account, opens Settings from the side menu and signs out. It then
 * checks the toast, that the sign-in activity is in front, that no access token is stored and that
 * the tab to show is back to 0.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Settings' "Sign out" forgets the user and shows sign-in again. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class LogOutTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signOutFromSettingsReturnsToSignIn() throws Exception {
        String phone = ExistingAccount.newPhone();
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        ExistingAccount.signIn(host, phone);
        // Each click settles, so the settings entry in the opened menu is already shown for the
        // next click.
        host.click(R.id.left_block);
        host.click(R.id.settings_item_ll);
        host.click(R.id.signOut_btn);
        assertEquals("Signed out successfully", host.lastMessage());
        assertEquals(UserAuthenticationActivity.class, host.current().getClass());
        assertNull(SharedPreferenceUtils.getAccessToken(host.current()));
        assertEquals(0, SharedPreferenceUtils.getTabToShow(host.current()));
    }
}
