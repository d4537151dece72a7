/*
 * Converts a repository message list into KIMCoreMessages tagged with assumerId and delivers them
 * on the disk callback executor. Unlike the chat list callback, the conversion runs inside the
 * posted task, so onSuccess returns to the repository thread at once. Errors are mapped to
 * ErrorCode in the same way.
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
 * Converts a list of [KIMMessage] into [KIMCoreMessage]s on the callback executor before delivering it.
 */
class InnerMessageListCallback(
        private val assumerId: String,
        private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreMessage>>?
) : IResultCallback<List<KIMMessage>?> {

    override fun onSuccess(list: List<KIMMessage>?) {
        WLog.info(TAG, "getMessages onSuccess size: ${list?.size} Thread: ${Thread.currentThread()}")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerMessageListCallback#onSuccess") {
            val start = System.currentTimeMillis()
            // The list is passed on as received, null included. The result is read without a safe
            // call below, so convertMessages returns a non-null list.
            val result = MessageModelConvertUtil.convertMessages(assumerId, list)
            callback?.onSuccess(result)
            // Start is taken before convertMessages, so the cost covers the conversion plus the
            // caller's onSuccess. The range is computed from the send times of the converted
            // messages.
            WLog.info(TAG, "onSuccess hashCode:${callback?.hashCode() ?: 0} size:${result.size} cost:${System.currentTimeMillis() - start} be:$start reMaxMinSeq:${MessageModelConvertUtil.getSendTimeRange(result)}")
        }
    }

    override fun onError(result: CommonResult) {
        WLog.info(TAG, "getMessages onError:$result")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerMessageListCallback#onError") {
            callback?.onError(ErrorCode.create(result))
        }
    }

    companion object {
        private const val TAG = "InnerMessageListCallback"
    }
}
