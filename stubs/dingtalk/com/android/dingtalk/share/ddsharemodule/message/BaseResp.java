// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.BaseResp, not served).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    /** 0 when the user agreed. */
    public int mErrCode;

    public abstract int getType();
}
