/*
 * Adapts the repository callback that yields a KIMChatMember to the API callback. It wraps the
 * member as KIMCoreChatMember on success and turns CommonResult failures into ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatMember
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class RoleInChatCallback : IResultCallback<KIMChatMember> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChatMember>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChatMember>?) {
        this.callback = callback
    }

    override fun onSuccess(result: KIMChatMember) {
        // Logs the delivering thread for tracing; the member data itself is not logged.
        WLog.info("KIMCoreClient", "getRoleInChat onSuccess Thread:" + Thread.currentThread())
        if (callback != null) {
            callback.onSuccess(KIMCoreChatMember(result))
        }
    }

    /**
     * The error is logged through the CommonResult's string form before ErrorCode.create converts
     * it.
     */
    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getRoleInChat onError:$errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}
