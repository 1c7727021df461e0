/*
 * Adapts an MTGInterstitialVideoHandler to the CacheAdUtil interface for interstitial video. init
 * configures the SDK from appId and appKey. The first cacheInterstitialAd creates the handler and
 * its listener; that call and each later one loads the ad and counts a request.
 * hasInterstitialCache and showInterstitial check readiness, and showInterstitial stores the
 * position and callback the listener reads. The listener forwards show, click and failure events,
 * updates the counters, and on close notifies the caller, starts the next cache and reports the
 * close. The reward, splash, banner and message methods do nothing or return false.
 */
package com.obnorex.merge.agent.mtg;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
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
 * 聚合 Mintegral 插屏视频广告 sdk 操作类
 */
public class CacheMTGVUtil implements CacheAdUtil {
    InterstitialCallback interstitialCallback;
    RewardVideoCallback rewardCallback;
    /**
     * Created once, on the first cacheInterstitialAd, and kept for every later load, so it always
     * uses the first call's codeId.
     */
    private MTGInterstitialVideoHandler mMtgInterstitalVideoHandler;
    /**
     * Overwritten on every cache call, so with codeId A and sid 1 first, then codeId B and sid 2,
     * the loads still use A while the counts move to 2.
     */
    String mAdSid;
    String mPositionName;
    /**
     * Both flags change only through their setters; nothing in this class sets them.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void init(JSONObject jsonObject) {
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
    public void cacheInterstitialAd(final JSONObject jsonObject) {
        // Read only when the handler is still null; later calls ignore their codeId.
        final String codeId = jsonObject.optString("codeId");
        mAdSid = jsonObject.optString("adSid");
        if (mMtgInterstitalVideoHandler == null) {
            mMtgInterstitalVideoHandler = new MTGInterstitialVideoHandler(SdkInfo.getActivity(), "", codeId);
            // The listener is attached once with the handler and reads the fields live, so it
            // always sees the latest position, sid and callback.
            mMtgInterstitalVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onLoadSuccess(String placement, String adSource) {
                    // Clears the try-cache state for network "MTGV", type "Interstitial" and
                    // counts one fill.
                    AgentBridge.resetTryCache("MTGV", "Interstitial");
                    AdOperateManager.getInstance().countFill(mAdSid);
                }

                @Override
                public void onVideoLoadSuccess(String placement, String adSource) {

                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    if (interstitialCallback != null) {
                        interstitialCallback.onFail(" msg:" + errorMsg);
                    }
                    // A pending caller is told of the failure first, then AgentBridge.cacheAd is
                    // called with this network and type.
                    AgentBridge.cacheAd("MTGV", "Interstitial");
                }

                @Override
                public void onAdShow() {
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdShow();
                    }
                    // Counted under the position stored by the last showInterstitial, even without
                    // a callback.
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                }

                @Override
                public void onShowFail(String errorMsg) {
                    // The callback is kept and no reload starts, so a later close or show still
                    // finds it.
                    LogInfo.info("mtgv error:" + errorMsg);
                    if (interstitialCallback != null) {
                        interstitialCallback.onFail(" msg:" + errorMsg);
                    }
                }

                @Override
                public void onAdClose(boolean isCompleteView) {
                    // On close, the caller is notified and let go first, so a failed reload does
                    // not reach it, then the next cache starts, then adClose("Interstitial") is
                    // reported.
                    if (interstitialCallback != null)
                        interstitialCallback.onAdClosed();
                    interstitialCallback = null;
                    // Unlike the load-failure path, this call passes no network or type.
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("Interstitial");
                }

                @Override
                public void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus) {

                }

                @Override
                public void onEndcardShow(String placement, String adSource) {

                }

                @Override
                public void onVideoComplete(String placement, String adSource) {

                }

                @Override
                public void onVideoAdClicked(String placement, String adSource) {
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdClicked();
                    }
                    // The click is counted whether or not a caller is listening.
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                }
            });
        }

        // The handler is non-null here on every call, so each call loads once and counts one
        // request.
        if (mMtgInterstitalVideoHandler != null) {
            mMtgInterstitalVideoHandler.load();
            AdOperateManager.getInstance().countRequest(mAdSid);
        }

    }

    @Override
    public boolean hasInterstitialCache() {
        if (mMtgInterstitalVideoHandler != null) {
            // False until the first cache call has created the handler, and false again while a
            // load is in flight.
            return mMtgInterstitalVideoHandler.isReady();
        }
        return false;
    }


    @Override
    public void showInterstitial(String adPos, InterstitialCallback callback) {
        // The position and callback are stored before showing so the listener uses them. If the ad
        // is not ready, nothing shows and no callback fires; if it fails to show, the callback's
        // onFail runs.
        this.mPositionName = adPos;
        this.interstitialCallback = callback;
        if (mMtgInterstitalVideoHandler != null) {
            if (mMtgInterstitalVideoHandler.isReady()) {
                // Called only when ready; the listener's onAdShow or onShowFail then reports the
                // outcome.
                mMtgInterstitalVideoHandler.show();
            }
        }
    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void cacheRewardVideo(JSONObject jsonObject) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        // Always false, so callers never obtain a reward video from this class.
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
