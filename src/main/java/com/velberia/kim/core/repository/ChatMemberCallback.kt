/*
 * Delivers a single chat member that arrives already loaded. onSuccess posts the given entity to
 * the disk-callback executor, where KIMChatMember.toMember converts it before the caller receives
 * it. No database query happens here, and key only names the queued task. Errors go straight to
 * the caller on the calling thread.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

class ChatMemberCallback(
    private val callback: IResultCallback<KIMChatMember>?,
    private val key: String
) : IResultCallback<ChatMemberEntity?> {

    override fun onSuccess(entity: ChatMemberEntity?) {
        // A null caller callback drops the result without queuing anything.
        val callback = callback ?: return

        val be = System.currentTimeMillis()
        WLog.info(
            "ChatRepository(Core)",
            "getChatMember diskReadIO be:" + be
        )
        KIMThreadManager.getInstance().diskCallbackExecutor
            ?.execute("getChatMember:$key") {
                deliverChatMember(callback, entity, be)
            }
        // This log runs right after queuing, so its cost covers only the hand-off, not a delivery
        // that may still be pending.
        WLog.info(
            "ChatRepository(Core)",
            "getChatMember onSuccess. diskReadIO cost: " + (System.currentTimeMillis() - be) + " be:" + be
        )
    }

    override fun onError(errorCode: CommonResult) {
        callback?.onError(errorCode)
        WLog.info(
            "ChatRepository(Core)",
            "getChatMember onError:" + errorCode
        )
    }

    private fun deliverChatMember(
        callback: IResultCallback<KIMChatMember>,
        entity: ChatMemberEntity?,
        be: Long
    ) {
        callback.onSuccess(KIMChatMember.toMember(entity))
        WLog.info(
            "ChatRepository(Core)",
            "getChatMember onSuccess. diskCallbackIO cost: ${System.currentTimeMillis() - be} be:$be"
        )
    }
}
