/*
 * Runs the chat-list and box syncs on the default executor, one page at a time. Each page's
 * blocking request is fed into a fresh callback object, which is handed this sync, a shared cursor
 * and a latch. The loop waits on the latch, then reads the cursor that the callback left.
 * doOnDeltaLoadChatsResult, handleBox and notifySyncCallback3 store the rows, keep the in-memory
 * box map and tell the listener and the server callback. The event-stream methods first turn a key
 * into an event type and chat id, and answer a bad key at once.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreBox
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.callback.KIMChatListSyncListener
import com.velberia.kim.core.api.callback.ext.KIMEventStreamCallback
import com.velberia.kim.core.api.callback.ext.KIMEventStreamMaxOffsetCallback
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.model.KIMChat
import com.velberia.kim.core.repository.callback.OnChatSyncServerCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.Box
import com.velberia.kim.core.service.model.RecentChat
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.velberia.kim.proto.event.v3.EventType
import com.velberia.kim.proto.event.v3.QueryEventsReply
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.net.WCommonError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Brings the chat list and the boxes of the core database up to the server's: the first sync of a
 * session pages the whole list, a later one (after a reconnect) only the chats changed since the
 * newest seq stored. Event streams are read by key: "personal", "global" or "chat:<chat id>".
 */
class ChatListSync(private val database: CoreDatabase) {

    /**
     * The request service is fetched anew on each use.
     */
    private val request: KIMRequestService get() = KIMRequestService.getInstance()
    /**
     * Boxes seen by handleBox, by id. Entries are only added or replaced, so a box from an earlier
     * sync stays until it is overwritten.
     */
    private val boxes = ConcurrentHashMap<Long, KIMCoreBox>()

    @Volatile
    private var chatListSyncListener: KIMChatListSyncListener? = null

    @Volatile
    private var chatSyncServerCallback: OnChatSyncServerCallback? = null

    fun setChatListSyncListener(listener: KIMChatListSyncListener?) {
        chatListSyncListener = listener
    }

    fun setChatSyncServerCallback(callback: OnChatSyncServerCallback?) {
        chatSyncServerCallback = callback
    }

    /** A box the last box sync brought, by its id. */
    fun getBox(boxId: Long): KIMCoreBox? = boxes[boxId]

    fun syncChatList(assumerId: String, isDelta: Boolean) {
        // When defaultExecutor is null, nothing runs and neither onStart nor onFinish is reported.
        KIMThreadManager.getInstance().defaultExecutor?.execute("syncChatList") {
            chatSyncServerCallback?.onStart()
            // Boxes are paged in full on this same thread before any chat page is requested.
            syncBoxList(assumerId)
            // A delta sync starts at the newest latest seq stored for the assumer, and a full sync
            // starts at 0.
            val seq = if (isDelta) database.chatDao().getMaxLatestSeq(assumerId, 0) else 0L
            // The one-element array in a Ref is shared with each page callback so that the
            // callback can set where the next page starts.
            val next = Ref.ObjectRef<LongArray>().apply { element = longArrayOf(seq) }
            val begin = System.currentTimeMillis()
            do {
                val from = next.element[0]
                val cdl = CountDownLatch(1)
                val callback = DeltaLoadChatsByWsCallback(next, this, assumerId, "", assumerId.isNotEmpty(), true, !isDelta, begin, cdl)
                try {
                    // A WCommonError from the blocking request goes to the same callback as its
                    // error result, so the latch is counted down on both paths.
                    callback.onResult(
                        if (isDelta) request.getDeltaRecentChatList(assumerId, from, PAGE_SIZE, "")
                        else request.getFullRecentChatList(assumerId, from, PAGE_SIZE, true, "", 0)
                    )
                } catch (e: WCommonError) {
                    callback.onError(CommonResult(e.result, e.msg))
                }
                // Waiting keeps the pages in order and makes sure the callback has set the cursor
                // before the loop tests it.
                cdl.await()
            } while (next.element[0] > 0 && next.element[0] != from)
            chatSyncServerCallback?.onFinish()
        }
    }

    /** Stores one page of chats; on a delta sync the changed chats go to the reconnect listener. */
    fun doOnDeltaLoadChatsResult(
        uid: String, cid: String, isAssumer: Boolean, chats: RecentChat.Chats,
        finalWaitPublish: Boolean, isFullSync: Boolean
    ) {
        val entities = ChatRepositoryUtil.toChatEntities(uid, chats)
        // An empty page stores nothing, reports onNoData and hands nothing to the listener.
        if (entities.isEmpty()) {
            chatSyncServerCallback?.onNoData()
            return
        }
        database.runInTransaction {
            database.chatDao().upsertChatEntities(entities)
            database.strongHitDao().insertStrongHits(ChatRepositoryUtil.toStrongHitEntities(uid, chats))
        }
        // Only a delta sync passes chats on. They are read back from the database by id so the
        // listener sees the stored rows.
        if (!isFullSync) {
            val models = database.chatDao().listChatsByIds(uid, entities.map { it.chatId })
            chatListSyncListener?.onUpdateChatListWhenReconnected(models.map { KIMCoreChat(KIMChat(it)) })
        }
    }

