/*
 * Events an interstitial show reports back to its caller: failure, show, close and click.
 */
package com.obnorex.merge;

/**
 * 插屏广告回调
 */
public interface InterstitialCallback {
    void onFail(String msg);

    void onAdShow();

    void onAdClosed();

    void onAdClicked();
}
