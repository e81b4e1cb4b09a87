/*
 * Signs in an existing account by mobile number. The toast names the number the code went to, and
 * a wrong code is refused. The texted code then signs in and shows the user's stored referral
 * code. Skipping the referral prompt and closing the campaign leaves the main activity in front.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/** Signing in with a mobile number and the texted code. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class SignInTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signInWithTheTextedCodeAfterAWrongOne() throws Exception {
        String phone = ExistingAccount.newPhone();
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        host.launch();
        ExistingAccount.campaignsArrived();
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        assertEquals("A verification code has been sent to +1 " + phone, host.lastMessage());

        String code = TestServer.lastCode("+1" + phone);
        // The wrong code only has to differ from the real one: 000, or 111 if the server sent 000.
        // No click follows, since typing alone submits the code.
        host.type(R.id.dummy_et, code.equals("000") ? "111" : "000");
        assertEquals("The verification code is not correct", host.lastMessage());
        host.type(R.id.dummy_et, code);
        // Signed in; a referral code not yet given is asked for once, and may be skipped.
        assertEquals(SharedPreferenceUtils.readString(host.current(), "referralCode", "?"),
                ((TextView) host.current().findViewById(R.id.referral_code)).getText().toString());
        // right_block skips the referral-code prompt.
        host.click(R.id.right_block);
        ExistingAccount.closeCampaign(host);
        assertEquals(MainActivity.class, host.current().getClass());
    }
}
