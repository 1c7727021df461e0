/*
 * Starts a Weixin login. The callback and appId are stored through AgentBridge and SdkInfo first,
 * then an IWXAPI is created. If the app is installed, an authorization request for the
 * snsapi_userinfo scope is sent; otherwise a long toast is shown and the stored callback is not
 * called here.
 */
package com.obnorex.merge.agent.weixin;

import android.content.Context;
import android.widget.Toast;

import com.obnorex.merge.NicknameCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.util.SdkInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinUtil {
    public static void weixinLogin(Context cxt, String appId, NicknameCallback callback) {
        AgentBridge.setNicknameCallback(callback);
        SdkInfo.setWeixinAppId(appId);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(cxt, appId, true);

        if (!wxapi.isWXAppInstalled()) { //提醒用户没有按照微信
            Toast.makeText(cxt, "请先安装微信", Toast.LENGTH_LONG).show();
        } else {
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_qcmgc";
            wxapi.sendReq(req);
        }
    }
}
