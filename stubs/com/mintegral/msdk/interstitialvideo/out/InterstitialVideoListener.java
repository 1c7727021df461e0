/*
 * Stand-in for the Mintegral ad SDK's interstitial video listener.
 */
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onAdClose(boolean isCompleteView);

    void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus);

    void onEndcardShow(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onVideoAdClicked(String placementId, String unitId);
}
