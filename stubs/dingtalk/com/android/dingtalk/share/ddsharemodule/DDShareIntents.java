// Stand-in for the DingTalk share SDK (not served): reads the sign-in reply that the stand-in
// DingTalk app puts in the callback intent (its extras below) and passes it to the handler.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public final class DDShareIntents {
    public static final String EXTRA_TYPE = "_dd_type";
    public static final String EXTRA_ERR_CODE = "_dd_err_code";
    public static final String EXTRA_AUTH_CODE = "_dd_auth_code";
    /** What a request to the DingTalk app carries: the asking app's id and package, and the sign-in's scope and state. */
    public static final String EXTRA_APP_ID = "_dd_app_id";
    public static final String EXTRA_CALLER = "_dd_caller";
    public static final String EXTRA_SCOPE = "_dd_scope";
    public static final String EXTRA_STATE = "_dd_state";
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";

    private DDShareIntents() {
    }

    static boolean dispatch(Intent intent, IDDAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        SendAuth.Resp resp = new SendAuth.Resp(type);
        resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        handler.onResp(resp);
        return true;
    }
}
