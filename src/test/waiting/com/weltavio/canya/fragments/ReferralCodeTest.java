package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddReferralCodeActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/**
 * Job 7: a signed-in user adds a friend's referral code later, on the screen Settings' "Referral"
 * opens (request 125); a code nobody has is refused first.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class ReferralCodeTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aFriendsCodeIsAddedAfterAnUnknownOne() throws Exception {
        String friendCode = ExistingAccount.signUp("+1", ExistingAccount.newPhone()).getReferralCode();
        String phone = ExistingAccount.newPhone();
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        host.launch();
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        host.type(R.id.dummy_et, TestServer.lastCode("+1" + phone));
        host.click(R.id.right_block);
        MainActivity main = (MainActivity) host.current();

        main.startActivityForResult(new Intent(main, AddReferralCodeActivity.class), 125);
        host.settle();
        host.type(R.id.dummy_et, friendCode.equals("ZZZZZZ") ? "YYYYYY" : "ZZZZZZ");
        host.click(R.id.continue_btn);
        assertEquals("please enter a valid referral code", host.lastMessage());
        host.type(R.id.dummy_et, friendCode);
        host.click(R.id.continue_btn);
        assertEquals(main, host.current());
        assertEquals(2, SharedPreferenceUtils.readInteger(main, "referralCodeVerified", 0));
    }
}
