/*
 * Shows one KsAdSDK splash ad full-screen and finishes once the ad is over. onCreate reads the
 * position id, position name and ad sid from the launching intent, shows the placeholder, hides
 * the ad container, then requests the ad. A successful load shows the container and places the
 * ad's fragment in it; the ad's end, skip or show error closes the activity. A load error or a
 * missing load manager instead calls AgentBridge.showSplash before closing. Every close goes
 * through gotoMainActivity.
 */
package com.obnorex.merge.agent.ks.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.minigame.lib_ks.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

public class SplashActivity extends FragmentActivity {
    /**
     * Ad slot id from the "adSid" extra; the request, fill, click and show counters are keyed by
     * it.
     */
    String mAdSid;
    /**
     * From the "positionName" extra; it is null if the intent lacks that extra, and it is passed
     * to showSplash on failure and to the click and show counts.
     */
    String mPositionName;
    /**
     * Placeholder that stays visible from onCreate until the ad reports that showing has started.
     */
    private ViewGroup mEmptyView;
    private ViewGroup mSplashAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain splash_ad_empty and splash_ad_container, both ViewGroups, or the
        // lookups below fail.
        setContentView(R.layout.activityks_splash_screen);
        //请求id
        String posId = getIntent().getStringExtra("pos_id");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        // 初始化容器
        mEmptyView = findViewById(R.id.splash_ad_empty);
        mSplashAdContainer = findViewById(R.id.splash_ad_container);
        // The ad area stays hidden until a load succeeds, so a slow or failed request shows only
        // the placeholder.
        mEmptyView.setVisibility(View.VISIBLE);
        mSplashAdContainer.setVisibility(View.GONE);
        // 请求开屏广告
        requestSplashScreenAd(posId);
    }


    /**
     * posId must be decimal text for a long, for example "12345" becomes 12345L; a null or
     * non-numeric value makes Long.parseLong throw before anything is counted or requested.
     */
    public void requestSplashScreenAd(String posId) {
        LogInfo.info("ks splash posId:" + posId);
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        // If the load manager is null, nothing is requested; as on a load error, the splash is
        // handed back to AgentBridge and the activity closes.
        if (null != KsAdSDK.getLoadManager()) {
            //统计请求数
            AdOperateManager.getInstance().countRequest(mAdSid);
            // Each call counts one request before loading; a fill is counted separately, and only
            // when the load succeeds.
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // 隐藏广告View
                    mSplashAdContainer.setVisibility(View.GONE);
                    // Puts the views back into their starting state just before the activity
                    // closes.
                    mEmptyView.setVisibility(View.VISIBLE);
                    LogInfo.info("ks splash 开屏广告请求失败" + code + msg);
                    AgentBridge.showSplash(mPositionName);
                    // 跳转到主页面
                    gotoMainActivity();
                }

                // The container is shown before the fragment is attached, but the placeholder
                // stays visible until onAdShowStart.
                @Override
                public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                    //统计填充数
                    AdOperateManager.getInstance().countFill(mAdSid);
                    // 显示广告View
                    mSplashAdContainer.setVisibility(View.VISIBLE);
                    // 获取开屏广告的Fragment
                    Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                        /**
                         * 开屏广告点击事件回调
                         */
                        @Override
                        public void onAdClicked() {
                            LogInfo.info("ks splash 开屏广告点击");
                            // Clicks are counted by position name and ad sid and do not close the
                            // activity.
                            AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                        }

                        /**
                         * 开屏广告展示错误回调
                         */
                        @Override
                        public void onAdShowError(int code, String extra) {
                            // Unlike a load error, a show error skips AgentBridge.showSplash and
                            // only closes.
                            LogInfo.info("ks splash 开屏广告显示错误 " + code + " extra " + extra);
                            // 跳转到主页面
                            gotoMainActivity();
                        }

                        /**
                         * 广告展示结束
                         */
                        @Override
                        public void onAdShowEnd() {
                            LogInfo.info("ks splash 开屏广告显示结束");
                            // 跳转到主页面
                            gotoMainActivity();
                        }

                        /**
                         * 广告展示开始
                         */
                        @Override
                        public void onAdShowStart() {
                            LogInfo.info("ks splash 开屏广告显示开始");
                            // Hiding the placeholder here uncovers the ad fragment once it is
                            // actually on screen.
                            mEmptyView.setVisibility(View.GONE);
                            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                            // Runs only after a show has really started, with network key "KS" and
                            // type "Splash".
                            AgentBridge.resetTryShow("KS", "Splash");
                        }

                        /**
                         * 用户跳过开屏广告
                         */
                        @Override
                        public void onSkippedAd() {
                            LogInfo.info("ks splash 用户跳过开屏广告");
                            // 跳转到主页面
                            gotoMainActivity();
                        }
                    });
                    // 将获取到的Fragment添加到指定的容器中
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.splash_ad_container, fragment).commitAllowingStateLoss();
                }
            });
        } else {
            // Same exit as a load error, but no request is counted because nothing was sent.
            AgentBridge.showSplash(mPositionName);
            gotoMainActivity();
        }
    }


    /**
     * 跳转到主页面
     */
    private void gotoMainActivity() {
        // Reports the splash close before finishing; no other activity is started here, so
        // finishing reveals whatever activity lies beneath this one, if any.
        AgentBridge.adClose("Splash");
        finish();
    }
}
