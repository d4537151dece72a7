package com.velberia.kim.core.repository

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.db.entity.EventOffset
import com.velberia.kim.core.db.entity.EventOffsetEntity
import com.velberia.kim.core.repository.cache.ChatListCacheStore
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.proto.event.v3.EventType
import java.util.concurrent.CountDownLatch
import com.norvavio.woa.lib.wlog.WLog

/**
 * The chats, members, boxes and event offsets of the signed-in user, over the core database. The
 * event processors and the command handlers write through it; one instance per database.
 */
class ChatRepository private constructor(private val database: CoreDatabase) {

    val chatListCacheStore = ChatListCacheStore(database)

    private val chatDao get() = database.chatDao()
    private val memberDao get() = database.chatMemberDao()

    fun runInTransaction(block: () -> Unit) {
        database.runInTransaction(block)
    }

    /** As runInTransaction; a failing batch is logged and rolled back instead of thrown. */
    fun runInTransaction2(block: () -> Unit) {
        try {
            database.runInTransaction(block)
        } catch (e: Exception) {
            WLog.error(TAG, "runInTransaction2 failed: $e")
        }
    }

    // ---- members

    /** The signed-in user has left the chat: its member list is no longer kept. */
    fun removeLeftChatMember(assumerId: String, userId: String?, chatId: String) {
        WLog.info(TAG, "removeLeftChatMember $assumerId $userId $chatId")
        memberDao.deleteChatMembers(chatId)
    }

    fun deleteChatMembers(members: List<ChatMemberEntity>) {
        members.forEach { memberDao.deleteMember(it.chatId, it.userId) }
    }

    fun saveChatMembers(members: List<ChatMemberEntity>) {
        memberDao.insertChatMembers(members)
    }

    fun transferChatOwner(chatId: String, newOwnerId: String) {
        memberDao.getOwnerMember(chatId)?.let { memberDao.updateMemberRole(it.userId, chatId, ROLE_MEMBER) }
        memberDao.updateMemberRole(newOwnerId, chatId, ROLE_OWNER)
    }

    fun updateChatMembersState(chatId: String, userIds: List<String>, isAdmin: Boolean) {
        memberDao.updateRoleBatch(chatId, userIds, if (isAdmin) ROLE_ADMIN else ROLE_MEMBER)
    }

    /** Members who may not send (disabled) are in state 2, the others in state 1. */
    fun updateChatMemberSendState(chatId: String, userIds: List<String>, disabled: Boolean) {
        if (userIds.isEmpty()) return
        memberDao.updateMemberState(chatId, if (disabled) STATE_DISABLED else STATE_NORMAL, userIds)
    }

    fun updateChatCustomDataOnly(chatId: String, userIds: List<String>, customData: String) {
        if (userIds.isEmpty()) return
        memberDao.updateMemberCustomData(chatId, customData, userIds)
    }

    /** The user's own custom data of a chat (personal event 218). */
    fun deleteChatMember(assumerId: String, userId: String, chatId: String, customData: String) {
        WLog.d(TAG, "chat custom data $userId $chatId")
        chatDao.updateCustomData(assumerId, chatId, customData)
    }

    // ---- chat settings (chat_meta)

    fun setChatUndisturbed(chatId: String, disableAll: Boolean) = chatDao.updateDisableAll(chatId, disableAll)

    fun setChatAtAllDisturb(chatId: String, adminAddOnly: Boolean) = chatDao.updateAdminAddOnly(chatId, adminAddOnly)

    fun setChatUndisturbedState(chatId: String, historyMsgsEnabled: Boolean) =
        chatDao.updateDisableHistory(chatId, !historyMsgsEnabled)

    fun setChangeInfoConstraint(chatId: String, constraint: Boolean) = chatDao.updateChangeInfo(chatId, constraint)

    fun setJoinApprove(chatId: String, joinApprove: Boolean) = chatDao.updateJoinApprove(chatId, joinApprove)

    // ---- the user's operations on a chat (personal events)

    fun updateChatActionInTransaction(
        assumerId: String, bizUid: String, chatId: String, optTypeName: String, actor: String?
    ) {
        WLog.info(TAG, "updateChatAction $chatId $optTypeName by $actor for $bizUid")
        database.runInTransaction {
            when (optTypeName) {
                "delete", "chat_kicked", "chat_leave" -> chatDao.updateDeleted(assumerId, chatId, true)
                "recovery", "member_entered" -> chatDao.updateDeleted(assumerId, chatId, false)
                "sticky" -> chatDao.updateStickied(assumerId, chatId, true)
                "unsticky" -> chatDao.updateStickied(assumerId, chatId, false)
                "chat_read" -> {
                    chatDao.updateUnreadCount(assumerId, chatId, 0)
                    chatDao.updateReadState(assumerId, chatId, true)
                }
                "chat_unread" -> chatDao.updateReadState(assumerId, chatId, false)
                "disturb" -> chatDao.updateNoDisturb(assumerId, chatId, false)
                "undisturb" -> chatDao.updateNoDisturb(assumerId, chatId, true)
                "atall_disturb" -> chatDao.updateAtAllNoDisturb(assumerId, chatId, false)
                "atall_undisturb" -> chatDao.updateAtAllNoDisturb(assumerId, chatId, true)
                "chat_dismiss" -> chatDao.updateDismissed(assumerId, chatId, true)
                else -> WLog.d(TAG, "chat action not stored: $optTypeName")
            }
        }
    }

    /** A chat's new name (ChatNameEvent): the user's chat row and the shared chat meta. */
    fun asyncChatToRobotBox(assumerId: String, bizUid: String, chatId: String, name: String) {
        WLog.d(TAG, "rename $chatId for $bizUid")
        database.runInTransaction {
            chatDao.updateChatName(assumerId, chatId, name)
            chatDao.updateMetaName(chatId, name)
        }
    }

