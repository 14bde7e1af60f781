/*
 * Checks that the map image on a property card opens the map screen. With fine location denied,
 * the home asks for it and opens the map once the result comes back granted. With it already
 * granted, the map opens at once. A property without coordinates gives a toast and starts nothing.
 * tapMap, openMap and assertMarkerAt are static helpers that chain the card tap, the started
 * MyMapActivity and the marker check.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.MyMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** Map: a card's map image → location permission → MyMapActivity with a marker at the property. */
public class MapTest extends AppTestBase {

    /** Taps the map image on the card of the property at this list index (row 0 is the slider). */
    static void tapMap(HomeActivity home, int property) {
        ListView list = (ListView) home.findViewById(R.id.homeListView);
        // Adding 1 skips the slider header, so property 1 is the second card.
        CategoryFilterTest.tap(list.getAdapter().getView(property + 1, null, list).findViewById(R.id.mapImage));
    }

    /** Opens the map screen the home asked for and returns the map it shows. */
    static GoogleMap openMap(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), intent.getComponent().getClassName());
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the map fragment has placed its marker
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static void assertMarkerAt(GoogleMap map, double latitude, double longitude) {
        // Exactly one marker is expected, and the zero deltas require the coordinates to pass
        // through unchanged; only the camera's latitude is checked.
        assertEquals(1, map.getMarkers().size());
        assertEquals(latitude, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(longitude, map.getMarkers().get(0).getPosition().longitude, 0);
        assertEquals(latitude, map.getCameraTarget().latitude, 0);
    }

    @Test
    public void mapImageAsksPermissionThenShowsMarkerAtProperty() {
        HomeActivity home = launchHome();
        // Denying before the tap makes the tap request the permission instead of opening the map;
        // the launch's own started activities are then cleared.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(home).clearNextStartedActivities();

        tapMap(home, 1); // Green Valley Plots
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // Cleared again so that openMap reads only the intent started after the grant.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The home is given the granted result directly, just as it would receive it after the
        // user allowed the request.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertMarkerAt(openMap(home), 20.0112, 73.7624);
    }

    @Test
    public void grantedOpensMapAtOnceAndNoCoordinatesShowToast() {
        HomeActivity home = launchHome();
        tapMap(home, 2); // Lake View Residency
        assertMarkerAt(openMap(home), 19.1176, 72.906);

        tapMap(home, 3); // Hilltop Farm Land has no coordinates
        assertEquals(home.getString(R.string.error_getting_long_latetude), ShadowToast.getTextOfLatestToast());
        // A property without coordinates starts no activity, only the toast.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
