/*
 * Receives the result of kicking another logged-in client off the account and only logs it.
 * Success, a failure code and an exception lead to no further action.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback

internal class KickOutCallback : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        LogUtil.i("CustomMessenger", "kick out success")
    }

    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "kick out fail: $code")
    }

    override fun onException(exception: Throwable) {
        LogUtil.e("CustomMessenger", "kick out fail: $exception", exception)
    }
}
