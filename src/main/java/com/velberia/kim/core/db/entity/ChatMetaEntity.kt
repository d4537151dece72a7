/*
 * Room row for chat_meta, holding one chat's settings keyed by chat_id: name, type, member count,
 * join and permission switches, the forbid flags with their end time, owner and the admin list,
 * whose setter stores an empty list in place of null.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/** The type Chat meta. */
@Entity(tableName = "chat_meta", primaryKeys = ["chat_id"])
class ChatMetaEntity : KIMBaseEntity() {

  /**
   * chat_id is the only primary key and there is no user column, so this table holds one row per
   * chat for all users, and writing the same chat_id again conflicts.
   */
  @JvmField @ColumnInfo(name = "chat_id") var chatId: String = "0"

  @JvmField @ColumnInfo(name = "chat_name") var chatName: String = ""

  /// 会话类型
  @JvmField @ColumnInfo(name = "chat_type") var chatType: Int = 1

  @JvmField @ColumnInfo(name = "member_count") var memberCount: Int = 0

  @JvmField @ColumnInfo(name = "ctime") var createTime: Long = 0

  @ColumnInfo(name = "join_approve") var joinApprove: Boolean = false

  @ColumnInfo(name = "admin_add_only") var adminAddOnly: Boolean = false

  @ColumnInfo(name = "change_chat_info") var changeChatInfo: Boolean = false

  /**
   * This column name is camel case, unlike the snake-case names around it, and queries must spell
   * it exactly so.
   */
  @JvmField @ColumnInfo(name = "targetBizUid") var targetBizUid: String? = null

  @JvmField @ColumnInfo(name = "is_forbid") var forbidden: Boolean = false

  @JvmField @ColumnInfo(name = "is_disable_all") var disableAll: Boolean = false

  @JvmField @ColumnInfo(name = "forbid_end_time") var forbidEndTime: Long = 0

  @JvmField @ColumnInfo(name = "custom_data") var customData: String? = null

  /** 群管理员id列表 */
  @ColumnInfo(name = "admins")
  var admins: List<String>? = null
    /**
     * set admin id list
     */
    set(value) {
      /* null 替换为空列表 */
      field = value ?: emptyList()
    }

  @JvmField @ColumnInfo(name = "owner") var owner: String? = null

  @JvmField @ColumnInfo(name = "disable_history_msgs") var disableHistoryMsgs: Boolean = false
}
