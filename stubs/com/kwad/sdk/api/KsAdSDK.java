/*
 * Stand-in for the KS ad SDK, which no registry serves: a plain replacement with only the
 * members that this library calls. No load manager exists until an init with an app id.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        if (config.appId == null || config.appId.isEmpty())
            return false;
        loadManager = new KsLoadManager();
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
