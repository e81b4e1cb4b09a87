/*
 * Signs up, opens the profile and verifies a new e-mail through the shared helper, then changes
 * the mobile. It asks for a code and waits for the test server to hold it. It enters a wrong code
 * and expects an error toast, then enters the right one and expects a return to the profile with
 * the phone tick shown.
 */
package com.weltavio.canya.money;

import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import backend.TestServer;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;

/** Verify a new e-mail and a new mobile from the profile with the codes the server sends. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class VerifyEmailPhoneTest {

    @Test
    public void verifyANewEmailAndPhone() {
        Host host = signedUp("Finn", "0412345676");
        fromDrawer(host, R.id.profile_item_ll);
        until(host, () -> host.current().findViewById(R.id.email_tv) != null);

        verifyEmail(host, "finn.new@mail.example");
        assertEquals("finn.new@mail.example", text(host, R.id.email_tv));
        assertEquals(View.VISIBLE, view(host, R.id.validation_tick_iv).getVisibility());

        click(host, R.id.phone_tv);
        type(host, R.id.sign_in_mobile_number, "0412999888");
        click(host, R.id.resend_code_btn);
        // The server records the code under +61 followed by the number as typed, leading zero
        // included.
        until(host, () -> TestServer.lastCode("+610412999888") != null);
        // The code is always wrong: 111 when the real code is 000, otherwise 000.
        type(host, R.id.dummy_et, "000".equals(TestServer.lastCode("+610412999888")) ? "111" : "000");
        until(host, () -> "The verification code is not correct".equals(toast()));
        type(host, R.id.dummy_et, TestServer.lastCode("+610412999888"));
        until(host, () -> host.current() instanceof ProfileActivity);
        assertEquals(View.VISIBLE, view(host, R.id.phone_validation_tick_iv).getVisibility());
    }
}
