/*
 * Adapts a repository lookup of a chat's disabled members to the public API. It converts
 * KIMChatMember lists with KIMCoreChatMember.create and CommonResult errors with ErrorCode.create.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatMember
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetChatDisableMemberCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreChatMember>>?
) : IResultCallback<List<KIMChatMember>> {

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getChatDisableMember page onError:$errorCode")
        callback?.onError(ErrorCode.create(errorCode))
    }

    override fun onSuccess(result: List<KIMChatMember>) {
        WLog.info("KIMCoreClient", "getChatDisableMember page onSuccess Thread:${Thread.currentThread()}")
        // The conversion is skipped when callback is null, because ?. does not evaluate the
        // argument in that case.
        callback?.onSuccess(KIMCoreChatMember.create(result))
    }

}
