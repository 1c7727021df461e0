/*
 * Stand-in for the Mintegral ad SDK, which no registry serves: a plain replacement with only the
 * members that this library calls. Its handlers fill only after an init with an app id.
 */
package com.mintegral.msdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private boolean initialized;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        initialized = !TextUtils.isEmpty(configuration.get("appId"));
    }

    /**
     * Why a load of this unit fails, or null when it fills.
     */
    public String loadError(String unitId) {
        if (!initialized)
            return "sdk not initialized";
        return TextUtils.isEmpty(unitId) ? "empty unit id" : null;
    }
}
