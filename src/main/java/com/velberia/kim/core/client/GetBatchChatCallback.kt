/*
 * Passes a batch chat lookup from the repository to an optional public callback.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

// 批量获取会话信息回调
internal class GetBatchChatCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreChat>>?
) : IResultCallback<List<KIMCoreChat>> {

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getBatchChat onError:$errorCode")
        // Errors become an ErrorCode built from the CommonResult.
        callback?.onError(ErrorCode.create(errorCode))
    }

    override fun onSuccess(result: List<KIMCoreChat>) {
        WLog.info("KIMCoreClient", "getBatchChat onSuccess Thread: ${Thread.currentThread()}")
        // The repository already returns KIMCoreChat, so the same list instance is handed on with
        // no conversion.
        callback?.onSuccess(result)
    }

}
