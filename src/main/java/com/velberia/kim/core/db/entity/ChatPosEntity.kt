/*
 * Room row for chat_pos, storing one pos value per chat and user.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
  tableName = "chat_pos",
  indices = [Index(value = ["chat_id", "assumer_id"],
                            unique = true, name = "chat_pos_chat_id_assumer_id_idx")],
)
/**
 * The unique chat_id plus assumer_id index allows one row per chat for each user; the constructor
 * copies its arguments into the inherited and own fields, and rowId stays 0 until insert assigns
 * it.
 */
class ChatPosEntity(
  assumerId: String,
  chatId: String,
  pos: Long
) :
  ChatPos() {
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id", defaultValue = "0")
  var rowId: Int = 0

  @ColumnInfo(name = "assumer_id",defaultValue = "")
  var assumerId: String = ""

  init {
    this.chatId = chatId
    this.pos = pos
    this.assumerId = assumerId
  }
}
