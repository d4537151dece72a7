/*
 * Room row for chat_member, one per user in a chat, carrying the member's role, state, join time
 * and the free-form custom_data and attrs strings; toString prints every stored field.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** 会话成员表 */
@Entity(
  tableName = "chat_member",
  indices = [
    Index(value = ["chat_id", "user_id"], unique = true, name = "cm_chat_id_user_id_idx"),
    Index(value = ["role"], name = "cm_role_idx"),
    Index(value = ["chat_id"], name = "cm_chat_id_idx"),
    Index(value = ["chat_id", "role"], name = "cm_chat_id_role_idx"),
  ]
)
class ChatMemberEntity : KIMBaseEntity() {
  @JvmField
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  var rowId: Long = 0

  @ColumnInfo(name = "chat_id")
  var chatId: String = "0"

  @ColumnInfo(name = "user_id")
  var userId: String = "0"

  /// 成员在会话内的角色
  @JvmField
  @ColumnInfo(name = "role")
  var role: Long = 0

  @JvmField
  @ColumnInfo(name = "ctime")
  var createTime: Long = 0

  /// 成员在会话内的状态
  @JvmField
  @ColumnInfo(name = "state")
  var state: Int = 0

  /**
   * defaultValue only sets the SQL column default; a Kotlin instance still starts with null here.
   */
  @ColumnInfo(name = "custom_data", defaultValue = "")
  var customData: String? = null

  @JvmField
  @ColumnInfo(name = "attrs")
  var attrs: String? = null

  /**
   * to string.
   *
   * @return the string
   */
  override fun toString(): String {
    // Builds the text by concatenation; string fields are wrapped in single quotes, and a null
    // field prints as null.
    return ("ChatMemberEntity{" +
        "id=" +
        rowId +
        ", chatId='" +
        chatId +
        '\''.toString() +
        ", userId='" +
        userId +
        '\''.toString() +
        ", role=" +
        role +
        ", ctime=" +
        createTime +
        ", state=" +
        state +
        ", customData='" +
        customData +
        '\''.toString() +
        ", attrs='" +
        attrs +
        '\''.toString() +
        '}'.toString())
  }
}
