// Stand-in for Google Play services (not served; needs the Play services app): reports it available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /**
     * Always SUCCESS here; the real call can report Play services missing or out of date.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
