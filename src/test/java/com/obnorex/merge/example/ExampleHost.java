/*
 * Prints its output in the order run() works: the splash intent and its finish, the reward video
 * and interstitial events, the login toast, then one line per source counter and per position
 * counter. Because init runs in HostActivity.onCreate, building the activity is enough to
 * configure all four sources. Every show goes through AgentBridge alone, so the choice of adapter
 * follows the order of the sources array.
 */
package com.obnorex.merge.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.NicknameCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.ks.activity.SplashActivity;
import com.obnorex.merge.agent.weixin.WeixinUtil;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.storage.SharedPrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The example: a host app's activity under Robolectric that starts the library with one ad source of
 * each kind, shows each ad and starts WeChat login, printing what the callbacks report and the counts
 * stored. Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Listing MTG before OneWay means the MTG reward video is picked whenever both have an ad
     * cached.
     */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                AgentBridge.init(this, new JSONArray()
                        .put(source("KS", "Splash", "4000", "ks_splash"))
                        .put(source("MTG", "RVideo", "mtg_unit", "mtg_reward"))
                        .put(source("MTGV", "Interstitial", "mtgv_unit", "mtg_interstitial"))
                        .put(source("OneWay", "RVideo", "ow_placement", "oneway_reward")));
            } catch (JSONException e) {
                // Rethrown unchecked because onCreate cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        }

        /**
         * appId and appKey are built from the source name; for example, KS gives app_KS and
         * key_KS.
         */
        private static JSONObject source(String name, String type, String codeId, String adSid) throws JSONException {
            return new JSONObject().put("sourceName", name).put("adType", type).put("appId", "app_" + name)
                    .put("appKey", "key_" + name).put("codeId", codeId).put("adSid", adSid);
        }
    }

    @Test
    public void run() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        // KS is the only Splash source, so its adapter starts SplashActivity on the host.
        AgentBridge.showSplash("launch");
        Intent splashIntent = shadowOf(host).getNextStartedActivity();
        System.out.println("splash intent: " + splashIntent.getComponent().getShortClassName() + " " + splashIntent.getExtras());
        // Robolectric only records the intent, so the splash is built from it here. Five seconds
        // of looper time then runs the splash to its end.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("splash finished: " + splash.isFinishing());

        // Goes to the first RVideo source with an ad cached, MTG before OneWay.
        AgentBridge.showRewardVideo("level_end", new PrintingReward());
        // Goes to the MTGV source, the only Interstitial one; onFail prints if it has nothing
        // cached.
        AgentBridge.showInterstitial("pause", new InterstitialCallback() {
            @Override
            public void onFail(String msg) {
                System.out.println("interstitial fail:" + msg);
            }

            @Override
            public void onAdShow() {
                System.out.println("interstitial show");
            }

            @Override
            public void onAdClosed() {
                System.out.println("interstitial closed");
            }

            @Override
            public void onAdClicked() {
                System.out.println("interstitial click");
            }
        });

        // No WeChat package is installed here, so the expected outcome is the toast printed next,
        // as WeixinLoginTest also checks.
        WeixinUtil.weixinLogin(host, "wx_example", new NicknameCallback() {
        });
        System.out.println("WeChat login toast: " + ShadowToast.getTextOfLatestToast());

        // Prints one line per adSid counted, then one per position and adSid pair.
        for (AdSourceOperate o : SharedPrefsStore.getAdSourceOperates(host))
            System.out.println("source " + o.sourceName + " request " + o.requestTimes + " fill " + o.fillTimes
                    + " show " + o.showTimes + " click " + o.clickTimes);
        for (AdPositionOperate o : SharedPrefsStore.getAdPositionOperates(host))
            System.out.println("position " + o.positionName + "/" + o.sourceName + " show " + o.showTimes + " click " + o.clickTimes);
    }

    /**
     * Prints every reward video event with its arguments.
     */
    static class PrintingReward implements RewardVideoCallback {
        @Override
        public void onFail(String msg) {
            System.out.println("reward video fail:" + msg);
        }

        @Override
        public void onAdShow() {
            System.out.println("reward video show");
        }

        @Override
        public void onAdClose() {
            System.out.println("reward video close");
        }

        @Override
        public void onAdClick() {
            System.out.println("reward video click");
        }

        @Override
        public void onVideoComplete() {
            System.out.println("reward video complete");
        }

        @Override
        public void onReward(String positionName, String rewardName, int rewardAmount) {
            System.out.println("reward: " + positionName + " " + rewardName + " x" + rewardAmount);
        }

        @Override
        public void onVideoError(int code, String msg) {
            System.out.println("reward video error " + code + ":" + msg);
        }
    }
}
