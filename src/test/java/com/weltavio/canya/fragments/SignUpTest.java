/*
 * Two sign-up runs. In the first, a mistyped repeat e-mail is refused and a matching one sends a
 * code. The texted code registers the account and shows its own referral code. A friend's code
 * then leads to the main activity on tab 1. In the second, the server is stopped and the activity
 * recreated, and the code request is expected to end with the no-internet message.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/** Sign up with email and mobile, the texted code, then a friend's referral code. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class SignUpTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signUpVerifyTheCodeAndAddAReferralCode() throws Exception {
        String friendCode = ExistingAccount.signUp("+1", ExistingAccount.newPhone()).getReferralCode();
        String phone = ExistingAccount.newPhone();
        Host host = new Host();
        host.launch();
        ExistingAccount.campaignsArrived();
        host.click(R.id.sign_up);
        host.type(R.id.sign_up_username, "ann");
        host.type(R.id.sign_up_email, "ann" + phone + "@example.com");
        // The repeat lacks ".com", so the two addresses differ and continue must be refused with
        // the invalid-address message.
        host.type(R.id.sign_up_re_enter_email, "ann" + phone + "@example");
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        assertEquals(host.current().getString(R.string.please_enter_valid_email_address), host.lastMessage());

        host.type(R.id.sign_up_re_enter_email, "ann" + phone + "@example.com");
        host.click(R.id.continue_btn);
        assertEquals("A verification code has been sent to +1 " + phone, host.lastMessage());
        // The code screen shows the phone number the code went to.
        assertTrue(host.visibleTexts().contains(phone));

        host.type(R.id.dummy_et, TestServer.lastCode("+1" + phone));
        assertEquals("Registered successfully", host.lastMessage());
        String ownCode = SharedPreferenceUtils.readString(host.current(), "referralCode", "");
        assertTrue(host.visibleTexts().contains(ownCode));

        // The referral screen reuses the dummy_et id, so the friend's code goes into the field
        // with that id.
        host.type(R.id.dummy_et, friendCode);
        host.click(R.id.continue_btn);
        ExistingAccount.closeCampaign(host);
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(1, SharedPreferenceUtils.getTabToShow(host.current()));
    }

    @Test
    public void theCodeRequestFailsAfterTheDeviceTurned() throws Exception {
        String phone = ExistingAccount.newPhone();
        Host host = new Host();
        host.launch();
        ExistingAccount.campaignsArrived();
        host.click(R.id.sign_up);
        host.type(R.id.sign_up_username, "bea");
        host.type(R.id.sign_up_email, "bea" + phone + "@example.com");
        host.type(R.id.sign_up_re_enter_email, "bea" + phone + "@example.com");
        host.type(R.id.sign_in_mobile_number, phone);
        // The stop makes the request fail. The finally block starts the server again, because the
        // class's other tests use it after this one.
        TestServer.stop();
        try {
            Activity screen = host.current();
            // The click goes to the views of the activity object held before recreate, with no
            // settle in between, and the failure message must still appear.
            screen.recreate();
            screen.findViewById(R.id.continue_btn).performClick();
            host.settle();
            assertEquals(screen.getString(R.string.no_internet_connection), host.lastMessage());
        } finally {
            TestServer.start();
        }
    }
}
