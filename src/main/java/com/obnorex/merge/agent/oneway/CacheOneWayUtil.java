/*
 * Adapts the OneWay rewarded-video SDK to the CacheAdUtil interface. Only the rewarded-video
 * methods do work; every banner, interstitial, message and splash method is empty or returns
 * false. init configures the SDK once per process, cacheRewardVideo creates one OWRewardedAd and
 * loads it, and showRewardVideo plays it when it is ready. A single listener, built together with
 * the ad object, turns SDK events into AdOperateManager counters, AgentBridge calls and calls on
 * the RewardVideoCallback that showRewardVideo stored last, so each event carries the position and
 * adSid set by the latest calls.
 */
package com.obnorex.merge.agent.oneway;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

import org.json.JSONObject;

public class CacheOneWayUtil implements CacheAdUtil {
    /**
     * Static, so the SDK is configured at most once per process, however many instances exist.
     */
    public static boolean mHasInit;
    OWRewardedAd owRewardedAd;
    RewardVideoCallback rewardCallback;
    /**
     * The listener reads both at event time. mAdSid is overwritten by each cacheRewardVideo call
     * and mPositionName by each showRewardVideo call.
     */
    String mAdSid, mPositionName;
    /**
     * Plain flags exposed through the get/set pairs below; nothing in this class reads them.
     */
    private boolean mTryCache, mTryShow;

    @Override
    public void init(JSONObject param) {
        String appId = param.optString("appId");
        String appKey = param.optString("appKey");
        LogInfo.info("appId:" + appId);

        // The flag is set before configure runs, so a later init with a different appId does not
        // configure the SDK again.
        if (!mHasInit) {
            mHasInit = true;
            OnewaySdk.configure(SdkInfo.getActivity(), appId);
        }
    }

    @Override
    public void cacheBanner(JSONObject param) {
    }

    @Override
    public void cacheInterstitialAd(JSONObject param) {
    }

    @Override
    public void cacheMessageAd(JSONObject param) {
    }

    @Override
    public void cacheRewardVideo(JSONObject param) {
        String codeId = param.optString("codeId");
        mAdSid = param.optString("adSid");

        // The ad object is built only on the first call, so its codeId is fixed then; later calls
        // with another codeId only reload the same object.
        if (owRewardedAd == null) {
            owRewardedAd = new OWRewardedAd(SdkInfo.getActivity(), codeId, new OWRewardedAdListener() {
                @Override
                public void onAdReady() {
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("OneWay", "RVideo");
                }

                @Override
                public void onAdShow(String sceneId) {
                    if (rewardCallback != null) {
                        rewardCallback.onAdShow();
                    }
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                }

                @Override
                public void onAdClick(String sceneId) {
                    if (rewardCallback != null) {
                        rewardCallback.onAdClick();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                }

                @Override
                public void onAdClose(String sceneId, OnewayAdCloseType type) {
                    // The bridge is notified and asked to cache again before the stored callback's
                    // onAdClose runs.
                    AgentBridge.adClose("RVideo");
                    AgentBridge.cacheAd();

                    if (rewardCallback != null) {
                        rewardCallback.onAdClose();
                    }
                }

                @Override
                public void onAdFinish(String sceneId, OnewayAdCloseType type,
                                       String userdata) {
                    // Completion and reward are reported together, only for a completed video;
                    // userdata from the SDK is not checked, so the reward is fixed at "1" and 1.
                    if (type == OnewayAdCloseType.COMPLETED && rewardCallback != null) {
                        rewardCallback.onVideoComplete();
                        rewardCallback.onReward(mPositionName, "1", 1);
                    }
                }

                @Override
                public void onSdkError(OnewaySdkError error, String sceneId) {
                    LogInfo.error("oneway reward error:" + error + " " + sceneId);
                    AgentBridge.cacheAd("OneWay", "RVideo");
                    if (rewardCallback != null) {
                        // The SDK error value is only logged; the callback always gets code 0,
                        // with the sceneId as its message.
                        rewardCallback.onVideoError(0, sceneId);
                    }
                }
            });
        }
        // loadAd runs on every call, even when an ad is already loaded, and each call counts one
        // request under the current mAdSid.
        owRewardedAd.loadAd();
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public boolean hasRewardVideoCache() {
        // False until cacheRewardVideo has created the ad object.
        return owRewardedAd != null && owRewardedAd.isReady();
    }

    @Override
    public void showBanner(JSONObject param, ViewGroup rootViewgroup, FrameLayout banner) {
    }

    @Override
    public void showInterstitial(String adPos, InterstitialCallback interstitialCallback) {

    }

    @Override
    public void showMessageAd(JSONObject param, FrameLayout groupLayout, MessageCallback messageCallback) {
    }

    @Override
    public void showRewardVideo(String adPos, RewardVideoCallback rewardCallback) {
        // Position and callback are stored even when no ad is ready; in that case nothing is shown
        // and the callback gets no event.
        mPositionName = adPos;
        this.rewardCallback = rewardCallback;

        if (owRewardedAd != null && owRewardedAd.isReady()) {
            owRewardedAd.show(SdkInfo.getActivity(), "reward");
        }
    }

    @Override
    public void destroyBanner() {
    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public void showSplash(JSONObject param) {
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }
}
