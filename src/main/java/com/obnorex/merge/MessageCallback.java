package com.obnorex.merge;

/**
 * 信息流广告回调
 */
public interface MessageCallback {
}
