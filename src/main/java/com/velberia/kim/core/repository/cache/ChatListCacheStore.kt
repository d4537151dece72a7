package com.velberia.kim.core.repository.cache

import androidx.annotation.WorkerThread
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.db.entity.ChatModel
import com.velberia.kim.core.model.KIMChat
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The signed-in user's chat list held in memory, filled page by page from the database by
 * ChatListCacheManager; dbTask reads what the cache does not hold (members) straight from disk.
 */
class ChatListCacheStore(database: CoreDatabase) {

    /** The disk reads behind the cache. */
    class DbTask(private val database: CoreDatabase) {
        @WorkerThread
        fun queryChatMember(chatId: String, userId: String): ChatMemberEntity? =
            database.chatMemberDao().getChatMember(chatId, userId)

        @WorkerThread
        fun queryChatMembers(chatId: String, offset: Int, count: Int): List<ChatMemberEntity> =
            database.chatMemberDao().listMembersPage(chatId, offset, count)

        @WorkerThread
        fun queryChatMembers(chatId: String, state: Int, offset: Int, count: Int): List<ChatMemberEntity> =
            database.chatMemberDao().listMembersByState(chatId, state, offset, count)
    }

    val dbTask = DbTask(database)

    private val chats = ConcurrentHashMap<String, ChatModel>()

    @Volatile
    private var cancelled = false

    var listener: ChatListCacheManager.OnCacheLoadListener? = null

    fun getChat(chatId: String): ChatModel? = chats[chatId]

    /** Puts the chats' current rows in place of the cached ones. */
    fun updateChats(updated: List<KIMChat>) {
        updated.forEach { put(it.chatModel) }
    }

    fun put(model: ChatModel) {
        model.chat?.let { chats[it.chatId] = model }
    }

    /** Every cached chat, as the client hands it out. */
    fun getAllChats(): List<KIMCoreChat> = filterChats { true }

    /** The cached chats that [predicate] accepts. */
    fun filterChats(predicate: (ChatModel) -> Boolean): List<KIMCoreChat> =
        KIMChat.toChatList(chats.values.filter(predicate)).map { KIMCoreChat(it) }

    /** Loads the user's chats a page at a time until all are read or loading is cancelled. */
    @WorkerThread
    fun initChatListCache(database: CoreDatabase) {
        val assumerId = KIMLoginDataCache.getBizUid()
        listener?.onStart()
        var offset = 0
        while (!cancelled) {
            val page = database.chatDao().listChatsPage(assumerId, offset, PAGE_SIZE)
            page.forEach { model -> model.chat?.let { chats[it.chatId] = model } }
            offset += page.size
            listener?.onProgress(chats.size)
            if (page.size < PAGE_SIZE) break
        }
        WLog.info("ChatListCacheStore", "initChatListCache loaded:${chats.size} cancelled:$cancelled")
    }

    fun cancelCacheLoading() {
        cancelled = true
    }

    companion object {
        private const val PAGE_SIZE = 200
    }
}
