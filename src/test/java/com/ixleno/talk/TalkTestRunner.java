package com.ixleno.talk;

import com.ixleno.talk.config.AppConfig;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.BackendServer;

/** Robolectric runner for the app's tests and the start driver: starts the back-end stand-in on a free local port
 * and points the app at it (AppConfig's talk.host) before the app boots. */
public class TalkTestRunner extends RobolectricTestRunner {
    public TalkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty(AppConfig.HOST_PROPERTY, BackendServer.start());
    }

    /** Tests reach the running stand-in (its state, setVip), not a second copy loaded inside the sandbox. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("server.")
                .doNotAcquirePackage("com.google.gson.").build();
    }
}
