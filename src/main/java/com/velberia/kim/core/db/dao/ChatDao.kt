/*
 * Room data access for the chats table, with its chat_meta and messages companions, scoped by
 * assumer id. The public list and get methods run a protected @Transaction query that loads
 * ChatModel rows. They then pass each model through filterChatEntries, which trims the attached
 * strong hits, drafts and latest-message statuses to the same assumer. The other members are
 * single SQL statements: counts and unread sums (some as LiveData that Room re-runs when the
 * queried tables change), REPLACE inserts, and column updates. Those updates match one chat of one
 * assumer, except the chat_meta ones, which match by chat id alone.
 */
package com.velberia.kim.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velberia.kim.core.Constant
import com.velberia.kim.core.db.entity.ChatEntity
import com.velberia.kim.core.db.entity.ChatMetaEntity
import com.velberia.kim.core.db.entity.ChatModel

@Dao
abstract class ChatDao {
    /**
     * Returns chats whose latest_seq is strictly below seq, at most pageSize of them, stickied
     * first and then newest update_time first; for example, seq 100 leaves out a chat at 100 and
     * keeps one at 99.
     */
    fun listChatsBeforeSeq(assumerId: String, seq: Long, pageSize: Int): MutableList<ChatModel> {
        val list = queryChatsBeforeSeq(assumerId, seq, pageSize)
        filterChatList(assumerId, list)
        return list
    }

    /**
     * Loads every chat of the assumer in the stickied-then-update_time order, then filters each
     * model's related lists to that assumer.
     */
    fun listAllChats(assumerId: String): MutableList<ChatModel> {
        val list = listAllChatModels(assumerId)
        filterChatList(assumerId, list)
        return list
    }

    /**
     * Only chats whose is_stickied is true, so the ORDER BY on is_stickied is constant and
     * update_time alone decides the order; apply hands back the same list after filtering it.
     */
    fun listStickiedChats(assumerId: String) = listChatsByStickied(assumerId, true).apply {
        filterChatList(assumerId, this)
    }

    /**
     * The results come back in no set order because queryChatModelsByIds has no ORDER BY; ids with
     * no row for this assumer are simply absent.
     */
    fun listChatsByIds(assumerId: String, chatIds: List<String>) =
        queryChatModelsByIds(assumerId, chatIds).apply {
            filterChatList(assumerId, this)
        }

    /**
     * Offset paging: offset 20 with pageSize 20 yields the 21st to 40th chats of the
     * stickied-then-update_time order, so rows inserted or reordered between calls can shift
     * across pages.
     */
    fun listChatsPage(assumerId: String, offset: Int, pageSize: Int) =
        queryChatsPaged(assumerId, offset, pageSize).apply {
            filterChatList(assumerId, this)
        }

    /**
     * Returns the first pageSize chats of the ordered list, the same rows listChatsPage gives with
     * offset 0.
     */
    fun listChatsByPage(assumerId: String, pageSize: Int): MutableList<ChatModel> {
        val list = queryChatModelsLimit(assumerId, pageSize)
        filterChatList(assumerId, list)
        return list
    }

    /**
     * Null when the assumer has no row with that chat id; otherwise the single model is filtered
     * the same way as list results.
     */
    fun getChat(assumerId: String, chatId: String): ChatModel? {
        return queryChatModel(assumerId, chatId)?.apply {
            filterChatEntries(assumerId, this)
        }
    }

    /**
     * Returns at once on a null or empty list; each model is changed in place, so callers see the
     * filtered lists through the same objects.
     */
    private fun filterChatList(assumerId: String, list: List<ChatModel>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        for (model in list) {
            filterChatEntries(assumerId, model)
        }
    }

    /**
     * Each related list is copied with toMutableList, entries of another assumer are removed, and
     * the copy is written back. A null or empty list is left untouched, and a list whose entries
     * all belong elsewhere becomes empty. For example, drafts for assumers A, B, A with assumerId
     * A become the two A drafts. Statuses are only trimmed when latestMsg is present.
     */
    private fun filterChatEntries(assumerId: String, model: ChatModel) {
        // 过滤强信息
        model.strongHits?.toMutableList()?.let { list ->
            if (list.isNotEmpty()) {
                list.removeAll(list.filter { it.entity.assumerId != assumerId })
                model.strongHits = list
            }
        }
        // 过滤草稿
        model.drafts?.toMutableList()?.let { list ->
            if (list.isNotEmpty()) {
                list.removeAll(list.filter { it.assumerId != assumerId })
                model.drafts = list
            }
        }
        // 过滤statuses
        model.latestMsg?.statuses?.toMutableList()?.let { list ->
            if (list.isNotEmpty()) {
                list.removeAll(list.filter { it.assumerId != assumerId })
                model.latestMsg?.statuses = list
            }
        }
    }

