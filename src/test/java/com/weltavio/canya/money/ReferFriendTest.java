/*
 * Covers two ways of referring a friend. One opens the drawer's share dialog, grants contact
 * access and checks that a send intent carrying a link is started. The other fills the device with
 * two contacts and opens the contact list for e-mail. It picks one contact, then narrows the list
 * to a group and selects all, and checks which addresses each mail intent carries.
 */
package com.weltavio.canya.money;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ContactGroupsListActivity;
import com.weltavio.canya.activities.ContactListActivity;
import com.weltavio.canya.host.ContactsOnDevice;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refer a friend, by the share dialog (drawer) and by picking contacts from the device. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class ReferFriendTest {

    @Test
    public void shareMyLinkByMail() {
        Host host = signedUp("Iris", "0412345679");
        Activity main = host.current();
        fromDrawer(host, R.id.buttonReferFriend);
        // The share dialog appears after the drawer tap has been handled, so the test waits until
        // it is showing.
        until(host, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.mail_tv).performClick();
        // Granting the permission and then calling the result handler with code 1982 plays the
        // system's answer to the contacts request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS); // the user allows
        main.onRequestPermissionsResult(1982, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the main screen starts a send intent whose text holds a link.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    /**
     * The contacts screen as MainActivity.shareViaMail opens it (SHARE_TYPE 0, e-mail). Nothing in
     * the app calls that method's caller (MainActivity.initDialogLayout(String)), so the test
     * starts the screen from the main screen with that intent.
     */
    @Test
    public void pickContactsFromTheDeviceAndAGroup() {
        ContactsOnDevice contacts = ContactsOnDevice.install();
        // Only Alex Park is in the "Friends" group, which the group step relies on later.
        contacts.add("Alex Park", "alex@mail.example", "0400111222", "Friends");
        contacts.add("Bea Chan", "bea@mail.example", "0400333444", null);
        Host host = signedUp("Jade", "0412345680");
        host.current().startActivity(new Intent(host.current(), ContactListActivity.class).putExtra("SHARE_TYPE", 0));
        host.settle();
        RecyclerView rows = view(host, R.id.contacts_recyclerView);
        // Both contacts added above are listed, one row each.
        assertEquals(2, rows.getAdapter().getItemCount());

        row(rows, 0).findViewById(R.id.contact_radio_btn).performClick();
        // After both rows are tapped, the mail holds only the second address, so only the last
        // pick is kept.
        row(rows, 1).findViewById(R.id.contact_radio_btn).performClick(); // changes her mind
        Activity list = host.current();
        list.findViewById(R.id.done_tv).performClick();
        Intent mail = shadowOf(list).getNextStartedActivity();
        assertArrayEquals(new String[]{"bea@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // left_block opens the groups screen from the contact list.
        click(host, R.id.left_block); // "Groups"
        assertEquals(ContactGroupsListActivity.class, host.current().getClass());
        row(view(host, R.id.contact_groups_recyclerView), 0).performClick();
        host.settle();
        // rows still refers to the contact list's view; after the group is picked, its adapter
        // holds only that group's one contact.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Alex Park", ((TextView) row(rows, 0).findViewById(R.id.contact_name_tv)).getText().toString());

        // Select all covers only the filtered rows, so Bea Chan is left out of this mail.
        click(host, R.id.right_block); // "Select all": the group's contacts only
        list.findViewById(R.id.done_tv).performClick();
        mail = shadowOf(list).getNextStartedActivity();
        assertArrayEquals(new String[]{"alex@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Measuring and laying out the list at a fixed size makes it create view holders; without a
     * layout, findViewHolderForAdapterPosition finds none and this would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
