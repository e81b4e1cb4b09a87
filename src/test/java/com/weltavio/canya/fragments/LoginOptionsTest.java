/*
 * Checks the onboarding pager shown after launch. It has five pages with five indicator dots and
 * starts at page 0, then turns to page 1 by itself with the second dot selected.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.custom.CircleIndicator;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The onboarding pager on the sign-in or sign-up screen. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class LoginOptionsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theOnboardingPagerTurnsByItselfWithItsDots() {
        Host host = new Host();
        host.launch();
        ViewPager pager = host.current().findViewById(R.id.marketing_images_pager);
        CircleIndicator dots = host.current().findViewById(R.id.indicator);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        // Host.settle leaves the pager's repeating auto-scroll waiting, so the main looper's clock
        // is moved on by three seconds here to let it fire, and exactly one turn is expected in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
    }

}
