package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique chat_id plus assumer_id index lets the same chat appear once per user, so an insert
 * repeating that pair conflicts even with a different rowId. The other indexes cover lookups by
 * box type and state flags, and ordering by update_time or latest_seq.
 */
@Entity(
  tableName = "chats",
  indices = [
    Index(value = ["chat_id","assumer_id"], unique = true, name = "chat_id_assumer_id_idx"),
    Index(value = ["assumer_id"], name = "assumer_id_idx"),
    Index(value = ["box_type"], name = "box_type_idx"),
    Index(
        value = ["is_dismissed", "is_deleted", "is_no_disturb", "chat_type"],
        name = "is_dismissed_is_deleted_is_no_disturb_chat_type_idx"),
    Index(
        value = ["box_type", "assumer_id", "chat_type"],
        name = "box_type_assumer_id_chat_type_idx"),
    Index(
        value = ["is_dismissed", "is_deleted", "chat_type"],
        name = "is_dismissed_is_deleted_chat_type_idx"),
    Index(
        value = ["assumer_id", "is_stickied", "update_time"],
        name = "assumer_id_is_stickied_update_time_idx"),
    Index(
        value = ["assumer_id", "is_stickied", "latest_seq"],
        name = "assumer_id_is_stickied_latest_seq_idx"),
    Index(value = ["box_type","is_stickied", "latest_seq"], name = "box_type_is_stickied_last_seq_idx")
  ]
)
class ChatEntity : CommonChat() {
  /**
   * Left at 0, rowId counts as unset and SQLite assigns the next id on insert.
   */
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id", defaultValue = "0")
  var rowId: Int = 0 // row id,对应主键 name = "id"

  @ColumnInfo(name = "assumer_id",defaultValue = "")
  var assumerId: String = ""
}
