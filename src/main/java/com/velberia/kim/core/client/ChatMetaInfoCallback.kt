/*
 * Adapts the repository-layer callback for chat meta info to the caller's API-level callback, and
 * logs each event under the KIMCoreClient tag before forwarding it.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatMeta
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

/**
 * 获取会话元信息的回调
 */
class ChatMetaInfoCallback : IResultCallback<KIMCoreChatMeta> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChatMeta>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChatMeta>?) {
        this.callback = callback
    }

    override fun onSuccess(result: KIMCoreChatMeta) {
        // The current thread is logged so the delivering thread shows in the logs; no thread
        // switch happens here.
        WLog.info("KIMCoreClient", "getChatMetaInfo onSuccess Thread: " + Thread.currentThread())
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    /**
     * Translates the repository's CommonResult into the API's ErrorCode, so the caller only ever
     * receives the API error type.
     */
    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getChatMetaInfo onError:$errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}
