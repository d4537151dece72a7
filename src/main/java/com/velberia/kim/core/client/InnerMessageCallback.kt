/*
 * Wraps a single repository message in a KIMCoreMessage tagged with assumerId, and delivers it or
 * an ErrorCode on the disk callback executor. The wrapping and the error mapping both run inside
 * the posted task, so nothing is built when the executor is null.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * Wraps a [KIMMessage] result into a [KIMCoreMessage] bound to the given assumer id.
 */
internal class InnerMessageCallback(
        private val assumerId: String,
        private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMessage>?
) : IResultCallback<KIMMessage> {
    override fun onSuccess(message: KIMMessage?) {
        WLog.info(TAG, "onSuccess Thread:${Thread.currentThread()}")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerMessageCallback#onSuccess") {
            // A null message is replaced by an empty KIMMessage, so a caller that is reached
            // receives a non-null KIMCoreMessage even when the repository returned nothing.
            callback?.onSuccess(KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) })
        }
    }

    override fun onError(result: CommonResult) {
        WLog.info(TAG, "onError:${result}")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerMessageCallback#onError") {
            callback?.onError(ErrorCode.create(result))
        }
    }

    companion object {
        private const val TAG = "InnerMessageCallback"
    }
}
