/*
 * Checks logout from the home's main menu against the stub server. On success, the stored user
 * fields are cleared while the language and the LAN_DIALOGUE flag stay. The sign-in menu returns,
 * and the title goes back to the app name, shown at full width. For a user id the server rejects,
 * a dialog shows the went_wrong message, and the stored id and the main menu stay as they were.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Logout: main menu → LogOut → prefs cleared (language kept), sign-in menu back; failure → message. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutClearsPrefsAndBringsBackSignInMenu() {
        Context app = app();
        UserPrefs.setLong(app, UserPrefKey.USER_ID, 2);
        // Marathi is stored so the test can check that logout keeps the language.
        UserPrefs.setString(app, UserPrefKey.LANGUAGE_TO_LOAD, "mr");
        HomeActivity home = launchHome();
        assertEquals("Ravi Kumar", HomeListTest.text(home.getSupportActionBar().getCustomView(), R.id.title));

        CategoryFilterTest.tap(home.findViewById(R.id.logout_btn));
        // Logout completes asynchronously, and the sign-in menu reappearing is the signal that it
        // has finished.
        waitUntil(() -> home.findViewById(R.id.menu_SignIn_actions).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.menu_actions).getVisibility());
        assertEquals(home.getString(R.string.app_name), HomeListTest.text(home.getSupportActionBar().getCustomView(), R.id.title));
        TextView title = (TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.title);
        // Layout is allowed to settle before the title is measured, since width is meaningless
        // while a layout is still pending.
        waitUntil(() -> !title.isLayoutRequested());
        assertTrue(title.getWidth() >= title.getPaint().measureText(title.getText().toString())); // shows whole
        assertEquals(0, UserPrefs.getLong(app, UserPrefKey.USER_ID, 0));
        assertEquals("", UserPrefs.getString(app, UserPrefKey.USER_NAME, ""));
        assertEquals("", UserPrefs.getString(app, UserPrefKey.EMAIL, ""));
        assertEquals("mr", UserPrefs.getString(app, UserPrefKey.LANGUAGE_TO_LOAD, ""));
        // The LAN_DIALOGUE flag reads true after logout, so logout does not reset it.
        assertTrue(UserPrefs.getBoolean(app, UserPrefKey.LAN_DIALOGUE, false));
    }

    @Test
    public void failedLogoutShowsWentWrongMessage() {
        UserPrefs.setLong(app(), UserPrefKey.USER_ID, 99); // a user the server does not know
        HomeActivity home = launchHome();
        CategoryFilterTest.tap(home.findViewById(R.id.logout_btn));
        // The failure dialog appears asynchronously, so the test waits until its message view
        // exists.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        assertEquals(home.getString(R.string.went_wrong),
                HomeListTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMessage));
        assertEquals(99, UserPrefs.getLong(app(), UserPrefKey.USER_ID, 0));
        // After a failed logout the user stays signed in, so the main menu is still shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_actions).getVisibility());
    }
}
