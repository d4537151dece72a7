/*
 * Answers the core client's chat queries, each through a callback. Stored data is handed straight
 * back on the caller's thread. Fetches either run blocking requests inside background on the
 * cached executor, or pass an invoke-wrapped callback to the asynchronous request methods. On both
 * paths, what the server returns (chats, metas, members, boxes) is written to the database before
 * the callback hears of it. Paging over stored chats is done in memory by page, with an
 * update-time cursor.
 */
package com.velberia.kim.core.repository

import androidx.lifecycle.LiveData
import com.velberia.kim.core.Constant
import com.velberia.kim.core.api.BoxType
import com.velberia.kim.core.api.ChatType
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.KIMCoreChatInfo
import com.velberia.kim.core.api.KIMCoreChatMeta
import com.velberia.kim.core.api.KIMCoreChatNotices
import com.velberia.kim.core.api.KIMCoreChatPageParam
import com.velberia.kim.core.api.KIMCoreContacts
import com.velberia.kim.core.api.KIMCoreMoreChats
import com.velberia.kim.core.api.utils.KIMCoreChatCondition
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.ChatModel
import com.velberia.kim.core.db.entity.DraftsEntity
import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.model.KIMChat
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.model.KIMChatNotices
import com.velberia.kim.core.model.KIMChats
import com.velberia.kim.core.model.KIMContacts
import com.velberia.kim.core.repository.cache.ChatListCacheStore
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.ChatMetaInfo
import com.velberia.kim.core.service.model.ChatNotices
import com.velberia.kim.core.service.model.Contacts
import com.velberia.kim.core.service.model.Members
import com.velberia.kim.core.utils.KIMChatConditionUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.net.WCommonError

/**
 * The chat side of the KIM core that KIMCoreClient reaches as KIMDependencies.getProvider(): chats,
 * members, drafts, boxes, notices and unread counts. Reads come from the core database, the rest
 * from the KIM HTTP service (KIMRequestService), whose answers are stored before they are handed on.
 * An assumer id is the session the request is made for ("" the signed-in user).
 */
class ChatProvider(private val database: CoreDatabase, private val chatRepository: ChatRepository) {

    /**
     * The DAOs and the request service are fetched on each use rather than held.
     */
    private val chatDao get() = database.chatDao()
    private val memberDao get() = database.chatMemberDao()
    private val request: KIMRequestService get() = KIMRequestService.getInstance()

    private fun toCoreChat(model: ChatModel): KIMCoreChat = KIMCoreChat(KIMChat(model))

    private fun toCoreChats(models: List<ChatModel>?): List<KIMCoreChat> = models?.map { toCoreChat(it) } ?: emptyList()

    /** Runs a blocking request off the caller's thread; a WCommonError reaches the callback. */
    private fun <T> background(tag: String, callback: IResultCallback<T>?, block: () -> T) {
        // With no cached executor, the call fails at once with taskDenied and block never runs.
        val executor = KIMThreadManager.getInstance().cachedExecutor
        if (executor == null) {
            callback?.onError(CommonResult.taskDenied())
            return
        }
        executor.execute(tag) {
            // Exceptions become errors: NoSuchElementException becomes NotFound with its message,
            // WCommonError keeps its result and msg, and any other Exception becomes unknown.
            // onSuccess sees only a value block returned.
            val result = try {
                block()
            } catch (e: NoSuchElementException) {
                callback?.onError(CommonResult(NOT_FOUND, e.message))
                return@execute
            } catch (e: WCommonError) {
                WLog.info(TAG, "$tag failed: $e")
                callback?.onError(CommonResult(e.result, e.msg))
                return@execute
            } catch (e: Exception) {
                WLog.info(TAG, "$tag failed: " + KIMExpUtil.toStackTraceString(e))
                callback?.onError(CommonResult.unknown())
                return@execute
            }
            callback?.onSuccess(result)
        }
    }

    /**
     * map runs inside onResult, so anything it stores is written before the caller hears of
     * success. Errors pass through unchanged.
     */
    private fun <T, R> invoke(callback: IResultCallback<R>?, map: (T) -> R) = object : KIMService.InvokeCallback<T> {
        override fun onResult(data: T) {
            callback?.onSuccess(map(data))
        }

        override fun onError(error: CommonResult) {
            callback?.onError(error)
        }
    }

    // ---- chats

