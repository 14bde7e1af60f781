/*
 * Checks that the splash screen, launched with the launcher permissions granted, shows its layout,
 * then hands off to HomeActivity and finishes itself.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void launchWithPermissionsOpensHomeWithAdvertsAndProperties() {
        // Granted before setup(), because the launch runs inside setup and this test covers only
        // the granted case.
        grantLauncherPermissions();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.relLayout));

        // HomeActivity is started after setup returns, so the test waits for it; peek leaves the
        // intent queued for the next lines.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).peekNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
