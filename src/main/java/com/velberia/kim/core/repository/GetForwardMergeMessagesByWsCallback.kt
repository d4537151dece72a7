/*
 * Wraps forwarded merge messages into KIMMergeMessages without a caller-supplied chat id, and
 * passes that, or the error, to an optional callback.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMMergeMessages
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.ForwardMergeMessages

class GetForwardMergeMessagesByWsCallback(
    private val callback: IResultCallback<KIMMergeMessages>?
) : KIMService.InvokeCallback<ForwardMergeMessages> {
    override fun onResult(result: ForwardMergeMessages) {
        // This object is built only when a callback exists, because the safe call skips its
        // argument otherwise.
        callback?.onSuccess(KIMMergeMessages("", result))
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
    }
}
