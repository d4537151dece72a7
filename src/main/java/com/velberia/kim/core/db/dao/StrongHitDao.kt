/*
 * Manages strong_hit rows per assumer and chat, the same rows ChatDao joins in countStrongHits.
 * Inserts replace conflicting rows, and deletes work on one chat, on a list of chats, or on a
 * single message.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.StrongHitEntity

@Dao
abstract class StrongHitDao {

    @Insert(entity = StrongHitEntity::class, onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertStrongHits(entities: List<StrongHitEntity>)

    /**
     * A chat can hold several rows, told apart by msg_id when deleting, but this read returns only
     * the first match.
     */
    @Query("SELECT * FROM strong_hit WHERE assumer_id =:assumerId AND chat_id = :chatId")
    abstract fun getStrongHit(assumerId: String, chatId: String): StrongHitEntity?

    @Query("DELETE FROM strong_hit WHERE assumer_id =:assumerId AND chat_id = :chatId")
    abstract fun deleteStrongHits(assumerId: String, chatId: String)

    /**
     * An empty chatIds list makes the IN clause match nothing, so nothing is deleted.
     */
    @Query("DELETE FROM strong_hit WHERE assumer_id =:assumerId AND chat_id in (:chatIds)")
    abstract fun deleteStrongHitsByChats(assumerId: String, chatIds: List<String>)

    @Query("DELETE FROM strong_hit WHERE assumer_id =:assumerId AND chat_id = :chatId and msg_id = :msgId")
    abstract fun deleteChatStrongHitMsg(assumerId: String, chatId: String, msgId: String)
}
