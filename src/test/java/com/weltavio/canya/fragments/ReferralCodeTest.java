/*
 * Signs up a friend's account to get its referral code, then signs in a second account and opens
 * Settings' Add Referral Code. A wrong code is refused with a message. The friend's code then
 * brings Settings back to the front without that entry.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.SettingsActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A signed-in user adds a friend's referral code later, from Settings' "Add Referral Code"
 * (AddReferralCodeActivity, request 125); a code nobody has is refused first.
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
        ExistingAccount.signIn(host, phone);
        host.click(R.id.left_block);
        host.click(R.id.settings_item_ll);
        host.clickText("Add Referral Code");

        // The wrong code is picked to differ from the friend's: ZZZZZZ, or YYYYYY if the friend
        // happens to have ZZZZZZ, so the refusal can't fail by chance.
        host.type(R.id.dummy_et, friendCode.equals("ZZZZZZ") ? "YYYYYY" : "ZZZZZZ");
        host.click(R.id.continue_btn);
        assertEquals("please enter a valid referral code", host.lastMessage());
        host.type(R.id.dummy_et, friendCode);
        host.click(R.id.continue_btn);
        assertEquals(SettingsActivity.class, host.current().getClass());
        assertFalse(host.visibleTexts().contains("Add Referral Code"));
    }
}
