package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.FakeServer;

/** The host's part for the tests: the server replacement on a free loopback port, SoLoader in test mode. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected FakeServer server;

    @Before
    public void startHost() {
        SoLoader.setInTestMode();
        server = FakeServer.start(0);
        System.setProperty("webservice.uat.url", server.baseUrl());
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Grants the launcher's permissions as a user does in the system dialog. */
    protected static void grantLauncherPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper (and its delayed posts) while the app's AsyncTasks work, until done. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app as the launcher does, its permissions granted, and opens the home screen it asks for. */
    protected static HomeActivity launchHome() {
        grantLauncherPermissions();
        return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), HomeActivity.class);
    }

    /**
     * Builds the screen while its AsyncTasks are still loading (held back), then destroys it as a
     * rotation does; returns the loading dialog it showed.
     */
    protected static Dialog destroyedWhileLoading(Class<? extends Activity> type, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Dialog loading = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(type, intent).setup().destroy();
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for `from` to start an activity, checks its class and returns its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The host's part: builds the activity that `from` started, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, started(from, type)).setup().get();
        waitUntil(() -> true);
        return activity;
    }
}
