/*
 * Exercises the provider side of profiles against the local TestServer, which starts once for the
 * whole class. Each test makes a fresh account through Accounts, either a plain registration or a
 * provider whose listing is saved through the API. It starts the app signed in as that user and
 * drives the screens with Host clicks and typing. Results are read from visible texts, the last
 * message, the rows of the listings recycler, the front activity or a field of ProfileActivity.
 * openTheBuilder and myListings hold the navigation that several tests share.
 */
package com.weltavio.canya.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.AvailabilityActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.models.LoginData;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The provider's profile side, from the app's screens on typed input,
 * on a device where the user is signed in. Other people's doings are made through the app's
 * CanyaApi calls ({@link Accounts}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class ProviderProfileTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** A client builds a listing page by page (a rate of 0 refused) and sees it listed. */
    @Test
    public void becomeAProvider() throws Exception {
        Host host = Accounts.signedIn(Accounts.register("mia"), false);
        openTheBuilder(host);
        // The registered username already shows on the builder's first page, before anything is
        // typed.
        assertTrue(host.visibleTexts().contains("mia"));
        host.click(R.id.continue_tv);
        host.type(R.id.first_name_et, "Mia");
        host.type(R.id.last_name_et, "Moss");
        host.type(R.id.profile_description_et, "Tidy and on time.");
        host.click(R.id.continue_tv);
        Accounts.pick(host, R.id.category_list_view, "Cleaner");
        // A rate of 0 keeps the user on the rate page, with the message checked next; 45 then lets
        // the builder go on.
        host.type(R.id.rate_val_et, "0");
        host.click(R.id.continue_tv);
        assertEquals("Please enter a rate.", host.lastMessage());
        host.type(R.id.rate_val_et, "45");
        host.click(R.id.continue_tv);
        host.click(R.id.continue_tv);
        host.click(R.id.select_skills_continue_tv);
        host.click(R.id.licences_qualification_continue_tv);
        host.type(R.id.business_name_et, "Moss Cleaning");
        host.click(R.id.continue_tv);
        host.click(R.id.continue_tv);
        host.type(R.id.profile_description_et, "Homes and offices, eco products.");
        host.click(R.id.right_block);    // Finish
        host.click(R.id.right_block);    // skip e-mail verification
        host.click(R.id.right_block);    // skip the ID
        host.click(R.id.right_block);    // skip Facebook
        // After the four skips the builder hands over to weekly availability.
        assertEquals(AvailabilityActivity.class, host.current().getClass());
        host.click(R.id.monday_check_box);
        host.click(R.id.right_block);    // save
        assertEquals(ProfileActivity.class, host.current().getClass());
        // rows lays the list out 1080 pixels wide so its rows exist, and it returns their texts in
        // view order, so index 0 is the status of the first listing.
        List<String> listings = Accounts.rows(host, R.id.provider_listing_recycler_view);
        assertEquals("Listed", listings.get(0));
        // The row shows the username, the category picked and the rate as $45.
        assertTrue(listings.containsAll(List.of("mia", "Cleaner", "$45")));
    }

    /** A listing left as a draft, reopened, and given another category. */
    @Test
    public void changeTheCategoryOfADraft() throws Exception {
        Host host = Accounts.signedIn(Accounts.register("ivy"), false);
        openTheBuilder(host);
        host.click(R.id.continue_tv);
        host.type(R.id.first_name_et, "Ivy");
        host.type(R.id.last_name_et, "Ng");
        host.type(R.id.profile_description_et, "Quick.");
        host.click(R.id.continue_tv);
        Accounts.pick(host, R.id.category_list_view, "Cleaner");
        for (int screen = 0; screen < 4; screen++) {
            host.click(R.id.left_block);    // back to the first page, then close: the listing is drafted
        }
        // The draft shows in the listings under the category picked before the builder was closed.
        Accounts.tapRow(host, R.id.provider_listing_recycler_view, "Cleaner");
        host.click(R.id.start_tv);
        host.click(R.id.continue_tv);
        host.click(R.id.continue_tv);
        Accounts.pick(host, R.id.category_list_view, "Gardener");
        // Picking another category must lead on to the rate page; the last message serves as the
        // failure text.
        assertTrue(host.lastMessage(), host.current().findViewById(R.id.rate_val_et) != null);
    }

    /** My listings; editing one, snoozing and re-listing it, removing it. */
    @Test
    public void editSnoozeReListAndRemoveAListing() throws Exception {
        // This provider is made through the API with service 201 at rate 35, and the test expects
        // its listing to show as Gardener.
        Host host = myListings(Accounts.provider("noah", 201, 35));
        Accounts.tapRow(host, R.id.provider_listing_recycler_view, "Gardener");
        assertEquals(ProviderProfileActivity.class, host.current().getClass());
        host.type(R.id.business_name_et, "Noah's Gardens");
        host.click(R.id.left_block);    // back saves the listing
        Accounts.tapRow(host, R.id.provider_listing_recycler_view, "Gardener");
        // Reopening the listing shows the business name that going back saved.
        assertTrue(host.visibleTexts().contains("Noah's Gardens"));
        host.click(R.id.snooze_listing_tv);
        // The snooze button returns to the list with the first row's status set to Snoozed;
        // pressed again on the snoozed listing, it re-lists it.
        assertEquals("Snoozed", Accounts.rows(host, R.id.provider_listing_recycler_view).get(0));
        Accounts.tapRow(host, R.id.provider_listing_recycler_view, "Gardener");
        host.click(R.id.snooze_listing_tv);    // re-list
        assertEquals("Listed", Accounts.rows(host, R.id.provider_listing_recycler_view).get(0));
        Accounts.tapRow(host, R.id.provider_listing_recycler_view, "Gardener");
        host.click(R.id.remove_provider_listing_tv);
        // Removing the only listing leaves no row texts at all.
        assertTrue(Accounts.rows(host, R.id.provider_listing_recycler_view).isEmpty());
    }

    /** A listing's rate (0 refused), another category for it, asking for a new category. */
    @Test
    public void changeTheRateAndTheCategory() throws Exception {
        // Service 202 is expected to show as Lawn Mowing, the category this test later replaces.
        Host host = myListings(Accounts.provider("olga", 202, 30));
        Accounts.tapRow(host, R.id.provider_listing_recycler_view, "Lawn Mowing");
        host.click(R.id.prices_layout);
        host.type(R.id.rate_val_et, "0");
        // Going back with a rate of 0 is refused with the same message as in the builder; 40 is
        // then accepted.
        host.click(R.id.left_block);
        assertEquals("Please enter a rate.", host.lastMessage());
        host.type(R.id.rate_val_et, "40");
        host.click(R.id.left_block);
        // The rate type 1 saved by Accounts.provider shows as Hourly.
        assertTrue(host.visibleTexts().contains("$40 Hourly"));
        host.click(R.id.change_category_btn);
        host.type(R.id.add_new_service_category_tv, "Beekeeper");
        host.click(R.id.submit_to_canya_btn);
        // Submitting a new category name hands off to another app with an ACTION_SEND intent, the
        // last one the host recorded.
        assertEquals(android.content.Intent.ACTION_SEND, host.otherApps().get(host.otherApps().size() - 1).getAction());
        host.type(R.id.add_new_service_category_tv, "");
        Accounts.pick(host, R.id.category_list_view, "Gardener");
        host.click(R.id.left_block);
        // Going back has saved the change: the row shows Gardener at $40 and no longer Lawn
        // Mowing.
        List<String> listings = Accounts.rows(host, R.id.provider_listing_recycler_view);
        assertTrue(listings.containsAll(List.of("Gardener", "$40")));
        assertFalse(listings.contains("Lawn Mowing"));
    }

    /** The weekly availability, then one date made unavailable. */
    @Test
    public void setWeeklyAndDateWiseAvailability() throws Exception {
        // signedIn with true opens the provider tabs for this provider account.
        Host host = Accounts.signedIn(Accounts.provider("pia", 103, 40), true);
        Accounts.drawer(host, R.id.availability_item_ll);
        host.click(R.id.tuesday_check_box);
        host.click(R.id.right_block);
        assertEquals("Your availability was saved", host.lastMessage());
        Accounts.drawer(host, R.id.availability_item_ll);
        List<String> week = host.visibleTexts();
        // The text right after Tuesday is its start time, expected to be 08:00 am once the day is
        // checked.
        assertEquals("08:00 am", week.get(week.indexOf("Tuesday") + 1));
        host.click(R.id.availability_calendar_layout);
        // tapTomorrow first clicks next_month when tomorrow falls in the next month, and for a day
        // above 15 it searches the grid from the end. On the 31st, for example, it clicks
        // next_month and finds 1 from the start.
        Accounts.tapTomorrow(host);
        // One tapped date gives one row in the dates list.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) host.current().findViewById(R.id.dates_recycler_view))
                .getAdapter().getItemCount());
        host.click(R.id.right_block);
        assertEquals("Your availability was saved", host.lastMessage());
    }

    /** With no weekly availability, a date tapped once gets a row, and tapped again loses it. */
    @Test
    public void aDateTappedTwiceWithoutWeeklyAvailability() throws Exception {
        Host host = Accounts.signedIn(Accounts.provider("quin", 103, 40), true);
        Accounts.drawer(host, R.id.availability_item_ll);
        host.click(R.id.availability_calendar_layout);
        Accounts.tapTomorrow(host);
        // This is tomorrow's day of month, the same day tapTomorrow tapped; the grid already shows
        // that month, so no next_month click is needed.
        int day = java.time.LocalDate.now().plusDays(1).getDayOfMonth();
        Accounts.pick(host, R.id.calendar_gridview, String.valueOf(day), day > 15);    // tomorrow again
        // The second tap removes the row, leaving the dates list empty.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) host.current().findViewById(R.id.dates_recycler_view))
                .getAdapter().getItemCount());
    }

    /**
     * The listing keeps the personal message shown as the about-me text and the business
     * address the map found for the device, not a business name typed and cleared; an ID uploaded
     * in the builder moves on to the next step.
     */
    @Test
    public void theBuilderKeepsWhatItShowsAndMovesOnAfterTheId() throws Exception {
        // Location is switched on before sign-in and the device position is set next, so the
        // builder's address page has a position to show.
        com.weltavio.canya.find.FindScreens.locationOn();
        Host host = Accounts.signedIn(Accounts.register("ned"), false);
        com.weltavio.canya.find.FindScreens.deviceAt(host, -34.9270, 138.5995);    // 10 King William St
        Accounts.drawer(host, R.id.profile_item_ll);
        // The personal message typed here is expected later as the builder's about-me text and in
        // the saved listing.
        host.type(R.id.personal_message_et, "Weekend gardening mostly");
        host.click(R.id.left_block);    // back saves the profile
        openTheBuilder(host);
        host.click(R.id.continue_tv);
        assertTrue(host.visibleTexts().contains("Weekend gardening mostly"));
        host.click(R.id.continue_tv);
        Accounts.pick(host, R.id.category_list_view, "Cleaner");
        host.type(R.id.rate_val_et, "45");
        host.click(R.id.continue_tv);
        host.click(R.id.continue_tv);
        host.click(R.id.select_skills_continue_tv);
        host.click(R.id.licences_qualification_continue_tv);
        host.type(R.id.business_name_et, "Ned Cleaning");
        // The business name is typed and then cleared, and the saved listing must not carry it.
        host.type(R.id.business_name_et, "");
        host.click(R.id.continue_tv);
        // The address page shows the address found for the device position.
        assertTrue(host.visibleTexts().contains("10 King William St, Adelaide SA 5000, Australia"));
        host.click(R.id.continue_tv);
        host.type(R.id.profile_description_et, "Homes and offices.");
        host.click(R.id.right_block);    // Finish
        host.click(R.id.right_block);    // skip e-mail verification
        host.click(R.id.id_type_tv);
        android.support.v7.app.AlertDialog types = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The ID type dialog's list is scanned for the first item equal to Passport, and that
        // position is clicked with no row view.
        int passport = 0;
        while (!"Passport".equals(types.getListView().getAdapter().getItem(passport))) passport++;
        types.getListView().performItemClick(null, passport, passport);
        host.settle();
        host.click(R.id.submit_photo_id_iv);
        // A photo from the gallery completes the ID step, after which continuing reaches
        // availability instead of the skip screens.
        com.weltavio.canya.money.Money.photoFromGallery(host);
        host.click(R.id.right_block);    // continue
        assertEquals(AvailabilityActivity.class, host.current().getClass());
        host.click(R.id.monday_check_box);
        host.click(R.id.right_block);    // save
        // In this flow the Facebook connect screen comes after availability is saved; the visible
        // texts serve as the failure message.
        assertTrue(host.visibleTexts().toString(), host.current().findViewById(R.id.connect_tv) != null);
        host.click(R.id.right_block);    // skip Facebook
        host.click(R.id.left_block);     // availability: back
        // The saved listing is read straight from ProfileActivity's listings response, as its
        // first provider listing.
        com.weltavio.canya.models.ProfileBuilderData listing =
                ((ProfileActivity) host.current()).mProviderListingsDataResponse.getProviderList().get(0);
        assertEquals("Weekend gardening mostly", listing.getAboutMe());
        // The saved first address line spells out Street, while the address page showed St.
        assertEquals("10 King William Street", listing.getBusinessAddr1());
        // On failure the message is the business name actually saved.
        assertFalse(listing.getBusinessName(), "Ned Cleaning".equals(listing.getBusinessName()));
    }

    /** From the profile's listings tab, starts the builder of a new listing. */
    private static void openTheBuilder(Host host) {
        Accounts.drawer(host, R.id.profile_item_ll);
        Accounts.tab(host, R.id.profile_tab_layout, 1);
        // A dialog shown on entering the listings tab is answered with its positive button; when
        // no AlertDialog is showing, answer only settles.
        Accounts.answer(host, true);
        host.click(R.id.provider_listing_add_listing_btn);
        host.click(R.id.start_tv);
    }

    /** The signed-in provider's profile screen on the listings tab. */
    private static Host myListings(LoginData provider) {
        // Signs in with the provider tabs, then opens the profile and its listings tab as
        // openTheBuilder does, without starting the builder.
        Host host = Accounts.signedIn(provider, true);
        Accounts.drawer(host, R.id.profile_item_ll);
        Accounts.tab(host, R.id.profile_tab_layout, 1);
        return host;
    }
}
