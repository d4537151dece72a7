/*
 * Looks up one user's role in a chat. After the triggering request succeeds, onSuccess moves to
 * the disk-read executor to query that member's row. It then moves to the disk-callback executor
 * to wrap the row as a KIMChatMember for the caller. The list passed to onSuccess is not used.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

class RoleInChatCallback(
    private val callback: IResultCallback<KIMChatMember>?,
    private val repository: ChatRepository,
    private val chatId: String,
    private val userId: String
) : IResultCallback<List<ChatMemberEntity>> {

    override fun onSuccess(result: List<ChatMemberEntity>) {
        // Without a caller callback the lookup is skipped.
        val callback = callback ?: return

        val be = System.currentTimeMillis()
        WLog.info(
            "ChatRepository(Core)",
            "getRoleInChat diskReadIO be:" + be
        )
        KIMThreadManager.getInstance().diskReadExecutor?.execute("getRoleInChat") {
            loadRoleInChatFromDisk(repository, chatId, userId, be, callback)
        }
    }

    override fun onError(errorCode: CommonResult) {
        callback?.onError(errorCode)
        WLog.info(
            "ChatRepository(Core)",
            "getRoleInChat end."
        )
    }

    private fun loadRoleInChatFromDisk(
        repository: ChatRepository,
        chatId: String,
        userId: String,
        be: Long,
        callback: IResultCallback<KIMChatMember>
    ) {
        val entity = repository.chatListCacheStore.dbTask.queryChatMember(
            chatId,
            userId
        )
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("getRoleInChat") {
            deliverRoleInChat(entity, chatId, userId, callback, be)
        }
        WLog.info(
            "ChatRepository(Core)",
            "getRoleInChat end. diskReadIO cost: ${System.currentTimeMillis() - be} be:$be"
        )
    }

    /**
     * A missing row is still reported as success: a null entity gives a member built from
     * KIMChatMember(null) whose memberId holds the chatId and whose name holds the userId, in the
     * order the caller passes them.
     */
    private fun deliverRoleInChat(
        entity: ChatMemberEntity?,
        memberId: String,
        name: String,
        callback: IResultCallback<KIMChatMember>,
        be: Long
    ) {
        if (entity == null) {
            val fakeMember = KIMChatMember(null)
            fakeMember.memberId = memberId
            fakeMember.name = name
            callback.onSuccess(fakeMember)
        } else {
            callback.onSuccess(KIMChatMember(entity))
        }
        // The cost runs from be, so it spans the queue waits on both executors plus the query.
        WLog.info(
            "ChatRepository(Core)",
            "getRoleInChat end. diskCallbackIO cost: ${System.currentTimeMillis() - be} be: $be"
        )
    }
}
