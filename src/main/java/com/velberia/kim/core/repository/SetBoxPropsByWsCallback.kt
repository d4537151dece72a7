/*
 * Forwards the Boolean result of a socket call that sets box properties to the caller and logs
 * each outcome after forwarding it; a null callback only logs.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal
class SetBoxPropsByWsCallback(
    private val callback: IResultCallback<Boolean>?
) : KIMService.InvokeCallback<Boolean> {

    /**
     * Success is handled through deliverBoxProps, so the caller is notified before the log is
     * written.
     */
    override fun onResult(result: Boolean) {
        deliverBoxProps(result)
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
        WLog.info(
            "ChatRepository(Core)",
            "setBoxPropsByWs onError."
        )
    }

    private fun deliverBoxProps(result: Boolean) {
        callback?.onSuccess(result)
        WLog.info(
            "ChatRepository(Core)",
            "setBoxPropsByWs onResult."
        )
    }
}
