package cn.norvavio.yun.sdk.login.core.impl.third;

import android.app.Activity;

import cn.norvavio.yun.sdk.config.SdkSettings;
import cn.norvavio.yun.sdk.login.core.BaseLoginApi;
import cn.norvavio.yun.sdk.login.core.Qing3rdLoginCallback;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

/**
 * Only sends the DingTalk auth request; DingTalk's answer comes back through BaseDDShareActivity.
 * Without the DingTalk app the login falls back to the web page.
 */
public class DingTalkApi extends BaseLoginApi {
    @Override
    public void login(Activity activity, Qing3rdLoginCallback callback) {
        IDDShareApi api = DDShareApiFactory.createDDShareApi(activity, SdkSettings.getDdAppId(), true);
        if (!api.isDDAppInstalled()) {
            super.login(activity, callback);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SendAuth.Req.SNS_LOGIN;
        req.state = "dingtalk";
        if (!api.sendReq(req)) {
            callback.onLoginFinish();
        }
    }
}
