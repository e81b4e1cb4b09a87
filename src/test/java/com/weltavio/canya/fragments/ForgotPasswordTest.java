/*
 * Checks the forgotten-password fragment on the sign-in host. An empty address is refused with a
 * message. A known address gets a reset mail, which shows up in the test server's outbox, and the
 * pager screen returns. The same ending is expected when the activity is recreated while the reset
 * request is still under way.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/**
 * The forgotten-password screen, which no code opens; it is shown where it belongs, on the
 * sign-in screens' host. An empty address is refused first.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class ForgotPasswordTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aResetEmailGoesToAKnownAddress() throws Exception {
        String phone = ExistingAccount.newPhone();
        // The account for this phone is signed up first, and the reset below uses an address built
        // from the same phone number.
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        UserAuthenticationActivity screen = (UserAuthenticationActivity) host.launch();
        // No screen opens this fragment, so it is put on the launched activity directly, and
        // settle lets the transaction run before its views are used.
        screen.fragmentTransaction("ForgotPasswordFragment", new ForgotPasswordFragment(), true, 1);
        host.settle();
        host.click(R.id.reset_password);
        assertEquals(screen.getString(R.string.please_enter_email_address), host.lastMessage());
        host.type(R.id.forgot_password_email, "friend" + phone + "@example.com");
        host.click(R.id.reset_password);
        assertEquals("We have sent you an email to reset your password", host.lastMessage());
        // The newest outbox entry must contain the typed address, so the mail itself was sent and
        // not only the toast shown.
        assertTrue(TestServer.outbox().get(TestServer.outbox().size() - 1).contains("friend" + phone + "@example.com"));
        assertTrue(host.current().findViewById(R.id.marketing_images_pager).isShown());

        // The device is turned while the request runs: the answer reaches the screen it was made on.
        screen.fragmentTransaction("ForgotPasswordFragment", new ForgotPasswordFragment(), true, 1);
        host.settle();
        host.type(R.id.forgot_password_email, "friend" + phone + "@example.com");
        // performClick is used instead of host.click so that no settle runs and the request is
        // still under way when recreate is called.
        screen.findViewById(R.id.reset_password).performClick();
        screen.recreate();
        host.settle();
        assertTrue(host.current().findViewById(R.id.marketing_images_pager).isShown());
    }
}