    @Query("SELECT * FROM chats WHERE chat_id=:chatId AND assumer_id= :assumerId")
    @Transaction
    protected abstract fun queryChatModel(assumerId: String, chatId: String): ChatModel?

    @Query("SELECT * FROM chats WHERE assumer_id =:assumerId ORDER BY is_stickied DESC, update_time DESC")
    @Transaction
    protected abstract fun listAllChatModels(assumerId: String): MutableList<ChatModel>

    /**
     * With an empty chatIds list the IN clause matches nothing, so the result is empty.
     */
    @Query("SELECT * FROM chats WHERE  chat_id IN (:chatIds) AND assumer_id =:assumerId")
    @Transaction
    protected abstract fun queryChatModelsByIds(
        assumerId: String, chatIds: List<String>
    ): MutableList<ChatModel>

    /**
     * Public and returned without filterChatList, so the related lists stay as Room loaded them;
     * there is no ORDER BY.
     */
    @Query("SELECT * FROM chats WHERE assumer_id =:assumerId AND box_type IN (:boxTypes)")
    @Transaction
    abstract fun listChatModelsByBox(
        assumerId: String,
        boxTypes: List<Int>
    ): MutableList<ChatModel>

    @Query("SELECT * FROM chats WHERE assumer_id =:assumerId AND is_stickied = :stickied ORDER BY is_stickied DESC, update_time DESC")
    @Transaction
    protected abstract fun listChatsByStickied(assumerId: String, stickied: Boolean): MutableList<ChatModel>

    @Query("SELECT * FROM chats WHERE assumer_id= :assumerId ORDER BY is_stickied DESC, update_time DESC LIMIT :pageSize")
    @Transaction
    protected abstract fun queryChatModelsLimit(
        assumerId: String,
        pageSize: Int
    ): MutableList<ChatModel>

    /**
     * 查询所有该指定的会话列表
     */
    @Query("SELECT * FROM chats WHERE assumer_id= :assumerId AND chat_type IN (:chatTypes) ORDER BY is_stickied DESC, latest_seq DESC")
    @Transaction
    abstract fun listChatModelsByType(
        assumerId: String,
        chatTypes: List<Int>
    ): MutableList<ChatModel>

