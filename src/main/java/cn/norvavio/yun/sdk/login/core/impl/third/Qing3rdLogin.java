/*
 * Dispatches a third-party login request by type to a provider API object and forwards activity
 * results to the QQ one. Each provider object is created on first use and kept for the life of
 * this instance, so later logins of the same type reuse it.
 */
package cn.norvavio.yun.sdk.login.core.impl.third;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.norvavio.yun.sdk.login.core.BaseLoginApi;
import cn.norvavio.yun.sdk.login.core.IQing3rdLogin;
import cn.norvavio.yun.sdk.login.core.Qing3rdLoginCallback;

public class Qing3rdLogin implements IQing3rdLogin {
    private BaseLoginApi mTencentApi;
    private BaseLoginApi mWeChatApi;
    private BaseLoginApi mDingTalkApi;

    @Override
    public void login(Activity activity, String type, Qing3rdLoginCallback callback) {
        // Only "qq", "wechat" and "dingtalk" are handled; other types are ignored without a
        // callback. A null type throws NullPointerException.
        switch (type) {
            case "qq":
                getTencentApi().login(activity, callback);
                break;
            case "wechat":
                getWeChatApi().login(activity, callback);
                break;
            case "dingtalk":
                // DingTalk is created inline rather than through a getter, with the same
                // create-once behaviour.
                if (mDingTalkApi == null) {
                    mDingTalkApi = new DingTalkApi();
                }
                mDingTalkApi.login(activity, callback);
                break;
        }
    }

    @Override
    public void onQing3rdActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ API receives activity results; nothing is forwarded before the first QQ
        // login has created it.
        if (mTencentApi != null) {
            mTencentApi.onQing3rdActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    private BaseLoginApi getTencentApi() {
        if (mTencentApi == null) {
            mTencentApi = (new TencentApi());
        }
        return mTencentApi;
    }

    private BaseLoginApi getWeChatApi() {
        if (mWeChatApi == null) {
            mWeChatApi = new WechatApi();
        }
        return mWeChatApi;
    }

}
