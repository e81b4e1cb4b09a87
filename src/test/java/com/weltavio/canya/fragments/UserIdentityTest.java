/*
 * Signs in an account, then puts the identity-choice fragment, with whichFragment set to SignIn,
 * on the sign-in activity by hand. Need something done is tapped twice. The first tap is followed
 * by recreating the activity before the answer arrives, and the saved-choice message must still
 * show. The second tap is on a fresh fragment with location permissions granted. After the
 * campaign closes, that leaves the main activity in front on tab 1.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Bundle;

import backend.TestServer;
import com.weltavio.canya.R;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * The "what do you want to do" screen, which no code opens; it is shown where it belongs,
 * on the sign-in screens' host, after signing in.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class UserIdentityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aSignedInUserChoosesToGetSomethingDone() throws Exception {
        String phone = ExistingAccount.newPhone();
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        UserAuthenticationActivity screen = (UserAuthenticationActivity) host.launch();
        ExistingAccount.campaignsArrived();
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        host.type(R.id.dummy_et, TestServer.lastCode("+1" + phone));

        UserIdentityFragment identity = new UserIdentityFragment();
        Bundle args = new Bundle();
        args.putString("whichFragment", "SignIn");
        // args is kept so that the second fragment, made after recreate, gets the same
        // whichFragment.
        identity.setArguments(args);
        screen.fragmentTransaction("UserIdentityFragment", identity, true, 1);
        host.settle();
        // The device is turned while the choice is saved: the answer finds that screen gone.
        screen.findViewById(R.id.need_something_done).performClick();
        screen.recreate();
        host.settle();
        assertEquals("Your choice has been saved", host.lastMessage());
        // After recreate the front activity is another object, so the fragment is added to it
        // again instead of to the old screen.
        screen = (UserAuthenticationActivity) host.current();
        identity = new UserIdentityFragment();
        identity.setArguments(args);
        screen.fragmentTransaction("UserIdentityFragment", identity, true, 1);
        host.settle();
        // Both location permissions are granted only before the second tap, unlike the first.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        host.click(R.id.need_something_done);
        assertEquals("Your choice has been saved", host.lastMessage());
        ExistingAccount.closeCampaign(host);
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(1, SharedPreferenceUtils.getTabToShow(host.current()));
    }
}
