/*
 * Robolectric tests that count ad requests, fills, shows and clicks through AdOperateManager, then
 * read the saved per-source and per-position lists back from SharedPrefsStore. Other tests save
 * lists straight into the store and read them back. Together they check the counts, the order
 * entries come back in, and that a store with nothing saved or an empty saved list reads as null.
 * The first test puts the application context on the AdManagerHolder singleton before getting the
 * manager.
 */
package com.obnorex.merge.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.storage.SharedPrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdOperateManagerTest {
    /**
     * The empty-store test expects nothing saved when it starts, so it relies on each test
     * beginning with fresh preferences.
     */
    private final Context cxt = RuntimeEnvironment.getApplication();

    @Test
    public void countsPerSourceAndPositionReadBackThroughTheStore() {
        // The holder's context is set before the manager is first used, so the counts it records
        // end up in the same preferences that the store reads below.
        AdManagerHolder.getInstance().context = cxt;
        AdOperateManager manager = AdOperateManager.getInstance();
        // Source a gets 2 requests, 1 fill, shows at home and shop (2) and a click at shop (1),
        // which gives "a 2 1 2 1". Source b gets 1 request and 1 show, which gives "b 1 0 1 0".
        manager.countRequest("a");
        manager.countRequest("a");
        manager.countFill("a");
        manager.countRequest("b");
        manager.countShow("home", "a");
        manager.countShow("shop", "a");
        manager.countClick("shop", "a");
        manager.countShow("home", "b");

        List<AdSourceOperate> sources = SharedPrefsStore.getAdSourceOperates(cxt);
        // One entry per source name. Entries come back in the order each source was first counted,
        // so a comes before b.
        assertEquals(2, sources.size());
        assertEquals("a 2 1 2 1", line(sources.get(0)));
        assertEquals("b 1 0 1 0", line(sources.get(1)));
        List<AdPositionOperate> positions = SharedPrefsStore.getAdPositionOperates(cxt);
        // One entry per position and source pair: home/a, shop/a and home/b. Each is listed in the
        // order of its first show.
        assertEquals(3, positions.size());
        assertEquals("home a 1 0", line(positions.get(0)));
        assertEquals("shop a 1 1", line(positions.get(1)));
        assertEquals("home b 1 0", line(positions.get(2)));
    }

    @Test
    public void nothingStoredOrAnEmptyListReadsAsNull() {
        assertNull(SharedPrefsStore.getAdSourceOperates(cxt));
        // A saved empty list reads back as null, the same as one never saved.
        SharedPrefsStore.saveAdSourceOperates(cxt, new ArrayList<AdSourceOperate>());
        assertNull(SharedPrefsStore.getAdSourceOperates(cxt));
        assertNull(SharedPrefsStore.getAdPositionOperates(cxt));
        assertNull(SharedPrefsStore.getRecommendLogs(cxt));
    }

    @Test
    public void recommendLogsReadBackAsSaved() {
        RecommendLog log = new RecommendLog();
        log.moduleId = 3;
        log.itemId = 7;
        log.views = 10;
        log.clicks = 2;
        log.impressions = 12;
        ArrayList<RecommendLog> logs = new ArrayList<RecommendLog>();
        logs.add(log);
        SharedPrefsStore.saveRecommendLogs(cxt, logs);

        RecommendLog read = SharedPrefsStore.getRecommendLogs(cxt).get(0);
        // All five fields come back as they were set.
        assertEquals("3 7 10 2 12", read.moduleId + " " + read.itemId + " " + read.views + " " + read.clicks + " " + read.impressions);
    }

    /**
     * Joins the fields in the order the expected strings above use.
     */
    private static String line(AdSourceOperate o) {
        return o.sourceName + " " + o.requestTimes + " " + o.fillTimes + " " + o.showTimes + " " + o.clickTimes;
    }

    private static String line(AdPositionOperate o) {
        return o.positionName + " " + o.sourceName + " " + o.showTimes + " " + o.clickTimes;
    }
}
