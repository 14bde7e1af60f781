/*
 * Checks the notification screen reached from the home action bar's bell, in two modes chosen by
 * whether a user id is stored in prefs. openBell is the shared route: it taps the bell view on
 * HomeActivity, asserts that the started intent targets NotificationActivity, and builds that
 * activity from the intent. When signed in, the list comes from the server and long text is cut
 * short in each row. When signed out, the list shows pushes that were broadcast to the app, or a
 * watermark when there are none. Tapping a row opens a dialog, and the tests read its latest
 * instance through ShadowDialog.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.NotificationActivity;
import com.mm.propertymanager.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Notifications: the bell → NotificationActivity; server list signed in, stored list signed out. */
public class NotificationsTest extends AppTestBase {

    static NotificationActivity openBell(HomeActivity home) {
        // Clearing earlier started activities makes getNextStartedActivity below return the
        // activity the bell starts, not one left over from launching home.
        shadowOf(home).clearNextStartedActivities();
        CategoryFilterTest.tap(home.getSupportActionBar().getCustomView().findViewById(R.id.relAdd1));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run the started activity itself, so it is built from the captured
        // intent and taken through its full setup lifecycle.
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    @Test
    public void signedInBellShowsServerNotificationsAndRowDialog() {
        // A stored user id of 2 is what switches the screen to the server list; without it the
        // signed-out path is taken.
        UserPrefs.setLong(app(), UserPrefs.UserPrefKey.USER_ID, 2);
        NotificationActivity screen = openBell(launchHome());
        ListView list = (ListView) screen.findViewById(R.id.notificationListView);
        // The adapter appears only after the notifications arrive, so the count is read after
        // waiting for it.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        String longText = "New project Lake View Residency is launching soon at Powai, Mumbai. Pre-launch prices for early bookings.";
        View row = list.getAdapter().getView(0, null, list);
        // A row keeps only the first 80 characters (indexes 0 to 79) of long text, then a space
        // and the more label; the dialog below still shows the full text.
        assertEquals(longText.substring(0, 80) + " " + screen.getString(R.string.lbl_more),
                HomeListTest.text(row, R.id.txtNotification));
        // Text short enough to fit under the cut is shown unchanged, with no more label.
        assertEquals("Payment of Rs 150000 received for A-101, Sunrise Heights.",
                HomeListTest.text(list.getAdapter().getView(2, null, list), R.id.txtNotification));

        // Tapping the row's container, which takes the click, is what opens the detail dialog.
        CategoryFilterTest.tap(row.findViewById(R.id.relLayoutItem));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(longText, HomeListTest.text(dialog.getWindow().getDecorView(), R.id.txtNotificationText));
        assertEquals("Site Admin", HomeListTest.text(dialog.getWindow().getDecorView(), R.id.txtNotiAddedBy));
        assertEquals("01-May-2024", HomeListTest.text(dialog.getWindow().getDecorView(), R.id.txtNotiDate));
    }

    @Test
    public void signedOutShowsStoredNotificationsOrWatermark() {
        HomeActivity home = launchHome();
        NotificationActivity empty = openBell(home);
        // With no user id and no stored push, the watermark shows and the list is hidden.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.watermark).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.notificationListView).getVisibility());

        // A push delivered as the push service delivers it, to the app's receiver.
        home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(home.getPackageName())
                .setPackage(home.getPackageName()).putExtra("notificationText", "Site visit on Sunday")
                .putExtra("addByName", "Site Admin").putExtra("notificationDate", "2024-06-01"));
        // Idling the main looper lets the receiver handle the broadcast before the bell is opened
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        // The bell is opened again so that a new screen reads the list that now holds the push.
        ListView list = (ListView) openBell(home).findViewById(R.id.notificationListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Site visit on Sunday", HomeListTest.text(row, R.id.txtNotification));
        assertEquals("Site Admin", HomeListTest.text(row, R.id.addedByName));
        // The push's yyyy-MM-dd date extra is shown in the row as dd-MMM-yyyy.
        assertEquals("01-Jun-2024", HomeListTest.text(row, R.id.notificationDate));
        CategoryFilterTest.tap(row.findViewById(R.id.relLayoutItem));
        assertEquals("Site visit on Sunday", HomeListTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtNotificationText));
    }

    @Test
    public void aPushWithoutTextOrDateListsAndOpensBlank() {
        HomeActivity home = launchHome();
        // This push carries only a sender name; the missing text and date extras must still give a
        // row.
        home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(home.getPackageName())
                .setPackage(home.getPackageName()).putExtra("addByName", "Site Admin"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) openBell(home).findViewById(R.id.notificationListView);
        View row = list.getAdapter().getView(0, null, list);
        // Absent extras show as empty strings in the row and in the dialog.
        assertEquals("", HomeListTest.text(row, R.id.txtNotification));
        assertEquals("", HomeListTest.text(row, R.id.notificationDate));
        CategoryFilterTest.tap(row.findViewById(R.id.relLayoutItem));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Site Admin", HomeListTest.text(dialog, R.id.txtNotiAddedBy));
        assertEquals("", HomeListTest.text(dialog, R.id.txtNotiDate));
    }
}
