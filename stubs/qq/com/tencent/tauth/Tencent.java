// Stand-in for the QQ Open SDK (com.tencent.tauth.Tencent, not served). There is no QQ app on this
// host: SSO login is unsupported, and login and share report an error to their listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_NO_QQ = -6;

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
        return ERROR_NO_QQ;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