    fun findP2PChat(assumerId: String, userId: String, callback: IResultCallback<KIMCoreChat>?) {
        // Only stored P2P chats are searched, and the first whose targetUid matches wins. Nothing
        // is fetched, so a chat not stored yet is NotFound.
        val chat = chatDao.listChatModelsByType(assumerId, listOf(ChatType.P2P.value))
            .firstOrNull { it.chat?.targetUid == userId }
        if (chat != null) callback?.onSuccess(toCoreChat(chat)) else callback?.onError(CommonResult(NOT_FOUND, "no chat with $userId"))
    }

    /** The stored chat; one not stored yet is fetched. */
    fun getChat(assumerId: String, userId: String, chatId: String, callback: IResultCallback<KIMCoreChat>?) {
        val chat = chatDao.getChat(assumerId, chatId)
        if (chat != null) {
            callback?.onSuccess(toCoreChat(chat))
        } else {
            getChatFromCloud(assumerId, chatId, callback)
        }
    }

    fun getChatFromCloud(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChat>?) {
        // The chat is upserted and then read back, so the answer is the stored row. A row still
        // missing becomes NotFound through NoSuchElementException.
        background("getChatFromCloud", callback) {
            val recentChat = request.syncGetRecentChat(assumerId, chatId)
            chatDao.upsertChatEntities(listOf(ChatRepositoryUtil.toChatEntity(assumerId, recentChat)))
            toCoreChat(chatDao.getChat(assumerId, chatId) ?: throw NoSuchElementException(chatId))
        }
    }

    /** The fraud warning the server gives for a one-to-one chat. */
    fun getSingleChatFraudInfo(assumerId: String, chatId: String, targetUserId: String, callback: IResultCallback<String?>?) {
        // chatId.toLong() throws on a non-numeric id, on the caller's thread, before any callback
        // is called.
        request.getChatFraudInfo(assumerId, chatId.toLong(), invoke<String, String?>(callback) { it })
    }

    fun getChatInfoFromCloud(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChatInfo?>?) {
        // Unlike getChatMetaInfo, this fetches every time and stores the meta before answering.
        request.getChatMetaInfo(assumerId, chatId.toLong(), invoke<ChatMetaInfo, KIMCoreChatInfo?>(callback) { info ->
            chatDao.insertChatMeta(ChatRepositoryUtil.toChatMetaEntity(info))
            KIMCoreChatInfo(info)
        })
    }

    /** The stored meta (member count, owner, admins); one not stored yet is fetched. */
    fun getChatMetaInfo(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChatMeta?>?) {
        // A stored meta answers at once, and no request is made for it.
        val meta = chatDao.getChatMeta(chatId)
        if (meta != null) {
            callback?.onSuccess(KIMCoreChatMeta(meta))
            return
        }
        request.getChatMetaInfo(assumerId, chatId.toLong(), invoke<ChatMetaInfo, KIMCoreChatMeta?>(callback) { info ->
            chatDao.insertChatMeta(ChatRepositoryUtil.toChatMetaEntity(info))
            KIMCoreChatMeta(info)
        })
    }

    fun getChatInfo(chatId: String, callback: IResultCallback<KIMCoreChatInfo?>?) {
        // This reads only the store, so it answers null when no meta is stored.
        callback?.onSuccess(chatDao.getChatMeta(chatId)?.let { KIMCoreChatInfo(it) })
    }

    /** props is the chat id; the server's answer is stored as the chat's action. */
    fun setChatProps(assumerId: String, userId: String, action: String, props: String, callback: IResultCallback<Boolean?>?) {
        // The chat's stored action is updated only when the server answers true, with userId
        // passed in both user positions. The server's answer is handed on as it is.
        request.setRecentChatProps(assumerId, action, props.toLong(), invoke<Boolean, Boolean?>(callback) { ok ->
            if (ok) chatRepository.updateChatActionInTransaction(assumerId, userId, props, action, userId)
            ok
        })
    }

    // ---- drafts

    fun setDraft(assumerId: String, chatId: String, draft: String, callback: IResultCallback<Boolean?>?) {
        // The draft is stamped with the current time, and success is reported without looking at
        // the insert.
        database.draftsDao().insertDraft(DraftsEntity(assumerId, chatId, draft).apply { updateTime = System.currentTimeMillis() })
        callback?.onSuccess(true)
    }