    @Query("SELECT * FROM chats WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun getChatEntity(assumerId: String, chatId: String): ChatEntity?

    @Query("SELECT * FROM chats WHERE chat_id IN (:chatIds) AND assumer_id =:assumerId")
    abstract fun listChatEntitiesByIds(assumerId: String, chatIds: List<String>): MutableList<ChatEntity>

    /**
     * SQLite skips offset rows of the ordered result and then returns up to pageSize rows; a
     * negative pageSize means no upper bound in SQLite.
     */
    @Query("SELECT * FROM chats WHERE assumer_id =:assumerId ORDER BY is_stickied DESC, update_time DESC LIMIT :pageSize OFFSET :offset")
    @Transaction
    protected abstract fun queryChatsPaged(
        assumerId: String,
        offset: Int,
        pageSize: Int
    ): MutableList<ChatModel>

    // 返回一批seq小于当前seq的会话列表
    @Query("SELECT * FROM chats WHERE latest_seq <:seq AND assumer_id = :assumerId ORDER BY is_stickied DESC, update_time DESC LIMIT :pageSize")
    @Transaction
    protected abstract fun queryChatsBeforeSeq(
        assumerId: String, seq: Long, pageSize: Int
    ): MutableList<ChatModel>

    /**
     * Counts strong_hit rows joined to their chat row by chat id and assumer id. It keeps only the
     * listed hit types, notice targets and chat types, and only chats that are neither dismissed
     * nor deleted and have box_type 0. As LiveData, Room re-runs the count whenever strong_hit or
     * chats change.
     */
    @Query("SELECT COUNT(*) FROM strong_hit AS a, chats AS b WHERE b.chat_id = a.chat_id AND a.assumer_id = b.assumer_id AND a.hit_type IN (:noticeTypes) AND a.notice_target IN (:noticeTargets) AND b.chat_type in (:chatTypes) AND b.is_dismissed = 0 AND b.is_deleted = 0 AND box_type = 0 AND b.assumer_id = :assumerId")
    abstract fun countStrongHits(
        assumerId: String,
        noticeTypes: List<String>,
        noticeTargets: List<Int>,
        chatTypes: MutableList<Int>
    ): LiveData<Int>

    /**
     * Keyed by chat id only, so one meta row serves every assumer of the chat.
     */
    @Query("SELECT * FROM chat_meta WHERE chat_id =:chatId")
    abstract fun getChatMeta(chatId: String): ChatMetaEntity?

    @Query("SELECT * FROM chats WHERE assumer_id =:assumerId AND box_type=:boxType")
    abstract fun listChatEntities(assumerId: String, boxType: Int): MutableList<ChatEntity>

    /**
     * Sums unread_count over the box, skipping dismissed, deleted and no-disturb chats; for
     * example, unread counts 2, 5 and 0, where the 5 is on no-disturb, give 2.
     */
    @Query("SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND box_type =:boxType AND assumer_id = :assumerId")
    abstract fun countUnreadByBox(assumerId: String, boxType: Int): Int

    /**
     * Returns the highest latest_seq among the assumer's chats in that box.
     */
    @Query("SELECT max(latest_seq) FROM chats where assumer_id =:assumerId AND box_type =:boxType")
    abstract fun getMaxLatestSeq(assumerId: String, boxType: Int): Long

    /**
     * Messages are removed by chat id alone, for every assumer, before the assumer's chat row is
     * deleted.
     */
    fun removeChat(assumerId: String, userId: String, chatId: String) {
        deleteChatMsgs(chatId)
        // 删除会话
        deleteChatById(assumerId, chatId)
    }

    @Query("DELETE FROM messages WHERE chat_id = :chatId")
    protected abstract fun deleteChatMsgs(chatId: String)

    @Query("DELETE FROM chats WHERE chat_id = :chatId AND assumer_id =:assumerId")
    protected abstract fun deleteChatById(assumerId: String, chatId: String)

    /**
     * The same unread sum as countUnreadByBox, but over the listed chat types and every box except
     * 1, observed as LiveData.
     */
    @Query("SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND chat_type in (:chatTypes) AND box_type != 1  AND assumer_id = :assumerId")
    abstract fun countUnreadByTypesExcludingBoxOne(
        assumerId: String,
        chatTypes: List<Int>
    ): LiveData<Int>

    /**
     * Unread total across all chat types and all boxes other than 1.
     */
    @Query("SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND box_type != 1 AND assumer_id = :assumerId")
    abstract fun countUnreadExcludingBoxOne(assumerId: String): LiveData<Int>

    /**
     * LiveData form of countUnreadByBox, re-run by Room whenever chats changes.
     */
    @Query("SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND box_type =:boxType AND assumer_id = :assumerId")
    abstract fun countUnreadLive(assumerId: String, boxType: Int): LiveData<Int>

    /**
     * REPLACE makes SQLite delete a conflicting row and insert the new one, so every column takes
     * the new entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChatEntities(entities: List<ChatEntity>)

    /**
     * Same REPLACE behaviour as insertChatEntities, with the target entity named explicitly.
     */
    @Insert(entity = ChatEntity::class, onConflict = OnConflictStrategy.REPLACE)
    abstract fun upsertChatEntities(entities: List<ChatEntity>)

    @Insert(entity = ChatMetaEntity::class, onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChatMeta(entity: ChatMetaEntity)

    /**
     * IS NOT is null-aware: a row already holding this name matches nothing and is not written,
     * while a row whose chat_name is null still gets updated.
     */
    @Query("UPDATE chats SET chat_name = :chatName WHERE chat_id = :chatId AND assumer_id =:assumerId AND chat_name IS NOT :chatName")
    abstract fun updateChatName(assumerId: String, chatId: String, chatName: String)

    @Query("UPDATE chat_meta SET chat_name =:name WHERE chat_id =:chatId")
    abstract fun updateMetaName(chatId: String, name: String)

    /**
     * Moves every chat of one chat type from fromBoxType to toBoxType for the assumer; chats in
     * other boxes stay where they are.
     */
    @Query("UPDATE chats SET box_type =:toBoxType WHERE box_type =:fromBoxType AND assumer_id =:assumerId AND chat_type =:chatType")
    abstract fun moveChatsToBox(
        assumerId: String,
        @Constant.CHAT_TYPE chatType: Int,
        @Constant.BOX_TYPE fromBoxType: Int,
        @Constant.BOX_TYPE toBoxType: Int
    )

    /**
     * The same move as moveChatsToBox, applied to all chat types.
     */
    @Query("UPDATE chats SET box_type =:toBoxType WHERE box_type =:fromBoxType AND assumer_id =:assumerId")
    abstract fun moveAllChatsToBox(
        assumerId: String,
        @Constant.BOX_TYPE fromBoxType: Int,
        @Constant.BOX_TYPE toBoxType: Int
    )

    /**
     * The box_type != guard skips the write when the chat is already in that box.
     */
    @Query("UPDATE chats SET box_type =:boxType WHERE chat_id =:chatId AND assumer_id =:assumerId AND box_type !=:boxType")
    abstract fun updateBoxType(assumerId: String, chatId: String, boxType: Int)

    @Query("UPDATE chats SET unread_count =:unreadCount WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateUnreadCount(assumerId: String, chatId: String, unreadCount: Int)

    @Query("UPDATE chats SET is_deleted =:deleted WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateDeleted(assumerId: String, chatId: String, deleted: Boolean)

    @Query("UPDATE chats SET is_dismissed =:isDisband WHERE chat_id =:chatId AND assumer_id =:assumerId")
    abstract fun updateDismissed(assumerId: String, chatId: String, isDisband: Boolean)

    /**
     * Only ever raises latest_seq and returns the number of rows changed: with 50 stored, time 60
     * gives 1, while time 40 gives 0, as does a missing chat.
     */
    @Query("UPDATE chats SET latest_seq=:time WHERE chat_id=:chatId AND assumer_id =:assumerId AND latest_seq <:time")
    abstract fun updateLatestSeq(assumerId: String, chatId: String, time: Long): Int

    /**
     * Sets the message id and update_time together without any condition on their old values;
     * returns 0 when the assumer has no such chat row.
     */
    @Query("UPDATE chats SET latest_msg_id =:lastMsgId, update_time=:time WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateLatestMsg(assumerId: String, chatId: String, lastMsgId: String, time: Long): Int


    @Query("UPDATE chats SET chat_custom_data = :customData WHERE chat_id = :chatId AND assumer_id =:assumerId")
    abstract fun updateCustomData(assumerId: String, chatId: String, customData: String)

    @Query("UPDATE chats SET is_no_disturb =:noDisturb WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateNoDisturb(assumerId: String, chatId: String, noDisturb: Boolean)

    @Query("UPDATE chats SET is_at_all_no_disturb =:noDisturb WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateAtAllNoDisturb(assumerId: String, chatId: String, noDisturb: Boolean)

    @Query("UPDATE chats SET is_stickied =:stickied WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateStickied(assumerId: String, chatId: String, stickied: Boolean)

    @Query("UPDATE chats SET latest_read_seq =:lastReadMsgSeq WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun updateLatestReadSeq(assumerId: String, chatId: String, lastReadMsgSeq: Long)

    /**
     * The increment happens inside SQL, so the caller needs no read-then-write.
     */
    @Query("UPDATE chats SET unread_count = unread_count + 1 WHERE chat_id=:chatId AND assumer_id =:assumerId")
    abstract fun incrementUnreadCount(assumerId: String, chatId: String)

    @Query("UPDATE chats SET read_state =:isRead WHERE chat_id =:chatId AND assumer_id =:assumerId")
    abstract fun updateReadState(assumerId: String, chatId: String, isRead: Boolean)

    /**
     * This update and the chat_meta updates below match by chat id only, like getChatMeta.
     */
    @Query("UPDATE chat_meta SET is_disable_all =:isDisableAll WHERE chat_id =:chatId")
    abstract fun updateDisableAll(chatId: String, isDisableAll: Boolean)

    @Query("UPDATE chat_meta SET join_approve =:isJoinApprove WHERE chat_id =:chatId")
    abstract fun updateJoinApprove(chatId: String, isJoinApprove: Boolean)

    @Query("UPDATE chat_meta SET admin_add_only =:isAdminAddOnly WHERE chat_id =:chatId")
    abstract fun updateAdminAddOnly(chatId: String, isAdminAddOnly: Boolean)

    @Query("UPDATE chat_meta SET change_chat_info =:changeInfo WHERE chat_id =:chatId")
    abstract fun updateChangeInfo(chatId: String, changeInfo: Boolean)

    @Query("UPDATE chat_meta SET disable_history_msgs =:historyMsgs WHERE chat_id =:chatId")
    abstract fun updateDisableHistory(chatId: String, historyMsgs: Boolean)

    @Query("UPDATE chat_meta SET custom_data = :customData WHERE chat_id = :chatId")
    abstract fun updateMetaCustomData(chatId: String, customData: String)


}
