package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Stt part; every handler is optional. */
public abstract class SttCallBack {
    public void OnSendChargeMessage(String pMessage) { }
    public void OnXunFeiServerError(String pError) { }
}
