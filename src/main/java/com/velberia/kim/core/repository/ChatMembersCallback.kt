/*
 * Serves a page of chat members from the local database once the member request succeeds.
 * onSuccess schedules a query on the disk-read executor, and that query's rows are posted to the
 * disk-callback executor for conversion and delivery. The incoming list is ignored, and tag names
 * the tasks on both executors. onError passes the failure straight through.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

class ChatMembersCallback(
    private val callback: IResultCallback<List<KIMChatMember>>?,
    private val tag: String,
    private val repository: ChatRepository,
    private val chatId: String,
    private val offset: Int,
    private val count: Int
) : IResultCallback<List<ChatMemberEntity>> {

    override fun onSuccess(members: List<ChatMemberEntity>) {
        // A null caller callback means the disk query is skipped entirely.
        if (callback == null) return
        val be = System.currentTimeMillis()
        WLog.info(
            "ChatRepository(Core)",
            "getChatMembers diskReadIO be:$be"
        )
        KIMThreadManager.getInstance().diskReadExecutor?.execute(tag) {
            loadChatMembersFromDisk(repository, chatId, offset, count, tag, be, callback)
        }
    }

    override fun onError(errorCode: CommonResult) {
        callback?.onError(errorCode)
        WLog.info(
            "ChatRepository(Core)",
            "getChatMembers end."
        )
    }

    private fun loadChatMembersFromDisk(
        repository: ChatRepository,
        chatId: String,
        offset: Int,
        count: Int,
        tag: String,
        be: Long,
        callback: IResultCallback<List<KIMChatMember>>
    ) {
        // This call passes no role, only the chat id, offset and count.
        val members = repository.chatListCacheStore.dbTask.queryChatMembers(
            chatId, offset, count
        )
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(tag) {
            deliverChatMembers(callback, members, be)
        }
        // This is logged after posting, so it may appear before or after the callback runs; its
        // cost runs from be and covers queue wait plus the query.
        WLog.info(
            "ChatRepository(Core)",
            "getChatMembers part end. diskReadIO cost: ${System.currentTimeMillis() - be} be:$be"
        )
    }

    private fun deliverChatMembers(
        callback: IResultCallback<List<KIMChatMember>>,
        members: List<ChatMemberEntity>,
        be: Long
    ) {
        callback.onSuccess(KIMChatMember.toMemberList(members))
        WLog.info(
            "ChatRepository(Core)",
            "getChatMembers part end. diskCallbackIO cost: ${System.currentTimeMillis() - be} be:$be"
        )
    }
}
