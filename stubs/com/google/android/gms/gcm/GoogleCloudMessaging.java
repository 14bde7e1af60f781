// Stand-in for Google Cloud Messaging (not served; push needs Google's servers): register hands back
// a fresh registration id for this device.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        // Never fails or contacts a server here; the real register can throw IOException.
        return UUID.randomUUID().toString();
    }
}