    fun getDraft(assumerId: String, chatId: String, callback: IResultCallback<String?>?) {
        // This DAO takes chatId before assumerId, as deleteDraft does. With no draft stored, the
        // answer is null.
        callback?.onSuccess(database.draftsDao().getDraft(chatId, assumerId)?.content)
    }

    fun clearDraft(assumerId: String, chatId: String, callback: IResultCallback<Boolean?>?) {
        database.draftsDao().deleteDraft(chatId, assumerId)
        callback?.onSuccess(true)
    }

    // ---- chat lists

    /**
     * A page of the stored list, stickied first and newest first: count 0 is every chat,
     * lastSequence 0 the first page and otherwise the latest seq the previous page ended at. With
     * fetchIfEmpty an empty store is filled from the server first.
     */
    fun getChatListPage(assumerId: String, userId: String, count: Int, lastSequence: Long, fetchIfEmpty: Boolean, callback: IResultCallback<List<KIMCoreChat>>?) {
        // count 0 gives every chat, count 20 with lastSequence 0 gives the first 20, and count 20
        // with lastSequence 9000 gives the next 20 before seq 9000.
        val stored = when {
            count <= 0 -> chatDao.listAllChats(assumerId)
            lastSequence <= 0 -> chatDao.listChatsByPage(assumerId, count)
            else -> chatDao.listChatsBeforeSeq(assumerId, lastSequence, count)
        }
        // The server is asked only when a first page comes back empty and fetchIfEmpty is set. An
        // empty later page is answered as it is.
        if (stored.isNotEmpty() || !fetchIfEmpty || lastSequence > 0) {
            callback?.onSuccess(toCoreChats(stored))
            return
        }
        background("getChatListPage", callback) {
            // count 0 asks the server for PAGE (100) chats. The answer is then read back with the
            // same query as a first page, not from the response.
            saveChats(assumerId, request.getFullRecentChatList(assumerId, 0, if (count <= 0) PAGE else count, false, "", 0))
            toCoreChats(if (count <= 0) chatDao.listAllChats(assumerId) else chatDao.listChatsByPage(assumerId, count))
        }
    }

    /**
     * Chats and their strong hits are written in one transaction, so neither is stored without the
     * other.
     */
    private fun saveChats(assumerId: String, chats: com.velberia.kim.core.service.model.RecentChat.Chats) {
        database.runInTransaction {
            chatDao.upsertChatEntities(ChatRepositoryUtil.toChatEntities(assumerId, chats))
            database.strongHitDao().insertStrongHits(ChatRepositoryUtil.toStrongHitEntities(assumerId, chats))
        }
    }

    fun getChatListByType(assumerId: String, userId: String, chatTypes: List<ChatType>, callback: IResultCallback<List<KIMCoreChat>>?) {
        callback?.onSuccess(toCoreChats(chatDao.listChatModelsByType(assumerId, chatTypes.map { it.value })))
    }

    /** The chats of a box whose update time is after ts (0: all of them). */
    fun getChatListByBoxAfter(assumerId: String, userId: String, boxType: Int, ts: Long, callback: IResultCallback<List<KIMCoreChat>>?) {
        // ts is filtered in memory and strictly. A chat without an update time counts as 0, so it
        // is left out even when ts is 0.
        callback?.onSuccess(toCoreChats(chatDao.listChatModelsByBox(assumerId, listOf(boxType)).filter { (it.chat?.updateTime ?: 0) > ts }))
    }

    fun getBatchChat(assumerId: String, userId: String, chatIds: List<String>, callback: IResultCallback<List<KIMChat>?>?) {
        callback?.onSuccess(chatDao.listChatsByIds(assumerId, chatIds).map { KIMChat(it) })
    }

    fun clearChatCache(userId: String) {
        // Only the loading of the list cache is cancelled. No stored chats are removed.
        chatRepository.chatListCacheStore.cancelCacheLoading()
    }

    fun getChatListCache(): ChatListCacheStore = chatRepository.chatListCacheStore

    fun queryChatsByCondition(assumerId: String, condition: KIMCoreChatCondition?): List<KIMCoreChat>? {
        // Every stored chat is loaded and filtered in memory, and a null condition keeps them all.
        val chats = chatDao.listAllChats(assumerId).map { KIMChat(it) }
        val matched = if (condition == null) chats else chats.filter { KIMChatConditionUtil.matchesKimChat(condition, it) }
        return matched.map { KIMCoreChat(it) }
    }

