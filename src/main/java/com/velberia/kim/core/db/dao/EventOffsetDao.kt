/*
 * Persists event offsets keyed by event type and assumer, and optionally by chat;
 * insertEventOffset replaces conflicting rows.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.EventOffsetEntity

@Dao
abstract class EventOffsetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEventOffset(entity: EventOffsetEntity)

    /**
     * There is no chat_id condition, so when several chats hold offsets of this type, Room returns
     * the first matching row.
     */
    @Query("SELECT * FROM event_offset WHERE event_type =:eventType AND assumer_id=:assumerId")
    abstract fun getEventOffset(assumerId: String, eventType: Int): EventOffsetEntity?

    @Query("SELECT * FROM event_offset WHERE event_type =:eventType AND chat_id=:chatId AND assumer_id=:assumerId")
    abstract fun getChatEventOffset(assumerId: String, eventType: Int, chatId: String): EventOffsetEntity?

}
