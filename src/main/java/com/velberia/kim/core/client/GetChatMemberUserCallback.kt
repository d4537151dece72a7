/*
 * Delivers a single chat member lookup to the public callback, and treats a missing member as an
 * error rather than as success.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatMember
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetChatMemberUserCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChatMember>?
) : IResultCallback<KIMChatMember> {

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getChatMember user onError:$errorCode")
        callback?.onError(ErrorCode.create(errorCode))
    }

    override fun onSuccess(member: KIMChatMember?) {
        // This line is written before the null check, so it appears even when the caller ends up
        // receiving an error.
        WLog.info("KIMCoreClient", "getChatMember user onSuccess Thread: ${Thread.currentThread()}")
        if (member == null) {
            // A null member is reported as ErrorCode("Unknown").
            callback?.onError(ErrorCode("Unknown"))
        } else {
            callback?.onSuccess(KIMCoreChatMember(member))
        }
    }

}
