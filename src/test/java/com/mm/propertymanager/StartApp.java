/*
 * Runs the app end to end under Robolectric and reports the first real screen. The splash screen's
 * started intent is replayed into a real HomeActivity, and pending work is given time to finish.
 * Then the decor view's visible texts go to standard output and its pixels go to a PNG file.
 * Native graphics mode and a fixed 411x820 dp screen make the drawing produce real pixels at a
 * stable size.
 */
package com.mm.propertymanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (README: "Start the app"), not a test of a job: the host's part only. It starts the
 * server replacement, launches SplashScreenActivity as the launcher does with its permissions granted,
 * opens the screen the app asks for, then prints the texts on it and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        grantLauncherPermissions();
        // Uses the manifest's launch intent so the splash activity gets the same main action and
        // launcher category that the launcher sends.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity, unlike peek, removes the intent from the queue; Robolectric only
        // records it, so HomeActivity is built here from that intent.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // The condition is already met, so these calls only do what waitUntil does before checking
        // it; the 1.5 s sleep between them leaves time for work still running when setup returned.
        waitUntil(() -> true);
        Thread.sleep(1500);
        waitUntil(() -> true);

        View decor = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        printTexts(decor);
        // Sized from the laid-out decor view; createBitmap throws if either side is 0, so this
        // relies on layout having already run.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // no target folder exists there.
        File png = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints each non-empty TextView text. An invisible or gone view is
     * skipped together with its whole subtree, so hidden labels stay out. Buttons and EditTexts
     * are TextViews, so their text prints too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
