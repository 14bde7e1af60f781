/*
 * Checks the full-screen viewer in two modes. Started from a property's detail screen, it shows a
 * zoomable image from the stub server and hides the video area. Started with a videoUrl extra, it
 * shows the video area with that URI set. Both tests derive the expected URL by replacing the
 * "api/" segment of the server's base URL, so images and videos are expected under sibling paths
 * of the same host. showsImage first checks the imgUrl extra the detail screen put on the intent,
 * then builds the viewer from that same intent.
 */
package com.mm.propertymanager;

import static com.mm.propertymanager.DetailViewTest.openDetail;
import static com.mm.propertymanager.DetailViewTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.VideoView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.mm.propertymanager.activities.DetailViewActivity;
import com.mm.propertymanager.activities.FullImageVideoActivity;
import com.mm.propertymanager.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The detail image or its zoom button opens FullImageVideoActivity; a video URL plays, or no network. */
@Config(qualifiers = "w411dp-h820dp")
public class FullImageVideoTest extends AppTestBase {

    @Test
    public void detailImageOrZoomButtonOpensLayoutElsePicture() {
        HomeActivity home = launchHome();
        DetailViewActivity sunrise = openDetail(home, "Sunrise Heights");
        // Section 1 of the detail screen holds the picture, and this property has a layout
        // picture, so clicking the image should hand on the layout file.
        section(sunrise, 1).findViewById(R.id.imageView).performClick();
        showsImage(shadowOf(sunrise).getNextStartedActivity(), "sunrise-layout.png");

        // Without a layout picture, the zoom button falls back to the property's main picture.
        DetailViewActivity green = openDetail(home, "Green Valley Plots"); // no layout picture
        section(green, 1).findViewById(R.id.imgBtnZoom).performClick();
        showsImage(shadowOf(green).getNextStartedActivity(), "green-valley.png");
    }

    @Test
    public void videoUrlPlaysElseNoInternetSnackbar() {
        // For example, a base URL ending in "/api/" becomes one ending in "/videos/tour.mp4".
        String url = server.baseUrl().replace("api/", "videos/tour.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageVideoActivity.class).putExtra("videoUrl", url);
        FullImageVideoActivity online = Robolectric.buildActivity(FullImageVideoActivity.class, intent).setup().get();
        assertEquals(View.GONE, online.findViewById(R.id.imageViewFull).getVisibility());
        assertEquals(View.VISIBLE, online.findViewById(R.id.relLayoutVideoView).getVisibility());
        assertEquals(url, shadowOf((VideoView) online.findViewById(R.id.fullVideoView)).getVideoURIString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the activity sees no connection; the same intent is reused,
        // so connectivity is the only difference between the two activities.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FullImageVideoActivity offline = Robolectric.buildActivity(FullImageVideoActivity.class, intent).setup().get();
        // The snackbar appears after setup, so its text view is waited for before being read.
        waitUntil(() -> offline.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("No internet connection", DetailViewTest.text(offline.getWindow().getDecorView(),
                android.support.design.R.id.snackbar_text));
        // Offline, no video URI is set at all.
        assertNull(shadowOf((VideoView) offline.findViewById(R.id.fullVideoView)).getVideoURIString());
    }

    /** Opens the started FullImageVideoActivity and checks it loads that server image, video hidden. */
    private void showsImage(Intent started, String image) {
        String url = server.baseUrl().replace("api/", "images/" + image);
        assertEquals(url, started.getStringExtra("imgUrl"));
        FullImageVideoActivity full = Robolectric.buildActivity(FullImageVideoActivity.class, started).setup().get();
        GestureImageView imageView = (GestureImageView) full.findViewById(R.id.imageViewFull);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.relLayoutVideoView).getVisibility());
        // The drawable arrives only after the image has loaded, so the check waits for it rather
        // than asserting at once.
        waitUntil(() -> imageView.getDrawable() != null);
    }
}
