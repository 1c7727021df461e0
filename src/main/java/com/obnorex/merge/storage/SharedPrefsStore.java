/*
 * Persists SDK state in the app's SharedPreferences through static methods. Ad statistics lists
 * and recommend logs are stored as JSON array strings, and single values (ids, flags, counters,
 * login fields) as plain keys in the file named by prefsName. Daily frequency counters live in a
 * separate file, freqPrefsName, which clearFreqDataIfNewDay wipes whenever the formatted day
 * changes, so those counters must stay out of the main file. Every write uses commit, which writes
 * synchronously on the calling thread. Most methods take a Context and do nothing, or return a
 * fixed default, when it is null; the reward amount methods use the context held by
 * AdManagerHolder instead.
 */
package com.obnorex.merge.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.manager.AdManagerHolder;
import com.obnorex.merge.util.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地数据存储管理
 */
public final class SharedPrefsStore {
    /**
     * Public and not final: reassigning it sends every later read and write of the main store to
     * another file.
     */
    public static String prefsName = "adListInfoData";
    public static SharedPrefsStore instance;
    /**
     * Kept apart from prefsName so that clearFreqDataIfNewDay can clear this file whole without
     * touching the main store.
     */
    public static String freqPrefsName = "sdk_freq_data_limit";

    private SharedPrefsStore() {
    }

    public synchronized static SharedPrefsStore getInstance() {
        if (instance == null) {
            instance = new SharedPrefsStore();
        }

        return instance;
    }

