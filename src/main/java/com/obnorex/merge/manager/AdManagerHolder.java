package com.obnorex.merge.manager;

import android.content.Context;

/**
 * Holds the application context that the statistics and stored values use.
 */
public class AdManagerHolder {
    private static AdManagerHolder instance;
    /**
     * Null until AgentBridge.init runs, and the counters drop every count while it is null.
     */
    public Context context;

    private AdManagerHolder() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one holder.
     */
    public synchronized static AdManagerHolder getInstance() {
        if (instance == null) {
            instance = new AdManagerHolder();
        }
        return instance;
    }
}
