/*
 * Routes the host app's ad calls to one adapter per configured source. init stores the activity
 * and application context, builds an adapter for each known sourceName in the given order,
 * initialises it with its source object and then preloads every reward video and interstitial
 * source. Shows choose by that order: splash takes the first splash source whose try-show flag is
 * clear, and reward video and interstitial take the first source of their type that has an ad
 * cached. Each adapter carries two flags read here: try-cache allows one retry after a failed
 * load, and try-show keeps a splash source from being tried again until resetTryShow.
 */
package com.obnorex.merge.agent;

import android.app.Activity;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.NicknameCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.ks.CacheKSUtil;
import com.obnorex.merge.agent.mtg.CacheMTGUtil;
import com.obnorex.merge.agent.mtg.CacheMTGVUtil;
import com.obnorex.merge.agent.oneway.CacheOneWayUtil;
import com.obnorex.merge.manager.AdManagerHolder;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聚合入口: the host app starts it with its activity and its ad sources, each a JSON object with
 * sourceName ("KS", "MTG", "MTGV", "OneWay"), adType ("Splash", "RVideo", "Interstitial"), appId,
 * appKey, codeId and adSid. One adapter serves each source, in the order given.
 */
public class AgentBridge {
    /**
     * Keyed by the source object as passed in, and LinkedHashMap keeps the order of the sources
     * array, which sets the priority of every lookup and show below. It is shared by all the
     * static methods and emptied by each init.
     */
    private static final Map<JSONObject, CacheAdUtil> adapters = new LinkedHashMap<JSONObject, CacheAdUtil>();
    private static NicknameCallback nicknameCallback;

