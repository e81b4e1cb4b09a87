/*
 * Uploads an ID proof from the profile. Saving with no type is refused first, then Passport is
 * picked from the type dialog. A photo is taken with the camera and then replaced by one from the
 * gallery, and saving returns to the profile showing the chosen type.
 */
package com.weltavio.canya.money;

import android.support.v7.app.AlertDialog;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;

/** Upload an ID proof from the profile: its type, a photo from the camera, then one from the gallery, save. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class IdProofTest {

    @Test
    public void uploadAnIdProof() throws Exception {
        Host host = signedUp("Mia", "0412345682");
        fromDrawer(host, R.id.profile_item_ll);
        until(host, () -> host.current().findViewById(R.id.id_tv) != null);
        click(host, R.id.id_tv);
        click(host, R.id.right_block); // Save
        assertEquals("Please select an ID type.", toast());

        click(host, R.id.id_type_tv);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list is searched for "Passport" rather than using a fixed position, so reordering
        // the types does not break the test.
        int passport = 0;
        while (!"Passport".equals(types.getListView().getAdapter().getItem(passport))) passport++;
        types.getListView().performItemClick(null, passport, passport);
        host.settle();
        assertEquals("Passport", text(host, R.id.id_type_tv));

        // Each photo helper waits until the image store holds one more file, so the second tap
        // starts only after the first upload.
        click(host, R.id.submit_photo_id_iv);
        photoFromCamera(host);
        click(host, R.id.submit_photo_id_iv);
        photoFromGallery(host);

        click(host, R.id.right_block);
        // Saving goes through the server, so the test waits for the profile screen instead of
        // asserting at once.
        until(host, () -> host.current() instanceof ProfileActivity);
        assertEquals("Passport", text(host, R.id.id_tv));
    }
}
