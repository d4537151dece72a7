/*
 * Column set shared by chat rows: identity and type, read and sequence counters, timestamps, flags
 * for dismissed, deleted, stickied and muted, byte payloads and two custom data strings. It
 * declares no table or key, which subclasses such as ChatEntity add.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo

open class CommonChat : KIMBaseEntity() {
  @ColumnInfo(name = "chat_id")
  var chatId: String = ""

  @ColumnInfo(name = "chat_name")
  var chatName: String? = null

  @ColumnInfo(name = "chat_type")
  var chatType: Int = 1

  /** 未读消息数量 */
  @ColumnInfo(name = "unread_count")
  var unreadCount: Int = 0

  /** 用户已读消息的最大seq */
  @ColumnInfo(name = "latest_read_seq")
  var latestReadSeq: Long = 0

  @ColumnInfo(name = "latest_seq")
  var latestSeq: Long = 0

  @ColumnInfo(name = "update_time")
  var updateTime: Long = 0

  @ColumnInfo(name = "create_time")
  var createTime: Long = 0

  @ColumnInfo(name = "latest_msg_id")
  var latestMsgId: String? = null

  /** 用户在会话内的角色 */
  @ColumnInfo(name = "role")
  var role: Int = 0

  @ColumnInfo(name = "target_uid")
  var targetUid: String? = null

  @ColumnInfo(name = "is_dismissed")
  var dismissed: Boolean = false

  @ColumnInfo(name = "is_deleted")
  var deleted: Boolean = false

  @ColumnInfo(name = "is_stickied")
  var stickied: Boolean = false

  @ColumnInfo(name = "is_no_disturb")
  var noDisturb: Boolean = false

  @ColumnInfo(name = "is_at_all_no_disturb")
  var atAllNoDisturb: Boolean = false

  @ColumnInfo("read_state")
  var readState: Boolean = false

  /**
   * ByteArray columns are stored as blobs, and Kotlin compares arrays by reference, not by
   * content.
   */
  @ColumnInfo(name = "raw")
  var raw: ByteArray? = null

  @ColumnInfo(name = "ext1")
  var ext1: ByteArray? = null

  @ColumnInfo(name = "ext2")
  var ext2: String? = null

  /// 会话框类型
  @ColumnInfo(name = "box_type")
  var boxType: Int = 0

  /**
   * The getter turns a stored null into an empty string and the setter ignores null, so a set
   * value can be replaced but never cleared; for example, setting "a" and then null still reads
   * "a".
   */
  @ColumnInfo(defaultValue = "", name = "chat_custom_data")
  var chatCustomData: String? = null
    get() = field ?: ""
    set(value) {
      if (value == null) return
      field = value
    }

  /**
   * Follows the same null handling as chatCustomData: reads never return null and assigning null
   * is ignored.
   */
  @ColumnInfo(defaultValue = "", name = "chat_biz_data")
  var chatBizData: String? = null
    get() = field ?: ""
    set(value) {
      if (value == null) return
      field = value
    }
}
