package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.android.dingtalk.share.ddsharemodule.DDShareIntents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;
import cn.norvavio.yun.sdk.login.js.QingLoginJSInterface;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import standin.HostRoutes;

/**
 * The login page's DingTalk button asks the DingTalk app, whose answer reaches BaseDDShareActivity and logs the
 * bound user in; QQ without its app falls back to the web page; WeChat's refusal reaches BaseWXEntryActivity and ends
 * the login's wait, its acceptance logs the user in.
 */
// It shares LoginJobBase's sandbox: ThirdLoginHelper and ConfigImpl keep the first login's state for the process, so
// each test resets them first.
public class ThirdPartyLoginTest extends LoginJobBase {

    @Before
    public void freshThirdPartyLogin() throws Exception {
        ThirdLoginHelper.destroy();
        // DD_APP_ID is a hidden manifest value, not decoded here: the test's own id stands behind the check.
        Class<?> impl = Class.forName("cn.norvavio.yun.sdk.config.ConfigImpl");
        Field instance = impl.getDeclaredField("instance"), id = impl.getDeclaredField("ddAppId");
        instance.setAccessible(true);
        id.setAccessible(true);
        id.set(instance.get(null), "test-dd");
    }

    @Test
    public void dingTalkButtonOfTheLoginPageAsksDingTalkAndItsAnswerLogsIn() throws Exception {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = DDShareIntents.DD_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(dingTalk);
        core.openAccountLoginPageUrl();
        // The login page's DingTalk button calls the app's bridge.
        ((QingLoginJSInterface) shadowOf(webPage()).getJavascriptInterface("qing")).oauthLogin("{\"type\":\"dingtalk\"}");
        Intent[] request = {null};
        until(() -> request[0] != null || (request[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DDShareIntents.DD_PACKAGE, request[0].getPackage());
        assertEquals("test-dd", request[0].getStringExtra(DDShareIntents.EXTRA_APP_ID));

        // DingTalk signs the user in and answers the app's callback screen with the auth code.
        Intent answer = new Intent(activity, BaseDDShareActivity.class).putExtra(DDShareIntents.EXTRA_TYPE, 100)
                .putExtra(DDShareIntents.EXTRA_ERR_CODE, 0).putExtra(DDShareIntents.EXTRA_AUTH_CODE, server.signInServiceCode(ann));
        assertTrue(Robolectric.buildActivity(BaseDDShareActivity.class, answer).create().get().isFinishing());

        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
    }

    @Test
    public void qqWithoutItsAppOpensTheSignInWebPage() throws Exception {
        core.loginByThirdParty("qq", false);
        String url = "http://127.0.0.1:" + server.getPort() + "/p/oauth/qq";
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shadowOf(webPage()).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webPage()).getLastLoadedUrl(), shadowOf(webPage()).getLastLoadedUrl().startsWith(url));
    }

    @Test
    public void weChatRefusalReachesTheEntryScreenAndEndsTheWait() throws Exception {
        core.loginByThirdParty("wechat", false);
        MsgUtil.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { messages.add(intent); }
        }, "cn.norvavio.yun.login.WAIT_SCREEN");
        messages.clear();
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerFromWeChat(refused);
        assertFalse(await("cn.norvavio.yun.login.WAIT_SCREEN").getBooleanExtra(MsgUtil.EXTRA_KEY, true));
    }

    @Test
    public void weChatAcceptanceLogsTheBoundUserIn() throws Exception {
        HostRoutes.listen(server);   // BaseWXEntryActivity's fixed host (api.example) reaches the stand-in through the hosts file
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        core.loginByThirdParty("wechat", false);
        SendAuth.Resp accepted = new SendAuth.Resp();
        accepted.errCode = BaseResp.ErrCode.ERR_OK;
        accepted.code = server.signInServiceCode(ann);
        answerFromWeChat(accepted);

        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
    }

    /** WeChat answers through the SDK's channel: the auth response, checksummed as the SDK checks it, reaches BaseWXEntryActivity. */
    private void answerFromWeChat(SendAuth.Resp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = BaseWXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=test-wx";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");   // the mark WeChat's own messages carry
        assertTrue(MMessageActV2.send(activity, args));
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(BaseWXEntryActivity.class, answer).create().get().isFinishing());
    }
}
