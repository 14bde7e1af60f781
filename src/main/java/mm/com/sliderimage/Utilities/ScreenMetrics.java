/*
 * Supplies screen dimensions in pixels through a lazily created shared instance. The Activity
 * overloads read the default display once and cache the result in the static fields, while the
 * Context overloads read the display metrics on every call.
 */
package mm.com.sliderimage.Utilities;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    private static ScreenMetrics instance;

    public static int height = 0;
    public static int width = 0;


    public static ScreenMetrics getInstance() {
        if (instance == null)
            instance = new ScreenMetrics();
        return instance;
    }

    public int getWidth(Activity context) {
        // The cache is filled only by the first call with a non-null activity, and a later size
        // change is never picked up; a null activity before that call returns 0.
        if (width == 0 && context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);

            width = metrics.widthPixels;
        }
        return width;
    }

    public int getHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;

    }

    public int getHeight(Activity context) {
        if (height == 0 && context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);

            height = metrics.heightPixels;
        }
        return height;
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
