/*
 * Relays a member list lookup for one chat to an optional public callback, converting members with
 * KIMCoreChatMember.create. The chatId is kept only to tag log lines.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChatMember
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetChatMemberListCallback(
    private val chatId: String,
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreChatMember>>?
) : IResultCallback<List<KIMChatMember>> {

    override fun onError(errorCode: CommonResult) {
        // The chat id in the log ties the failure to its chat.
        WLog.info("KIMCoreClient", "getChatMember cid:$chatId onError:$errorCode")
        callback?.onError(ErrorCode.create(errorCode))
    }

    override fun onSuccess(result: List<KIMChatMember>) {
        // Logs the raw member count before conversion, for example size:3 for three members.
        WLog.info(
            "KIMCoreClient",
            "getChatMember onSuccess" +
                " size:${result.size}" +
                " cid:$chatId" +
                " Thread:${Thread.currentThread()}"
        )
        callback?.onSuccess(KIMCoreChatMember.create(result))
    }

}
