// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.IDDShareApi, not served).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /** Hands the reply that DingTalk sent with the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    boolean isDDAppInstalled();

    /** Hands a request (a sign-in) to the DingTalk app; false when it could not be sent. */
    boolean sendReq(com.android.dingtalk.share.ddsharemodule.message.BaseReq req);
}
