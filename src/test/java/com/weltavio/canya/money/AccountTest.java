package com.weltavio.canya.money;

import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.TestServer;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The drawer's balance row opens the account (cash and credit history, GST summary);
 * withdrawing cash is a payout, declined until the payment provider pays it.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class AccountTest {

    @Test
    public void seeTheAccountAndWithdrawCash() throws Exception {
        Host host = signedUp("Carl", "0412345673");
        verifiedBankAccount(host, "Carl Jones", "062000", "87654321");
        earned(userId(host), "150.50", "Job #12 Garden tidy");

        fromDrawer(host, R.id.accountViewRelativeLyt);
        until(host, () -> "150.50".equals(text(host, R.id.total_value_text)));
        assertTrue(host.visibleTexts().contains("Job #12 Garden tidy"));
        assertEquals("Withdraw funds ($150)", text(host, R.id.withdraw_funds_tv));

        click(host, R.id.right_block); // GST
        until(host, () -> host.visibleTexts().contains("13.68"));
        assertTrue(host.visibleTexts().contains("150.50"));
        click(host, R.id.left_block);

        click(host, R.id.withdraw_funds_tv);
        until(host, () -> "Withdraw".equals(text(host, R.id.right_tv)));
        host.leaveAndReturn();
        until(host, () -> "Withdraw".equals(text(host, R.id.right_tv)));
        type(host, R.id.amount_val_et, "50");
        click(host, R.id.right_block);
        until(host, () -> "Your withdrawal was declined. No money has been moved.".equals(toast()));

        payoutsPaid(true);
        try {
            click(host, R.id.right_block);
            until(host, () -> "100.50".equals(text(host, R.id.total_value_text)));
            assertEquals("$50 is on its way to your bank account", toast());
        } finally {
            payoutsPaid(false);
        }
        click(host, R.id.left_block);
        until(host, () -> "$ 100.50".equals(text(host, R.id.rewards_point_text)));
    }

    /** Pending money with cents is held back whole: 39.80 cleared and 20.30 pending leave $39. */
    @Test
    public void pendingCentsAreNotWithdrawable() throws Exception {
        Host host = signedUp("Pete", "0412345691");
        earned(userId(host), "39.80", "Job #20 Fence");
        earned(userId(host), "12.50", "Job #21 Gutters", true);
        earned(userId(host), "7.80", "Job #22 Hedge", true);
        fromDrawer(host, R.id.accountViewRelativeLyt);
        until(host, () -> "60.10".equals(text(host, R.id.total_value_text)));
        assertEquals("Withdraw funds ($39)", text(host, R.id.withdraw_funds_tv));

        // The screen is turned twice while the details load: the first load answers a screen left.
        host.current().recreate();
        host.current().recreate();
        host.settle();
        while (host.current().getClass().getName().startsWith("com.quadavan.")) { // a campaign the turn brought up
            host.current().onBackPressed();
            host.settle();
        }
        assertEquals("Withdraw funds ($39)", text(host, R.id.withdraw_funds_tv));
    }

    /** Offline, the account has no balance to show, and withdrawing is refused with the info dialog. */
    @Test
    public void noWithdrawalWithoutTheAccountDetails() {
        Host host = signedUp("Nora", "0412345690");
        TestServer.stop();
        fromDrawer(host, R.id.accountViewRelativeLyt);
        assertEquals("No internet connection.", toast());
        click(host, R.id.withdraw_funds_tv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
