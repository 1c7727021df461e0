/*
 * Stand-in for the KS ad SDK's loader: a position id of 0 or less is an error, any other fills with
 * a placeholder splash ad.
 */
package com.kwad.sdk.api;

public class KsLoadManager {
    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (scene.posId <= 0) {
            listener.onError(40003, "no ad for posId " + scene.posId);
            return;
        }
        listener.onSplashScreenAdLoad(new KsSplashScreenAd());
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
