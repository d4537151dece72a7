/*
 * Builds a KIMCoreQuickReplyRequest.Result from a quick-reply result's reply id, reply cid and
 * time, and sends it, or any error, to an optional callback.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.KIMCoreQuickReplyRequest
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.QuickReplyResult

class MessageQuickReplyByHttpCallback(
    private val callback: KIMService.InvokeCallback<KIMCoreQuickReplyRequest.Result>?
) : KIMService.InvokeCallback<QuickReplyResult> {
    override fun onResult(result: QuickReplyResult) {
        callback?.onResult(KIMCoreQuickReplyRequest.Result(result.getReplyId(), result.getReplyCid(), result.getTime()))
    }

    /**
     * The error parameter is nullable, so a null error is passed on as null.
     */
    override fun onError(result: CommonResult?) {
        callback?.onError(result)
    }
}