    /** Each box type's stored chats, in one list (InnerBoxListCallback groups them again). */
    fun getChatListByBoxType(assumerId: String, userId: String, boxTypes: List<Int>, callback: IResultCallback<List<KIMCoreChat>>?) {
        callback?.onSuccess(toCoreChats(chatDao.listChatModelsByBox(assumerId, boxTypes)))
    }

    /** One page of the stored list after param.nextTime (an update time; 0 the first page). */
    fun loadPageChatList(assumerId: String, param: KIMCoreChatPageParam, callback: IResultCallback<KIMCoreMoreChats>?) {
        callback?.onSuccess(page(chatDao.listAllChats(assumerId), param))
    }

    private fun page(models: List<ChatModel>, param: KIMCoreChatPageParam): KIMCoreMoreChats {
        // Chats strictly older than nextTime are kept in the order the DAO gives, and the first
        // count of them are taken. The next cursor is the last chat's update time. For example,
        // times 50, 40, 30, 20 with nextTime 0 and count 2 give 50, 40 and cursor 40; the next
        // call gives 30, 20. An empty page keeps the old cursor, and a chat with the same time as
        // the cursor is skipped.
        val after = models.filter { param.nextTime <= 0 || (it.chat?.updateTime ?: 0) < param.nextTime }
        val chats = toCoreChats(after.take(param.count))
        return KIMCoreMoreChats().apply {
            chatList = chats
            nextPageParam = param.copy(nextTime = chats.lastOrNull()?.updateTime ?: param.nextTime)
        }
    }

    /**
     * These queries run for assumer "" (the signed-in user), and null chat types are dropped.
     */
    fun loadMoreChatsByChatType(userId: String, chatTypes: List<ChatType?>, param: KIMCoreChatPageParam): KIMCoreMoreChats =
        page(chatDao.listChatModelsByType("", chatTypes.mapNotNull { it?.value }), param)

    fun loadMoreChatsByBoxType(userId: String, boxType: BoxType, param: KIMCoreChatPageParam): KIMCoreMoreChats =
        page(chatDao.listChatModelsByBox("", listOf(boxType.value)), param)

    /** A page of the list that leaves out the chats in any of the given states. */
    fun getChatsByStates(userId: String, needFilterStates: List<Constant.ChatStateEnum>, param: KIMCoreChatPageParam): KIMCoreMoreChats =
        page(chatDao.listAllChats("").filter { model ->
            val chat = model.chat ?: return@filter false
            // Models without a chat row are dropped. A dismissed chat is left out only when
            // DISMISSED is asked for, and a deleted one only when DELETED is.
            !(Constant.ChatStateEnum.DISMISSED in needFilterStates && chat.dismissed) &&
                !(Constant.ChatStateEnum.DELETED in needFilterStates && chat.deleted)
        }, param)

    /**
     * A page of the server's list (stored as it comes): count chats older than lastSequence;
     * onlyActiveChat leaves out the deleted and dismissed ones.
     */
    fun getChatListFromCloud(
        assumerId: String, save: Boolean, count: Int, lastSequence: Long, needMember: Boolean,
        loadNew: Boolean, deltaOnly: Boolean, onlyActiveChat: Boolean, callback: IResultCallback<KIMChats>?
    ) {
        background("getChatListFromCloud", callback) {
            // lastSequence is the cursor sent to the server, and count is the page size.
            val chats = request.getFullRecentChatList(assumerId, lastSequence, count, loadNew, "", 0)
            if (save) saveChats(assumerId, chats)
            val ids = chats.chats?.map { it.chatId.toString() } ?: emptyList()
            KIMChats().apply {
                // The server's chats are read back from the store by id. With save false, only
                // those already stored appear.
                chatList = chatDao.listChatsByIds(assumerId, ids)
                    .filter { !onlyActiveChat || (it.chat?.deleted != true && it.chat?.dismissed != true) }
                    .map { KIMChat(it) }
                // The server's next seq goes into nextTime, and nextOffset stays 0.
                nextTime = chats.nextSeq
                hasStickied = chats.hasStickied
            }
        }
    }

    fun findChatNotices(assumerId: String, chatId: String, startTime: Long, pageSize: Int, noticeTypes: List<String>?, isDesc: Boolean, callback: IResultCallback<KIMCoreChatNotices?>?) {
        // Notice types go as one comma-joined string, and null sends "".
        request.findChatNotices(assumerId, chatId.toLong(), startTime, pageSize, isDesc, noticeTypes?.joinToString(",") ?: "",
            invoke<ChatNotices, KIMCoreChatNotices?>(callback) { KIMCoreChatNotices(KIMChatNotices(it)) })
    }

