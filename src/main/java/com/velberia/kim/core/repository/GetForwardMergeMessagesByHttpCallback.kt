/*
 * Combines forwarded merge messages with the chat id given at construction into KIMMergeMessages
 * for an optional callback, and forwards errors unchanged.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMMergeMessages
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.ForwardMergeMessages

class GetForwardMergeMessagesByHttpCallback(
    private val callback: IResultCallback<KIMMergeMessages>?,
    private val chatId: String
) : KIMService.InvokeCallback<ForwardMergeMessages> {
    override fun onResult(result: ForwardMergeMessages) {
        callback?.onSuccess(KIMMergeMessages(chatId, result))
    }

    /**
     * The error parameter is nullable here, so a null error reaches the callback as null.
     */
    override fun onError(result: CommonResult?) {
        callback?.onError(result)
    }
}
