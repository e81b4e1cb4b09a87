/*
 * Signs up a client, opens the Get Paid tab and fills in the bank account form. A five-digit BSB
 * is refused, and a six-digit one saves and shows masked numbers. Verification then refuses a zero
 * amount and accepts the deposit amount the server recorded.
 */
package com.weltavio.canya.money;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import backend.TestServer;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;

/** Add a bank account and verify it with the deposit (drawer "Payment", tab Get Paid). */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class BankAccountTest {

    @Test
    public void addAndVerifyABankAccount() {
        Host host = signedUp("Bianca", "0412345672");
        fromDrawer(host, R.id.payment_item_ll);
        ((TabLayout) view(host, R.id.payment_tab_layout)).getTabAt(1).select();
        host.settle();
        type(host, R.id.account_holder_name_et, "Bianca Smith");
        type(host, R.id.bsb_et, "06200");
        type(host, R.id.account_number_et, "12345678");
        click(host, R.id.right_block);
        // This check runs before any request, so the toast is read at once without waiting.
        assertEquals("BSB should be 6 digits", toast());

        // Only the BSB is retyped; the holder name and account number keep their earlier values.
        type(host, R.id.bsb_et, "062000");
        click(host, R.id.right_block);
        // The saved account returns from the server, so the test waits; only the last four digits
        // stay readable.
        until(host, () -> "***** 5678".equals(text(host, R.id.account_number)));
        assertEquals("**** 000", text(host, R.id.bsb_number));
        assertEquals("Bianca Smith", text(host, R.id.account_holder_name_text));
        assertEquals(View.GONE, view(host, R.id.verified).getVisibility());

        click(host, R.id.verify_account);
        type(host, R.id.credited_amount_et, "0.00");
        click(host, R.id.right_block);
        assertEquals(host.current().getString(R.string.bank_account_verification_validation), toast());
        // The code the server kept for the masked account "***** 5678" is the deposit amount to
        // enter.
        type(host, R.id.credited_amount_et, TestServer.lastCode("***** 5678"));
        click(host, R.id.right_block);
        until(host, () -> view(host, R.id.verified).getVisibility() == View.VISIBLE);
    }
}
