// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.BaseReq, not served).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    /** Puts the request into the intent that goes to the DingTalk app. */
    public abstract void toIntent(android.content.Intent intent);
}
