/*
 * End-to-end scenarios of a signed-in client finding, comparing and favouriting providers, driven
 * through the Host harness. The test server is restarted once per class so that only its seeded
 * providers and jobs exist. Before each test a fresh Host is created, location permission is
 * granted, a device fix is simulated and the client signs in, so every test starts on the main
 * screen near fixed coordinates. Tests act through FindScreens' tap, search and back helpers and
 * read the screen through host.visibleTexts(), using the list positions from FindScreens.at to
 * check ordering.
 */
package com.weltavio.canya.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.FavouritesActivity;
import com.weltavio.canya.adapters.ProvidersRecyclerAdapter;
import com.weltavio.canya.bookingsui.ScaleBookingAdapter;
import com.weltavio.canya.bookingsui.ScaleLayout;
import com.weltavio.canya.fragments.find.ProvidersMapFragment;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.provider.Accounts;

import backend.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A client near Victoria Square, Adelaide browses the services around, searches,
 * opens a super-category and a service's providers, sees them on the map, views a provider's
 * profile and favourites them (stubs/find-seed.json's providers).
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU-w411dp-h1600dp")
public class FindAndHireTest {
    /**
     * Rebuilt for each test; every screen action and assertion goes through it.
     */
    private Host host;

    /** The stand-in's seeded providers and jobs, without what earlier test classes added. */
    @BeforeClass
    public static void freshBackend() {
        // Stopping first makes start begin again from the seed, not from the running server's
        // state.
        TestServer.stop();
        TestServer.start();
    }

    @Before
    public void signedInNearTheCentre() {
        host = new Host();
        // Location is enabled and the fix simulated before sign-in launches the app, so the main
        // screen opens on the device's suburb.
        FindScreens.locationOn();
        FindScreens.deviceAt(host, FindScreens.LAT, FindScreens.LNG);
        FindScreens.signIn(host, FindScreens.CASEY);
    }

    @Test
    public void browsesTheServicesNearTheDevice() {
        // The failure message prints every visible text, showing which screen was reached.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Adelaide, South Australia"));
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("Home", "Outdoor", "Popular", "Plumber", "(2)")));
        // Passes when the tutor is absent (at returns -1) or listed after Plumber, so a distant
        // service never ranks above a near one.
        assertFalse("Melbourne's tutor is further away than Adelaide's services", FindScreens.at(host, "Maths Tutor") >= 0
                && FindScreens.at(host, "Maths Tutor") < FindScreens.at(host, "Plumber"));
    }

    @Test
    public void searchesServicesAndProviders() {
        host.click(R.id.main_search_layout);
        // isShown being false means the category list is no longer visible, because the search
        // screen has opened.
        assertFalse("a tap on the search bar opens the search", host.current().findViewById(R.id.category_list_recycler_view).isShown());
        // search waits out the typing delay before settling, so results are loaded before the
        // assertion reads them.
        FindScreens.search(host, android.support.v7.appcompat.R.id.search_src_text, "pipes");
        assertTrue(host.visibleTexts().toString(), FindScreens.at(host, "paula_pipes") >= 0);

        // A query matching nothing must replace the earlier results with the empty message.
        FindScreens.search(host, android.support.v7.appcompat.R.id.search_src_text, "zzz");
        assertTrue(host.visibleTexts().contains("No services or providers match your search."));
        assertEquals(-1, FindScreens.at(host, "paula_pipes"));
    }

    @Test
    public void opensASuperCategory() {
        FindScreens.tap(host, "Outdoor");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList("Gardener", "Lawn Mowing")));
        assertFalse(host.visibleTexts().contains("Plumber"));
    }

    @Test
    public void listsAServicesProvidersByRankingThenByPrice() {
        FindScreens.tap(host, "Plumber");
        assertTrue(host.visibleTexts().toString(), FindScreens.at(host, "paula_pipes") >= 0);
        // The default order ranks by points; radio_btn_2 switches to rate order, which reverses
        // this pair.
        assertTrue("more CanYa points rank first", FindScreens.at(host, "paula_pipes") < FindScreens.at(host, "omar_flow"));

        host.click(R.id.radio_btn_2);
        assertTrue("the lower rate first", FindScreens.at(host, "omar_flow") < FindScreens.at(host, "paula_pipes"));
    }

    @Test
    public void ranksTheSecondPageOfProvidersOnFromTheFirst() throws Exception {
        // Twenty extra gardeners plus the seeded one make 21, more than one page, so the list must
        // request a second page.
        for (int i = 0; i < 20; i++) {
            Accounts.provider("gardener" + i, 201, 50);    // with Gary, 21 gardeners: two pages
        }
        FindScreens.tap(host, "Gardener");
        RecyclerView list = host.current().findViewById(R.id.category_list_view);
        // Scrolling far past the end reaches the last row and triggers the next-page load; settle
        // lets that request finish before the rows are read.
        list.scrollBy(0, 100000);    // to the end, which loads the next page
        host.settle();
        java.util.List<CategoryListProvider> rows = ((ProvidersRecyclerAdapter) list.getAdapter()).getProvidersList();
        int providers = 0;
        // Only rows with a user id count as providers.
        for (CategoryListProvider row : rows) providers += row.getUserId() != null ? 1 : 0;
        assertEquals("both pages are listed", 21, providers);
        // The row at index 20 must have rank 2, so ranks on the second page continue from the
        // first instead of restarting.
        assertEquals(Integer.valueOf(2), rows.get(20).getRank());
    }

    @Test
    public void seesTheProvidersOnTheMapAndTapsOne() {
        FindScreens.tap(host, "Plumber");
        FindScreens.tap(host, "Map");
        // Each marker appears as a child view tagged with its Marker. The loop clicks markers
        // until the provider's name is visible, and keeps counting every marker after that.
        ViewGroup map = (ViewGroup) mapFragment().getView();
        int markers = 0;
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child.getTag() instanceof Marker && !host.visibleTexts().contains("paula_pipes")) {
                child.performClick();
                host.settle();
            }
            markers += child.getTag() instanceof Marker ? 1 : 0;
        }
        // Two plumbers are seeded, so two markers; the opened marker must show the price text.
        assertEquals(2, markers);
        assertTrue(host.visibleTexts().contains("$ 80"));

        // Tapping the name on the marker's card opens that provider's profile.
        FindScreens.tap(host, "paula_pipes");
        assertTrue(host.visibleTexts().contains("paula_pipes's daily schedule (grey is unavailable)"));
    }

    @Test
    public void viewsAProvidersProfileWithAvailability() {
        FindScreens.tap(host, "Plumber");
        FindScreens.tap(host, "paula_pipes");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList(
                "paula_pipes", "Licensed Plumber", "Leak repair", "paula_pipes's daily schedule (grey is unavailable)")));
        assertTrue("a working day is selected, so the day's scale shows", host.current().findViewById(R.id.book_schedule).isShown());
        // Her hours crossing UTC midnight come as free time ending 23:59, which covers 23:00-23:30 as well as 22:30-23:00.
        ScaleBookingAdapter scale = (ScaleBookingAdapter) ((ScaleLayout) host.current().findViewById(R.id.book_schedule))
                .getCustomRecyclerView().getAdapter();
        // testData is read straight from the adapter; the two neighbouring slots must show the
        // same state, so the last free slot is not cut off.
        assertEquals(scale.testData.get(46).getSector1State(), scale.testData.get(47).getSector1State());
    }

    @Test
    public void favouritesAProviderAndRemovesItFromTheFavouritesList() {
        FindScreens.tap(host, "Plumber");
        FindScreens.tap(host, "paula_pipes");
        host.click(R.id.other_provider_profile_favorite_iv);
        // The toast confirms only the first favourite; the second is checked later on the
        // Favourites screen.
        assertEquals("paula_pipes added to your favourites", host.lastMessage());
        FindScreens.back(host);
        FindScreens.tap(host, "omar_flow");
        host.click(R.id.other_provider_profile_favorite_iv);

        // Two Back presses go from the profile and the provider list back to the main screen,
        // which holds the drawer; back also closes any campaign screen that appears.
        FindScreens.back(host);
        FindScreens.back(host);
        FindScreens.openDrawer(host);
        FindScreens.tap(host, "Favourites");
        assertTrue(host.current() instanceof FavouritesActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList("paula_pipes", "omar_flow", "Plumber")));

        // Two deletes for the two favourites; the assertions after check that neither name
        // remains.
        host.click(R.id.delete_btn);
        host.click(R.id.delete_btn);    // the row that moved up into the first place
        assertFalse(host.visibleTexts().contains("paula_pipes"));
        assertFalse(host.visibleTexts().contains("omar_flow"));
    }

    /**
     * Finds the map fragment nested in the providers fragment tagged "map", and fails the test
     * when no map child is present.
     */
    private SupportMapFragment mapFragment() {
        FragmentActivity activity = (FragmentActivity) host.current();
        ProvidersMapFragment providers = (ProvidersMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
        for (Fragment child : providers.getChildFragmentManager().getFragments()) {
            if (child instanceof SupportMapFragment) return (SupportMapFragment) child;
        }
        throw new AssertionError("no map on the screen");
    }
}
