// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.BaseReq, not served).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
