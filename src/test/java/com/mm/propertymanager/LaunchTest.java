/*
 * Checks the splash screen that starts the app. With permissions granted and a connection, it
 * registers for push and refreshes a stored user's profile into UserPrefs. It then fetches adverts
 * and properties from the stub server, finishes itself and starts the home with both lists as
 * serializable extras. The other tests cover the ways the splash falls short of that: a failed
 * profile request that still loads the lists, back pressed during the splash, denied permissions,
 * and no network. launch and snackbarText are static helpers that other tests share.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.obdaNor.builders.AdvertiseList;
import com.obdaNor.builders.PropertyList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.FakeServer;

/** Launch: SplashScreenActivity → HomeActivity with the adverts and properties. */
public class LaunchTest extends AppTestBase {

    /** The user starts the app with its permissions granted; returns the intent it opens. */
    static Intent launch() {
        // Permissions are granted before the activity is built; otherwise the splash stops at a
        // permission request, as the denial test shows.
        grantLauncherPermissions();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The home is started asynchronously, so the test waits for the intent before checking
        // that the splash is finishing.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity removes it
        // and hands it to the caller.
        return shadowOf(splash).getNextStartedActivity();
    }

    static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null while no snackbar is shown, which lets callers poll until one appears.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void launchRegistersForPushAndOpensHomeWithAdvertsAndProperties() {
        Intent home = launch();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Four properties and three adverts as served; the home list has five rows because the
        // slider adds a header.
        assertEquals(4, ((PropertyList) home.getSerializableExtra("propertyList")).getPropertyList().size());
        assertEquals(3, ((AdvertiseList) home.getSerializableExtra("advertiseList")).getAdvList().size());
        // A non-empty PROPERTY_REG_ID shows that push registration stored an id.
        assertFalse(UserPrefs.getString(app(), UserPrefKey.PROPERTY_REG_ID, "").isEmpty());
    }

    @Test
    public void storedUserProfileIsRefreshedFirst() {
        // With a stored user id, the splash fetches that user's profile and overwrites the stored
        // name, contact number, email and type code.
        UserPrefs.setLong(app(), UserPrefKey.USER_ID, 2);
        launch();
        assertEquals("Ravi Kumar", UserPrefs.getString(app(), UserPrefKey.USER_NAME, ""));
        assertEquals("9876543210", UserPrefs.getString(app(), UserPrefKey.USER_CONTACT_NUMBER, ""));
        assertEquals("ravi@example.com", UserPrefs.getString(app(), UserPrefKey.EMAIL, ""));
        assertEquals("US", UserPrefs.getString(app(), UserPrefKey.USER_TYPE_CODE, ""));
    }

    @Test
    public void aFailedProfileRefreshStillLoadsTheLists() {
        UserPrefs.setLong(app(), UserPrefKey.USER_ID, 2);
        // The port is kept so the restarted server answers on the same address the app already
        // uses.
        int port = server.port();
        server.stop(); // the profile request finds no server
        grantLauncherPermissions();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitUntil(() -> !UserPrefs.getString(app(), UserPrefKey.PROPERTY_REG_ID, "").isEmpty()); // push registration, then the lists
        // The server comes back only after registration, so the profile request has already failed
        // while the list requests that follow can still succeed.
        server = FakeServer.start(port);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        grantLauncherPermissions();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.onBackPressed();
        long end = System.currentTimeMillis() + 3000; // registration, the splash's delay and the lists all had time
        waitUntil(() -> System.currentTimeMillis() > end);
        // Nothing was started, so pressing back cancelled the pending start of the home.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void deniedPermissionsGiveSettingsDialogOrSnackbar() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Seven permissions are requested, and the denied results array must match that length.
        assertEquals(7, asked.requestedPermissions.length);
        int[] denied = new int[7];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // "Don't ask again": the settings dialog.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("You have forcefully denied"));
        // Denied once: the snackbar asking to enable them.
        for (String permission : asked.requestedPermissions) {
            // Setting the rationale flag for every permission turns the same denied result into
            // the snackbar case.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        waitUntil(() -> snackbarText(splash) != null);
        assertEquals("Please grant permissions to access application.", snackbarText(splash));
        // The splash stays open in both denial cases rather than finishing.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noConnectionShowsNoInternetSnackbar() {
        grantLauncherPermissions();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the splash see no connection before it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitUntil(() -> snackbarText(splash) != null);
        assertEquals(app().getString(R.string.no_internet_connection), snackbarText(splash));
        assertFalse(splash.isFinishing());
    }
}
