/*
 * Converts the repository's chat notices result into the public KIMCoreChatNotices type. It
 * forwards that, or an ErrorCode built from the CommonResult, to an optional callback.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatNotices
import com.velberia.kim.core.model.KIMChatNotices
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class FindChatNoticesCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChatNotices>?
) : IResultCallback<KIMChatNotices> {

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "findChatNotices onError:$errorCode")
        // With a null callback the outcome is only logged.
        callback?.onError(ErrorCode.create(errorCode))
    }

    override fun onSuccess(result: KIMChatNotices) {
        WLog.info("KIMCoreClient", "findChatNotices onSuccess Thread:${Thread.currentThread()}")
        callback?.onSuccess(KIMCoreChatNotices(result))
    }
}
