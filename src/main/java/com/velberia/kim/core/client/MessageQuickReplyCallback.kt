/*
 * Relays the outcome of a single quick-reply invocation on KIMService to the API callback,
 * translating onResult to onSuccess and CommonResult errors to ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreQuickReplyRequest
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class MessageQuickReplyCallback : KIMService.InvokeCallback<KIMCoreQuickReplyRequest.Result> {
    private val callback: IResultCallback<KIMCoreQuickReplyRequest.Result>?

    constructor(callback: IResultCallback<KIMCoreQuickReplyRequest.Result>?) {
        this.callback = callback
    }

    override fun onResult(result: KIMCoreQuickReplyRequest.Result) {
        // Unlike the page variant, the success log includes the whole Result through its string
        // form, along with the delivering thread.
        WLog.info("KIMCoreClient", "messageQuickReply success $result Thread:" + Thread.currentThread())
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    /**
     * With a null caller callback the error is only logged.
     */
    override fun onError(error: CommonResult) {
        WLog.info("KIMCoreClient", "messageQuickReply error $error")
        if (callback != null) {
            callback.onError(ErrorCode.create(error))
        }
    }
}
