package com.weltavio.canya.host;

import com.weltavio.canya.utils.CanyaApp;

/** The app's Application as the host creates it: the host's services are ready before onCreate. */
public class HostedCanyaApp extends CanyaApp {
    @Override
    public void onCreate() {
        Host.beforeAppStarts(this);
        super.onCreate();
    }
}
