/*
 * Wraps a single box lookup for the public API: KIMBoxInfo becomes KIMCoreBox on success, and
 * CommonResult becomes ErrorCode on failure.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreBox
import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetBoxCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreBox>?
) : IResultCallback<KIMBoxInfo> {

    override fun onError(errorCode: CommonResult) {
        // This log line omits the error detail, which only the callback receives.
        WLog.info("KIMCoreClient", "getBox onError")
        callback?.let {
            it.onError(ErrorCode.create(errorCode))
        }
    }

    override fun onSuccess(result: KIMBoxInfo) {
        WLog.info("KIMCoreClient", "getBox onSuccess Thread:${Thread.currentThread()}")
        callback?.let {
            // When callback is null, nothing happens beyond logging.
            it.onSuccess(KIMCoreBox(result))
        }
    }
}
