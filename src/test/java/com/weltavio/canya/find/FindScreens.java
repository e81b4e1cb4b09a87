package com.weltavio.canya.find;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** What the find tests do on the app's screens, as a user and the device would. */
public final class FindScreens {
    /** A client account of stubs/find-seed.json. */
    static final String CASEY = "0411000101";
    /** A provider (plumber) of stubs/find-seed.json. */
    static final String PAULA = "0411000201";
    /** Victoria Square, Adelaide. */
    public static final double LAT = -34.9285, LNG = 138.6007;

    private FindScreens() {
    }

    /** The device has location on; the app may use it. */
    public static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device finds its position (the app, signed in or not, is given it when it asks). */
    public static void deviceAt(Host host, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        host.settle();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Signs in with the mobile number and the code the server texts; ends on the main screen. */
    static void signIn(Host host, String phone) {
        TestServer.start();
        host.launch();
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        host.type(R.id.dummy_et, TestServer.lastCode("+61" + phone));
        closeCampaigns(host);
    }

    /** The Back key; a tab coming back may have an SDK poll put over it, which is closed too. */
    static void back(Host host) {
        host.current().onBackPressed();
        host.settle();
        closeCampaigns(host);
    }

    /**
     * Closes, with the Back key as a user does, the marketing SDK's screens (polls, surveys) that
     * its campaigns put over a tab the app names to it ("tabFind"); ends on the app's own screen.
     */
    static void closeCampaigns(Host host) {
        for (int i = 0; i < 5 && host.current() != null
                && host.current().getClass().getName().startsWith("com.quadavan."); i++) {
            System.out.println("[find] closing the SDK's " + host.current().getClass().getSimpleName());
            host.current().onBackPressed();
            host.settle();
        }
    }

    /** Types a search and waits as a user does while the app waits for typing to stop (half a second). */
    static void search(Host host, int field, String text) {
        host.type(field, text);
        try {
            Thread.sleep(700);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        host.settle();
    }

    /**
     * Opens the suggestion list of a place search field. The host keeps windows hidden and
     * unfocused, and an AutoCompleteTextView opens its list by itself only in a shown, focused
     * window; a test opens it as the platform would once the adapter has suggestions.
     */
    static void showSuggestions(android.widget.AutoCompleteTextView field) {
        if (field.getAdapter() != null && field.getAdapter().getCount() > 0 && field.enoughToFilter()) {
            field.showDropDown();
        }
    }

    /** Taps the row or button that shows this text (or a text ending with it, "1. name") on the front screen. */
    public static void tap(Host host, String text) {
        View view = find(host.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not on the screen: " + text + " in " + host.visibleTexts());
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().endsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the menu button and lets the drawer slide open, frame by frame. */
    static void openDrawer(Host host) {
        host.click(R.id.left_block);
        DrawerLayout drawer = host.current().findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 120 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        host.settle();
    }

    /** The position of a text (or a text ending with it) among the front screen's visible texts, or -1. */
    static int at(Host host, String text) {
        java.util.List<String> texts = host.visibleTexts();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).endsWith(text)) return i;
        }
        return -1;
    }
}
