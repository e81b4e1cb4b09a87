package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/** Job 8: signing out (what Settings' "Sign out" ends in) forgets the user and shows sign-in again. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class LogOutTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        String phone = ExistingAccount.newPhone();
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        host.launch();
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        host.type(R.id.dummy_et, TestServer.lastCode("+1" + phone));
        host.click(R.id.right_block);
        assertEquals(MainActivity.class, host.current().getClass());

        ((BaseActivity) host.current()).logOut();
        host.settle();
        assertEquals(UserAuthenticationActivity.class, host.current().getClass());
        assertNull(SharedPreferenceUtils.getAccessToken(host.current()));
        assertEquals(0, SharedPreferenceUtils.getTabToShow(host.current()));
    }
}
