/*
 * Base class for the last offset value recorded for one event type in one chat.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo

open class EventOffset : KIMBaseEntity() {
  @ColumnInfo(name = "chat_id") var chatId: String = ""

  @ColumnInfo(name = "event_type") var eventType: Int = 0

  @ColumnInfo(name = "last_offset") var lastOffset: Long = 0
}
