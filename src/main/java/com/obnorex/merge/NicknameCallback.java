package com.obnorex.merge;

/**
 * 微信登录昵称回调
 */
public interface NicknameCallback {
}
