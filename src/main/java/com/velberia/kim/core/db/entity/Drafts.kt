/*
 * Base class for a draft, holding the chat id, draft text and update time, extended by
 * DraftsEntity.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo

open class Drafts : KIMBaseEntity() {
  @ColumnInfo(name = "chat_id") var chatId: String = ""

  @ColumnInfo(name = "content") var content: String? = null

  @ColumnInfo(name = "update_time") var updateTime: Long = 0
}
