/*
 * Launches the app through Host against TestServer, which is started once for the class, and
 * checks where the start leads. With the current version, the master data is saved to shared
 * preferences and the sign-in/sign-up screen is shown. Installed versions 0.95 and 0.9 are both
 * sent to AppUpdateActivity. The first can go on to sign-in, while the second only offers the
 * store.
 */
package com.weltavio.canya.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/** The start, with the master data saved, and the update prompt. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theStartSavesTheMasterDataAndOpensSignInOrSignUp() {
        Host host = new Host();
        Activity screen = host.launch();
        assertEquals(UserAuthenticationActivity.class, screen.getClass());
        assertEquals(Arrays.asList("Sign in", "Sign up"), host.visibleTexts());
        // Both values are read from the master data preferences with null as the fallback, so a
        // missing key fails the assertion rather than matching a default.
        assertEquals("1.0", MasterDataSharedPreferenceUtils.readString(screen, "current_android_build_version", null));
        assertEquals("Hourly", MasterDataSharedPreferenceUtils.readString(screen, "rate_type_name_1", null));
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndMayGoOn() {
        Host host = new Host();
        // The installed version has to be set before launch, because launch decides which screen
        // comes first.
        host.installedVersion("0.95");
        Activity screen = host.launch();
        assertEquals(AppUpdateActivity.class, screen.getClass());
        assertTrue(host.visibleTexts().contains("A new version of the app is available."));
        host.click(R.id.cancel_tv);
        assertEquals(UserAuthenticationActivity.class, host.current().getClass());
    }

    @Test
    public void aDeprecatedVersionMustUpdateFromTheStore() {
        Host host = new Host();
        host.installedVersion("0.9");
        Activity screen = host.launch();
        assertEquals(AppUpdateActivity.class, screen.getClass());
        assertTrue(host.visibleTexts().contains("This version is no longer supported. Please update the app to continue."));
        assertFalse(screen.findViewById(R.id.cancel_tv).isShown());
        // Back is pressed, then OK. Afterwards the update screen is still current, and the only
        // way out is the intent sent to another app.
        screen.onBackPressed();
        host.click(R.id.ok_tv);
        assertEquals(AppUpdateActivity.class, host.current().getClass());
        // The first intent the host saw leave the app must be a view intent for the app's own
        // store page.
        Intent store = host.otherApps().get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.weltavio.canya", store.getDataString());
    }
}
