/*
 * Converts a quick-reply result into KIMCoreQuickReplyRequest.Result and delivers it to an
 * optional callback; errors are forwarded unchanged.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.KIMCoreQuickReplyRequest
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.QuickReplyResult

class MessageQuickReplyByWsCallback(
    private val callback: KIMService.InvokeCallback<KIMCoreQuickReplyRequest.Result>?
) :KIMService.InvokeCallback<QuickReplyResult> {
    override fun onResult(result: QuickReplyResult) {
        // Only the reply id, reply cid and time are copied into the new Result.
        callback?.onResult(KIMCoreQuickReplyRequest.Result(result.getReplyId(), result.getReplyCid(), result.getTime()))
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
    }
}
