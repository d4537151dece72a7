package com.sellelor.onemeeting.proxy

import com.sellelor.common.utils.LogUtil
import com.sellelor.sdk.messenger.MessengerResultCallback

/** Logs each change of the messenger's connection to the chat room. */
class ConnectStatusCallback : MessengerResultCallback {
    override fun onConnectResult(code: Int, message: String?, exception: Throwable?) {
        LogUtil.i("MessengerProxy", "messenger connect result: code=$code, message=$message, exception=$exception")
    }
}
