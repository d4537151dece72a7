/*
 * Receives a page of quick replies from a KIMService invocation and hands it to the API result
 * callback. Unlike the repository-based adapters, it implements KIMService.InvokeCallback, whose
 * success method onResult is mapped onto onSuccess.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreQuickReplyRequest
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class MessageQuickRepliesCallback : KIMService.InvokeCallback<KIMCoreQuickReplyRequest.PageResult> {
    private val callback: IResultCallback<KIMCoreQuickReplyRequest.PageResult>?

    constructor(callback: IResultCallback<KIMCoreQuickReplyRequest.PageResult>?) {
        this.callback = callback
    }

    /**
     * The PageResult is passed through with no conversion, so the caller receives the same object
     * the service delivered.
     */
    override fun onResult(result: KIMCoreQuickReplyRequest.PageResult) {
        WLog.info("KIMCoreClient", "getMessageQuickReplies success Thread:" + Thread.currentThread())
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    override fun onError(error: CommonResult) {
        WLog.info("KIMCoreClient", "getMessageQuickReplies error $error")
        if (callback != null) {
            callback.onError(ErrorCode.create(error))
        }
    }
}
