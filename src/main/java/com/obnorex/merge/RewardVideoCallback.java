/*
 * Events a reward video show reports to its caller, from a failure through completion to the
 * reward with its position, name and amount.
 */
package com.obnorex.merge;

/**
 * 激励视频回调
 */
public interface RewardVideoCallback {
    void onFail(String msg);

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onVideoComplete();

    void onReward(String positionName, String rewardName, int rewardAmount);

    void onVideoError(int code, String msg);
}
