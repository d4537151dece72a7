/*
 * Relays one page of a chat's member lookup to the public callback, using the same conversions as
 * the full-list path. The chatId serves only the log lines.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatMember
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

/**
 * 分页获取会话成员回调
 */
internal class GetChatMemberPageCallback(
    private val chatId: String,
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreChatMember>>?
) : IResultCallback<List<KIMChatMember>> {

    override fun onError(errorCode: CommonResult) {
        // The word page in the log separates this path from the full member list, which logs the
        // same chat id.
        WLog.info("KIMCoreClient", "getChatMember cid:$chatId page onError:$errorCode")
        callback?.onError(ErrorCode.create(errorCode))
    }

    override fun onSuccess(result: List<KIMChatMember>) {
        WLog.info(
            "KIMCoreClient",
            "getChatMember cid:$chatId result:${result.size} page onSuccess Thread:${Thread.currentThread()}"
        )
        // The result.size logged above counts this page only, before conversion.
        callback?.onSuccess(KIMCoreChatMember.create(result))
    }

}
