package com.weltavio.canya;

import android.app.Activity;

import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;

import backend.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: with the backend stand-in running, Robolectric creates the app's
 * Application, the host starts the launcher activity as a device does, then this prints what the
 * screen shows and what the server sent (texts, e-mails). (Not named *Test: it is run on its own,
 * by name.)
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class StartApp {

    @Test
    public void start() {
        TestServer.start();
        Host host = new Host();
        Activity screen = host.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
        System.out.println("Server outbox:");
        for (String message : TestServer.outbox()) {
            System.out.println("  " + message);
        }
    }
}
