/*
 * Counts views, clicks and impressions of one item in one module, and turns them into a JSON
 * object whose keys match the field names.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐位日志
 */
public class RecommendLog {
    public int moduleId;
    public int itemId;
    public int views;
    public int clicks;
    public int impressions;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("moduleId", moduleId);
        obj.put("itemId", itemId);
        obj.put("views", views);
        obj.put("clicks", clicks);
        obj.put("impressions", impressions);
        return obj;
    }
}
