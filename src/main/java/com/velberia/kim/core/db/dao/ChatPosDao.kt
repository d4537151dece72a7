/*
 * Stores and reads one position entry per chat and assumer in chat_pos; inserts replace any
 * conflicting row, and the read returns null when no entry exists.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.ChatPosEntity

@Dao
abstract class ChatPosDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChatPos(entity: ChatPosEntity)

    @Query("select * from chat_pos where chat_id = :chatId AND assumer_id =:assumerId")
    abstract fun getChatPos(chatId: String, assumerId: String): ChatPosEntity?
}
