/*
 * Adapter for the KS source, covering splash only. init starts the KS SDK with the source's appId
 * against the host activity, and showSplash hands the code id, position and adSid to
 * SplashActivity. Every other format is an empty body whose has-cache query returns false, so
 * AgentBridge never picks this adapter for a reward video or interstitial show.
 */
package com.obnorex.merge.agent.ks;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.ks.activity.SplashActivity;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * 聚合 KS 开屏广告 sdk 操作类. Only init and showSplash do any work.
 */
public class CacheKSUtil implements CacheAdUtil {
    /**
     * Set by AgentBridge when it retries a failed load; this class only stores it.
     */
    private boolean mTryCache;
    /**
     * Set by AgentBridge.showSplash before it calls showSplash here, and cleared only through
     * resetTryShow, so each KS splash source is tried once until it is reset.
     */
    private boolean mTryShow;

    @Override
    public void init(JSONObject jsonObject) {
        String appId = jsonObject.optString("appId");
        // Uses the activity from SdkInfo, which AgentBridge.init sets before calling this. A
        // missing appId goes in as "", since optString without a default never returns null.
        KsAdSDK.init(SdkInfo.getActivity(), new SdkConfig.Builder().appId(appId).build());
    }

    @Override
    public void showSplash(JSONObject jsonObject) {
        // SplashActivity reads these three extras, and loads the ad itself.
        Activity activity = SdkInfo.getActivity();
        // Started from the host activity itself, so no new-task flag is needed. positionName comes
        // from the copy AgentBridge made, not from the stored source.
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("pos_id", jsonObject.optString("codeId"));
        intent.putExtra("positionName", jsonObject.optString("positionName"));
        intent.putExtra("adSid", jsonObject.optString("adSid"));
        activity.startActivity(intent);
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
    public void destroyBanner() {

    }

    @Override
    public void cacheInterstitialAd(JSONObject jsonObject) {

    }

    /**
     * Always false, so firstCached skips this adapter even for a source configured as
     * Interstitial, and each cacheAd() pass calls the empty cache method again.
     */
    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String adPos, InterstitialCallback callback) {

    }

    @Override
    public void cacheRewardVideo(JSONObject jsonObject) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String adPos, RewardVideoCallback callback) {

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
