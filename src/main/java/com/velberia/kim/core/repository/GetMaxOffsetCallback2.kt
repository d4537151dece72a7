/*
 * Forwards the chat event stream's maximum offset to a KIMEventStreamMaxOffsetCallback and logs
 * both outcomes. The untyped reply is cast to Number and converted to Long. Errors are wrapped
 * with ErrorCode.create before onError.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.callback.ext.KIMEventStreamMaxOffsetCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetMaxOffsetCallback2(
    private val callback: KIMEventStreamMaxOffsetCallback
) : KIMService.InvokeCallback<Any> {

    override fun onResult(result: Any) {
        onChatMaxOffset((result as Number).toLong())
    }

    fun onChatMaxOffset(chatMaxOffset: Long) {
        WLog.info("KIMCoreXZApi", "queryEventMaxOffset chat result:$chatMaxOffset")
        callback.onSuccess(chatMaxOffset)
    }

    override fun onError(error: CommonResult) {
        WLog.info("KIMCoreXZApi", "queryEventMaxOffset chat error:$error")
        callback.onError(ErrorCode.create(error))
    }
}
