/*
 * Runs the delete-account flow from the drawer's profile screen for a freshly signed-up account.
 * Pressing the dialog's positive button keeps the account and stays on the profile. Pressing the
 * negative button deletes it and returns to sign-in. Signing in with the same number is then
 * refused.
 */
package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's Profile, User tab, "Delete account": kept once, then deleted for good. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class DeleteAccountTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; the test signs up its own new number rather than relying on
        // seeded accounts.
        TestServer.start();
    }

    @Test
    public void keptOnceThenDeletedForGood() throws Exception {
        // A number unused in this run keeps this account apart from those other tests made.
        String phone = ExistingAccount.newPhone();
        ExistingAccount.signUp("+1", phone);
        Host host = new Host();
        ExistingAccount.signIn(host, phone);
        host.click(R.id.left_block);
        host.click(R.id.profile_item_ll);
        host.click(R.id.delete_account_tv);
        // The positive button keeps the account, so the screen stays on ProfileActivity.
        assertEquals("Your account will be deleted forever. This cannot be undone.", answer(host, DialogInterface.BUTTON_POSITIVE));
        assertEquals(ProfileActivity.class, host.current().getClass());

        host.click(R.id.delete_account_tv);
        // The negative button deletes the account, and the app lands on the authentication screen.
        answer(host, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(UserAuthenticationActivity.class, host.current().getClass());
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        // The refusal shows the deletion reached the server, not just the local sign-out.
        assertEquals("No account is registered with this mobile number. Please sign up.", host.lastMessage());
    }

    /** Taps a button of the dialog in front; returns the dialog's message. */
    private static String answer(Host host, int button) {
        // Takes the most recent dialog and reads its message before the click, since the click may
        // dismiss it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        host.settle();
        return message;
    }
}
