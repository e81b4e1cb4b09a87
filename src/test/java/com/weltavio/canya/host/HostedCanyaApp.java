package com.weltavio.canya.host;

import com.weltavio.canya.utils.CanyaApp;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's Application as the host creates it: the host's services are ready before onCreate.
 * When a test ends its process ends too: the app's once-per-process state is cleared, so that a
 * later test in the same JVM does not start with this test's signed-in user.
 */
public class HostedCanyaApp extends CanyaApp implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        Host.beforeAppStarts(this);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Host.freshProcess();
    }
}
