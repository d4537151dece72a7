/*
 * Delivers the outcome of a read acknowledgement as a Boolean success to an optional callback, and
 * forwards errors as they are; with no callback, nothing happens.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult

class AckChatReadByWsCallback(
    private val callback: IResultCallback<Boolean>?
) : KIMService.InvokeCallback<Any> {
    override fun onResult(result: Any?) {
        // A null or non-Boolean result throws at this cast.
        dispatchSuccess((result as Boolean))
    }

    fun dispatchSuccess(success: Boolean) {
        callback?.onSuccess(success)
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
    }
}