    // ---- members

    private fun fetchMembers(assumerId: String, chatId: String, offset: Int, count: Int, callback: IResultCallback<List<KIMChatMember>?>?, keep: (KIMChatMember) -> Boolean) {
        // The whole fetched page is stored before keep filters it, so members filtered out of the
        // answer are still stored.
        request.getMemberList(assumerId, chatId.toLong(), offset.toLong(), count, invoke<Members, List<KIMChatMember>?>(callback) { members ->
            val entities = ChatRepositoryUtil.toChatMemberEntities(members, chatId)
            memberDao.insertChatMembers(entities)
            KIMChatMember.toMemberList(entities).filter(keep)
        })
    }

    fun getChatMember(assumerId: String, chatId: String?, offset: Int, pageSize: Int, callback: IResultCallback<List<KIMChatMember>?>?) {
        fetchMembers(assumerId, chatId ?: "", offset, pageSize, callback) { true }
    }

    /** The members who may not send (state 2). */
    fun getChatDisableMember(assumerId: String, chatId: String?, offset: Int, pageSize: Int, callback: IResultCallback<List<KIMChatMember>?>?) {
        // Only members with status MEMBER_DISABLED (2) in the fetched page are returned, so a page
        // may give fewer than pageSize, or none.
        fetchMembers(assumerId, chatId ?: "", offset, pageSize, callback) { it.status == MEMBER_DISABLED }
    }

    /** The stored members, or the server's when none are stored or getCloud asks for them. */
    fun getChatMember(assumerId: String, chatId: String, callback: IResultCallback<List<KIMChatMember>?>?, getCloud: Boolean) {
        val stored = memberDao.listChatMembers(chatId)
        // The stored members answer unless none are stored or getCloud is set. The fetch asks for
        // the first MEMBER_PAGE (500) members from offset 0.
        if (stored.isNotEmpty() && !getCloud) {
            callback?.onSuccess(KIMChatMember.toMemberList(stored))
        } else {
            fetchMembers(assumerId, chatId, 0, MEMBER_PAGE, callback) { true }
        }
    }

    /** Callers take the member as nullable or not; a member unknown to the server comes as null. */
    @Suppress("UNCHECKED_CAST")
    fun getChatMemberByUser(assumerId: String, chatId: String, userId: String, callback: IResultCallback<in KIMChatMember>?) {
        val stored = memberDao.getChatMember(chatId, userId)
        if (stored != null) {
            callback?.onSuccess(KIMChatMember.toMember(stored))
            return
        }
        // The unchecked cast lets a callback typed for a non-null member receive the null that
        // getRoleInChat passes when the server does not list the user.
        getRoleInChat(assumerId, chatId, userId, callback as IResultCallback<KIMChatMember?>?)
    }

    /** The member as the server knows it now (role and state), stored on the way. */
    fun getRoleInChat(assumerId: String, chatId: String, userId: String, callback: IResultCallback<KIMChatMember?>?) {
        request.getMemberInfo(assumerId, chatId, listOf(userId), invoke<Members, KIMChatMember?>(callback) { members ->
            val entities = ChatRepositoryUtil.toChatMemberEntities(members, chatId)
            memberDao.insertChatMembers(entities)
            // Every returned member is stored, but only the asked user's entry is answered.
            entities.firstOrNull { it.userId == userId }?.let { KIMChatMember.toMember(it) }
        })
    }

    // ---- boxes

    fun getBoxList(assumerId: String, callback: IResultCallback<List<KIMBoxInfo>?>?) {
        callback?.onSuccess(database.boxDao.listBoxes().map { KIMBoxInfo(it) })
    }

    fun getBoxByType(assumerId: String, boxType: Int, callback: IResultCallback<com.velberia.kim.core.api.KIMCoreBox?>?) {
        callback?.onSuccess(database.boxDao.getBoxByType(boxType)?.let { com.velberia.kim.core.api.KIMCoreBox(KIMBoxInfo(it)) })
    }

    fun getBox(assumerId: String, boxId: Long, callback: IResultCallback<KIMBoxInfo?>?) {
        callback?.onSuccess(database.boxDao.getBoxById(boxId)?.let { KIMBoxInfo(it) })
    }

