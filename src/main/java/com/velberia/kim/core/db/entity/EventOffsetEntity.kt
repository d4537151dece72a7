package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique event_type, chat_id and assumer_id index keeps one offset per event type, chat and
 * user, while the separate event_type index covers lookups by type alone.
 */
@Entity(
  tableName = "event_offset",
  indices = [Index(value = ["event_type"], name = "event_event_type_idx"),
    Index(value = ["event_type","chat_id","assumer_id"],
      unique = true, name = "event_event_type_chat_id_assumer_id_idx")]
)
class EventOffsetEntity    : EventOffset() {
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id", defaultValue = "0")
  var rowId: Int = 0

  @JvmField
  @ColumnInfo(name = "assumer_id",defaultValue = "")
  var assumerId: String = ""
}
