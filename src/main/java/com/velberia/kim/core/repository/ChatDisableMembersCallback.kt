/*
 * Turns a completed member request into a page read from the local database. onSuccess moves to
 * the disk-read executor and queries one page of members filtered by role. It then posts the rows
 * to the disk-callback executor, where they are converted to KIMChatMember and handed to the
 * caller. The list passed to onSuccess is not read, so the delivered page always comes from the
 * database. Errors skip both executors and reach the caller at once.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

internal
class ChatDisableMembersCallback(
    private val callback: IResultCallback<List<KIMChatMember>>?,
    private val repository: ChatRepository,
    private val chatId: String,
    private val offset: Int,
    private val count: Int
) : IResultCallback<List<ChatMemberEntity>> {

    override fun onSuccess(result: List<ChatMemberEntity>) {
        // With no caller callback there is nobody to deliver to, so the disk read is never queued.
        val callback = callback ?: return

        // be marks the start, and both later logs measure from it: with be at 1000, a read
        // finished at 1040 logs 40 and a delivery at 1055 logs 55.
        val be = System.currentTimeMillis()
        WLog.info(
            "ChatRepository(Core)",
            "getChatDisableMembers diskReadIO be:$be"
        )
        // If diskReadExecutor is null, nothing is queued and the caller's callback is not invoked.
        KIMThreadManager.getInstance().diskReadExecutor?.execute("getChatDisableMembers") {
            loadDisableMembersFromDisk(repository, chatId, offset, count, be, callback)
        }
    }

    override fun onError(errorCode: CommonResult) {
        callback?.onError(errorCode)
        WLog.info(
            "ChatRepository(Core)",
            "getChatDisableMembers onError: $errorCode"
        )
    }

    private fun loadDisableMembersFromDisk(
        repository: ChatRepository,
        chatId: String,
        offset: Int,
        count: Int,
        be: Long,
        callback: IResultCallback<List<KIMChatMember>>
    ) {
        // role 2 selects the disabled members
        val members = repository.chatListCacheStore.dbTask.queryChatMembers(
            chatId, 2, offset, count
        )
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("getChatDisableMembers") {
            deliverDisableMembers(callback, members, be)
        }
        WLog.info(
            "ChatRepository(Core)",
            "getChatDisableMembers onSuccess. diskReadIO cost:${System.currentTimeMillis() - be} be:$be"
        )
    }

    private fun deliverDisableMembers(
        callback: IResultCallback<List<KIMChatMember>>,
        members: List<ChatMemberEntity>,
        be: Long
    ) {
        callback.onSuccess(KIMChatMember.toMemberList(members))
        WLog.info(
            "ChatRepository(Core)",
            "getChatDisableMembers onSuccess. diskCallbackIO cost: ${System.currentTimeMillis() - be} be:$be"
        )
    }
}
