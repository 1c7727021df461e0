/*
 * Adapts an MTGRewardVideoHandler to the CacheAdUtil interface for rewarded video. init configures
 * the SDK from appId and appKey; cacheRewardVideo builds a new handler for the given codeId,
 * attaches a listener, loads it and counts the request. hasRewardVideoCache and showRewardVideo
 * check the handler's readiness, and showRewardVideo stores the position and caller callback that
 * the listener then reads. The listener forwards show, click, completion, reward and failure
 * events to that callback, updates the counters, and on close starts the next cache and reports
 * the close. The interstitial methods only store values; the splash, banner and message methods do
 * nothing or return false.
 */
package com.obnorex.merge.agent.mtg;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * 聚合 Mintegral 激励视频 sdk 操作类
 */
public class CacheMTGUtil implements CacheAdUtil {
    InterstitialCallback interstitialCallback;
    /**
     * Set by showRewardVideo and cleared on close; the listener checks it for null each time, so
     * events after a close or before any show reach no caller.
     */
    RewardVideoCallback rewardCallback;
    /**
     * Null until the first cacheRewardVideo, so hasRewardVideoCache reports false before that
     * call.
     */
    MTGRewardVideoHandler mMTGRewardVideoHandler;
    /**
     * Written by both cacheRewardVideo and cacheInterstitialAd, so the counters use whichever
     * adSid was stored last.
     */
    String mAdSid;
    String mPositionName;
    /**
     * The try-cache and try-show flags change only through their setters; nothing in this class
     * sets them itself.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void init(JSONObject jsonObject) {
        // optString yields an empty string rather than null for a missing key, so init never stops
        // on absent config.
        String appId = jsonObject.optString("appId");
        String appKey = jsonObject.optString("appKey");
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
        sdk.init(map, SdkInfo.getActivity());
    }

    @Override
    public void showSplash(JSONObject jsonObject) {

    }

    @Override
    public void cacheBanner(JSONObject jsonObject) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject jsonObject, ViewGroup container, FrameLayout posLayout) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject jsonObject) {
        // Only records the ad sid; no interstitial is loaded, which is why hasInterstitialCache
        // stays false.
        mAdSid = jsonObject.optString("adSid");

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String adPos, InterstitialCallback callback) {
        this.mPositionName = adPos;
        this.interstitialCallback = callback;
    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void cacheRewardVideo(JSONObject jsonObject) {
        String codeId = jsonObject.optString("codeId");
        mAdSid = jsonObject.optString("adSid");
        // Every call replaces the handler and its listener, so a ready ad from an earlier cache is
        // dropped in favour of the new load.
        mMTGRewardVideoHandler = new MTGRewardVideoHandler(SdkInfo.getActivity(), "", codeId);
        mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(String placement, String adSource) {
                // Clears the try-cache state for network "MTG", type "RVideo" and counts one fill
                // for the current ad sid.
                AgentBridge.resetTryCache("MTG", "RVideo");
                AdOperateManager.getInstance().countFill(mAdSid);
            }

            @Override
            public void onVideoLoadSuccess(String placement, String adSource) {

            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                if (rewardCallback != null) {
                    rewardCallback.onFail(" msg:" + errorMsg);
                }
                // A pending caller hears of the failure first, then AgentBridge.cacheAd is called
                // with this network and type.
                AgentBridge.cacheAd("MTG", "RVideo");
            }

            @Override
            public void onAdShow() {
                if (rewardCallback != null) {
                    rewardCallback.onAdShow();
                }
                // Shows are counted even when no callback was supplied.
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                LogInfo.info("mtg onAdClose rewardinfo :RewardName:" + rewardName + "RewardAmout:" + rewardAmount + " isCompleteView：" + isCompleteView);
                if (isCompleteView && rewardCallback != null) {
                    // The float amount is truncated toward zero, for example 2.9 becomes 2; no
                    // reward is sent unless the view was complete.
                    rewardCallback.onReward(mPositionName, rewardName, (int) rewardAmount);
                }
                // Order on close: start the next cache, report adClose("RVideo"), then notify the
                // caller. The callback is let go first, so a failed reload does not reach it.
                RewardVideoCallback callback = rewardCallback;
                rewardCallback = null;
                AgentBridge.cacheAd();
                AgentBridge.adClose("RVideo");
                if (callback != null)
                    callback.onAdClose();
            }

            @Override
            public void onShowFail(String errorMsg) {
                // The callback is neither cleared nor is a reload started here, so it stays set
                // until the next show or a close.
                LogInfo.info("mtg error:" + errorMsg);
                if (rewardCallback != null) {
                    rewardCallback.onFail(" msg:" + errorMsg);
                }
            }

            @Override
            public void onVideoAdClicked(String placementId, String advertiserId) {
                if (rewardCallback != null) {
                    rewardCallback.onAdClick();
                }
                // The click is counted whether or not a caller is listening.
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onVideoComplete(String placementId, String advertiserId) {
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onEndcardShow(String placementId, String advertiserId) {

            }
        });
        // The handler was just constructed, so this branch always runs; the request is counted
        // after load is called.
        if (mMTGRewardVideoHandler != null) {
            mMTGRewardVideoHandler.load();
            AdOperateManager.getInstance().countRequest(mAdSid);
        }
    }

    @Override
    public boolean hasRewardVideoCache() {
        // True only while the current handler reports a loaded ad.
        if (mMTGRewardVideoHandler != null) {
            return mMTGRewardVideoHandler.isReady();
        }
        return false;
    }

    @Override
    public void showRewardVideo(String adPos, RewardVideoCallback callback) {
        // The position and callback are stored before showing so the listener credits the right
        // position. If the ad is not ready, nothing shows and no callback fires; if it fails to
        // show, the callback's onFail runs.
        this.mPositionName = adPos;
        this.rewardCallback = callback;
        if (mMTGRewardVideoHandler != null) {
            if (mMTGRewardVideoHandler.isReady()) {
                mMTGRewardVideoHandler.show("1");
            }
        }
    }

    @Override
    public void cacheMessageAd(JSONObject jsonObject) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void showMessageAd(JSONObject jsonObject, FrameLayout parent, MessageCallback callback) {

    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean mTryCache) {
        this.mTryCache = mTryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean mTryShow) {
        this.mTryShow = mTryShow;
    }

}
