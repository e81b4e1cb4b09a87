package com.weltavio.canya.find;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.FindTestData;
import backend.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the main screen opens on the signed-in user with its tabs, badges and drawer. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU-w411dp-h1600dp")
public class MainScreenTest {

    @Test
    public void opensWithTabsJobBadgesAndTheWalletBalanceInTheDrawer() {
        TestServer.stop();   // the seeded accounts, without the jobs earlier test classes gave Paula
        TestServer.start();
        Host host = new Host();
        // Two clients ask Paula (a provider) for a plumber; Paula asks Eli for an electrician.
        FindTestData.job("+61", FindScreens.CASEY, FindScreens.PAULA, 101, 1);
        FindTestData.job("+61", "0411000102", FindScreens.PAULA, 101, 1);
        FindTestData.job("+61", FindScreens.PAULA, "0411000203", 102, 1);
        FindTestData.credit("+61", FindScreens.PAULA, "12.50");

        FindScreens.signIn(host, FindScreens.PAULA);

        assertTrue(host.current() instanceof MainActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Find", "Bookings", "Chat", "Calendar", "Work")));
        assertEquals("1", badge(host, 1));
        assertEquals("2", badge(host, 4));
        FindScreens.openDrawer(host);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("$ 12.50"));
    }

    private static String badge(Host host, int tab) {
        TabLayout tabs = host.current().findViewById(R.id.tabs);
        TextView badge = tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_badge_tv);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }
}
