// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served by a registry):
// written from this app's calls. No push service exists here, so register() always fails with
// IOException, which the app's login screens already catch (they then store no registration id).
package com.google.android.gms.gcm;

import android.content.Context;
import java.io.IOException;

public class GoogleCloudMessaging {
    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("GCM is not available");
    }
}
