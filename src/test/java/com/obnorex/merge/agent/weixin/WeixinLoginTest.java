/*
 * Checks WeixinUtil.weixinLogin in both cases. With no WeChat installed, only a toast appears and
 * nothing starts. With WeChat installed, an auth request intent goes to its package carrying the
 * expected scope and state.
 */
package com.obnorex.merge.agent.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.obnorex.merge.NicknameCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WeixinLoginTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own host activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * NicknameCallback declares no methods, so an empty body is enough.
     */
    private final NicknameCallback callback = new NicknameCallback() {
    };

    @Test
    public void withoutWeChatOnlyAToastShows() {
        WeixinUtil.weixinLogin(host, "wx_app", callback);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void withWeChatTheAuthRequestGoesOut() throws Exception {
        // WeChat counts as installed with the signature that the WeChat SDK itself checks for.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        // Registers a fake WeChat package with the shadow package manager, so the login code finds
        // it installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(host.getPackageManager()).installPackage(weChat);

        WeixinUtil.weixinLogin(host, "wx_app", callback);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras to read its scope and state.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_qcmgc", req.state);
    }
}
