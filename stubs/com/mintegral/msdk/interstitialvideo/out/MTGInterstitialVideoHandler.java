/*
 * Stand-in for the Mintegral ad SDK's interstitial video: a load fills unless the SDK is not
 * initialised or the unit id is empty; a show uses the ad up, then reports show and a completed close.
 */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MTGInterstitialVideoHandler {
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = MIntegralSDKFactory.getMIntegralSDK().loadError(unitId);
        if (error != null) {
            listener.onVideoLoadFail(error);
        } else {
            ready = true;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onShowFail("no ad loaded");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onAdClose(true);
    }
}
