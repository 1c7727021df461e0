/*
 * Robolectric tests of SharedPrefsStore's flags, counters and ids. They cover the values a fresh
 * store gives and the values a null context gives, which differ from each other for several
 * getters. They also check a generated coupon uid that stays the same, a reward amount that adds
 * up through the holder's context, and daily frequency counters kept in their own preferences
 * file. Those counters are cleared once the date saved beside them is no longer today.
 */
package com.obnorex.merge.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnorex.merge.manager.AdManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStoreTest {
    private final Context cxt = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsAndNullContextResults() {
        // The first-active flag reads 1 until cleared, then 0. A null context also gives 1.
        assertEquals(1, SharedPrefsStore.getFirstActive(cxt));
        SharedPrefsStore.clearFirstActive(cxt);
        assertEquals(0, SharedPrefsStore.getFirstActive(cxt));
        assertEquals(1, SharedPrefsStore.getFirstActive(null));
        assertFalse(SharedPrefsStore.isBuyActive(cxt));
        SharedPrefsStore.setBuyActive(cxt);
        assertTrue(SharedPrefsStore.isBuyActive(cxt));

        // These read 0 from a fresh store but 1 for a null context.
        assertEquals(0, SharedPrefsStore.getLastCacheAdStartTime(cxt));
        assertEquals(1, SharedPrefsStore.getLastCacheAdStartTime(null));
        assertEquals(0, SharedPrefsStore.getCacheAdTimes(cxt));
        assertEquals(1, SharedPrefsStore.getCacheAdTimes(null));
        // A fresh store gives an empty user id, while a null context gives null.
        assertEquals("", SharedPrefsStore.getGeneUserId(cxt));
        assertNull(SharedPrefsStore.getGeneUserId(null));
        assertNull(SharedPrefsStore.getCouponUid(null));
        assertTrue(SharedPrefsStore.isCouponFirstJoin(null));
    }

    @Test
    public void couponUidIsKeptAndFirstJoinIsTrueOnce() {
        String uid = SharedPrefsStore.getCouponUid(cxt);
        // The uid is made on first read as 32 lowercase hex digits, and later reads return the
        // same value.
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertEquals(uid, SharedPrefsStore.getCouponUid(cxt));
        // The first call returns true and records the join, so the second returns false.
        assertTrue(SharedPrefsStore.isCouponFirstJoin(cxt));
        assertFalse(SharedPrefsStore.isCouponFirstJoin(cxt));
    }

    @Test
    public void rewardAmountAddsUpAndResetsThroughTheHolderContext() {
        // The no-argument get and reset use the holder's context, so it must be set before they
        // run.
        AdManagerHolder.getInstance().context = cxt;
        SharedPrefsStore.addRewardHbAmount(cxt, 5);
        SharedPrefsStore.addRewardHbAmount(cxt, 7);
        // Amounts add to what is stored: 5 + 7 = 12.
        assertEquals(12, SharedPrefsStore.getRewardHbAmount());
        SharedPrefsStore.resetRewardHbAmount();
        assertEquals(0, SharedPrefsStore.getRewardHbAmount());
    }

    @Test
    public void freqCountersAddOneAndAreClearedOnANewDay() {
        SharedPreferences freq = cxt.getSharedPreferences(SharedPrefsStore.freqPrefsName, Context.MODE_PRIVATE);
        // A date long past, in the yyyy-MM-dd form, makes the clear below treat today as a new
        // day.
        freq.edit().putString("current_save_datetime", "2000-01-01").commit();
        // Both increment methods add one to an int stored under the given key, so splash ends at 2
        // and reward at 1.
        SharedPrefsStore.incrementFreqCount(cxt, "splash");
        SharedPrefsStore.incrementFreqCount(cxt, "splash");
        SharedPrefsStore.incrementFreqTimes(cxt, "reward");
        assertEquals(2, freq.getInt("splash", 0));
        assertEquals(1, freq.getInt("reward", 0));

        // Removes the counters and saves today's date as the new reference day.
        SharedPrefsStore.clearFreqDataIfNewDay(cxt);
        assertFalse(freq.contains("splash"));
        assertFalse(freq.contains("reward"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), freq.getString("current_save_datetime", ""));
    }
}
