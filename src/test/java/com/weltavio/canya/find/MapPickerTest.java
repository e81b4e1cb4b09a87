/*
 * Checks that a signed-in client can change the search address. Tapping the location label opens
 * the map screen, a place search fills the autocomplete adapter, and selecting the suggestion
 * fills the field. Confirming then returns to the main screen, which shows the new suburb.
 */
package com.weltavio.canya.find;

import android.widget.AutoCompleteTextView;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.maps.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The client picks another address on the map screen with the place search. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU-w411dp-h1600dp")
public class MapPickerTest {

    @Test
    public void picksAnAddressFoundByPlaceSearchAndFindShowsItsSuburb() {
        Host host = new Host();
        FindScreens.locationOn();
        FindScreens.deviceAt(host, FindScreens.LAT, FindScreens.LNG);
        FindScreens.signIn(host, FindScreens.CASEY);

        // The main screen's location label opens MapActivity.
        FindScreens.tap(host, "Adelaide, South Australia");
        assertTrue(host.current() instanceof MapActivity);
        FindScreens.search(host, R.id.autocomplete_places, "jetty");
        AutoCompleteTextView search = host.current().findViewById(R.id.autocomplete_places);
        // Exactly one prediction must come back for "jetty"; getFullText(null) returns its text
        // without style spans.
        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Jetty Rd, Glenelg SA 5045, Australia",
                ((AutocompletePrediction) search.getAdapter().getItem(0)).getFullText(null).toString());
        FindScreens.showSuggestions(search);
        assertTrue("a suggestion is shown", search.isPopupShowing());
        // The user taps the first suggestion in the list.
        android.widget.ListPopupWindow list = org.robolectric.util.ReflectionHelpers.getField(search, "mPopup");
        android.widget.ListView rows = list.getListView();
        // The host lays no hidden window out, so the row is made as the list makes it.
        android.view.View row = search.getAdapter().getView(0, null, rows);
        // performItemClick runs the same item-click path as a tap, which puts the prediction's
        // text into the field.
        rows.performItemClick(row, 0, search.getAdapter().getItemId(0));
        host.settle();
        assertEquals("Jetty Rd, Glenelg SA 5045, Australia", search.getText().toString());

        // Confirming returns to MainActivity, which must now show the picked suburb instead of the
        // device's.
        FindScreens.tap(host, "Use this location");
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Glenelg, South Australia"));
    }
}
