package com.weltavio.canya.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests of the whole app (HostedCanyaApp) in a Robolectric sandbox of their own, apart from
 * tests that use the libraries bare: there the host's setup (Host.beforeAppStarts) is the first
 * to touch Retrofit, which then calls back on the main thread as on a device.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A configuration of its own is given a sandbox of its own.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.weltavio.canya.host.HostRunner.Sandbox")
                .build();
    }
}
