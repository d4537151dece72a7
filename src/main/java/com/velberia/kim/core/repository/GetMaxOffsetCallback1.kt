/*
 * Forwards the personal event stream's maximum offset to a KIMEventStreamMaxOffsetCallback and
 * logs both outcomes. The untyped reply is cast to Number and converted to Long, so either an Int
 * or a Long reply becomes a Long. Errors are converted with ErrorCode.create before reaching the
 * callback.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.callback.ext.KIMEventStreamMaxOffsetCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetMaxOffsetCallback1(
    private val callback: KIMEventStreamMaxOffsetCallback
) : KIMService.InvokeCallback<Any> {

    override fun onResult(result: Any) {
        onPersonalMaxOffset((result as Number).toLong())
    }

    fun onPersonalMaxOffset(personalMaxOffset: Long) {
        WLog.info("KIMCoreXZApi", "queryEventMaxOffset personal result:$personalMaxOffset")
        callback.onSuccess(personalMaxOffset)
    }

    override fun onError(error: CommonResult) {
        WLog.info("KIMCoreXZApi", "queryEventMaxOffset personal error:$error")
        callback.onError(ErrorCode.create(error))
    }
}
