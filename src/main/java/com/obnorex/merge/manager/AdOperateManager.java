/*
 * Keeps persistent ad counters. Each call loads the stored list from SharedPrefsStore, finds or
 * adds the matching entry, bumps one counter and saves the whole list back. Source counts key on
 * adSid alone, while show and click also update a second list keyed on position and adSid.
 * Counting needs the context in AdManagerHolder, which AgentBridge.init sets; with no context the
 * count is dropped without error.
 */
package com.obnorex.merge.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.storage.SharedPrefsStore;

import java.util.ArrayList;

/**
 * 广告统计: counts requests, fills, shows and clicks per ad source (adSid), and shows and clicks per
 * position and ad source, in the lists that SharedPrefsStore keeps.
 */
public class AdOperateManager {
    private static AdOperateManager instance;

    /**
     * Selects which counter to bump. countPosition only checks for SHOW, so any other code counts
     * as a click there.
     */
    private static final int REQUEST = 0;
    private static final int FILL = 1;
    private static final int SHOW = 2;
    private static final int CLICK = 3;

    private AdOperateManager() {
    }

    public synchronized static AdOperateManager getInstance() {
        if (instance == null) {
            instance = new AdOperateManager();
        }
        return instance;
    }

    public void countRequest(String adSid) {
        countSource(adSid, REQUEST);
    }

    public void countFill(String adSid) {
        countSource(adSid, FILL);
    }

    public void countShow(String positionName, String adSid) {
        countSource(adSid, SHOW);
        countPosition(positionName, adSid, SHOW);
    }

    public void countClick(String positionName, String adSid) {
        countSource(adSid, CLICK);
        countPosition(positionName, adSid, CLICK);
    }

    /**
     * Synchronized on the singleton together with countPosition, so two counts in this process
     * cannot interleave their read-modify-write and lose an update. Example: with an empty store,
     * countRequest("mtg_rv") creates a new list holding one entry with requestTimes 1, and saves
     * it.
     */
    private synchronized void countSource(String adSid, int what) {
        Context cxt = AdManagerHolder.getInstance().context;
        if (cxt == null)
            return;
        ArrayList<AdSourceOperate> operates = SharedPrefsStore.getAdSourceOperates(cxt);
        if (operates == null)
            operates = new ArrayList<AdSourceOperate>();
        AdSourceOperate operate = null;
        // There is no break, so if duplicate entries exist the last match gets the count.
        for (AdSourceOperate o : operates) {
            if (TextUtils.equals(o.sourceName, adSid))
                operate = o;
        }
        if (operate == null) {
            operate = new AdSourceOperate();
            operate.sourceName = adSid;
            operates.add(operate);
        }
        // Any code other than REQUEST, FILL or SHOW lands on clickTimes.
        if (what == REQUEST)
            operate.requestTimes++;
        else if (what == FILL)
            operate.fillTimes++;
        else if (what == SHOW)
            operate.showTimes++;
        else
            operate.clickTimes++;
        SharedPrefsStore.saveAdSourceOperates(cxt, operates);
    }

    private synchronized void countPosition(String positionName, String adSid, int what) {
        Context cxt = AdManagerHolder.getInstance().context;
        if (cxt == null)
            return;
        ArrayList<AdPositionOperate> operates = SharedPrefsStore.getAdPositionOperates(cxt);
        if (operates == null)
            operates = new ArrayList<AdPositionOperate>();
        AdPositionOperate operate = null;
        for (AdPositionOperate o : operates) {
            if (TextUtils.equals(o.positionName, positionName) && TextUtils.equals(o.sourceName, adSid))
                operate = o;
        }
        if (operate == null) {
            operate = new AdPositionOperate();
            operate.positionName = positionName;
            operate.sourceName = adSid;
            operates.add(operate);
        }
        if (what == SHOW)
            operate.showTimes++;
        else
            operate.clickTimes++;
        SharedPrefsStore.saveAdPositionOperates(cxt, operates);
    }
}
