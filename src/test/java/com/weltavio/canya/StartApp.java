package com.weltavio.canya;

import android.app.Activity;

import com.weltavio.canya.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: Robolectric creates the app's Application, the host starts the
 * launcher activity as a device does, then this prints what the screen shows. (Not named *Test:
 * it is run on its own, by name.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void start() {
        Host host = new Host();
        Activity screen = host.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
    }
}
