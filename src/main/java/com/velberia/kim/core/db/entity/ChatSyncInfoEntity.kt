package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "chat_sync")
class ChatSyncInfoEntity : KIMBaseEntity {
  /** biz uid. */
  @JvmField
  @ColumnInfo(name = "biz_uid")
  @PrimaryKey
  var bizUid: String = ""

  /** max seq. */
  @JvmField
  @ColumnInfo(name = "max_seq")
  var maxSeq: Long = 0

  /** min seq. */
  @JvmField
  @ColumnInfo(name = "min_seq")
  var minSeq: Long = 0

  /** min seq has stickied. */
  @JvmField
  @ColumnInfo(name = "min_has_stickied")
  var minHasStickied: Boolean = false

  /**
   * Instantiates a new Chat sync info entity.
   *
   * @param bizUid the biz uid
   */
  @Ignore
  constructor(bizUid: String) {
    // maxSeq and minSeq stay 0 and minHasStickied stays false until they are set.
    this.bizUid = bizUid
  }

  /**
   * Instantiates a new Chat sync info entity.
   *
   * @param bizUid the biz uid
   * @param maxSeq the max seq
   * @param minSeq the min seq
   * @param minHasStickied the min seq has stickied
   */
  constructor(
    bizUid: String,
    maxSeq: Long,
    minSeq: Long,
    minHasStickied: Boolean
  ) {
    this.bizUid = bizUid
    this.maxSeq = maxSeq
    this.minSeq = minSeq
    this.minHasStickied = minHasStickied
  }
}
