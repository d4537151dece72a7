package com.sellelor.sdk.messenger

import com.sellelor.sdk.messenger.util.LogUtil

/** Told each change of the messenger's connection to its chat room; by default it is logged. */
open class ConnectStatusCallback : MessengerResultCallback {
    override fun onConnectResult(code: Int, message: String?, exception: Throwable?) {
        LogUtil.i("Messenger", "connect result: code=$code, message=$message, exception=$exception")
    }
}
