package com.obnorex.merge.util;

import android.app.Activity;

/**
 * The host activity that the ad SDKs run against, and the WeChat app id of the last login.
 */
public class SdkInfo {
    /**
     * Static, so it keeps the activity from the latest AgentBridge.init until it is set again.
     */
    private static Activity activity;
    private static String weixinAppId;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        SdkInfo.activity = activity;
    }

    public static void setWeixinAppId(String appId) {
        weixinAppId = appId;
    }
}
