/*
 * Checks the home list built from the data handed to the home. A header row holds the advert
 * slider, followed by one card per property, or a watermark when the list is empty. Which of two
 * menus shows, and the custom action-bar title, depend on whether a user id is stored in
 * UserPrefs. The last test advances the main looper's clock to show that the slider's scheduled
 * page turns stop once the home is destroyed. The static text helper reads a TextView by id and is
 * reused by other tests.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.FormatUtils;
import com.obdaNor.builders.PropertyList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Home list: cards under the advert slider; watermark; menus and title by sign-in. */
public class HomeListTest extends AppTestBase {

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsSliderAndPropertyCards() {
        HomeActivity home = launchHome();
        ListView list = (ListView) home.findViewById(R.id.homeListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.watermark).getVisibility());
        // Five rows: the slider header at position 0 plus four property cards at positions 1 to 4.
        assertEquals(5, list.getAdapter().getCount());

        View header = list.getAdapter().getView(0, null, list);
        ViewGroup dots = header.findViewById(mm.com.sliderimage.R.id.indicatorRelative);
        // One indicator dot per advert, three in all.
        assertEquals(3, dots.getChildCount());

        View card = list.getAdapter().getView(1, null, list);
        assertEquals("Sunrise Heights", text(card, R.id.txtproperty_name));
        assertEquals("2 and 3 BHK flats near the river", text(card, R.id.txtsubLine));
        // The amount is the rupee string resource, a space and then FormatUtils' formatted number,
        // so a change in that formatting is followed here automatically.
        assertEquals(home.getString(R.string.rs) + " " + FormatUtils.formatAmount(4500000), text(card, R.id.txtAmount));
        assertEquals("5% off on token booking", text(card, R.id.txtoffer));
        assertEquals("Free covered parking", text(card, R.id.txtMessage));
        assertEquals("Hilltop Farm Land", text(list.getAdapter().getView(4, null, list), R.id.txtproperty_name));

        // Signed out: the sign-in menu and the app name.
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_SignIn_actions).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_actions).getVisibility());
        assertEquals(home.getString(R.string.app_name), text(home.getSupportActionBar().getCustomView(), R.id.title));
    }

    @Test
    public void signedInShowsMainMenuAndUserName() {
        // Storing user id 2 before launch makes the home treat the user as signed in, and that
        // user's name becomes the title.
        UserPrefs.setLong(app(), UserPrefs.UserPrefKey.USER_ID, 2);
        HomeActivity home = launchHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_actions).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_SignIn_actions).getVisibility());
        assertEquals("Ravi Kumar", text(home.getSupportActionBar().getCustomView(), R.id.title));
    }

    @Test
    public void noPropertiesShowWatermark() {
        // The splash hands on an empty list as the server gave it.
        Intent intent = new Intent(app(), HomeActivity.class).putExtra("propertyList", new PropertyList());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.watermark).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.homeListView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.relLayoutFilter).getVisibility());
    }

    @Test
    public void sliderAutoScrollStopsWithTheHome() {
        grantLauncherPermissions();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started(splash, HomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the slider turns its pages
        // After ten simulated seconds, a nonzero next task time shows that a further page turn is
        // still queued.
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Destroying the home must remove the slider's callbacks from the main looper, or the
        // check below would still see a scheduled task.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // nothing left running
    }
}
