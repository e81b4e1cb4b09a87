/*
 * Edits the personal profile. A display name of only a space is refused when leaving the screen.
 * Valid names, a message and a gallery photo are then saved, which returns to the main screen.
 * Reopening the profile shows the saved values and an uploaded image URL.
 */
package com.weltavio.canya.money;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit my personal profile and photo (drawer "Profile", tab User); the display name is required. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class PersonalProfileTest {

    @Test
    public void editMyProfile() throws Exception {
        Host host = signedUp("Erin", "0412345675");
        fromDrawer(host, R.id.profile_item_ll);
        until(host, () -> host.current().findViewById(R.id.user_profile_edit_display_name_et) != null);
        // A lone space counts as an empty display name.
        type(host, R.id.user_profile_edit_display_name_et, " ");
        click(host, R.id.left_block);
        assertEquals("Display name is mandatory.", toast());

        type(host, R.id.user_profile_edit_display_name_et, "Erin's Jobs");
        type(host, R.id.user_profile_edit_first_name_et, "Erin");
        type(host, R.id.user_profile_edit_last_name_et, "Walsh");
        type(host, R.id.personal_message_et, "Weekend gardening mostly");
        click(host, R.id.user_profile_view_profile_iv);
        // The helper waits until the upload has finished, so leaving the screen afterwards saves
        // the uploaded image.
        photoFromGallery(host);
        click(host, R.id.left_block);
        until(host, () -> host.current() instanceof MainActivity);
        // showedToast checks every toast shown, not only the latest one, so a later toast cannot
        // hide the success message.
        assertTrue(ShadowToast.showedToast("Profile updated successfully."));

        fromDrawer(host, R.id.profile_item_ll);
        // The profile reloads its data, so the test waits for the saved display name to appear.
        until(host, () -> "Erin's Jobs".equals(text(host, R.id.user_profile_edit_display_name_et)));
        assertEquals("Walsh", text(host, R.id.user_profile_edit_last_name_et));
        assertEquals("Weekend gardening mostly", text(host, R.id.personal_message_et));
        assertTrue(((ProfileActivity) host.current()).mUserProfileData.getClient_profile_image_url().startsWith("https://images.uploads.example/"));
    }
}
