/*
 * Stand-in for the Mintegral ad SDK's reward video: a load fills unless the SDK is not initialised
 * or the unit id is empty; a show fails while its activity is finishing, else uses the ad up, then
 * reports show, complete and a completed close that rewards 1 under the reward id.
 */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.content.Context;

public class MTGRewardVideoHandler {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public void show(String rewardId) {
        if (!ready) {
            listener.onShowFail("no ad loaded");
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            listener.onShowFail("activity finishing");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onVideoComplete(placementId, unitId);
        listener.onAdClose(true, rewardId, 1);
    }
}
