/*
 * Runs each adapter under Robolectric through AgentBridge only, then checks two things: what
 * reaches the caller, gathered in order by Recorder, and the counts AdOperateManager stored, read
 * back through SharedPrefsStore. Every test starts a fresh host activity and inits AgentBridge
 * with a single source, so the static adapter map holds exactly that one. Splash tests follow the
 * intent AgentBridge starts and build SplashActivity from it. Reward video and interstitial tests
 * show right after init and compare the event list.
 */
package com.obnorex.merge.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.minigame.lib_ks.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.ks.activity.SplashActivity;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.storage.SharedPrefsStore;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each ad format as a host app runs it: AgentBridge.init with its sources, then show through AgentBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentBridgeTest {
    private Activity host;

    /**
     * Fixed appId and appKey are used for every source. init clears the previous test's adapters,
     * so sources never carry over between tests.
     */
    private void start(String sourceName, String adType, String codeId, String adSid) throws JSONException {
        JSONObject source = new JSONObject().put("sourceName", sourceName).put("adType", adType)
                .put("appId", "app1").put("appKey", "key1").put("codeId", codeId).put("adSid", adSid);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AgentBridge.init(host, new JSONArray().put(source));
    }

    /**
     * Returns the stored counters for one adSid, and fails the test if none were written.
     */
    private AdSourceOperate source(String adSid) {
        for (AdSourceOperate o : SharedPrefsStore.getAdSourceOperates(host))
            if (o.sourceName.equals(adSid))
                return o;
        throw new AssertionError("no counts for " + adSid);
    }

    /**
     * Same lookup for the per-position counters of one adSid.
     */
    private AdPositionOperate position(String positionName, String adSid) {
        for (AdPositionOperate o : SharedPrefsStore.getAdPositionOperates(host))
            if (o.positionName.equals(positionName) && o.sourceName.equals(adSid))
                return o;
        throw new AssertionError("no counts for " + positionName + "/" + adSid);
    }

    /**
     * Opens a private field so tests can reach SDK and adapter internals.
     */
    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private SplashActivity runSplash(String codeId) throws Exception {
        return runSplash(codeId, true);
    }

    /**
     * When sdkStarted is false, the KS SDK's static loadManager is cleared after init, so the
     * splash runs as if the SDK had not started.
     */
    private SplashActivity runSplash(String codeId, boolean sdkStarted) throws Exception {
        start("KS", "Splash", codeId, "ks_splash");
        if (!sdkStarted)
            field(KsAdSDK.class, "loadManager").set(null, null);
        AgentBridge.showSplash("launch");
        // Robolectric records started activities instead of launching them. The test checks the
        // intent's target and its three extras, then builds SplashActivity from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(codeId, intent.getStringExtra("pos_id"));
        assertEquals("launch", intent.getStringExtra("positionName"));
        assertEquals("ks_splash", intent.getStringExtra("adSid"));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void ksSplashShowsItsFragmentCountsAndClosesAtShowEnd() throws Exception {
        // Code id 4000 is the one these tests expect to fill.
        SplashActivity splash = runSplash("4000");
        assertNotNull(splash.getSupportFragmentManager().findFragmentById(R.id.splash_ad_container));
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad_empty).getVisibility());
        ArrayList<View> ad = new ArrayList<View>();
        // Clicks the view labelled AD in the splash container; a click alone must not close the
        // splash.
        container.findViewsWithText(ad, "AD", View.FIND_VIEWS_WITH_TEXT);
        ad.get(0).performClick();
        assertFalse(splash.isFinishing());

        // Five seconds of main-looper time ends the show. By then the source has one request,
        // fill, show and click counted, and the launch position one show and one click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        AdSourceOperate counts = source("ks_splash");
        assertEquals(Arrays.asList(1, 1, 1, 1),
                Arrays.asList(counts.requestTimes, counts.fillTimes, counts.showTimes, counts.clickTimes));
        assertEquals(1, position("launch", "ks_splash").showTimes);
        assertEquals(1, position("launch", "ks_splash").clickTimes);
    }

    @Test
    public void ksSplashLoadErrorHandsBackAndCloses() throws Exception {
        // With code id 0 the load fails: no fragment is added and the empty view is shown instead.
        SplashActivity splash = runSplash("0");
        assertNull(splash.getSupportFragmentManager().findFragmentById(R.id.splash_ad_container));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_empty).getVisibility());
        assertTrue(splash.isFinishing());
        // the only splash source was tried, so the hand-back starts nothing more
        assertNull(shadowOf(host).getNextStartedActivity());
        // The request was counted, but no fill.
        assertEquals(1, source("ks_splash").requestTimes);
        assertEquals(0, source("ks_splash").fillTimes);
    }

    @Test
    public void ksSplashWithoutLoadManagerHandsBackAndCloses() throws Exception {
        SplashActivity splash = runSplash("4000", false);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Nothing was requested, so not even a request was counted and the stored list is still
        // null.
        assertNull(SharedPrefsStore.getAdSourceOperates(host));
    }

    @Test
    public void mtgRewardVideoShowsRewardsAndCachesAgain() throws JSONException {
        start("MTG", "RVideo", "unit1", "mtg_rv");
        Recorder recorder = new Recorder();
        AgentBridge.showRewardVideo("level_end", recorder);
        // Events arrive in this order, and the reward line carries position level_end, name 1 and
        // amount 1.
        assertEquals(Arrays.asList("show", "complete", "reward level_end 1 1", "close"), recorder.events);
        // Two requests and fills: the load from init and the reload after the show.
        assertEquals(2, source("mtg_rv").requestTimes);
        assertEquals(2, source("mtg_rv").fillTimes);
        assertEquals(1, position("level_end", "mtg_rv").showTimes);
    }

    @Test
    public void mtgRewardVideoRetriesAFailedLoadOnceThenFails() throws JSONException {
        // An empty code id makes every load fail. The two requests are the first load and the
        // single retry that AgentBridge.cacheAd allows.
        start("MTG", "RVideo", "", "mtg_rv");
        assertEquals(2, source("mtg_rv").requestTimes);
        assertEquals(0, source("mtg_rv").fillTimes);
        Recorder recorder = new Recorder();
        // Nothing is cached, so the caller gets onFail alone.
        AgentBridge.showRewardVideo("level_end", recorder);
        assertEquals(Arrays.asList("fail"), recorder.events);
    }

    @Test
    public void mtgRewardVideoThatFailsToShowTellsTheCaller() throws JSONException {
        start("MTG", "RVideo", "unit1", "mtg_rv");
        // Finishing the host before the show makes the show fail, and that failure must still
        // reach the caller as onFail.
        host.finish();
        Recorder recorder = new Recorder();
        AgentBridge.showRewardVideo("level_end", recorder);
        assertEquals(Arrays.asList("fail"), recorder.events);
    }

    @Test
    public void mtgvInterstitialShowsClosesAndCounts() throws JSONException {
        start("MTGV", "Interstitial", "unit2", "mtg_iv");
        Recorder recorder = new Recorder();
        AgentBridge.showInterstitial("pause", recorder);
        // An interstitial reports show then close, with no click.
        assertEquals(Arrays.asList("show", "close"), recorder.events);
        assertEquals(2, source("mtg_iv").requestTimes);
        assertEquals(2, source("mtg_iv").fillTimes);
        assertEquals(1, source("mtg_iv").showTimes);
        assertEquals(1, position("pause", "mtg_iv").showTimes);
    }

    @Test
    public void oneWayRewardVideoShowsAndRewards() throws JSONException {
        start("OneWay", "RVideo", "place1", "ow_rv");
        Recorder recorder = new Recorder();
        AgentBridge.showRewardVideo("bonus", recorder);
        assertEquals(Arrays.asList("show", "complete", "reward bonus 1 1", "close"), recorder.events);
        assertEquals(1, position("bonus", "ow_rv").showTimes);
    }

    @Test
    public void oneWaySkippedVideoIsNotRewarded() throws Exception {
        start("OneWay", "RVideo", "place1", "ow_rv");
        Recorder recorder = new Recorder();
        AgentBridge.showRewardVideo("bonus", recorder);
        // Drops the first playback's events so that only the skipped one is checked.
        recorder.events.clear();
        // the user skips the next video
        Object adapter = ((Map<?, ?>) field(AgentBridge.class, "adapters").get(null)).values().iterator().next();
        Object ad = field(adapter.getClass(), "owRewardedAd").get(adapter);
        OWRewardedAdListener listener = (OWRewardedAdListener) field(ad.getClass(), "listener").get(ad);
        listener.onAdShow("reward");
        // A SKIPPED finish must produce neither complete nor reward; only show and close reach the
        // caller.
        listener.onAdFinish("reward", OnewayAdCloseType.SKIPPED, "");
        listener.onAdClose("reward", OnewayAdCloseType.SKIPPED);
        assertEquals(Arrays.asList("show", "close"), recorder.events);
    }

    @Test
    public void oneWayRetriesAFailedLoadOnce() throws JSONException {
        start("OneWay", "RVideo", "", "ow_rv");
        // As with MTG: one failed load plus one retry, then no more loads.
        assertEquals(2, source("ow_rv").requestTimes);
        assertEquals(0, source("ow_rv").fillTimes);
    }

    /**
     * Implements both callback interfaces. onAdClose and onAdClosed record the same word, as do
     * onAdClick and onAdClicked, and one onFail serves both interfaces, so reward video and
     * interstitial assertions read alike.
     */
    static class Recorder implements RewardVideoCallback, InterstitialCallback {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onFail(String msg) {
            events.add("fail");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClosed() {
            events.add("close");
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onReward(String positionName, String rewardName, int rewardAmount) {
            events.add("reward " + positionName + " " + rewardName + " " + rewardAmount);
        }

        @Override
        public void onVideoError(int code, String msg) {
            events.add("error");
        }
    }
}
