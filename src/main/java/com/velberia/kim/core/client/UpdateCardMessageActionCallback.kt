/*
 * Forwards the Boolean result of a card message action update from the repository callback to the
 * API callback, mapping CommonResult errors to ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class UpdateCardMessageActionCallback : IResultCallback<Boolean> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?) {
        this.callback = callback
    }

    override fun onSuccess(result: Boolean) {
        // The Boolean is logged and passed through unchanged, so a false value reaches onSuccess,
        // not onError.
        WLog.info("KIMCoreClient", "updateCardMessageAction success re $result Thread:" + Thread.currentThread())
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "updateCardMessageAction error re $errorCode")
        // With no caller callback the error is only logged.
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}