    /**
     * Serialises each element with toJson and overwrites the whole AdSourceOperates key in one
     * commit. Any exception, including one from a null list, is printed and nothing is written.
     */
    public static void saveAdSourceOperates(Context cxt, ArrayList<AdSourceOperate> sourceOperates) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sourceOperates.size(); i++) {
                jsonArray.put(sourceOperates.get(i).toJson());
            }
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("AdSourceOperates", jsonArray.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the key is missing, holds an empty array or cannot be
     * parsed. The list is assigned only after the loop ends, so one non-object element discards
     * every entry. A null Context is outside the try and throws.
     */
    public static ArrayList<AdSourceOperate> getAdSourceOperates(Context cxt) {
        ArrayList<AdSourceOperate> sourceOperates = null;
        String jsonStr = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("AdSourceOperates", "");
        try {
            if (jsonStr.length() > 0) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    ArrayList<AdSourceOperate> loadList = new ArrayList<AdSourceOperate>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        AdSourceOperate sourceOperate = new AdSourceOperate();
                        // Keys missing from an element come back as optString's "" or optInt's 0
                        // instead of failing, so the names read here have to match those that
                        // toJson writes.
                        sourceOperate.sourceName = jsonObject.optString("sourceName");
                        sourceOperate.requestTimes = jsonObject.optInt("requestTimes");
                        sourceOperate.fillTimes = jsonObject.optInt("fillTimes");
                        sourceOperate.showTimes = jsonObject.optInt("showTimes");
                        sourceOperate.clickTimes = jsonObject.optInt("clickTimes");
                        loadList.add(sourceOperate);
                    }
                    sourceOperates = loadList;
                }
            }
        } catch (Throwable e) {
        }
        return sourceOperates;
    }

    /**
     * Same layout as saveAdSourceOperates, under the AdPositionOperates key.
     */
    public static void saveAdPositionOperates(Context cxt, ArrayList<AdPositionOperate> positionOperates) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < positionOperates.size(); i++) {
                jsonArray.put(positionOperates.get(i).toJson());
            }
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("AdPositionOperates", jsonArray.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null on a missing, empty or unparsable value, as in getAdSourceOperates. Each element fills
     * positionName, sourceName, showTimes and clickTimes, and missing keys become "" or 0.
     */
    public static ArrayList<AdPositionOperate> getAdPositionOperates(Context cxt) {
        ArrayList<AdPositionOperate> positionOperates = null;
        String jsonStr = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("AdPositionOperates", "");
        try {
            if (jsonStr.length() > 0) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    ArrayList<AdPositionOperate> loadList = new ArrayList<AdPositionOperate>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        AdPositionOperate positionOperate = new AdPositionOperate();
                        positionOperate.positionName = jsonObject.optString("positionName");
                        positionOperate.sourceName = jsonObject.optString("sourceName");
                        positionOperate.showTimes = jsonObject.optInt("showTimes");
                        positionOperate.clickTimes = jsonObject.optInt("clickTimes");
                        loadList.add(positionOperate);
                    }
                    positionOperates = loadList;
                }
            }
        } catch (Throwable e) {
        }
        return positionOperates;
    }

    /**
     * Writes the whole log list under RecommendLogs in one commit, replacing what was stored
     * before.
     */
    public static void saveRecommendLogs(Context cxt, ArrayList<RecommendLog> recommendLogs) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < recommendLogs.size(); i++) {
                jsonArray.put(recommendLogs.get(i).toJson());
            }
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("RecommendLogs", jsonArray.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two readers above, a parse failure is printed as well as returning null; a
     * missing or empty value also gives null.
     */
    public static ArrayList<RecommendLog> getRecommendLogs(Context cxt) {
        ArrayList<RecommendLog> recommendLogs = null;
        String jsonStr = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("RecommendLogs", "");
        try {
            if (jsonStr.length() > 0) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    ArrayList<RecommendLog> loadList = new ArrayList<RecommendLog>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        RecommendLog recommendLog = new RecommendLog();
                        recommendLog.moduleId = jsonObject.optInt("moduleId");
                        recommendLog.itemId = jsonObject.optInt("itemId");
                        recommendLog.views = jsonObject.optInt("views");
                        recommendLog.clicks = jsonObject.optInt("clicks");
                        recommendLog.impressions = jsonObject.optInt("impressions");

                        loadList.add(recommendLog);
                    }
                    recommendLogs = loadList;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return recommendLogs;
    }

    /**
     * Returns "" when the value was never set.
     */
    public static String getAdDataSource(Context cxt) {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("AdDataSource", "");
    }

    public static void setAdDataSource(Context cxt, String dataSource) {
        SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("AdDataSource", dataSource);
        editor.commit();
    }

    public static String getDeviceAaid(Context cxt) {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("device_aaid", "");
    }

    public static void setDeviceAaid(Context cxt, String id) {
        SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("device_aaid", id);
        editor.commit();
    }

    /**
     * Reads 1 until clearFirstActive writes 0; a null Context also gives 1.
     */
    public static int getFirstActive(Context cxt) {
        if (cxt != null)
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("first_active", 1);
        else
            return 1;
    }

    public static void clearFirstActive(Context cxt) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt("first_active", 0);
            editor.commit();
        }
    }

    /**
     * False until setBuyActive has run once; no method here sets it back to false.
     */
    public static boolean isBuyActive(Context cxt) {
        if (cxt != null)
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("buy_active", false);
        else
            return false;
    }

    public static void setBuyActive(Context cxt) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("buy_active", true);
            editor.commit();
        }
    }

    /**
     * Reads 0 until setLastCacheAdStartTime has stored a value.
     */
    public static long getLastCacheAdStartTime(Context cxt) {
        if (cxt != null)
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("last_cache_ad_start_time", 0);
        else
            return 1;
    }

    public static void setLastCacheAdStartTime(Context cxt, long time) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putLong("last_cache_ad_start_time", time);
            editor.commit();
        }
    }

    /**
     * Reads 0 until setCacheAdTimes stores a value; the setter replaces the count rather than
     * adding to it.
     */
    public static int getCacheAdTimes(Context cxt) {
        if (cxt != null)
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("cache_ad_times", 0);
        else
            return 1;
    }

    public static void setCacheAdTimes(Context cxt, int times) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt("cache_ad_times", times);
            editor.commit();
        }
    }

    /**
     * Reads, adds and writes back under the one key. For example, a stored 5 plus an amount of 3
     * commits 8, and a negative amount lowers the total. A null Context adds nothing.
     */
    public static void addRewardHbAmount(Context cxt, int amount) {
        if (cxt != null) {
            int current = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("reward_hb_amount", 0);
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt("reward_hb_amount", current + amount);
            editor.commit();
        }
    }

    /**
     * Uses the Context held by AdManagerHolder rather than a parameter, so it returns 0 until that
     * holder has a context.
     */
    public static int getRewardHbAmount() {
        Context cxt = AdManagerHolder.getInstance().context;
        if (cxt != null)
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("reward_hb_amount", 0);
        else
            return 0;
    }

    /**
     * Sets the total to 0 through the same holder context; nothing happens if that context is
     * null.
     */
    public static void resetRewardHbAmount() {
        Context cxt = AdManagerHolder.getInstance().context;
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt("reward_hb_amount", 0);
            editor.commit();
        }
    }

    /**
     * The login getters from here to getAlipayUserId share one rule: "" when the key was never
     * written, null when the Context is null, so callers must handle both.
     */
    public static String getGeneUserId(Context cxt) {
        if (cxt != null) {
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("gene_userId", "");
        } else
            return null;
    }

    /**
     * The setters store the value as given; putString with null removes the key, which the getter
     * then reads back as "".
     */
    public static void setGeneUserId(Context cxt, String geneUserId) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("gene_userId", geneUserId);
            editor.commit();
        }
    }

    public static String getWeixinOpenid(Context cxt) {
        if (cxt != null) {
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("weixin_openid", "");
        } else
            return null;
    }

    public static void setWeixinOpenid(Context cxt, String weixinOpenid) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_openid", weixinOpenid);
            editor.commit();
        }
    }

    public static String getWeixinNickname(Context cxt) {
        if (cxt != null) {
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("weixin_nickname", "");
        } else
            return null;
    }

    public static void setWeixinNickname(Context cxt, String weixinNickname) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_nickname", weixinNickname);
            editor.commit();
        }
    }

    public static String getWeixinHeadUrl(Context cxt) {
        if (cxt != null) {
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("weixin_headurl", "");
        } else
            return null;
    }

    public static void setWeixinHeadUrl(Context cxt, String weixinHeadUrl) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_headurl", weixinHeadUrl);
            editor.commit();
        }
    }

    public static String getAlipayUserId(Context cxt) {
        if (cxt != null) {
            return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("alipay_userid", "");
        } else
            return null;
    }

    public static void setAlipayUserId(Context cxt, String alipayUserId) {
        if (cxt != null) {
            SharedPreferences.Editor editor = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("alipay_userid", alipayUserId);
            editor.commit();
        }
    }

    /**
     * Creates the id on first use: a random UUID with its four dashes removed, going from 36
     * characters to 32 hex digits, committed so later calls return the same value. An empty stored
     * value also leads to a new id; a null Context returns null and stores nothing.
     */
    public static String getCouponUid(Context cxt) {
        if (cxt != null) {
            SharedPreferences prefs = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String couponUid = prefs.getString("coupon_uid", "");
            if (TextUtils.isEmpty(couponUid)) {
                couponUid = UUID.randomUUID().toString().replace("-", "");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("coupon_uid", couponUid);
                editor.commit();
            }
            return couponUid;
        } else
            return null;
    }

    /**
     * Returns true once per store: the first call reads the default true and commits false, so
     * every later call gets false. A null Context gives true without recording anything, so that
     * call does not use up the first join.
     */
    public static boolean isCouponFirstJoin(Context cxt) {
        if (cxt != null) {
            SharedPreferences prefs = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            boolean couponFirstJoin = prefs.getBoolean("coupon_first_join", true);
            if (couponFirstJoin) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("coupon_first_join", false);
                editor.commit();
            }
            return couponFirstJoin;
        } else
            return true;
    }

    /**
     * Adds one to the int stored under the given name in the frequency file. The name is the key
     * itself, so it must not be current_save_datetime, whose String value would make getInt throw
     * ClassCastException.
     */
    public static void incrementFreqCount(Context cxt, String name) {
        if (cxt != null) {
            SharedPreferences prefs = cxt.getSharedPreferences(freqPrefsName, Context.MODE_PRIVATE);
            int count = prefs.getInt(name, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(name, count + 1);
            editor.commit();
        }
    }

    /**
     * Same counter logic as incrementFreqCount on the same file; when both are called with the
     * same name, they raise one shared value.
     */
    public static void incrementFreqTimes(Context cxt, String name) {
        if (cxt != null) {
            SharedPreferences prefs = cxt.getSharedPreferences(freqPrefsName, Context.MODE_PRIVATE);
            int times = prefs.getInt(name, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(name, times + 1);
            editor.commit();
        }
    }

    /**
     * Has to run before the counters are read or raised for them to count per day. It compares
     * today's yyyy-MM-dd string, formatted in the device's default time zone, with the saved one
     * and clears the whole frequency file on any difference. The first call finds "" and so clears
     * the file and saves today's date.
     */
    public static void clearFreqDataIfNewDay(Context cxt) {
        if (cxt != null) {
            SharedPreferences prefs = cxt.getSharedPreferences(freqPrefsName, Context.MODE_PRIVATE);
            String savedDate = prefs.getString("current_save_datetime", "");
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String today = formatter.format(currentTime);
            // Only string equality is checked, so any change clears the file, including a clock
            // set backward.
            if (!today.equals(savedDate)) {
                LogInfo.info("隔日清空 s:" + today + " c:" + savedDate);
                SharedPreferences.Editor editor = prefs.edit();
                // The clear is committed first on its own; the date is then put and committed as a
                // second step, so current_save_datetime is the only key left afterward.
                editor.clear();
                editor.commit();
                editor.putString("current_save_datetime", today);
                editor.commit();
            }
        }
    }
}
