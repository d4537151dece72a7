/*
 * Room row for the box_info table, one per box; every column is a mutable property with a non-null
 * default, so a newly constructed instance is a complete row before any field is set.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "box_info", primaryKeys = ["box_id"])
class BoxEntity {

  @ColumnInfo(name = "box_id")
  var boxId: Long = 0

  @ColumnInfo(name = "box_type")
  var boxType: Int = 0

  @ColumnInfo(name = "avatar")
  var avatar: String? = null

  @ColumnInfo(name = "name")
  var name: String? = null

  @ColumnInfo(name = "last_seq")
  var lastSeq: Long = 0

  @ColumnInfo(name = "last_read_seq")
  var lastReadSeq: Long = 0

  @ColumnInfo(name = "stickied")
  var stickied: Boolean = false

  @ColumnInfo(name = "deleted")
  var deleted: Boolean = false

  @ColumnInfo(name = "unread_count")
  var unreadCount: Int = 0

  @ColumnInfo(name = "biz_info")
  var bizInfo: String? = null

  @ColumnInfo(name = "disable")
  var disable: Boolean = false

  @ColumnInfo(name = "open_type")
  var openType: Int = 0

  @ColumnInfo(name = "abstract_content")
  var abstractContent: String? = null

  @ColumnInfo(name = "home_page")
  var homePage: String? = null
}
