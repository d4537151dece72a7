/*
 * Starts WeChat sign-in by registering the app id and sending an authorization request with the
 * user-info scope; the authorization result does not come back through this class. When WeChat is
 * not installed, or any exception occurs, a toast is shown and the callback only finishes, with no
 * failure reported.
 */
package cn.norvavio.yun.sdk.login.core.impl.third;

import android.app.Activity;

import cn.norvavio.yun.sdk.R_2;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.BaseLoginApi;
import cn.norvavio.yun.sdk.login.core.Qing3rdLoginCallback;
import cn.norvavio.yun.sdk.utils.ToastUtil;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatApi extends BaseLoginApi {
    private static final String APP_ID = SdkAgent.getWechatAppId();
    @Override
    public void login(Activity activity, Qing3rdLoginCallback callback) {
        try {
            // A new API object is created and registered on each login call.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
            api.registerApp(APP_ID);
            if (api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
            } else {
                ToastUtil.show(activity.getString(R_2.string.wpsyunsdk_login_please_install_wechat));
                callback.onLoginFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity.getString(R_2.string.wpsyunsdk_login_current_version_cannot_support_wechat));
            callback.onLoginFinish();
        }
    }
}
