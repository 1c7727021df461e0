package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位统计: shows and clicks of one ad source at one position.
 */
public class AdPositionOperate {
    /**
     * One entry per pair of positionName and sourceName. sourceName holds the adSid that
     * AdOperateManager passes.
     */
    public String positionName;
    public String sourceName;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("positionName", positionName);
        obj.put("sourceName", sourceName);
        obj.put("showTimes", showTimes);
        obj.put("clickTimes", clickTimes);
        return obj;
    }
}
