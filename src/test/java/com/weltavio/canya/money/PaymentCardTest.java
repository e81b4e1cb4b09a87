/*
 * Adds, shows and removes a payment card on the Pay tab. A 15-digit number is refused on the
 * device, and a 16-digit number that is not a valid card is refused later. A valid number saves
 * and shows masked with its last four digits. Removing the card, once confirmed, brings back the
 * add button and hides the card details.
 */
package com.weltavio.canya.money;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;

/** Add, see and remove the payment card (drawer "Payment", tab Pay). */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class PaymentCardTest {

    @Test
    public void addSeeAndRemoveACard() {
        Host host = signedUp("Paula", "0412345671");
        fromDrawer(host, R.id.payment_item_ll);
        click(host, R.id.add_card_button);
        type(host, R.id.first_name_et, "Paula");
        type(host, R.id.last_name_et, "Smith");
        // The number is typed key by key so the field's text watchers see each character, as they
        // would from a keyboard.
        typeKeys(host, R.id.card_number_et, "411111111111111");
        click(host, R.id.expiry_date);
        NumberPicker year = view(host, R.id.year_picker);
        // The year is moved one past the picker's value so the expiry is not in the past.
        year.setValue(year.getValue() + 1);
        click(host, R.id.expiry_date);
        type(host, R.id.ccv_number, "123");
        click(host, R.id.right_block);
        assertEquals("Card Number should be 16 digits", toast());

        // Appending one digit makes 16 digits, which passes the length check but still fails as a
        // card number.
        typeKeys(host, R.id.card_number_et, "2");
        click(host, R.id.right_block);
        // This rejection arrives after a round trip, so the test waits for the toast rather than
        // reading it at once.
        until(host, () -> "The card number is not valid".equals(toast()));

        // The field is cleared first because typeKeys appends to what is already there.
        type(host, R.id.card_number_et, "");
        typeKeys(host, R.id.card_number_et, "4111111111111111");
        click(host, R.id.right_block);
        until(host, () -> "Your card has been saved".equals(toast()));
        until(host, () -> "**** **** **** 1111".equals(text(host, R.id.card_number_with_stars)));
        // Once a card exists, the add button is hidden.
        assertEquals(View.GONE, view(host, R.id.add_card_button).getVisibility());

        click(host, R.id.card_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(host, () -> view(host, R.id.add_card_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(host, R.id.card_details_layout).getVisibility());
    }
}
