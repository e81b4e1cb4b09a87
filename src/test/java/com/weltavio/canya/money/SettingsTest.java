/*
 * Drives the settings screen of a signed-up user in two Robolectric tests. The first tries to turn
 * off SMS for bookings while the e-mail is unverified and expects a refusal toast with the box
 * still checked. It then opens the third settings row as a web page, verifies an e-mail from the
 * profile, and finds that the same switch now turns off. The second starts the web page as if from
 * a push and checks what its stop starts.
 */
package com.weltavio.canya.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (drawer "Settings"): SMS for bookings stays on without a verified e-mail; the
 * help-centre rows open their pages.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class SettingsTest {

    @Test
    public void changeSmsForBookingsAndOpenTheTerms() {
        Host host = signedUp("Hana", "0412345678");
        fromDrawer(host, R.id.settings_item_ll);
        // The box is found through the first row of the settings list, and it starts checked for a
        // new account.
        CheckBox sms = smsForBookings(host);
        assertTrue(sms.isChecked());
        sms.performClick();
        host.settle();
        assertTrue(ShadowToast.showedToast("Please verify your email before turning off SMS booking."));
        // The click is refused, so the checked state must be unchanged.
        assertTrue(sms.isChecked());

        ((RecyclerView) view(host, R.id.settings_list)).getChildAt(2).findViewById(R.id.settingsLyt).performClick();
        host.settle();
        // The third row (child index 2) opened the terms page in SettingsWebViewActivity, whose
        // title and loaded URL are checked next.
        assertEquals(SettingsWebViewActivity.class, host.current().getClass());
        assertEquals("Terms of Service", text(host, R.id.title_tv));
        ShadowWebView web = shadowOf((android.webkit.WebView) view(host, R.id.webView));
        assertEquals("https://app.example/terms", web.getLastLoadedUrl());
        click(host, R.id.left_block);
        host.current().onBackPressed(); // settings closed
        host.settle();

        fromDrawer(host, R.id.profile_item_ll);
        // The profile is polled until its e-mail field exists, before the helper types into it.
        until(host, () -> host.current().findViewById(R.id.email_tv) != null);
        verifyEmail(host, "hana@mail.example");
        host.current().onBackPressed();
        host.settle();
        fromDrawer(host, R.id.settings_item_ll);
        // The box is fetched again because the settings screen was opened anew, and the earlier
        // reference belongs to the closed screen.
        smsForBookings(host).performClick();
        until(host, () -> ShadowToast.showedToast("SMS for bookings turned off"));
        assertFalse(smsForBookings(host).isChecked());
    }

    @Test
    public void aPageOpenedFromAPushLeadsToTheMainScreenOnlyWhenClosed() {
        new Host();
        Intent push = new Intent().putExtra("URL", "https://app.example/terms").putExtra("isPush", true);
        ActivityController<SettingsWebViewActivity> page = Robolectric.buildActivity(SettingsWebViewActivity.class, push).setup();
        page.pause().stop(); // the user presses Home
        // Stopping while the page is still open starts no other activity.
        assertNull(shadowOf(page.get()).getNextStartedActivity());

        page.restart().resume();
        page.get().finish();
        page.pause().stop();
        // Once the page is finished, stopping it starts MainActivity, so a page opened from a push
        // leaves the user on the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static CheckBox smsForBookings(Host host) {
        return ((RecyclerView) view(host, R.id.settings_list)).getChildAt(0).findViewById(R.id.sms_booking_check_box);
    }
}