    /** A failed page: nothing more comes of this sync. */
    fun notifySyncCallback3(isAssumer: Boolean, seq: Long) {
        WLog.info(TAG, "sync stopped isAssumer:$isAssumer seq:$seq")
        chatSyncServerCallback?.onFinish()
    }

    /** Pages every box of the user into the database. */
    fun syncBoxList(assumerId: String) {
        val next = longArrayOf(0)
        // Box paging stops only once a callback has set the cursor below 0. Each pass waits for
        // its callback first.
        while (next[0] >= 0) {
            val latch = CountDownLatch(1)
            val callback = SyncBoxListFromCloudByWsCallback(null, next, latch, this, assumerId, assumerId.isNotEmpty())
            try {
                callback.onResult(request.getFullBoxList(assumerId, next[0], PAGE_SIZE, true))
            } catch (e: WCommonError) {
                callback.onError(CommonResult(e.result, e.msg))
            }
            latch.await()
        }
    }

    fun handleBox(uid: String, page: Box.Boxes, enableAssumer: Boolean) {
        val entities = ChatRepositoryUtil.toBoxEntities(page)
        database.boxDao.insertBoxes(entities)
        val received = entities.map { KIMCoreBox(KIMBoxInfo(it)) }
        // Boxes are put in the map by id before anyone is told. An empty page notifies no one.
        received.forEach { boxes[it.boxId] = it }
        if (received.isNotEmpty()) chatSyncServerCallback?.onBoxesReceived(received)
    }

    /** The events of a reply without their op data (readers of the stream need only offsets and types). */
    fun stripEventOpData(reply: QueryEventsReply): QueryEventsReply {
        // Only opData is cleared from each event. Every other field and the event order stay the
        // same.
        val builder = reply.toBuilder()
        for (i in 0 until builder.eventsCount) {
            builder.setEvents(i, builder.getEvents(i).toBuilder().clearOpData())
        }
        return builder.build()
    }

    fun describeKey(key: String?): String {
        // "chat:42" gives "EVENT_TYPE_CHAT cid:42" and "global" gives "EVENT_TYPE_GLOBAL". An
        // unparseable key is described rather than thrown.
        val (type, cid) = parseKey(key) ?: return "unknown key:$key"
        return if (cid == 0L) type.name else "${type.name} cid:$cid"
    }

    fun fetchEvents(assumerId: String, key: String?, offset: Long, count: Int, callback: KIMEventStreamCallback<QueryEventsReply?>) {
        // An unparseable key gets ParamError at once and no request is made.
        val (type, cid) = parseKey(key) ?: return callback.onError(ErrorCode("ParamError"))
        request.queryEvent(assumerId, cid, offset, count, FetchEventCallback1(callback, this), type)
    }

    fun fetchMaxOffset(assumerId: String, key: String, callback: KIMEventStreamMaxOffsetCallback) {
        val (type, cid) = parseKey(key) ?: return callback.onError(ErrorCode("ParamError"))
        request.queryEventMaxOffset(assumerId, cid, type, object : KIMService.InvokeCallback<Long> {
            override fun onResult(data: Long) = callback.onSuccess(data)
            override fun onError(error: CommonResult) = callback.onError(ErrorCode.create(error))
        })
    }

    /**
     * "personal" and "global" take chat id 0. A chat key needs a numeric id after "chat:", so
     * "chat:" or "chat:abc" gives null.
     */
    private fun parseKey(key: String?): Pair<EventType, Long>? = when {
        key == KEY_PERSONAL -> EventType.EVENT_TYPE_PERSONAL to 0L
        key == KEY_GLOBAL -> EventType.EVENT_TYPE_GLOBAL to 0L
        key != null && key.startsWith(KEY_CHAT) -> key.substring(KEY_CHAT.length).toLongOrNull()?.let { EventType.EVENT_TYPE_CHAT to it }
        else -> null
    }

    companion object {
        private const val TAG = "ChatListSync"
        /**
         * This is the number of chats or boxes asked for in each page request of both sync loops.
         */
        private const val PAGE_SIZE = 100
        const val KEY_PERSONAL = "personal"
        const val KEY_GLOBAL = "global"
        const val KEY_CHAT = "chat:"
    }
}
