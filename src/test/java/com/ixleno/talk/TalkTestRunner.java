package com.ixleno.talk;

import com.ixleno.talk.config.AppConfig;

import android.provider.Settings;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/** Robolectric runner for the app's tests and the start driver: starts the back-end stand-in on a free local port
 * and points the app at it (AppConfig's talk.host) before the app boots. The VM is named as on the phone, so that
 * Retrofit and OkHttp take their Android paths (Retrofit delivers callbacks on the main thread, as the screens expect). */
public class TalkTestRunner extends RobolectricTestRunner {
    public TalkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty(AppConfig.HOST_PROPERTY, BackendServer.start());
    }

    /** The stand-in's classes come from the test's own class loader, so a test's hooks reach the server the app talks to. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("server")
                .doNotAcquirePackage("com.google.gson").build(); // the stand-in's JSON values reach the tests as they are
    }

    /** Gives the sandbox what a phone always has and Robolectric starts without. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ReflectionHelpers.callStaticMethod(sandbox.bootstrappedClass(Phone.class), "setUp");
    }

    static class Phone {
        static void setUp() {
            ShadowEnvironment.addExternalDir("emulated");   // primary shared storage (Environment.getExternalDirs)
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        }
    }
}