    /** Every box the server has, stored as it comes. */
    fun getBoxListFromCloud(assumerId: String, callback: IResultCallback<List<KIMBoxInfo>?>?) {
        background("getBoxListFromCloud", callback) {
            // Only the first page of up to 500 boxes is fetched and stored here, while
            // ChatListSync.syncBoxList pages until its cursor turns negative.
            val boxes = request.getFullBoxList(assumerId, 0, MEMBER_PAGE, true)
            val entities = ChatRepositoryUtil.toBoxEntities(boxes)
            database.boxDao.insertBoxes(entities)
            entities.map { KIMBoxInfo(it) }
        }
    }

    /** Moves the robots' chats into the robot box (enable) or back to the main list. */
    fun updateRobotBoxState(assumerId: String, userId: String, enable: Boolean, callback: IResultCallback<Boolean>?) {
        // The robot box is the stored FOLDED box. When none is stored, the call answers paramError
        // and sends nothing.
        val robotBox = database.boxDao.getBoxByType(BoxType.FOLDED.value)
        if (robotBox == null) {
            callback?.onError(CommonResult.paramError())
            return
        }
        background("updateRobotBoxState", callback) {
            // The server's answer is handed to the callback as it is. No stored chat or box
            // changes here.
            request.setBoxProp(assumerId, if (enable) "enable" else "disable", robotBox.boxId)
        }
    }

    fun findBoxByType(boxType: Int): List<Long>? = database.boxDao.getBoxByType(boxType)?.let { listOf(it.boxId) }

    fun getBoxTypeById(boxId: Long): Int? = database.boxDao.getBoxById(boxId)?.boxType

    fun setBoxProps(assumerId: String, action: String, boxId: Long, callback: IResultCallback<Boolean?>?) {
        background("setBoxProps", callback) {
            // "== true" makes a null answer false. Only a true answer updates the stored box
            // action, with user id "".
            val ok = request.setBoxProp(assumerId, action, boxId) == true
            if (ok) chatRepository.updateBoxAction(assumerId, "", boxId, action)
            ok
        }
    }

    fun clearBoxUnread(assumerId: String, boxType: Int, callback: IResultCallback<Boolean?>?) {
        val box = database.boxDao.getBoxByType(boxType)
        if (box == null) {
            callback?.onError(CommonResult.paramError())
            return
        }
        // Once the server accepts, the stored box is marked read and true is answered. The
        // server's data is ignored.
        request.readBox(box.boxId, 0, invoke<Any?, Boolean?>(callback) {
            chatRepository.markBoxRead(assumerId, box.boxId, null)
            true
        })
    }

    // ---- contacts and unread counts

    fun getRecentContacts(assumerId: String, timestamp: Long, shouldReloadMember: Boolean, pageSize: Int, callback: IResultCallback<KIMCoreContacts?>?) {
        // The boolean argument is true only when timestamp is positive, so a 0 timestamp asks
        // differently from a later page.
        request.listRecentContacts(assumerId, timestamp, pageSize, timestamp > 0, 0,
            invoke<Contacts, KIMCoreContacts?>(callback) { KIMCoreContacts(KIMContacts(it)) })
    }

    /**
     * Each of these counts is a LiveData that the chat DAO builds from the stored chats of the
     * assumer.
     */
    fun getUnreadCountByBoxType(assumerId: String, boxType: Int): LiveData<Int> = chatDao.countUnreadLive(assumerId, boxType)

    fun observeChatTypeUnreadCount(assumerId: String, chatTypes: List<Int>): LiveData<Int> =
        chatDao.countUnreadByTypesExcludingBoxOne(assumerId, chatTypes)

    fun observeNoticeUnreadCount(assumerId: String, chatTypes: List<Int>, noticeTypes: List<String>, noticeTargets: List<Int>): LiveData<Int> =
        chatDao.countStrongHits(assumerId, noticeTypes, noticeTargets, chatTypes.toMutableList())

    fun observeUnreadCount(assumerId: String): LiveData<Int> = chatDao.countUnreadExcludingBoxOne(assumerId)

    companion object {
        private const val TAG = "ChatProvider"
        private const val NOT_FOUND = "NotFound"
        // PAGE is the page size used when getChatListPage fills an empty store with count 0.
        private const val PAGE = 100
        // MEMBER_PAGE is the size of a member fetch that has no caller page, and of the one-page
        // box fetch.
        private const val MEMBER_PAGE = 500
        private const val MEMBER_DISABLED = 2
    }
}
