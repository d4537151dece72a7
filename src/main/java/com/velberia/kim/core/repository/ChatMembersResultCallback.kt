/*
 * Converts a received member list on the disk-callback executor and passes it to the caller;
 * errors are forwarded directly.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

class ChatMembersResultCallback(
    private val callback: IResultCallback<List<KIMChatMember>>?
) : IResultCallback<List<ChatMemberEntity>> {

    override fun onSuccess(
        result: List<ChatMemberEntity>
    ) {
        // The task is queued even when the caller callback is null.
        KIMThreadManager.getInstance().diskCallbackExecutor
            ?.execute("getChatMembers") {
                deliverChatMembersResult(callback, result)
            }
    }

    override fun onError(errorCode: CommonResult) {
        callback?.onError(errorCode)
        WLog.info(
            "ChatRepository(Core)",
            "getChatMembers onError: $errorCode"
        )
    }

    private fun deliverChatMembersResult(
        callback: IResultCallback<List<KIMChatMember>>?,
        result: List<ChatMemberEntity>
    ) {
        // Because of the safe call, toMemberList is not evaluated when the callback is null.
        callback?.onSuccess(KIMChatMember.toMemberList(result))
        WLog.info(
            "ChatRepository(Core)",
            "getChatMembers onSuccess."
        )
    }
}