    // ---- boxes

    fun updateBoxAction(assumerId: String, userId: String, boxId: Long, action: String) {
        WLog.info(TAG, "updateBoxAction $assumerId $userId $boxId $action")
        val boxDao = database.boxDao
        when (action) {
            "sticky" -> boxDao.updateStickied(boxId, true)
            "unsticky" -> boxDao.updateStickied(boxId, false)
            "delete" -> boxDao.updateDeleted(boxId, true)
            "recovery" -> boxDao.updateDeleted(boxId, false)
            "chat_read", "read" -> boxDao.markRead(boxId)
            else -> WLog.d(TAG, "box action not stored: $action")
        }
    }

    /** Marks everything in the box read; the callback learns whether a box row was changed. */
    fun markBoxRead(assumerId: String, boxId: Long, callback: IResultCallback<Boolean>?) {
        val changed = database.boxDao.markRead(boxId) > 0
        WLog.d(TAG, "markBoxRead $assumerId $boxId $changed")
        callback?.onSuccess(changed)
    }

    // ---- read position and event offsets

    /** The chat's latest read seq (0 for an unknown chat). */
    fun getLastSeq(assumerId: String, chatId: String): Long =
        chatDao.getChatEntity(assumerId, chatId)?.latestReadSeq ?: 0L

    fun setLastSeq(assumerId: String, chatId: String, seq: Long) {
        chatDao.updateLatestReadSeq(assumerId, chatId, seq)
    }

    fun getEventOffset(assumerId: String, eventType: Int, chatId: String): EventOffset? =
        database.eventOffsetDao().getChatEventOffset(assumerId, eventType, chatId)

    fun getEventOffsetByType(assumerId: String, eventType: Int): EventOffset? =
        database.eventOffsetDao().getEventOffset(assumerId, eventType)

    /** One row per user, event type and chat: an existing row keeps its id and takes the new offset. */
    fun saveEventOffset(entity: EventOffsetEntity) {
        val dao = database.eventOffsetDao()
        database.runInTransaction {
            dao.getChatEventOffset(entity.assumerId, entity.eventType, entity.chatId)?.let { entity.rowId = it.rowId }
            dao.insertEventOffset(entity)
        }
    }

    /** The chat list cache (the cache side of the repository). */
    fun getChatCache(): ChatListCacheStore = chatListCacheStore

    /** A chat that just got a message: its row goes into the chat list cache again. */
    fun updateRecentChat(assumerId: String, bizUid: String, chatId: String) {
        chatDao.getChat(assumerId, chatId)?.let { chatListCacheStore.put(it) }
    }

    // ---- resync from the server

    /** Pages every box of the user from the server into the database. */
    fun syncBoxList(assumerId: String) {
        KIMDependencies.getChatListSyncer().syncBoxList(assumerId)
    }

    /**
     * Reads the chat's events the stream missed, from the stored offset (from the start when
     * fullSync), a page at a time; the event manager applies them. The callback learns whether
     * the last page was read.
     */
    fun syncChatById(assumerId: String, chatId: String, callback: IResultCallback<Boolean>?, fullSync: Boolean) {
        val cid = chatId.toLongOrNull() ?: return callback?.onSuccess(false) ?: Unit
        val start = if (fullSync) 0L else getEventOffset(assumerId, EventType.EVENT_TYPE_CHAT_VALUE, chatId)?.lastOffset ?: 0L
        val hasNext = booleanArrayOf(true)
        val offset = longArrayOf(start)
        while (hasNext[0]) {
            val cdl = CountDownLatch(1)
            val from = offset[0]
            KIMRequestService.getInstance().queryEvent(assumerId, cid, from, EVENT_PAGE,
                DeltaSyncChatEventCallback(hasNext, offset, assumerId, cdl), EventType.EVENT_TYPE_CHAT)
            cdl.await()
            if (offset[0] == from) break
        }
        callback?.onSuccess(!hasNext[0])
    }

    /** Reads the user's personal events the stream missed, from the stored offset, until the last page or a rate limit. */
    fun syncPersonalEvent(assumerId: String) {
        val hasNext = booleanArrayOf(true)
        val offset = longArrayOf(getEventOffsetByType(assumerId, EventType.EVENT_TYPE_PERSONAL_VALUE)?.lastOffset ?: 0L)
        val exceed = booleanArrayOf(false)
        while (hasNext[0] && !exceed[0]) {
            val cdl = CountDownLatch(1)
            val from = offset[0]
            KIMRequestService.getInstance().queryEvent(assumerId, 0L, from, EVENT_PAGE,
                DeltaSyncPersonalEventCallback(hasNext, offset, assumerId, cdl, exceed), EventType.EVENT_TYPE_PERSONAL)
            cdl.await()
            if (offset[0] == from) break
        }
        WLog.info(TAG, "syncPersonalEvent offset:${offset[0]} exceed:${exceed[0]}")
    }

    companion object {
        private const val TAG = "ChatRepository(Core)"
        private const val EVENT_PAGE = 100
        private const val ROLE_MEMBER = 0
        private const val ROLE_OWNER = 1
        private const val ROLE_ADMIN = 10
        private const val STATE_NORMAL = 1
        private const val STATE_DISABLED = 2

        @Volatile
        private var instance: ChatRepository? = null

        @JvmStatic
        fun getInstance(database: CoreDatabase): ChatRepository = synchronized(this) {
            instance?.takeIf { it.database === database } ?: ChatRepository(database).also { instance = it }
        }
    }
}
