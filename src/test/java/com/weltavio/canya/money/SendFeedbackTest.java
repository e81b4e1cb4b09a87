/*
 * Sends feedback about a provider reached through Find, a plumbing service and that provider's
 * profile. Sending with no reason is refused first, and then sending with no type, so reason is
 * checked before type. After the first type in the dialog is picked, sending closes the feedback
 * screen and a thank-you toast appears.
 */
package com.weltavio.canya.money;

import android.support.v7.app.AlertDialog;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.SendFeedbackActivity;
import com.weltavio.canya.find.FindScreens;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;

/**
 * Feedback about a provider, from the provider's profile (Find, a service, the provider,
 * "Report content"): the reason and the type are required, then it is sent.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU-w411dp-h1600dp")
public class SendFeedbackTest {

    @Test
    public void sendFeedbackAboutAProvider() throws Exception {
        Host host = signedUp("Kate", "0412345681");
        FindScreens.tap(host, "Plumber");
        FindScreens.tap(host, "paula_pipes");
        click(host, R.id.other_provider_profile_report_content_tv);
        click(host, R.id.right_block);
        // Both required-field checks happen on the device, so each toast is read at once.
        assertEquals("Reason is mandatory.", toast());
        type(host, R.id.reason_et, "Did not come on the day we agreed");
        click(host, R.id.right_block);
        assertEquals("Type is mandatory.", toast());

        click(host, R.id.feedback_type_tv);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the type list is the one expected below as "Did not turn up".
        types.getListView().performItemClick(types.getListView().getChildAt(0), 0, 0);
        host.settle();
        assertEquals("Did not turn up", text(host, R.id.feedback_type_tv));
        click(host, R.id.right_block);
        // Sending needs the server, so the test waits until the feedback screen has closed before
        // reading the toast.
        until(host, () -> !(host.current() instanceof SendFeedbackActivity));
        assertEquals("Thank you. Your feedback has been sent.", toast());
    }
}
