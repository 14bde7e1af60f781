/*
 * Exercises the image slider's click path and the zoomable image view, on a fixed 411x820 dp
 * screen so that view sizes are known. tapSlide scrolls the slider's RecyclerView until the slide
 * has a view holder and then clicks it. touch builds real multi-pointer MotionEvents and
 * dispatches them to the view. drawn renders the view onto an offscreen canvas and records the
 * first matrix concatenated while drawing, and the scale and translation are read from that
 * matrix. Double tap, pinch and drag are each checked against those matrix values.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mm.propertymanager.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mm.com.sliderimage.ZoomImageControlls.ZoomableImageView;
import mm.com.sliderimage.activities.ImageSlider;
import mm.com.sliderimage.activities.ZoomImageActivity;

/** An advert of the home slider opens ZoomImageActivity, whose image zooms and pans. */
@Config(qualifiers = "w411dp-h820dp")
public class SliderZoomTest extends AppTestBase {

    @Test
    public void advertOpensZoomImageThatDoubleTapZoomsAndDragPans() {
        HomeActivity home = launchHome();
        ImageSlider slider = (ImageSlider) ((ListView) home.findViewById(R.id.homeListView)).getChildAt(0)
                .findViewById(R.id.sliderView);
        tapSlide(slider, 1);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The advert image URL is the server base with its api/ segment replaced by the image
        // path.
        String url = server.baseUrl().replace("api/", "images/advert-2.png");
        assertEquals(url, started.getStringExtra("clickImageUrl"));
        // The position extra defaults to -1, so reading 1 shows that the second slide's index was
        // sent.
        assertEquals(1, started.getIntExtra("clickImagePosition", -1));

        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, started).setup().get();
        ZoomableImageView image = (ZoomableImageView) zoom.findViewById(mm.com.sliderimage.R.id.imageView);
        // The controller's string form includes its request uri, which shows that the view is
        // loading the clicked image.
        assertTrue(String.valueOf(image.getController()).contains("uri=" + url)); // Fresco's request for it
        // Before any gesture, the image draws at scale 1.
        assertEquals(1f, drawn(image)[Matrix.MSCALE_X], 0.001f);

        // Touching at the view's centre keeps both taps inside the image.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs, each press 50 ms long and the second starting 150 ms after the first,
        // form a double tap.
        touch(image, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(image, MotionEvent.ACTION_UP, t, t + 50, x, y);
        touch(image, MotionEvent.ACTION_DOWN, t + 150, t + 150, x, y);
        touch(image, MotionEvent.ACTION_UP, t + 150, t + 200, x, y);
        float[] zoomed = drawn(image);
        // A double tap zooms straight to 2.5x.
        assertEquals(2.5f, zoomed[Matrix.MSCALE_X], 0.001f);

        float[] panned = drag(image, x, y);
        assertEquals(2.5f, panned[Matrix.MSCALE_X], 0.001f);
        // While zoomed, a 100 px drag up and left moves the translation by -100 on both axes,
        // within half a pixel.
        assertEquals(zoomed[Matrix.MTRANS_X] - 100, panned[Matrix.MTRANS_X], 0.5f);
        assertEquals(zoomed[Matrix.MTRANS_Y] - 100, panned[Matrix.MTRANS_Y], 0.5f);
    }

    @Test
    public void pinchZoomsAndDragAloneDoesNotPan() {
        String url = server.baseUrl().replace("api/", "images/advert-1.png");
        Intent intent = new Intent().putExtra("clickImageUrl", url).putExtra("clickImagePosition", 0);
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();
        ZoomableImageView image = (ZoomableImageView) zoom.findViewById(mm.com.sliderimage.R.id.imageView);
        float y = image.getHeight() / 2f;

        // At scale 1 a drag changes nothing, and the translation stays 0.
        float[] unzoomed = drag(image, 200, y);
        assertEquals(1f, unzoomed[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, unzoomed[Matrix.MTRANS_X], 0.001f);

        long t = SystemClock.uptimeMillis();
        // Pointer index 1, shifted into the action's index bits, marks the second finger in
        // POINTER_DOWN and POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(image, MotionEvent.ACTION_DOWN, t, t, 105, y);
        // The fingers start 200 px apart (105 and 305), then spread to 300 px and then 380 px
        // apart over the two moves.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | second, t, t + 10, 105, y, 305, y);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 30, 55, y, 355, y);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 50, 15, y, 395, y);
        touch(image, MotionEvent.ACTION_POINTER_UP | second, t, t + 70, 15, y, 395, y);
        touch(image, MotionEvent.ACTION_UP, t, t + 80, 15, y);
        // Only a scale above 1.2 is asserted, not an exact value.
        assertTrue(drawn(image)[Matrix.MSCALE_X] > 1.2f);
    }

    @Test
    public void zoomOffHandsTheTapToTheImageClickListener() {
        // A plain host activity holds the slider, with no home screen around it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSlider slider = new ImageSlider(host);
        host.setContentView(slider);
        String first = server.baseUrl().replace("api/", "images/advert-1.png");
        String second = server.baseUrl().replace("api/", "images/advert-2.png");
        slider.addImage(1, Uri.parse(first), null);
        slider.addImage(2, Uri.parse(second), null);
        List<String> taps = new ArrayList<>();
        // The listener records the position and URL of each tap it receives.
        slider.setImageOnClickListener((imageUrl, position) -> taps.add(position + " " + imageUrl));

        tapSlide(slider, 1);
        // Exactly one tap reached the listener, for the second image at position 1.
        assertEquals("[1 " + second + "]", taps.toString());
        // With a listener set, the tap starts no zoom activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static void tapSlide(ImageSlider slider, int position) {
        RecyclerView slides = (RecyclerView) slider.findViewById(mm.com.sliderimage.R.id.recycler_view);
        slides.scrollToPosition(position);
        // Only laid-out items have holders, so the click waits until the slide it scrolled to has
        // one.
        waitUntil(() -> slides.findViewHolderForAdapterPosition(position) != null);
        slides.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A one-finger drag of 100 px up and left from (x, y); returns the matrix drawn after it. */
    private static float[] drag(View view, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // not part of an earlier tap
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, MotionEvent.ACTION_MOVE, t, t + 20, x - 50, y - 50);
        touch(view, MotionEvent.ACTION_MOVE, t, t + 40, x - 100, y - 100);
        touch(view, MotionEvent.ACTION_UP, t, t + 60, x - 100, y - 100);
        return drawn(view);
    }

    /** Sends a touch event with one pointer per (x, y) pair. */
    private static void touch(View view, int action, long downTime, long time, float... xy) {
        // Coordinates come in x,y pairs, so integer division ignores an odd trailing value.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order, so the second pair is pointer 1 in every event of
            // a gesture.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event uses a touchscreen source and unit precision; all events of one gesture share
        // the downTime they are given.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, because obtain takes it from a pool.
        event.recycle();
    }

    /** The values of the matrix the view draws its image through. */
    private static float[] drawn(View view) {
        List<Matrix> seen = new ArrayList<>();
        // The canvas is sized to the view, and it overrides concat to keep a copy of every matrix
        // applied while the view draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void concat(Matrix matrix) {
                // A copy is kept because the caller may change its matrix after the call.
                seen.add(new Matrix(matrix));
                super.concat(matrix);
            }
        };
        view.draw(canvas);
        float[] values = new float[9];
        // The first recorded matrix is taken as the image's matrix; get(0) throws if drawing
        // applied none.
        seen.get(0).getValues(values);
        return values;
    }
}
