/*
 * Base class holding a chat id and its pos value, extended by ChatPosEntity.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo

open class ChatPos : KIMBaseEntity() {
  @ColumnInfo(name = "chat_id") var chatId: String = ""

  @ColumnInfo(name = "pos") var pos: Long = 0
}
