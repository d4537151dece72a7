/*
 * Converts a batch of chat messages into KIMMessage objects and passes them, or any error, to an
 * optional result callback.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.Messages

class GetBatchMsgByWsCallback(
        private val callback: IResultCallback<List<KIMMessage>>?
) : KIMService.InvokeCallback<Messages> {
    override fun onResult(result: Messages) {
        // The conversion runs only when a callback is set, because a safe call does not evaluate
        // its arguments when the receiver is null.
        callback?.onSuccess(KIMMessage.fromChatMsgs("", result.msgs))
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
    }
}
