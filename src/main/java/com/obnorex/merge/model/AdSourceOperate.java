/*
 * One ad source's stored counters, with toJson writing each field under its own name.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告源统计: requests, fills, shows and clicks of one ad source.
 */
public class AdSourceOperate {
    /**
     * Holds the adSid that AdOperateManager counts under, not a source name such as KS.
     */
    public String sourceName;
    public int requestTimes;
    public int fillTimes;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("sourceName", sourceName);
        obj.put("requestTimes", requestTimes);
        obj.put("fillTimes", fillTimes);
        obj.put("showTimes", showTimes);
        obj.put("clickTimes", clickTimes);
        return obj;
    }
}
