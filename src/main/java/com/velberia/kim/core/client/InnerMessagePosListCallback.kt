/*
 * Delivers a list that is already in KIMCoreMessage form to the caller on the disk callback
 * executor, with no conversion, and maps errors to ErrorCode. The repository side may pass a null
 * list, while the public callback is declared with a non-null list type.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * Delivers an already converted [KIMCoreMessage] list on the callback executor.
 */
internal class InnerMessagePosListCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreMessage>>?
): IResultCallback<List<KIMCoreMessage>?> {
    override fun onSuccess(result: List<KIMCoreMessage>?) {
        WLog.info(TAG, "InnerMessagePosListCallback onSuccess size:${result?.size} Thread:${Thread.currentThread()}")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerMessagePosListCallback#onSuccess") {
            // The cast on the next line widens the callback's parameter to a nullable list.
            // Because generics are erased, it does no check at run time, and a null result is
            // forwarded unchanged rather than replaced.
            val start = System.currentTimeMillis()
            (callback as com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreMessage>?>?)?.onSuccess(result)
            // When result is null, the size is logged as null and getSendTimeRange receives the
            // null list.
            WLog.info(TAG, "onSuccess hashCode:${callback?.hashCode() ?: 0} size:${result?.size} cost:${System.currentTimeMillis() - start} be:$start reMaxMinSeq:${MessageModelConvertUtil.getSendTimeRange(result)}")
        }
    }

    override fun onError(result: CommonResult) {
        WLog.info(TAG, "InnerMessagePosListCallback onError:${result}")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerMessagePosListCallback#onError") {
            callback?.onError(ErrorCode.create(result))
        }
    }

    companion object {
        private const val TAG = "InnerMessagePosListCallback"
    }
}
