/*
 * Contract each ad network adapter fulfils: for each format a cache call, a has-cache query and a
 * show call, plus init, splash and two flags. AgentBridge uses init, splash, the reward video and
 * interstitial methods and the flags; it never calls the banner or message methods.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * One ad network's adapter. Each method takes the ad source as AgentBridge hands it on.
 */
public interface CacheAdUtil {
    void init(JSONObject jsonObject);

    void showSplash(JSONObject jsonObject);

    void cacheBanner(JSONObject jsonObject);

    boolean hasBannerCache();

    void showBanner(JSONObject jsonObject, ViewGroup container, FrameLayout posLayout);

    void destroyBanner();

    void cacheInterstitialAd(JSONObject jsonObject);

    boolean hasInterstitialCache();

    void showInterstitial(String adPos, InterstitialCallback callback);

    void cacheRewardVideo(JSONObject jsonObject);

    boolean hasRewardVideoCache();

    void showRewardVideo(String adPos, RewardVideoCallback callback);

    void cacheMessageAd(JSONObject jsonObject);

    boolean hasMessageCache();

    void destroyMessageAd();

    void showMessageAd(JSONObject jsonObject, FrameLayout parent, MessageCallback callback);

    /**
     * Try-cache flag: set by AgentBridge when it retries a failed load, cleared through
     * resetTryCache.
     */
    boolean getTryCache();

    void setTryCache(boolean tryCache);

    boolean getTryShow();

    void setTryShow(boolean tryShow);
}
