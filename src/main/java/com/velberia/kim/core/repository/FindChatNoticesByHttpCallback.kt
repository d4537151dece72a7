/*
 * Adapts a service InvokeCallback to an IResultCallback by wrapping ChatNotices in KIMChatNotices
 * on success and forwarding errors unchanged; a null callback drops both outcomes.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMChatNotices
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.ChatNotices

internal
class FindChatNoticesByHttpCallback(
    private val callback: IResultCallback<KIMChatNotices>?
) : KIMService.InvokeCallback<ChatNotices> {

    override fun onResult(result: ChatNotices) {
        callback?.onSuccess(KIMChatNotices(result))
    }

    override fun onError(result: CommonResult) {
        callback?.onError(result)
    }
}
