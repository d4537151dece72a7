/*
 * Keeps the chat sync record for each biz_uid in chat_sync: a whole row is written with REPLACE,
 * and the max and min bounds are then updated separately.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.ChatSyncInfoEntity

@Dao
abstract class ChatSyncInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChatSyncInfo(infoEntity: ChatSyncInfoEntity)

    /**
     * A null bizUid compared with = is never true in SQL, so no row matches and null is returned.
     */
    @Query("SELECT * from chat_sync WHERE biz_uid = :bizUid")
    abstract fun getChatSyncInfo(bizUid: String?): ChatSyncInfoEntity?

    @Query("UPDATE chat_sync SET max_seq =:maxSeq WHERE biz_uid = :bizUid")
    abstract fun updateMaxSeq(bizUid: String, maxSeq: Long)

    /**
     * min_seq and min_has_stickied are written in one statement, so they always change together.
     */
    @Query("UPDATE chat_sync SET min_seq =:minSeq, min_has_stickied=:minHasStickied WHERE biz_uid = :bizUid")
    abstract fun updateMinSeq(bizUid: String, minSeq: Long, minHasStickied: Boolean)
}
