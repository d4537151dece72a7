/*
 * Room row for drafts, holding one saved draft per chat and user.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
  tableName = "drafts",
  indices = [
    Index(value = ["assumer_id"], name = "drafts_assumer_id_idx"),
    Index(value = ["chat_id"], name = "drafts_chat_id_idx"),
    Index(value = ["chat_id","assumer_id"],
      unique = true, name = "drafts_chat_id_assumer_id_idx")
  ]
)
/**
 * The unique chat_id plus assumer_id index rejects a second draft for the same pair; the
 * constructor requires non-null content, copies all three arguments into fields and leaves
 * updateTime at 0.
 */
class DraftsEntity (
  assumerId: String,
  chatId: String,
  content: String
) :
  Drafts() {
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id", defaultValue = "0")
  var rowId: Int = 0 // row id,对应主键 name = "id"

  @ColumnInfo(name = "assumer_id",defaultValue = "")
  var assumerId: String = ""

  /** Instantiates a new drafts entity. */
  init {
    this.chatId = chatId
    this.content = content
    this.assumerId = assumerId
  }
}