    public static void init(Activity activity, JSONArray sources) {
        // The activity and context are set before any adapter.init, since CacheKSUtil.init reads
        // SdkInfo.getActivity() and AdOperateManager drops counts while the context is null.
        SdkInfo.setActivity(activity);
        AdManagerHolder.getInstance().context = activity.getApplicationContext();
        adapters.clear();
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            // A null entry or an unknown sourceName leaves adapter null. A missing name comes back
            // from optString as "", which hits the default case. Such entries are logged and
            // skipped, so the remaining sources still load.
            CacheAdUtil adapter = source == null ? null : createAdapter(source.optString("sourceName"));
            if (adapter == null) {
                LogInfo.error("unknown ad source:" + source);
                continue;
            }
            adapters.put(source, adapter);
            adapter.init(source);
        }
        // Runs only after all adapters exist. Splash sources pass through cache too, but it does
        // nothing for their adType.
        cacheAd();
    }

    private static CacheAdUtil createAdapter(String sourceName) {
        switch (sourceName) {
            case "KS":
                return new CacheKSUtil();
            case "MTG":
                return new CacheMTGUtil();
            case "MTGV":
                return new CacheMTGVUtil();
            case "OneWay":
                return new CacheOneWayUtil();
            default:
                return null;
        }
    }

    /**
     * Linear scan in configured order; with two sources of the same name and type, only the first
     * is ever found.
     */
    private static JSONObject findSource(String sourceName, String adType) {
        for (JSONObject source : adapters.keySet()) {
            if (sourceName.equals(source.optString("sourceName")) && adType.equals(source.optString("adType")))
                return source;
        }
        return null;
    }

    /**
     * Only RVideo and Interstitial start a load; Splash and any other adType are left alone.
     */
    private static void cache(JSONObject source, CacheAdUtil adapter) {
        String adType = source.optString("adType");
        if ("RVideo".equals(adType))
            adapter.cacheRewardVideo(source);
        else if ("Interstitial".equals(adType))
            adapter.cacheInterstitialAd(source);
    }

    private static boolean hasCache(String adType, CacheAdUtil adapter) {
        if ("RVideo".equals(adType))
            return adapter.hasRewardVideoCache();
        // Any adType other than RVideo counts as cached only when it is Interstitial and the
        // adapter reports a cache, so a Splash source always reads as not cached.
        return "Interstitial".equals(adType) && adapter.hasInterstitialCache();
    }

    /**
     * The first source of the wanted type with a ready ad wins. For example, sources [MTG RVideo,
     * OneWay RVideo] return the MTG adapter when both are cached, and the OneWay adapter when only
     * OneWay is cached.
     */
    private static CacheAdUtil firstCached(String adType) {
        for (Map.Entry<JSONObject, CacheAdUtil> entry : adapters.entrySet()) {
            if (adType.equals(entry.getKey().optString("adType")) && hasCache(adType, entry.getValue()))
                return entry.getValue();
        }
        return null;
    }

    /**
     * Caches every reward video and interstitial source that has nothing cached.
     */
    public static void cacheAd() {
        for (Map.Entry<JSONObject, CacheAdUtil> entry : adapters.entrySet()) {
            String adType = entry.getKey().optString("adType");
            if (!hasCache(adType, entry.getValue()))
                cache(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Follows a failed load: the same source is cached once more, and a second failure in a row stops
     * there until a fill resets the try-cache flag.
     */
    public static void cacheAd(String sourceName, String adType) {
        // An unknown sourceName/adType pair returns quietly.
        JSONObject source = findSource(sourceName, adType);
        if (source == null)
            return;
        CacheAdUtil adapter = adapters.get(source);
        if (adapter.getTryCache()) {
            LogInfo.info("cache retry stopped:" + sourceName + " " + adType);
            return;
        }
        // The flag is set before the load starts, so a failure reported from inside cache already
        // finds it set and stops there.
        adapter.setTryCache(true);
        cache(source, adapter);
    }

    public static void resetTryCache(String sourceName, String adType) {
        JSONObject source = findSource(sourceName, adType);
        if (source != null)
            adapters.get(source).setTryCache(false);
    }

    /**
     * Clears the try-show flag so that showSplash may pick this splash source again.
     */
    public static void resetTryShow(String sourceName, String adType) {
        JSONObject source = findSource(sourceName, adType);
        if (source != null)
            adapters.get(source).setTryShow(false);
    }

    /**
     * Shows the splash through the first splash source not yet tried since its last show.
     */
    public static void showSplash(String positionName) {
        for (Map.Entry<JSONObject, CacheAdUtil> entry : adapters.entrySet()) {
            CacheAdUtil adapter = entry.getValue();
            // The flag is set before showing, so a call back into showSplash from a failing splash
            // moves on to the next splash source. Once every splash source is flagged, the call
            // only logs.
            if ("Splash".equals(entry.getKey().optString("adType")) && !adapter.getTryShow()) {
                adapter.setTryShow(true);
                try {
                    // A copy of the source gets positionName, which leaves the stored map key
                    // unchanged. If building the copy throws, the flag stays set and no other
                    // source is tried on this call.
                    JSONObject param = new JSONObject(entry.getKey().toString());
                    param.put("positionName", positionName);
                    adapter.showSplash(param);
                } catch (JSONException e) {
                    LogInfo.error("splash param:" + e);
                }
                return;
            }
        }
        LogInfo.info("no splash source left for " + positionName);
    }

    public static void showRewardVideo(String adPos, RewardVideoCallback callback) {
        // With no cached source the caller hears onFail at once, so callback must not be null
        // here.
        CacheAdUtil adapter = firstCached("RVideo");
        if (adapter != null)
            adapter.showRewardVideo(adPos, callback);
        else
            callback.onFail("no reward video cached");
    }

    public static void showInterstitial(String adPos, InterstitialCallback callback) {
        CacheAdUtil adapter = firstCached("Interstitial");
        if (adapter != null)
            adapter.showInterstitial(adPos, callback);
        else
            callback.onFail("no interstitial cached");
    }

    /**
     * Only logs; it changes no flag or cache.
     */
    public static void adClose(String adType) {
        LogInfo.info("ad close:" + adType);
    }

    public static void setNicknameCallback(NicknameCallback callback) {
        nicknameCallback = callback;
    }
}
